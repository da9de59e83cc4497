/*
 * Holds one plane statement detail row. It carries the shared order fields and the account and
 * batch numbers from its parent class, plus ticket, flight, price, fee and itinerary data. Its
 * status field reuses the PlaneOrderModel status enum, so plane orders and detail rows share the
 * codes A, C and E. Most fields match PlaneOrderModel by name and type. This class adds ticketNum,
 * itinerarynum and itinerarydate, and has no standPrice or tax.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 机票对账单明细模型
 */
public class PlaneCheckingBillDetailModel extends AbstractCheckingBillDetailModel {

    /**
     * Typed with the plane order's enum rather than an enum of its own, so a status can be copied
     * straight from a PlaneOrderModel without mapping.
     */
    private PlaneOrderModel.OrderStatus orderStatus;
    /**
     * Ticket number, a field PlaneOrderModel does not have. A detail row can carry it even though
     * the order model cannot.
     */
    private String ticketNum;
    private String flightNo;
    private String fromCityName;
    private String toCityName;
    private String cabin;
    private String cabinClass;
    private String airlineName;
    /**
     * The amount fields from here down are BigDecimal and stay null until set, so any sum over
     * them has to treat null explicitly.
     */
    private BigDecimal ticketPrice;
    private BigDecimal discount;
    private BigDecimal airportPrice;
    private BigDecimal fuelPrice;
    private BigDecimal refundAmount;
    private BigDecimal assuranceAmount;
    private BigDecimal otherAmount;
    private BigDecimal endorsementAmount;
    /**
     * Date values. landingtime keeps its lower-case spelling, so its accessors are getLandingtime
     * and setLandingtime, the same as in PlaneOrderModel.
     */
    private Date takeOffTime;
    private Date landingtime;
    /**
     * Itinerary number and date, which appear only on detail rows and not on PlaneOrderModel.
     */
    private String itinerarynum;
    private Date itinerarydate;

    public PlaneOrderModel.OrderStatus getOrderStatus() {
        return orderStatus;
    }

    /**
     * Accepts PlaneOrderModel.OrderStatus A, C or E, or null when no status is known.
     */
    public void setOrderStatus(PlaneOrderModel.OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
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

    public BigDecimal getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(BigDecimal ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getAirportPrice() {
        return airportPrice;
    }

    public void setAirportPrice(BigDecimal airportPrice) {
        this.airportPrice = airportPrice;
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

    public BigDecimal getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(BigDecimal otherAmount) {
        this.otherAmount = otherAmount;
    }

    public BigDecimal getEndorsementAmount() {
        return endorsementAmount;
    }

    public void setEndorsementAmount(BigDecimal endorsementAmount) {
        this.endorsementAmount = endorsementAmount;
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

    public String getItinerarynum() {
        return itinerarynum;
    }

    public void setItinerarynum(String itinerarynum) {
        this.itinerarynum = itinerarynum;
    }

    public Date getItinerarydate() {
        return itinerarydate;
    }

    public void setItinerarydate(Date itinerarydate) {
        this.itinerarydate = itinerarydate;
    }
}
