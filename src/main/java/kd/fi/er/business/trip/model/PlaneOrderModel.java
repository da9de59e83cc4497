/*
 * Holds a plane ticket order: the shared order fields plus status, fare and fee amounts, and
 * flight data. CTripPlaneOrderConvert.updateConvert fills the status, flight fields and inherited
 * fields from one supplier settlement record. That converter sets none of the price or fee fields
 * declared here; it writes the settlement amount to the inherited totalAmount instead.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 机票订单模型
 */
public class PlaneOrderModel extends AbstractOrderModel {

    /**
     * The converter always sets A, whatever the settlement holds.
     */
    private OrderStatus orderStatus;
    /**
     * None of these amounts is set by the converter, so they stay null unless a setter is called.
     */
    private BigDecimal standPrice;
    private BigDecimal discount;
    private BigDecimal ticketPrice;
    private BigDecimal airportPrice;
    private BigDecimal tax;
    private BigDecimal fuelPrice;
    private BigDecimal refundAmount;
    private BigDecimal assuranceAmount;
    private BigDecimal endorsementAmount;
    private BigDecimal otherAmount;
    /**
     * The converter fills these from OrderFlightInfo: Flight, DCityName, ACityName, ClassName for
     * cabin, SubClass for cabinClass, and AirLineName.
     */
    private String flightNo;
    private String fromCityName;
    private String toCityName;
    private String cabin;
    private String cabinClass;
    private String airlineName;
    /**
     * The converter parses these from TakeOffTime and ArrivalTime using the pattern yyyy-MM-dd
     * HH:mm:ss.SSS.
     */
    private Date takeOffTime;
    private Date landingtime;

    /**
     * 订单状态:A 正常, C 已改签, E 已退票
     */
    public enum OrderStatus {
        /**
         * Shared with PlaneCheckingBillDetailModel, so adding or renaming a constant changes what
         * both models can hold.
         */
        A, C, E
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public BigDecimal getStandPrice() {
        return standPrice;
    }

    public void setStandPrice(BigDecimal standPrice) {
        this.standPrice = standPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(BigDecimal ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public BigDecimal getAirportPrice() {
        return airportPrice;
    }

    public void setAirportPrice(BigDecimal airportPrice) {
        this.airportPrice = airportPrice;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public BigDecimal getFuelPrice() {
        return fuelPrice;
    }

    public void setFuelPrice(BigDecimal fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public BigDecimal getAssuranceAmount() {
        return assuranceAmount;
    }

    public void setAssuranceAmount(BigDecimal assuranceAmount) {
        this.assuranceAmount = assuranceAmount;
    }

    public BigDecimal getEndorsementAmount() {
        return endorsementAmount;
    }

    public void setEndorsementAmount(BigDecimal endorsementAmount) {
        this.endorsementAmount = endorsementAmount;
    }

    public BigDecimal getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(BigDecimal otherAmount) {
        this.otherAmount = otherAmount;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public void setCabinClass(String cabinClass) {
        this.cabinClass = cabinClass;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public Date getTakeOffTime() {
        return takeOffTime;
    }

    public void setTakeOffTime(Date takeOffTime) {
        this.takeOffTime = takeOffTime;
    }

    public Date getLandingtime() {
        return landingtime;
    }

    public void setLandingtime(Date landingtime) {
        this.landingtime = landingtime;
    }
}
