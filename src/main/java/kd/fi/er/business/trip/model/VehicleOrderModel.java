/*
 * Holds a car-service order: the shared order fields plus status, vehicle type, payment status,
 * passenger, city, addresses, use time, distance and amount. Each of its three enums pairs a
 * letter constant with a supplier string that getKey returns, so ConvertUtil.getEnum can turn a
 * supplier value into a constant.
 */
package kd.fi.er.business.trip.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 用车订单模型
 */
public class VehicleOrderModel extends AbstractOrderModel {

    private OrderStatus orderStatus;
    private VehicleType vehicleType;
    private PaymentStatus paymentStatus;
    private String passeger;
    private String passegername;
    private String cityName;
    private String departAddress;
    private String arriveAddress;
    private Date useTime;
    /**
     * Kept as a String, so no unit or number format is enforced on it.
     */
    private String distance;
    /**
     * The only amount field here; it is a BigDecimal and null until set.
     */
    private BigDecimal dealAmount;

    /**
     * 订单状态, 按供应商的状态值取
     */
    public enum OrderStatus {
        // 已成交
        A("Successful"),
        // 已取消
        B("Canceled");

        /**
         * Final and set only by the constructor, so each constant's key is fixed.
         */
        private final String key;

        OrderStatus(String key) {
            this.key = key;
        }

        /**
         * Used by ConvertUtil.getEnum. For example, getEnum("Canceled", OrderStatus.class) returns
         * B, while "canceled" differs in case and yields null.
         */
        public String getKey() {
            return key;
        }
    }

    /**
     * 车型, 按供应商的车型编号取
     */
    public enum VehicleType {
        // 经济型
        A("1"),
        // 舒适型
        B("2"),
        // 商务型
        C("3");

        private final String key;

        /**
         * The keys are numeric strings, so a supplier type of 2 has to arrive as the string "2" to
         * match B.
         */
        VehicleType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * 支付状态, 按供应商的支付状态取
     */
    public enum PaymentStatus {
        // 未支付
        A("Unpaid"),
        // 已支付
        B("Paid");

        private final String key;

        PaymentStatus(String key) {
            this.key = key;
        }

        /**
         * For example, ConvertUtil.getEnum("Paid", PaymentStatus.class) returns B, and "Unpaid"
         * returns A.
         */
        public String getKey() {
            return key;
        }
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public Date getUseTime() {
        return useTime;
    }

    public void setUseTime(Date useTime) {
        this.useTime = useTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public BigDecimal getDealAmount() {
        return dealAmount;
    }

    public void setDealAmount(BigDecimal dealAmount) {
        this.dealAmount = dealAmount;
    }
}
