/*
 * Holds a train ticket order: the shared order fields plus passenger, route, times, vendor, seat
 * and amounts. Unlike the plane, hotel and vehicle models, its status is a plain String rather
 * than an enum, so any value can be stored without conversion.
 * CTripOrderInvoke.handleTrainOrderExtCovert receives an instance of this class together with a
 * settlement JSON object. Subclasses can override it to fill further fields.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 火车票订单模型
 */
public class TrainOrderModel extends AbstractOrderModel {

    /**
     * No enum restricts this value, and it is null until set.
     */
    private String orderStatus;
    /**
     * Kept apart from the inherited sourceTravelerId and travelername, and nothing here links the
     * two pairs. Bean property names follow the accessor spelling, passeger and passegername.
     */
    private String passeger;
    private String passegername;
    /**
     * The address and city values for departure and arrival are separate strings; departCity is
     * not derived from departAddress.
     */
    private String departAddress;
    private String arriveAddress;
    private String departCity;
    private String arriveCity;
    private Date departTime;
    private Date arriveTime;
    private String vendorName;
    private String trainseat;
    /**
     * Lower-case spelling, so the accessors are getRefundamount and setRefundamount, unlike
     * getRefundAmount on the plane models.
     */
    private BigDecimal refundamount;
    /**
     * dealAmount and ticketPrice are independent values, and neither is computed from the other
     * here.
     */
    private BigDecimal dealAmount;
    private BigDecimal ticketPrice;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPasseger() {
        return passeger;
    }

    public void setPasseger(String passeger) {
        this.passeger = passeger;
    }

    public String getPassegername() {
        return passegername;
    }

    public void setPassegername(String passegername) {
        this.passegername = passegername;
    }

    public String getDepartAddress() {
        return departAddress;
    }

    public void setDepartAddress(String departAddress) {
        this.departAddress = departAddress;
    }

    public String getArriveAddress() {
        return arriveAddress;
    }

    public void setArriveAddress(String arriveAddress) {
        this.arriveAddress = arriveAddress;
    }

    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public String getArriveCity() {
        return arriveCity;
    }

    public void setArriveCity(String arriveCity) {
        this.arriveCity = arriveCity;
    }

    public Date getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Date departTime) {
        this.departTime = departTime;
    }

    public Date getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Date arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getTrainseat() {
        return trainseat;
    }

    public void setTrainseat(String trainseat) {
        this.trainseat = trainseat;
    }

    public BigDecimal getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(BigDecimal refundamount) {
        this.refundamount = refundamount;
    }

    public BigDecimal getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(BigDecimal dealAmount) {
        this.dealAmount = dealAmount;
    }

    public BigDecimal getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(BigDecimal ticketPrice) {
        this.ticketPrice = ticketPrice;
    }
}
