/*
 * Holds the fields common to every travel order model: identifiers, booker and traveler,
 * classification enums, amounts and dates. Subclasses add type-specific fields and reach these
 * ones through the getters and setters. Converters such as the plane converter fill them from
 * supplier data. The nested enums hold single-letter codes, and OrderType is the only one of them
 * with getKey. That method returns the constant's own name, which lets ConvertUtil.getEnum find
 * its constants by that letter.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 商旅订单模型的公共部分
 */
public abstract class AbstractOrderModel {

    private String orderNum;
    /**
     * The plane converter fills this from the settlement's OrderID and leaves orderNum untouched,
     * so orderNum can stay null after conversion.
     */
    private String parentOrderNum;
    /**
     * Boxed Boolean, so it stays null when no value was set, unlike a primitive boolean that would
     * default to false.
     */
    private Boolean checking;
    private String server;
    /**
     * The plane converter takes this value from the order's JourneyID.
     */
    private String oaBillNum;
    private Date orderDate;
    /**
     * The plane converter sets this from the settlement's CreateTime, while orderDate comes from
     * the order's OrderDate.
     */
    private Date happendDate;
    private String sourceBookedId;
    private String bookedname;
    private String sourceTravelerId;
    private String travelername;
    private OrderType orderType;
    /**
     * The plane converter sets this together with operationType: FlightClass "I" gives sort B with
     * operation D, and anything else gives sort A with operation B.
     */
    private OrderSort orderSort;
    private OrderNatrue orderNatrue;
    private OperationType operationType;
    /**
     * The plane converter picks A when the settlement's OrderType is 1 and B otherwise.
     */
    private ProductType productType;
    /**
     * BigDecimal that stays null until set. The plane converter fills it from the settlement's
     * Amount.
     */
    private BigDecimal totalAmount;
    private BigDecimal personalFee;
    private BigDecimal serviceFee;
    private String serviceFeePaytype;

    /**
     * 订单类型:出票、改签、退票、取消、调整
     */
    public enum OrderType {
        O, G, T, Q, Z;

        /**
         * 订单号末尾的类型标识
         */
        public String getKey() {
            // name() makes the key the letter itself. For example, T.getKey() returns "T", so
            // ConvertUtil.getEnum("T", OrderType.class) finds T, while "t" finds nothing.
            return name();
        }
    }

    /**
     * 运营类型
     */
    public enum OperationType {
        /**
         * The plane converter assigns B to domestic flights and D to flights whose FlightClass is
         * "I".
         */
        A, B, C, D, E, F
    }

    /**
     * 订单性质:正常
     */
    public enum OrderNatrue {
        /**
         * Single constant, which the plane converter always assigns.
         */
        A
    }

    /**
     * 产品类型:A 实际支付, B 服务费产品
     */
    public enum ProductType {
        A, B
    }

    /**
     * 业务大类:A 境内, B 国际
     */
    public enum OrderSort {
        A, B
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getParentOrderNum() {
        return parentOrderNum;
    }

    public void setParentOrderNum(String parentOrderNum) {
        this.parentOrderNum = parentOrderNum;
    }

    public Boolean getChecking() {
        return checking;
    }

    public void setChecking(Boolean checking) {
        this.checking = checking;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getOaBillNum() {
        return oaBillNum;
    }

    public void setOaBillNum(String oaBillNum) {
        this.oaBillNum = oaBillNum;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Date getHappendDate() {
        return happendDate;
    }

    public void setHappendDate(Date happendDate) {
        this.happendDate = happendDate;
    }

    public String getSourceBookedId() {
        return sourceBookedId;
    }

    public void setSourceBookedId(String sourceBookedId) {
        this.sourceBookedId = sourceBookedId;
    }

    public String getBookedname() {
        return bookedname;
    }

    public void setBookedname(String bookedname) {
        this.bookedname = bookedname;
    }

    public String getSourceTravelerId() {
        return sourceTravelerId;
    }

    public void setSourceTravelerId(String sourceTravelerId) {
        this.sourceTravelerId = sourceTravelerId;
    }

    public String getTravelername() {
        return travelername;
    }

    public void setTravelername(String travelername) {
        this.travelername = travelername;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderSort getOrderSort() {
        return orderSort;
    }

    public void setOrderSort(OrderSort orderSort) {
        this.orderSort = orderSort;
    }

    public OrderNatrue getOrderNatrue() {
        return orderNatrue;
    }

    public void setOrderNatrue(OrderNatrue orderNatrue) {
        this.orderNatrue = orderNatrue;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getPersonalFee() {
        return personalFee;
    }

    public void setPersonalFee(BigDecimal personalFee) {
        this.personalFee = personalFee;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getServiceFeePaytype() {
        return serviceFeePaytype;
    }

    public void setServiceFeePaytype(String serviceFeePaytype) {
        this.serviceFeePaytype = serviceFeePaytype;
    }
}
