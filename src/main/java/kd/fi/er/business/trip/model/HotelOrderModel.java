/*
 * Extends the shared order fields with hotel stay data: status, room amount and cancellation fee,
 * hotel and city, check-in and check-out dates, room style, room count and pricing type. It
 * supports copying through clone. It also adds camel-case setters that write the inherited booker
 * and traveler name fields.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 酒店订单模型
 */
public class HotelOrderModel extends AbstractOrderModel implements Cloneable {

    private OrderStatus orderStatus;
    private BigDecimal roomAmount;
    private BigDecimal unbookFee;
    private String hotelName;
    private String cityName;
    private Date checkinDate;
    private Date checkoutDate;
    private String roomStyleName;
    /**
     * Primitive int, so an order whose count was never set reads 0 rather than null.
     */
    private int roomCount;
    private String priceBillingType;

    /**
     * 订单状态:G 已成交, I 已退订
     */
    public enum OrderStatus {
        G, I
    }

    /**
     * 逐个入住人复制订单, 复制件的改动不影响原订单
     */
    @Override
    public HotelOrderModel clone() throws CloneNotSupportedException {
        // Works because the class implements Cloneable. Object.clone copies each field value into
        // a new instance, so assigning a new value to a field of the copy, such as a traveler
        // name, leaves the original's field unchanged.
        return (HotelOrderModel) super.clone();
    }

    public void setBookedName(String bookedName) {
        // Alias for the inherited setBookedname, so either spelling writes the one field that
        // getBookedname reads.
        setBookedname(bookedName);
    }

    public void setTravelerName(String travelerName) {
        // Alias for the inherited setTravelername, so setting a name on a clone through either
        // method changes only that clone's field.
        setTravelername(travelerName);
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getRoomAmount() {
        return roomAmount;
    }

    public void setRoomAmount(BigDecimal roomAmount) {
        this.roomAmount = roomAmount;
    }

    public BigDecimal getUnbookFee() {
        return unbookFee;
    }

    public void setUnbookFee(BigDecimal unbookFee) {
        this.unbookFee = unbookFee;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Date getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(Date checkinDate) {
        this.checkinDate = checkinDate;
    }

    public Date getCheckoutDate() {
        return checkoutDate;
    }

    public void setCheckoutDate(Date checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public String getRoomStyleName() {
        return roomStyleName;
    }

    public void setRoomStyleName(String roomStyleName) {
        this.roomStyleName = roomStyleName;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getPriceBillingType() {
        return priceBillingType;
    }

    public void setPriceBillingType(String priceBillingType) {
        this.priceBillingType = priceBillingType;
    }
}
