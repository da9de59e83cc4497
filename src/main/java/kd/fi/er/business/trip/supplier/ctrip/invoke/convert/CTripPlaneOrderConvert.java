/*
 * Maps one supplier flight settlement JSON object onto a PlaneOrderModel in place. It reads four
 * nested objects: settlement base info, order base info, passenger info and flight info. From them
 * it sets identifiers, fixed codes, classification, total amount, people, flight details and
 * dates. Times are parsed through TripCommonUtil.strToDate with a pattern that includes
 * milliseconds.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke.convert;

import com.alibaba.fastjson.JSONObject;

import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.util.TripCommonUtil;

/**
 * 机票订单转换
 */
public class CTripPlaneOrderConvert {

    /**
     * 由一条机票结算明细填充订单:订单、预订人、乘机人、航班与日期, 总金额取 Amount, 状态 A、类型 O
     */
    public static void updateConvert(PlaneOrderModel orderModel, JSONObject orderSettlement) {
        // All four nested objects are read up front. If one is missing, getJSONObject returns null
        // and the first getString call on it throws a NullPointerException.
        JSONObject settlementBaseInfo = orderSettlement.getJSONObject("OrderSettlementBaseInfo");
        JSONObject orderBaseInfo = orderSettlement.getJSONObject("OrderBaseInfo");
        JSONObject passengerInfo = orderSettlement.getJSONObject("OrderPassengerInfo");
        JSONObject flightInfo = orderSettlement.getJSONObject("OrderFlightInfo");

        // 订单
        orderModel.setParentOrderNum(settlementBaseInfo.getString("OrderID"));
        orderModel.setOaBillNum(orderBaseInfo.getString("JourneyID"));
        orderModel.setOrderType(AbstractOrderModel.OrderType.O);
        orderModel.setOrderStatus(PlaneOrderModel.OrderStatus.A);
        orderModel.setOrderNatrue(AbstractOrderModel.OrderNatrue.A);
        // The constant comes first in equals, so a missing FlightClass (null) falls into the else
        // branch: domestic sort A with operation B.
        if ("I".equals(orderBaseInfo.getString("FlightClass"))) {
            orderModel.setOrderSort(AbstractOrderModel.OrderSort.B);
            orderModel.setOperationType(AbstractOrderModel.OperationType.D);
        } else {
            orderModel.setOrderSort(AbstractOrderModel.OrderSort.A);
            orderModel.setOperationType(AbstractOrderModel.OperationType.B);
        }
        // getIntValue yields 0 for a missing OrderType, so a missing value or anything other than
        // 1 gives product type B; only 1 gives A.
        orderModel.setProductType(1 == settlementBaseInfo.getIntValue("OrderType")
                ? AbstractOrderModel.ProductType.A : AbstractOrderModel.ProductType.B);
        orderModel.setTotalAmount(settlementBaseInfo.getBigDecimal("Amount"));

        // 预订人、乘机人
        orderModel.setSourceBookedId(orderBaseInfo.getString("PreEmployeeID"));
        orderModel.setBookedname(orderBaseInfo.getString("Name"));
        orderModel.setSourceTravelerId(orderBaseInfo.getString("EmployeeID"));
        // The traveler name comes from passenger info, while the traveler ID above comes from the
        // order base info's EmployeeID.
        orderModel.setTravelername(passengerInfo.getString("PassengerName"));

        // 航班
        orderModel.setFlightNo(flightInfo.getString("Flight"));
        orderModel.setFromCityName(flightInfo.getString("DCityName"));
        orderModel.setToCityName(flightInfo.getString("ACityName"));
        orderModel.setCabin(flightInfo.getString("ClassName"));
        orderModel.setCabinClass(flightInfo.getString("SubClass"));
        orderModel.setAirlineName(flightInfo.getString("AirLineName"));
        // Both flight times must match yyyy-MM-dd HH:mm:ss.SSS, which includes the millisecond
        // part.
        orderModel.setTakeOffTime(TripCommonUtil.strToDate(flightInfo.getString("TakeOffTime"), "yyyy-MM-dd HH:mm:ss.SSS"));
        orderModel.setLandingtime(TripCommonUtil.strToDate(flightInfo.getString("ArrivalTime"), "yyyy-MM-dd HH:mm:ss.SSS"));

        // 下单时间、交易发生时间
        orderModel.setOrderDate(TripCommonUtil.strToDate(orderBaseInfo.getString("OrderDate"), "yyyy-MM-dd HH:mm:ss.SSS"));
        // happendDate comes from the settlement's CreateTime, not from OrderDate, so the two dates
        // can differ for one order.
        orderModel.setHappendDate(TripCommonUtil.strToDate(settlementBaseInfo.getString("CreateTime"), "yyyy-MM-dd HH:mm:ss.SSS"));
    }
}
