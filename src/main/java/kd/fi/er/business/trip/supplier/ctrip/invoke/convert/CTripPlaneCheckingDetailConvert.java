/*
 * Turns one Ctrip flight settlement record, given as a fastjson object, into a plane
 * reconciliation detail model. The convert method reads the settlement, base, passenger and flight
 * sub-objects and fills the model with amounts, route and person data. A switch on the detail type
 * then sets the order type and status, and for rebook and refund records it swaps in the newer
 * ticket and flight data. The order number suffix is built from that final order type. Last, the
 * itinerary print list is searched for an entry whose ticket matches the passenger's original
 * ticket.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke.convert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.trip.model.AbstractCheckingBillDetailModel;
import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.PlaneCheckingBillDetailModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.supplier.Supplier;
import kd.fi.er.business.trip.supplier.ctrip.systemexternal.CorpSync;
import kd.fi.er.business.trip.util.TripCommonUtil;
import kd.fi.er.business.trip.util.TripSyncConfigUtil;

import org.apache.commons.lang.StringUtils;

/**
 *
 * Description:  飞机订单对账明细转换
 *
 */
public class CTripPlaneCheckingDetailConvert {

	private static final Log logger = LogFactory.getLog(CTripPlaneCheckingDetailConvert.class);


    /**
     * Returns a list that always holds exactly one detail. OrderSettlementBaseInfo, OrderBaseInfo,
     * OrderPassengerInfo and OrderFlightInfo must be present, since they are dereferenced without
     * checks. OrderRebookInfo and OrderRefundInfo may be absent, because the switch tests them for
     * null.
     */
    public static List<PlaneCheckingBillDetailModel> convert(JSONObject orderSettlement) throws CloneNotSupportedException {
        List<PlaneCheckingBillDetailModel> details = new ArrayList<>(4);

        PlaneCheckingBillDetailModel planeCheckingBillDetailModel = new PlaneCheckingBillDetailModel();

        JSONObject flightOrderSettlementBaseInfo = orderSettlement.getJSONObject("OrderSettlementBaseInfo");
        JSONObject flightOrderBaseInfo = orderSettlement.getJSONObject("OrderBaseInfo");// 账单基础信息
        JSONObject flightOrderPassenger =orderSettlement.getJSONObject("OrderPassengerInfo");// 乘机人信息
        JSONObject flightOrderRebookInfo = orderSettlement.getJSONObject("OrderRebookInfo");//改签信息
        JSONObject flightOrderRefundInfo = orderSettlement.getJSONObject("OrderRefundInfo");// 退款信息
        JSONObject orderFlightInfo = orderSettlement.getJSONObject("OrderFlightInfo"); // 行程信息
        JSONArray segmentPrintInfoList = orderFlightInfo.getJSONArray("SegmentPrintInfoList");//行程单信息
        String orderID = flightOrderSettlementBaseInfo.getString("OrderID");
        // The passenger's original ticket is kept in this local so the itinerary matching at the
        // end still uses it after a rebook or refund has replaced the model's ticket number.
        String ticketNo = flightOrderPassenger.getString("TicketNo"); // 原票号

        // 账单基础信息
        planeCheckingBillDetailModel.setOaBillNum(flightOrderBaseInfo.getString("JourneyID")); // OA申请单号
        planeCheckingBillDetailModel.setTicketNum(handelTicketNo(ticketNo)); // 票号
        planeCheckingBillDetailModel.setParentordernum(orderID); // 订单号
        // Type O and status A are defaults; the detail-type switch below overrides them for
        // rebook, refund, cancel and adjust records.
        planeCheckingBillDetailModel.setOrderType(AbstractOrderModel.OrderType.O); // 订单类型 改签，起飞，退款，取消
        planeCheckingBillDetailModel.setOrderStatus(PlaneOrderModel.OrderStatus.A); // 订单状态 正常，已改签，已退票
        planeCheckingBillDetailModel.setAccountID(flightOrderSettlementBaseInfo.getIntValue("AccountID")); // 月结账号
        planeCheckingBillDetailModel.setBatchno(flightOrderSettlementBaseInfo.getString("AccCheckBatchNo")); // 账期批次
        planeCheckingBillDetailModel.setSubBatchno(flightOrderSettlementBaseInfo.getString("SubAccCheckBatchNo")); // 账期子批次
        Date happenDate = TripCommonUtil.strToDate(flightOrderSettlementBaseInfo.getString("CreateTime"),"yyyy-MM-dd HH:mm:ss.SSS");
        planeCheckingBillDetailModel.setHappendDate(happenDate); // 交易发生时间
        // 通过批次号截取日期
        if(!TripSyncConfigUtil.getBoolean("ttrip_period_value",Boolean.TRUE)&&flightOrderSettlementBaseInfo.containsKey("AccCheckBatchNo")
                && flightOrderSettlementBaseInfo.getString("AccCheckBatchNo").contains("_")){
            // The part after the last underscore is the candidate date, so a batch of the form
            // X_Y_yyyyMMdd yields the final eight characters.
            String date = flightOrderSettlementBaseInfo.getString("AccCheckBatchNo").substring(flightOrderSettlementBaseInfo.getString("AccCheckBatchNo").lastIndexOf("_") + 1);
            if(date.length() == 8){
                Calendar cal = Calendar.getInstance();
                // The month is reduced by one because Calendar months start at zero. set(year,
                // month, day) leaves the current time of day in the calendar. A suffix of eight
                // characters that are not all digits makes parseInt throw.
                cal.set(Integer.parseInt(date.substring(0, 4)),Integer.parseInt(date.substring(4, 6)) - 1,Integer.parseInt(date.substring(6, 8)));
                planeCheckingBillDetailModel.setHappendDate(cal.getTime());
            }
        }

        planeCheckingBillDetailModel.setServer(Supplier.XIECHENG.name()); // 供应商
        Date orderDate = TripCommonUtil.strToDate(flightOrderBaseInfo.getString("OrderDate"),"yyyy-MM-dd HH:mm:ss.SSS");
        planeCheckingBillDetailModel.setOrderDate(orderDate); // 下单时间

        // Any FlightClass other than "I", including a missing one, is treated as domestic and
        // online.
        if ("I".equals(flightOrderBaseInfo.getString("FlightClass"))) { // 如果是国际线则为B机票国际，否则为A机票国内
            planeCheckingBillDetailModel.setOrderSort(AbstractCheckingBillDetailModel.OrderSort.B); // 业务大类为'机票国际'
            planeCheckingBillDetailModel.setOperationType(AbstractOrderModel.OperationType.D);// 运营类型为'线下'
        } else {
            planeCheckingBillDetailModel.setOrderSort(AbstractCheckingBillDetailModel.OrderSort.A); // 业务大类为'机票境内'
            planeCheckingBillDetailModel.setOperationType(AbstractOrderModel.OperationType.B); // 运营类型为'线上'
        }
        planeCheckingBillDetailModel.setOrderNatrue(AbstractOrderModel.OrderNatrue.A); // 订单性质'正常'
        // For OrderType 1 this gives product A. Every other value, including 0 when the key is
        // missing, gives B.
        planeCheckingBillDetailModel.setProductType(
                setProductType(flightOrderSettlementBaseInfo.getIntValue("OrderType"))); // 产品类型 服务费产品，实际支付
        planeCheckingBillDetailModel.setSourceBookedId(flightOrderBaseInfo.getString("PreEmployeeID")); // 预订人ID
        planeCheckingBillDetailModel.setBookedname(flightOrderBaseInfo.getString("Name")); // 预订人名称
        planeCheckingBillDetailModel.setSourceTravelerId(flightOrderBaseInfo.getString("EmployeeID")); // 乘车人ID
        String travelername = flightOrderPassenger.getString("PassengerName");
        planeCheckingBillDetailModel.setTravelername(travelername); // 乘车人名称
        // OrderType must be present, because it is unboxed. Values other than 1 and 2
        // leave the total and personal fee unset.
        Integer orderType = flightOrderSettlementBaseInfo.getInteger("OrderType");
        // 如果该字段为 1（即实际支付），则个人支付金额为下面各项之和，明细表中总金额（TotalAmount）取值为（Amount+PostServiceFee），机票+服务费
        // 2（服务费产品），则支付金额为乘客个人所付金额（PersonalPayAmount）， 差额金额（OrderPassengerInfo/Differential）为乘客票价差额
        if (2 == orderType) {
            // getOrDefault supplies zero only when the key is missing, so an absent PostServiceFee
            // gives a total of 0.00.
            BigDecimal postServiceFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PostServiceFee", BigDecimal.ZERO));
            planeCheckingBillDetailModel.setTotalAmount(postServiceFee.setScale(2, RoundingMode.HALF_UP)); // 总金额
            BigDecimal personalfee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("RealAmountWithPostServiceFee", BigDecimal.ZERO));
            // Personal fee is RealAmountWithPostServiceFee minus PostServiceFee. For example, 530
            // and 30 give a total of 30.00 and a personal fee of 500.00.
            planeCheckingBillDetailModel.setPersonalFee(personalfee.subtract(postServiceFee).setScale(2, RoundingMode.HALF_UP)); // 个人支付机票费
            planeCheckingBillDetailModel.setProductType(AbstractOrderModel.ProductType.B); // 产品类型 0001	机票-服务费产品
            planeCheckingBillDetailModel.setServiceFeePaytype("1"); // 服务费类型
        } else if (1 == orderType) {
            // Unlike the fields below, Amount and PostServiceFee are read without defaults, so
            // both must be present for type 1. For example, 800 plus 20 gives a total of 820.00.
            BigDecimal amount = flightOrderSettlementBaseInfo.getBigDecimal("Amount").add(flightOrderSettlementBaseInfo.getBigDecimal("PostServiceFee"));
            planeCheckingBillDetailModel.setTotalAmount(amount.setScale(2, RoundingMode.HALF_UP)); // 总金额
            BigDecimal personalPayTicketFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayTicketFee", BigDecimal.ZERO));
            BigDecimal personalPayOilFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayOilFee", BigDecimal.ZERO));
            BigDecimal personalPayBaseServiceFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayBaseServiceFee", BigDecimal.ZERO));
            BigDecimal personalPayRefundServiceFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayRefundServiceFee", BigDecimal.ZERO));
            BigDecimal personalPayTax =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayTax", BigDecimal.ZERO));
            BigDecimal rebookInsuranceFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("RebookInsuranceFee", BigDecimal.ZERO));
            BigDecimal personalChannelFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalChannelFee", BigDecimal.ZERO));
            BigDecimal personalRebookFee =  TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalRebookFee", BigDecimal.ZERO));
            // Personal fee is the sum of eight personal components, each counting as zero when its
            // key is missing. It is rounded to two places after the sum.
            BigDecimal personalfee = personalPayTicketFee.add(personalPayOilFee).add(personalPayBaseServiceFee).
                            add(personalPayRefundServiceFee).add(personalPayTax).add(rebookInsuranceFee).add(personalChannelFee).add(personalRebookFee);
            planeCheckingBillDetailModel.setPersonalFee(personalfee.setScale(2, RoundingMode.HALF_UP)); // 个人支付机票费
            planeCheckingBillDetailModel.setServiceFeePaytype("1"); // 服务费类型
        }
        // 行程信息
        planeCheckingBillDetailModel.setFlightNo(orderFlightInfo.getString("Flight")); // 航班
        planeCheckingBillDetailModel.setFromCityName(orderFlightInfo.getString("DCityName")); // 出发城市
        String toCityName = orderFlightInfo.getString("ACityName");
        planeCheckingBillDetailModel.setToCityName(toCityName); // 目的地
        // The ticket price is set only when both Price and PriceDifferential exist, as their sum.
        // Otherwise it stays unset rather than being defaulted.
        if (flightOrderSettlementBaseInfo.getBigDecimal("Price") != null
                && flightOrderSettlementBaseInfo.getBigDecimal("PriceDifferential") != null) {
            planeCheckingBillDetailModel.setTicketPrice(
                    flightOrderSettlementBaseInfo.getBigDecimal("Price")
                            .add(flightOrderSettlementBaseInfo.getBigDecimal("PriceDifferential")));// 票面价
        }
        // PriceRate is a fraction scaled to a percentage, so 0.85 becomes 85. The key must be
        // present.
        planeCheckingBillDetailModel.setDiscount(orderFlightInfo.getBigDecimal("PriceRate").multiply(new BigDecimal(100))); // 折扣
        planeCheckingBillDetailModel.setAirportPrice(flightOrderSettlementBaseInfo.getBigDecimal("Tax")); // 机建费
        planeCheckingBillDetailModel.setFuelPrice(flightOrderSettlementBaseInfo.getBigDecimal("OilFee")); // 燃油费
        planeCheckingBillDetailModel.setRefundAmount(flightOrderSettlementBaseInfo.getBigDecimal("Refund")); // 退款金额
        planeCheckingBillDetailModel.setAssuranceAmount(flightOrderSettlementBaseInfo.getBigDecimal("InsuranceFee")); // 保险费
        // Service fee adds seven settlement fields and has no null defaults, so every one of them
        // must be present in the settlement.
        planeCheckingBillDetailModel.setServiceFee(flightOrderSettlementBaseInfo.getBigDecimal("ServiceFee")
                .add(flightOrderSettlementBaseInfo.getBigDecimal("RefundServiceFee"))
                .add(flightOrderSettlementBaseInfo.getBigDecimal("ReBookingServiceFee"))
                .add(flightOrderSettlementBaseInfo.getBigDecimal("ItineraryFee"))
                .add(flightOrderSettlementBaseInfo.getBigDecimal("ServicePackagePrice"))
                .add(flightOrderSettlementBaseInfo.getBigDecimal("PostServiceFee"))
                .add(flightOrderSettlementBaseInfo.getBigDecimal("SendTicketFee"))); // 服务费

        planeCheckingBillDetailModel.setCabin(orderFlightInfo.getString("ClassName")); // 舱位等级
        planeCheckingBillDetailModel.setCabinClass(orderFlightInfo.getString("SubClass")); // 舱位
        planeCheckingBillDetailModel.setAirlineName(orderFlightInfo.getString("AirLineName")); // 航空公司
        planeCheckingBillDetailModel.setTakeOffTime(TripCommonUtil.strToDate(orderFlightInfo.getString("TakeOffTime"),"yyyy-MM-dd HH:mm:ss.SSS")); // 起飞时间
        planeCheckingBillDetailModel.setLandingtime(TripCommonUtil.strToDate(orderFlightInfo.getString("ArrivalTime"),"yyyy-MM-dd HH:mm:ss.SSS")); // 降落时间
        // The order number base is built from the original passenger name and destination before
        // the switch, so a rebook's new passenger or city does not change it.
        String orderNumNotype = CorpSync.splicOrderNumNotype(orderID, travelername, toCityName);
        String orderDetailType = flightOrderSettlementBaseInfo.getString("OrderDetailType"); // 账单明细类型
        planeCheckingBillDetailModel.setOtherAmount(flightOrderSettlementBaseInfo.getBigDecimal("Coupon"));
        // OrderDetailType must be non-null for the string switch. An unlisted value keeps type O
        // and status A.
        switch (orderDetailType) {
            // When rebook info exists, the ticket, flight, passenger, cities, cabin, airline and
            // times are replaced by the new flight's values.
            case "改签": // 类型为改签默认改签成功、其余情况需根据情况修改
                if(flightOrderRebookInfo != null) {
                    planeCheckingBillDetailModel.setTicketNum(
                            handelTicketNo(flightOrderRebookInfo.getString("TicketNo"))); // 票号(以新票号为准)
                    planeCheckingBillDetailModel.setFlightNo(flightOrderRebookInfo.getString("ExchangeFlight")); // 新航班号
                    travelername = flightOrderRebookInfo.getString("PassengerName"); // 乘客姓名
                    planeCheckingBillDetailModel.setTravelername(travelername); // 乘车人名称
                    planeCheckingBillDetailModel.setFromCityName(flightOrderRebookInfo.getString("DCityName")); // 出发城市
                    toCityName = flightOrderRebookInfo.getString("ACityName");
                    planeCheckingBillDetailModel.setToCityName(toCityName); // 目的地
                    planeCheckingBillDetailModel.setCabin(flightOrderRebookInfo.getString("CClass")); // 舱位等级
                    planeCheckingBillDetailModel.setCabinClass(flightOrderRebookInfo.getString("CClassName")); // 舱位
                    planeCheckingBillDetailModel.setAirlineName(flightOrderRebookInfo.getString("RebookAirLineName")); // 航空公司
                    // Rebook times are parsed by fastjson's getDate, while the original flight
                    // times above use the fixed pattern with milliseconds.
                    planeCheckingBillDetailModel.setTakeOffTime(flightOrderRebookInfo.getDate("RebookTakeOffTime")); // 起飞时间
                    planeCheckingBillDetailModel.setLandingtime(flightOrderRebookInfo.getDate("RebookArrivalTime")); // 降落时间
                }
                // Type G and status C are set even when no rebook info is present, so the original
                // flight data is kept under a rebook type.
                planeCheckingBillDetailModel.setOrderType(AbstractOrderModel.OrderType.G); // 订单类型
                planeCheckingBillDetailModel.setOrderStatus(PlaneOrderModel.OrderStatus.C); // 订单状态 正常，已改签，已退票
                break;
            case "退票":
                // A refund only replaces the ticket and flight number; route, cabin and times stay
                // from the original flight.
                if(flightOrderRefundInfo != null) {
                    planeCheckingBillDetailModel.setTicketNum(
                            handelTicketNo(flightOrderRefundInfo.getString("TicketNo"))); // 票号
                    planeCheckingBillDetailModel.setFlightNo(flightOrderRefundInfo.getString("Flight")); // 航班号

                }
                planeCheckingBillDetailModel.setOrderType(AbstractOrderModel.OrderType.T); // 订单类型
                planeCheckingBillDetailModel.setOrderStatus(PlaneOrderModel.OrderStatus.E); // 订单状态 正常，已改签，已退票
                break;
            // A cancel changes only the order type; the status stays at the default A.
            case "取消":
                planeCheckingBillDetailModel.setOrderType(AbstractOrderModel.OrderType.Q); // 订单类型
                break;
            case "调整":
                planeCheckingBillDetailModel.setOrderType(AbstractOrderModel.OrderType.Z); // 订单类型
                break;
            default:
                break;
        }
        planeCheckingBillDetailModel.setEndorsementAmount(flightOrderSettlementBaseInfo.getBigDecimal("DateChangeFee"));
        // The suffix is the key of the final order type, so one order and passenger yields
        // distinct numbers for its normal, rebook and refund details.
        planeCheckingBillDetailModel.setOrderNum(orderNumNotype + "-" + planeCheckingBillDetailModel.getOrderType().getKey()); // 订单号

        // 如果存在行程单集合的话取行程单集合中的行程信息
        if(segmentPrintInfoList != null) {
            for(int j = 0; j < segmentPrintInfoList.size(); j++) {
                JSONObject segmentPrintInfo = segmentPrintInfoList.getJSONObject(j);
                // Null entries in the print list are skipped instead of failing the whole
                // conversion.
                if (segmentPrintInfo == null) {
                    continue;
                }
                String segmentTicketNo = handelTicketNo(segmentPrintInfo.getString("TicketNo")); // 行程单票号
                if (StringUtils.equals(handelTicketNo(ticketNo), segmentTicketNo)) {
                    // 行程单
                    String printNo = segmentPrintInfo.getString("PrintNo");
                    if(printNo != null) {
                        planeCheckingBillDetailModel.setItinerarynum(printNo); // 电子行程单号
                    }
                    String printTime = segmentPrintInfo.getString("PrintTime");
                    if(printTime != null) {
                        planeCheckingBillDetailModel.setItinerarydate(TripCommonUtil.convertToDate(printTime)); // 电子行程单打印日期
                    }
                }
            }
        }
        details.add(planeCheckingBillDetailModel);
        return details;
    }

    /**
     * 如果供应商返回的是 JB-1112222 这种带前缀的票号，去掉"-"及其前面的部分，只保留后面的号码
     */
    private static String handelTicketNo(String ticketNo) {
        if(ticketNo != null && ticketNo.contains("-")) {
            ticketNo = ticketNo.substring(ticketNo.indexOf("-")+1, ticketNo.length());
            return ticketNo;
        }
        return ticketNo;
    }
    
    /**
     * Maps OrderType 1 to product A and every other value to B.
     */
    private static AbstractOrderModel.ProductType setProductType(int orderType){
		if (1 == orderType) {
			return AbstractOrderModel.ProductType.A;
		} else {
			return AbstractOrderModel.ProductType.B;
		}
    }

}
