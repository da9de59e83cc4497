/*
 * Pulls settlement (reconciliation) order data from the supplier's settlement API and turns it
 * into the system's plane, train, hotel and car order models. process either parses JSON passed in
 * under "jsondata" or builds and posts a query for one businessType, recording the URL, request,
 * response and a failure status on the inherited tripSyncLogParam. convert then picks whichever
 * settlement list is in the response and sends it to the matching per-type converter. Each
 * converter marks every model as a checking record and fills amounts from the supplier's fee
 * fields. It then folds rows with the same order number into one. The resulting order numbers are
 * written back into params under "orderNums".
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.CollectionUtils;
import kd.fi.er.business.servicehelper.HttpRetryServiceHelper;
import kd.fi.er.business.trip.exception.TripException;
import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.HotelOrderModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.model.TrainOrderModel;
import kd.fi.er.business.trip.model.VehicleOrderModel;
import kd.fi.er.business.trip.supplier.Supplier;
import kd.fi.er.business.trip.supplier.ctrip.invoke.convert.CTripPlaneOrderConvert;
import kd.fi.er.business.trip.supplier.ctrip.invoke.convert.ConvertUtil;
import kd.fi.er.business.trip.supplier.ctrip.systemexternal.CTripPropMapping;
import kd.fi.er.business.trip.supplier.ctrip.systemexternal.CorpSync;
import kd.fi.er.business.trip.supplier.travelno1.systemexternal.TTripPropMapping;
import kd.fi.er.business.trip.util.CTripHotelUtil;
import kd.fi.er.business.trip.util.TripCommonUtil;
import kd.fi.er.business.trip.util.TripSyncConfigUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 携程结算订单数据更新
 */
public class CTripOrderUpdateInvoke extends CTripOrderInvoke {
    private static final Log logger = LogFactory.getLog(CTripOrderUpdateInvoke.class);

    /**
     * Both paths yield a JSONObject, the type convert casts its input to. When params carry a
     * "jsondata" string it is parsed and returned directly, so no HTTP request is made and none of
     * the request fields of tripSyncLogParam are set here.
     */
    @Override
    protected JSONObject process(Map params) throws TripException {
        String data = (String) params.get("jsondata");
        if (data != null) {
            return JSONObject.parseObject(data);
        }
        return getOrderUpdateDatas(params);
    }

    /**
     * Builds the query body for one businessType, posts it with retries and returns the whole
     * response only when its Status.Success flag is true. Any other outcome marks the sync log
     * with status "B" and returns null, which convert turns into an empty list.
     */
    private JSONObject getOrderUpdateDatas(Map<String, String> params) {

        String businessType = params.get("businessType");
        JSONObject postJson = new JSONObject();

        String dayCountSign = "";
        String url = "";
        // Each case picks three things: the config key for the default look-back window, the
        // settlement endpoint under CorpSync.getDomain(), and one fixed filter field for that API.
        // An unknown businessType matches no case, so url and dayCountSign both stay empty
        // strings.
        switch (businessType) {
            case "PLANE":
                dayCountSign = "ctrip_getPlaneOrderT2_daycount";
                url = CorpSync.getDomain() + "/switchapi/FlightOrderSettlement/GetCorpAccountFlightOrderSettlements?type=jso";
                postJson.put("PayType", "Y");
                break;
            case "TRAIN":
                dayCountSign = "ctrip_getTrainOrderT2_daycount";
                url = CorpSync.getDomain() + "/switchapi/SettlementTrainOrder/SearchSettlementTrainOrderDetail";
                postJson.put("SettlementType", "M");
                break;
            case "CAR":
                dayCountSign = "ctrip_getCarOrderT2_daycount";
                url = CorpSync.getDomain() + "/switchapi/CarOrderSettlement/SearchSettlementCarOrderDetail";
                postJson.put("SelType", "M");
                break;
            case "HOTEL":
                dayCountSign = "ctrip_getHotelOrderT2_daycount";
                url = CorpSync.getDomain() + "/switchapi/SettlementHltOrder/SearchSettlementHltOrderDetail";
                postJson.put("PayType", "Y");
                break;
            default:
                break;
        }
        // An order number narrows the query to a single order and also becomes the bill id and
        // bill number of the sync log.
        if (null != params.get("ordernum")) {
            postJson.put("OrderID", params.get("ordernum"));
            tripSyncLogParam.setBillid(params.get("ordernum"));
            tripSyncLogParam.setBillno(params.get("ordernum"));
        }
        // This runs after the order number block, so when both are given the batch number is what
        // the sync log keeps as bill id and bill number, while both OrderID and BatchNo go into
        // the request.
        if (null != params.get("checkingbillnum") && !params.get("checkingbillnum").isEmpty()) {
            String billId = String.valueOf(params.get("checkingbillnum"));
            postJson.put("BatchNo", params.get("checkingbillnum"));
            tripSyncLogParam.setBillid(billId);
            tripSyncLogParam.setBillno(billId);
        }
        String dateFromStr = "";
        String dateToStr = "";
        // Explicit dates arrive in the text form produced by Date.toString, which is why they are
        // parsed with an English locale. They are sent to the API as yyyy-MM-dd day strings.
        if (null != params.get("beginDate") && null != params.get("endDate")) {
            dateFromStr = TripCommonUtil.date2TimeStamp(TripCommonUtil.strToDate(String.valueOf(params.get("beginDate")), "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US), "yyyy-MM-dd");
            dateToStr = TripCommonUtil.date2TimeStamp(TripCommonUtil.strToDate(String.valueOf(params.get("endDate")), "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US), "yyyy-MM-dd");
            postJson.put("DateFrom", dateFromStr);
            postJson.put("DateTo", dateToStr);
        } else if (null == params.get("ordernum")) {
            int dayCount = TripSyncConfigUtil.getIntValue(dayCountSign, 2);
            Calendar cal = Calendar.getInstance();
            Date dateTo = cal.getTime();
            cal.add(Calendar.DATE, -dayCount);
            Date dateFrom = cal.getTime();

            dateFromStr = TripCommonUtil.date2TimeStamp(dateFrom, "yyyy-MM-dd");
            dateToStr = TripCommonUtil.date2TimeStamp(dateTo, "yyyy-MM-dd");
        }
        // DateFrom and DateTo are put again here for every path. With explicit dates this rewrites
        // the same values. With only an order number neither date branch ran, so the initial
        // values of dateFromStr and dateToStr are sent.
        postJson.put("Auth", CorpSync.getAuthentification());
        postJson.put("DateFrom", dateFromStr);
        postJson.put("DateTo", dateToStr);
        Map<String,Object> map = new HashMap<String,Object>(8);
        map.put("businessType", businessType);
        // The extension hook runs before the request is logged and posted, so any change it makes
        // to postJson or url handling is reflected in what is sent. It also receives the
        // businessType through the map.
        handleQueryParamsExt(url, postJson, map);
        tripSyncLogParam.setRequesturl(url);
        tripSyncLogParam.setRequestdata(postJson);
        // The body is the JSON text of postJson. The raw response string is saved to the sync log
        // before it is parsed, so it is kept even when parsing or the success check fails.
        String result = HttpRetryServiceHelper.PostData(url,
                postJson.toJSONString());

        tripSyncLogParam.setResponsedata(result);
        JSONObject backJson = JSONObject.parseObject(result);
        if (backJson != null) {
            // Only a response whose Status object has Success true is passed on. A null parse
            // result or a false flag falls through to the failure marking below.
            JSONObject statusJson = backJson.getJSONObject("Status");
            Boolean sucess = (Boolean) statusJson.get("Success");
            if (sucess) {
                return backJson;
            }
        }
        tripSyncLogParam.setStatus("B");
        return null;
    }

    /**
     * A null value yields an empty list, which matches what getOrderUpdateDatas returns on
     * failure. Otherwise the response is scanned for the four settlement list keys.
     */
    @Override
    protected Object convert(Object value) throws TripException {
        if (value == null) {
            return new ArrayList<>();
        }
        JSONObject orderBillUpdateJson = (JSONObject) value;

        List<? extends AbstractOrderModel> orderModels = new ArrayList<>();
        try {
            JSONArray planeSettlementArray = orderBillUpdateJson.getJSONArray("FlightOrderAccountSettlementList");
            JSONArray trainSettlementArray = orderBillUpdateJson.getJSONArray("LstTrainSettlement");
            JSONArray hotelSettlementArray = orderBillUpdateJson.getJSONArray("LstHtlSettlement");
            JSONArray carSettlementArray = orderBillUpdateJson.getJSONArray("CarOrderAccountSettlementList");

            // The arrays are checked in the order plane, train, hotel, car. Each one present
            // replaces orderModels, so if a response carried several lists, the last one in this
            // order would be the result.
            if (planeSettlementArray != null) {
                orderModels = planeOrderUpdateConvert(planeSettlementArray);
            }
            if (trainSettlementArray != null) {
                orderModels = trainOrderUpdateConvert(trainSettlementArray);
            }
            if (hotelSettlementArray != null) {
                orderModels = hotelOrderUpdateConvert(hotelSettlementArray);
            }
            if (carSettlementArray != null) {
                orderModels = carOrderUpdateConvert(carSettlementArray);
            }
            // Distinct, non-empty order numbers of the converted models are collected. They are
            // published into params as "orderNums" only when a params map exists and at least one
            // number was found.
            Set<String> orderNumSet = orderModels.stream()
                    .map(AbstractOrderModel::getOrderNum)
                    .filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toSet());
            if (params != null && CollectionUtils.isNotEmpty(orderNumSet)) {
                params.put("orderNums", orderNumSet);
            }

        } catch (Exception e) {
            // Any exception from the converters, including JSON access, date parsing and
            // BigDecimal arithmetic, is logged with its cause. It is then rethrown as a single
            // KDBizException with a localized message, so callers see one exception type.
            logger.error("商旅集成,携程订单,补充数据失败:", e);
            throw new KDBizException(ResManager.loadKDString("携程订单数据更新失败。", "CTripOrderUpdateInvoke_0", "fi-er-business", new Object[0]));
        }
        return orderModels;
    }

    /**
     * Walks each car settlement and its CarSettlementDetailList and builds one VehicleOrderModel
     * per detail whose ProductType is 4. Detail rows with any other ProductType are skipped. Rows
     * that share an OrderID are merged at the end by handleRepeatVehicleTicketNo.
     */
    private List<VehicleOrderModel> carOrderUpdateConvert(JSONArray carSettlementArray) {
        List<VehicleOrderModel> orderModels = new ArrayList<>(carSettlementArray.size());
        for (int i = 0; i < carSettlementArray.size(); i++) {
            JSONObject carSettlementObject = carSettlementArray.getJSONObject(i);
            JSONArray carSettlementDetails = carSettlementObject.getJSONArray("CarSettlementDetailList");

            for (int j = 0; j < carSettlementDetails.size(); j++) {
                JSONObject carSettlementDetail = carSettlementDetails.getJSONObject(j);
                JSONObject settlementBaseInfo = carSettlementDetail.getJSONObject("SettlementBaseInfo");
                int productType = settlementBaseInfo.getIntValue("ProductType");
                if (productType != 4){
                    continue;
                }
                VehicleOrderModel vehicleOrderModel = new VehicleOrderModel();
                vehicleOrderModel.setChecking(Boolean.TRUE);
                JSONObject orderDetail = carSettlementDetail.getJSONObject("OrderDetail");
                JSONObject carOrderBaseInfo = orderDetail.getJSONObject("OrderBaseInfo");
                JSONObject carOrderCorpInfo = orderDetail.getJSONObject("CorpInfo");
                JSONObject carOrderQuickProductInfo = orderDetail.getJSONObject("QuickProductInfo");
                vehicleOrderModel.setServer(Supplier.XIECHENG.name());
                // OaBillNum is set here from CorpTravelEndorsementId and again below from
                // CorpInfo.JouneryId. The later value is what the model keeps.
                vehicleOrderModel.setOaBillNum(carOrderBaseInfo.getString("CorpTravelEndorsementId"));
                vehicleOrderModel.setOperationType(AbstractOrderModel.OperationType.C);
                vehicleOrderModel.setOrderStatus(ConvertUtil.getEnum(carOrderBaseInfo.getString("OrderStatus"), VehicleOrderModel.OrderStatus.class));
                String createTimeStr = settlementBaseInfo.getString("CreateTime");
                // CreateTime is parsed without milliseconds, while UseTime below expects the .SSS
                // form, so the two fields must keep these formats in the response.
                Date createTime = TripCommonUtil.strToDate(createTimeStr, "yyyy-MM-dd HH:mm:ss");
                String orderDateStr = carOrderBaseInfo.getString("OrderDate");
                Date orderDate = TripCommonUtil.strToDate(orderDateStr, "yyyy-MM-dd HH:mm:ss");
                vehicleOrderModel.setOaBillNum(carOrderCorpInfo.getString("JouneryId"));
                vehicleOrderModel.setHappendDate(createTime);
                vehicleOrderModel.setOrderDate(orderDate);
                vehicleOrderModel.setOrderNatrue(AbstractOrderModel.OrderNatrue.A);
                vehicleOrderModel.setOrderSort(AbstractOrderModel.OrderSort.A);

                // Order number and parent order number are both the supplier OrderID. Because of
                // this, several settlement rows of one trip share a key and are merged later.
                vehicleOrderModel.setOrderNum(carOrderBaseInfo.getString("OrderID"));
                vehicleOrderModel.setParentOrderNum(carOrderBaseInfo.getString("OrderID"));
                vehicleOrderModel.setOrderType(AbstractOrderModel.OrderType.O);
                vehicleOrderModel.setProductType(AbstractOrderModel.ProductType.A);

                vehicleOrderModel.setSourceBookedId(carOrderBaseInfo.getString("PreEmployeeID"));
                vehicleOrderModel.setBookedname(carOrderBaseInfo.getString("UserName"));

                vehicleOrderModel.setCityName(carOrderQuickProductInfo.getString("DepartureCityName"));
                vehicleOrderModel.setDepartAddress(carOrderQuickProductInfo.getString("DepartureAddressDetail"));
                vehicleOrderModel.setArriveAddress(carOrderQuickProductInfo.getString("ArrivalAddressDetail"));

                String useTimeStr = carOrderQuickProductInfo.getString("UseTime");
                Date useTime = TripCommonUtil.strToDate(useTimeStr, "yyyy-MM-dd HH:mm:ss.SSS");
                vehicleOrderModel.setUseTime(useTime);
                // This replaces the ProductType.A set above: SelType "M" gives A and anything else
                // gives B. The "N" branch below sets B again explicitly.
                vehicleOrderModel.setProductType(setCarProductType(settlementBaseInfo.getString("SelType")));

                vehicleOrderModel.setDistance(carOrderQuickProductInfo.getString("NormalDistance"));

                // 计算服务费和个人自负金额
                BigDecimal amount = settlementBaseInfo.getBigDecimal("RealAmountHasPost");
                // With SelType "M", the total is RealAmountHasPost. The service fee is ServerFee +
                // PostServiceFee + ExpressFee, and the deal amount is the sum of seven fee fields.
                // For example, Amount 100, CarValueAddFee 0, CarAddTaxAmount 6, PenaltyFee 0,
                // ServerFee 5, ExpressFee 0 and PostServiceFee 2 give a deal amount of 113.00 and
                // a service fee of 7. A SelType other than "M" or "N" leaves every amount unset.
                if ("M".equals(settlementBaseInfo.getString("SelType"))) {
                    vehicleOrderModel.setTotalAmount(amount.setScale(2, BigDecimal.ROUND_HALF_UP));
                    vehicleOrderModel.setServiceFee(
                            settlementBaseInfo.getBigDecimal("ServerFee")
                                    .add(settlementBaseInfo.getBigDecimal("PostServiceFee"))
                                    .add(settlementBaseInfo.getBigDecimal("ExpressFee")));
                    vehicleOrderModel.setDealAmount(settlementBaseInfo.getBigDecimal("Amount")
                            .add(settlementBaseInfo.getBigDecimal("CarValueAddFee"))
                            .add(settlementBaseInfo.getBigDecimal("CarAddTaxAmount"))
                            .add(settlementBaseInfo.getBigDecimal("PenaltyFee"))
                            .add(settlementBaseInfo.getBigDecimal("ServerFee"))
                            .add(settlementBaseInfo.getBigDecimal("ExpressFee"))
                            .add(settlementBaseInfo.getBigDecimal("PostServiceFee"))
                            .setScale(2, BigDecimal.ROUND_HALF_UP));
                    // PersonAmount may be absent, in which case it counts as zero before rounding
                    // to two places.
                    BigDecimal personAmount = TypeUtils.castToBigDecimal(settlementBaseInfo.getOrDefault("PersonAmount", BigDecimal.ZERO));
                    vehicleOrderModel.setPersonalFee(personAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
                    vehicleOrderModel.setServiceFeePaytype("1");
                } else if ("N".equals(settlementBaseInfo.getString("SelType"))) {
                    // 公司自付总金额 = PostServiceFee + CarAddTaxAmount,个人自付 = RealAmountHasPost - 公司自付总金额
                    BigDecimal postServiceFee = TypeUtils.castToBigDecimal(settlementBaseInfo.getOrDefault("PostServiceFee", BigDecimal.ZERO));
                    BigDecimal carAddTaxAmount = TypeUtils.castToBigDecimal(settlementBaseInfo.getOrDefault("CarAddTaxAmount", BigDecimal.ZERO));
                    BigDecimal totalAmount = postServiceFee.add(carAddTaxAmount);
                    vehicleOrderModel.setTotalAmount(totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP));

                    BigDecimal realAmountHasPost = TypeUtils.castToBigDecimal(settlementBaseInfo.getOrDefault("RealAmountHasPost", BigDecimal.ZERO));
                    // Example: PostServiceFee 2 and CarAddTaxAmount 6 give a total of 8.00. With
                    // RealAmountHasPost 50, the personal fee is 50 − 8 = 42.00.
                    vehicleOrderModel.setPersonalFee(realAmountHasPost.subtract(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP));

                    vehicleOrderModel.setServiceFee(settlementBaseInfo.getBigDecimal("PostServiceFee").setScale(2, BigDecimal.ROUND_HALF_UP));
                    // In this branch both the service fee and the deal amount are just
                    // PostServiceFee.
                    vehicleOrderModel.setDealAmount(settlementBaseInfo.getBigDecimal("PostServiceFee").setScale(2, BigDecimal.ROUND_HALF_UP));
                    vehicleOrderModel.setProductType(AbstractOrderModel.ProductType.B);
                    vehicleOrderModel.setServiceFeePaytype("1");
                }

                // Vehicle type and payment status are mapped through ConvertUtil.getEnum from the
                // raw supplier codes. The passenger is taken as the same employee as the booker.
                vehicleOrderModel.setVehicleType(ConvertUtil.getEnum(carOrderQuickProductInfo.getString("VehicleId"), VehicleOrderModel.VehicleType.class));
                vehicleOrderModel.setPasseger(carOrderBaseInfo.getString("PreEmployeeID"));
                vehicleOrderModel.setPassegername(carOrderBaseInfo.getString("UserName"));
                vehicleOrderModel.setPaymentStatus(ConvertUtil.getEnum(carOrderBaseInfo.getString("PaymentStatus"), VehicleOrderModel.PaymentStatus.class));
                orderModels.add(vehicleOrderModel);
            }
        }

        // 同订单号的合并为一单
        orderModels = handleRepeatVehicleTicketNo(orderModels);

        return orderModels;
    }

    /**
     * 城际:B 市内:A
     */
    private static AbstractOrderModel.ProductType setCarProductType(String selType) {
        // Only "M" maps to A. Null and every other code, including "N", map to B.
        if ("M".equals(selType)) {
            // 市内
            return AbstractOrderModel.ProductType.A;
        }
        return AbstractOrderModel.ProductType.B;
    }

    /**
     * 酒店单据转换
     */
    private List<HotelOrderModel> hotelOrderUpdateConvert(JSONArray hotelSettlementArray) throws CloneNotSupportedException {
        // Builds HotelOrderModels from each LstHotelSettlementDetail. It first fills one template
        // model per detail, then clones it per guest in ClientDetailList. The
        // Split_hotel_settlement config decides between two modes: splitting the fees across all
        // guests, or keeping a single row for the guest whose name matches the settlement
        // ClientName.
        List<HotelOrderModel> orderModels = new ArrayList<>(hotelSettlementArray.size());
        for (int i = 0; i < hotelSettlementArray.size(); i++) {
            JSONObject hotelSettlementObjects = hotelSettlementArray.getJSONObject(i);
            JSONArray hotelSettlementDetails = hotelSettlementObjects.getJSONArray("LstHotelSettlementDetail");

            // 未开启拆分参数时预处理酒店结算明细
            boolean paramValue = TripSyncConfigUtil.getBoolean("Split_hotel_settlement");
            // The config flag is read once per settlement object. When it is off, the detail array
            // is first handed to CTripHotelUtil.handleHotelJson before the loop reads it.
            if (!paramValue) {
                CTripHotelUtil.handleHotelJson(hotelSettlementDetails);
            }
            for (int j = 0; j < hotelSettlementDetails.size(); j++) {
                HotelOrderModel orderModel = new HotelOrderModel();
                orderModel.setChecking(Boolean.TRUE);
                JSONObject hotelSettlementDetail = hotelSettlementDetails.getJSONObject(j);
                JSONObject settlementDetailObject = hotelSettlementDetail.getJSONObject("SettlementDetail");
                JSONObject orderDetailObject = hotelSettlementDetail.getJSONObject("OrderDetail");
                JSONObject hotelDetailObject = hotelSettlementDetail.getJSONObject("HotelDetail");
                orderModel.setOrderNum(settlementDetailObject.getString("OrderID"));
                orderModel.setServer(Supplier.XIECHENG.name());

                BigDecimal amount = settlementDetailObject.getBigDecimal("Amount");
                BigDecimal servicefee = settlementDetailObject.getBigDecimal("Servicefee");
                BigDecimal extraCharge = settlementDetailObject.getBigDecimal("ExtraCharge");
                BigDecimal frontendServiceFee = settlementDetailObject.getBigDecimal("FrontendServiceFee");
                BigDecimal expressFee = settlementDetailObject.getBigDecimal("ExpressFee");
                BigDecimal settlementPersonAmt = orderDetailObject.getBigDecimal("SettlementPersonAmt");
                // Room amount = Amount − FrontendServiceFee − ExpressFee + SettlementPersonAmt.
                // For example, 500 − 10 − 0 + 20 gives 510.00.
                orderModel.setRoomAmount(amount.subtract(frontendServiceFee).subtract(expressFee).add(settlementPersonAmt).setScale(2, BigDecimal.ROUND_HALF_UP));
                // For PayType "Y", with Amount 500, Servicefee 15, ExtraCharge 5 and
                // FrontendServiceFee 10, the service fee is 25.00 and the total is 520.00. For any
                // other PayType both the service fee and the total are just Servicefee, here
                // 15.00.
                if (null != settlementDetailObject && "Y".equals(settlementDetailObject.getString("PayType"))) {
                    orderModel.setServiceFee(frontendServiceFee.add(servicefee).setScale(2, BigDecimal.ROUND_HALF_UP)); //取front_end_service_fee前台服务费+service_fee标准服务费
                    orderModel.setTotalAmount(amount.add(servicefee).add(extraCharge).setScale(2, BigDecimal.ROUND_HALF_UP)); //取amount房费+service_fee标准服务费+extra_charge增值服务费
                } else {
                    orderModel.setServiceFee(servicefee.setScale(2, BigDecimal.ROUND_HALF_UP)); //取service_fee标准服务费
                    orderModel.setTotalAmount(servicefee.setScale(2, BigDecimal.ROUND_HALF_UP)); //取service_fee标准服务费

                }
                // The personal fee is stored as received and is not rounded, unlike the other
                // amounts.
                orderModel.setPersonalFee(settlementPersonAmt); //超标金额
                orderModel.setUnbookFee(BigDecimal.ZERO); //退票费

                orderModel.setProductType(setProductType(settlementDetailObject.getString("PayType")));
                orderModel.setServer(Supplier.XIECHENG.name());
                String journeyID = orderDetailObject.getString("HotelRelatedJourneyNo");
                // Parent order number and order number are both the supplier OrderID. This is what
                // lets per-guest rows be merged back when no suffix is added.
                orderModel.setParentOrderNum(settlementDetailObject.getString("OrderID"));
                orderModel.setOaBillNum(journeyID);
                orderModel.setServer(Supplier.XIECHENG.name());

                TripCommonUtil.strToDate(settlementDetailObject.getString("Createtime"), "yyyy-MM-dd HH:mm:ss.SSS");
                Date orderDate = TripCommonUtil.strToDate(orderDetailObject.getString("OrderDate"), "yyyy-MM-dd HH:mm:ss.SSS");
                orderModel.setOrderDate(orderDate);
                orderModel.setHappendDate(orderDate); // 发生日期=订单日期
                orderModel.setOrderNatrue(AbstractOrderModel.OrderNatrue.A);
                orderModel.setOrderType(AbstractOrderModel.OrderType.O);
                orderModel.setOrderNum(settlementDetailObject.getString("OrderID"));
                orderModel.setOrderStatus(HotelOrderModel.OrderStatus.G);
                orderModel.setSourceBookedId(orderDetailObject.getString("EmployeeID"));
                orderModel.setBookedName(orderDetailObject.getString("EmployeeName"));
                orderModel.setHotelName(hotelDetailObject.getString("HotelName"));
                // Domestic hotels get sort A and operation type A, and all others get sort B and
                // operation type E.
                if (hotelDetailObject.getBoolean("IsDomestic")) {
                    orderModel.setOrderSort(AbstractOrderModel.OrderSort.A);
                    orderModel.setOperationType(AbstractOrderModel.OperationType.A);
                } else {
                    orderModel.setOrderSort(AbstractOrderModel.OrderSort.B);
                    orderModel.setOperationType(AbstractOrderModel.OperationType.E);
                }
                orderModel.setCheckinDate(TripCommonUtil.strToDate(orderDetailObject.getString("StartTime"), "yyyy-MM-dd HH:mm:ss.SSS"));
                orderModel.setCheckoutDate(TripCommonUtil.strToDate(orderDetailObject.getString("EndTime"), "yyyy-MM-dd HH:mm:ss.SSS"));
                orderModel.setRoomStyleName(orderDetailObject.getString("RoomName"));
                orderModel.setRoomCount(orderDetailObject.getIntValue("RoomQuantity"));
                orderModel.setCityName(hotelDetailObject.getString("CityName"));

                //处理入住人信息
                JSONArray travelers = orderDetailObject.getJSONArray("ClientDetailList");
                String clientName = settlementDetailObject.getString("ClientName");

                // 处理发票信息
                orderModel.setPriceBillingType(CTripHotelUtil.dealInvoiceType(orderDetailObject));

                // Each guest starts from a clone of the template model, so fields set above carry
                // into every per-guest row. Only the order number and amounts are changed per
                // guest.
                int size = travelers.size();
                for (int z = 0; z < size; z++) {
                    boolean breakFlag = false;
                    boolean orginBreak = false;
                    HotelOrderModel hotelTravelersOrderModel = orderModel.clone();
                    JSONObject traveler = travelers.getJSONObject(z);
                    hotelTravelersOrderModel.setSourceTravelerId(traveler.getString("EmployeeID"));
                    String tmpClientName = traveler.getString("ClientName");

                    hotelTravelersOrderModel.setTravelerName(tmpClientName);
                    if (paramValue) {
                        // 开启参数时,各项费用按入住人数均摊,尾差计入第一人
                        if (size > 1) {
                            // With splitting on and more than one guest, each row's order number
                            // gets a one-based guest suffix such as "-1" or "-2". This keeps the
                            // rows apart in the merge step. A single guest keeps the plain number
                            // and the full amounts.
                            hotelTravelersOrderModel.setOrderNum(hotelTravelersOrderModel.getOrderNum() + "-" + (z + 1));
                            // 总金额
                            BigDecimal amount_down = orderModel.getTotalAmount().divide(new BigDecimal(size), 2, BigDecimal.ROUND_DOWN);
                            BigDecimal service_down = orderModel.getServiceFee().divide(new BigDecimal(size), 2, BigDecimal.ROUND_DOWN);
                            BigDecimal room_down = orderModel.getRoomAmount().divide(new BigDecimal(size), 2, BigDecimal.ROUND_DOWN);
                            BigDecimal personal_down = orderModel.getPersonalFee().divide(new BigDecimal(size), 2, BigDecimal.ROUND_DOWN);
                            // Each share is rounded down to two places, and the first guest takes
                            // the remainder. For example, a total of 100.00 over 3 guests gives
                            // 33.33 each for guests two and three and 100.00 − 66.66 = 33.34 for
                            // the first, so the shares add back to the template total.
                            if (z == 0) {
                                BigDecimal amount_rest = orderModel.getTotalAmount().subtract(amount_down.multiply(new BigDecimal(size - 1)));
                                BigDecimal service_rest = orderModel.getServiceFee().subtract(service_down.multiply(new BigDecimal(size - 1)));
                                BigDecimal room_rest = orderModel.getRoomAmount().subtract(room_down.multiply(new BigDecimal(size - 1)));
                                BigDecimal personal_rest = orderModel.getPersonalFee().subtract(personal_down.multiply(new BigDecimal(size - 1)));
                                hotelTravelersOrderModel.setTotalAmount(amount_rest);
                                hotelTravelersOrderModel.setServiceFee(service_rest);
                                hotelTravelersOrderModel.setRoomAmount(room_rest);
                                hotelTravelersOrderModel.setPersonalFee(personal_rest);
                            } else {
                                hotelTravelersOrderModel.setTotalAmount(amount_down);
                                hotelTravelersOrderModel.setServiceFee(service_down);
                                hotelTravelersOrderModel.setRoomAmount(room_down);
                                hotelTravelersOrderModel.setPersonalFee(personal_down);
                            }
                        }
                    } else {
                        //比较人名
                        if (tmpClientName.equals(clientName)) {
                            // With splitting off, only the guest whose ClientName equals the
                            // settlement's ClientName gets a row, carrying the full amounts. The
                            // loop stops at that guest. If no guest matches, the detail adds
                            // nothing.
                            breakFlag = true;
                            if (size > 1) {
                                hotelTravelersOrderModel.setOrderNum(hotelTravelersOrderModel.getOrderNum() + "-" + (z + 1));
                            }

                            hotelTravelersOrderModel.setTotalAmount(orderModel.getTotalAmount());
                            hotelTravelersOrderModel.setServiceFee(orderModel.getServiceFee());
                            hotelTravelersOrderModel.setRoomAmount(orderModel.getRoomAmount());
                            hotelTravelersOrderModel.setPersonalFee(orderModel.getPersonalFee());

                            //退订时新增一条退订记录
                            if ("R".equals(settlementDetailObject.getString("DetailType"))) {
                                orginBreak = true;
                                HotelOrderModel hotelRefundOrderModel = hotelTravelersOrderModel.clone();
                                hotelRefundOrderModel.setOrderNum(hotelRefundOrderModel.getOrderNum() + "-T1");
                                hotelRefundOrderModel.setOrderStatus(HotelOrderModel.OrderStatus.I);
                                hotelRefundOrderModel.setOrderType(AbstractOrderModel.OrderType.T);
                                orderModels.add(hotelRefundOrderModel);
                            }
                        }
                    }

                    //退订时新增一条退订记录
                    if ("R".equals(settlementDetailObject.getString("DetailType")) && paramValue) {
                        HotelOrderModel hotelRefundOrderModel = hotelTravelersOrderModel.clone();
                        hotelRefundOrderModel.setOrderNum(hotelRefundOrderModel.getOrderNum() + "-T1");
                        hotelRefundOrderModel.setOrderStatus(HotelOrderModel.OrderStatus.I);
                        hotelRefundOrderModel.setOrderType(AbstractOrderModel.OrderType.T);
                        orderModels.add(hotelRefundOrderModel);
                    } else {
                        // With splitting on, a refund detail adds only the "-T1" refund copy for
                        // each guest, and any other detail adds the guest row. With splitting off,
                        // the guest row is added only when it matched and was not already replaced
                        // by a refund copy.
                        if (!paramValue) {
                            if (breakFlag && !orginBreak) {
                                orderModels.add(hotelTravelersOrderModel);
                            }
                        } else {
                            orderModels.add(hotelTravelersOrderModel);
                        }
                    }
                    //入住人与结算人相同,则退出
                    if (breakFlag) {
                        // The loop stops at the matching guest, which is only possible with
                        // splitting off, since breakFlag is never set in split mode.
                        break;
                    }
                }
            }
        }
        // 同订单号的合并为一单
        orderModels = handleRepeatHotelTicketNo(orderModels);
        return orderModels;
    }

    /**
     * 酒店支付类型：Y 为 A,其余为 B
     */
    private static AbstractOrderModel.ProductType setProductType(String payType) {
        // Only "Y" maps to A. Null and every other pay type map to B.
        if ("Y".equals(payType)) {
            return AbstractOrderModel.ProductType.A;
        }
        return AbstractOrderModel.ProductType.B;
    }

    /**
     * 机票单据转换
     */
    private List<PlaneOrderModel> planeOrderUpdateConvert(JSONArray planesettlementArray) {
        // Builds one PlaneOrderModel per OrderSettlementList entry. The order number is built from
        // OrderID, passenger name and arrival city, then given an order-type suffix. Each model
        // gets amounts chosen by the settlement OrderType, and rows with equal numbers are merged
        // by handleRepeatTicketNo.
        List<PlaneOrderModel> orderModels = new ArrayList<>(planesettlementArray.size());
        for (int i = 0; i < planesettlementArray.size(); i++) {
            JSONObject planeSettlementObjects = planesettlementArray.getJSONObject(i);
            JSONArray planeSettlementDetail = planeSettlementObjects.getJSONArray("OrderSettlementList");

            for (int j = 0; j < planeSettlementDetail.size(); j++) {
                PlaneOrderModel planeOrderModel = new PlaneOrderModel();
                planeOrderModel.setChecking(Boolean.TRUE);
                JSONObject orderSettlement = planeSettlementDetail.getJSONObject(j);
                JSONObject flightOrderSettlementBaseInfo = orderSettlement.getJSONObject("OrderSettlementBaseInfo");
                JSONObject flightOrderPassenger = orderSettlement.getJSONObject("OrderPassengerInfo");
                JSONObject orderFlightInfo = orderSettlement.getJSONObject("OrderFlightInfo");
                String orderID = flightOrderSettlementBaseInfo.getString("OrderID");
                String toCityName = orderFlightInfo.getString("ACityName");
                String passengerName = flightOrderPassenger.getString("PassengerName");
                // 单据类型
                String orderDetailType = flightOrderSettlementBaseInfo.getString("OrderDetailType");
                // The "-O" suffix is only a placeholder. handelOrderNum below replaces the text
                // after the last hyphen with the key of the order type that the switch settles on.
                String orderNum = CorpSync.splicOrderNumNotype(orderID, passengerName, toCityName) + "-O";
                // CTripPlaneOrderConvert.updateConvert fills the model from the settlement first.
                // The status, the switch and the setters after it then overwrite whatever it
                // assigned to the same fields.
                CTripPlaneOrderConvert.updateConvert(planeOrderModel, orderSettlement);
                // Status A is the default. Only a refund ("退票") changes it, to E. A detail type
                // outside the five cases leaves the order type as updateConvert set it.
                planeOrderModel.setOrderStatus(PlaneOrderModel.OrderStatus.A);
                // 单据类型:改签、退票、取消、调整、出票
                switch (orderDetailType) {
                    case "改签":
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.G);
                        break;
                    case "退票":
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.T);
                        planeOrderModel.setOrderStatus(PlaneOrderModel.OrderStatus.E);
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.T);
                        break;
                    case "取消":
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.Q);
                        break;
                    case "调整":
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.Z);
                        break;
                    case "出票":
                        planeOrderModel.setOrderType(AbstractOrderModel.OrderType.O);
                        break;
                    default:
                        break;
                }
                // Example: "123-O" with an order-type key K becomes "123-K". Changes and refunds
                // of the same passenger and city therefore get separate numbers, while repeated
                // rows of one type share a number and are merged.
                orderNum = handelOrderNum(orderNum, planeOrderModel.getOrderType().getKey());
                planeOrderModel.setOrderNum(orderNum);
                planeOrderModel.setStandPrice(orderFlightInfo.getBigDecimal("StandardPrice"));
                // PriceRate is a fraction, so 0.85 is stored as a discount of 85. The ticket price
                // below is Price plus PriceDifferential.
                planeOrderModel.setDiscount(orderFlightInfo.getBigDecimal("PriceRate").multiply(new BigDecimal(100))); //折扣率
                planeOrderModel.setTicketPrice(flightOrderSettlementBaseInfo.getBigDecimal("Price")
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("PriceDifferential")));
                // Airport price and tax are both taken from the same Tax field.
                planeOrderModel.setAirportPrice(flightOrderSettlementBaseInfo.getBigDecimal("Tax"));
                planeOrderModel.setTax(flightOrderSettlementBaseInfo.getBigDecimal("Tax"));
                planeOrderModel.setFuelPrice(flightOrderSettlementBaseInfo.getBigDecimal("OilFee"));
                planeOrderModel.setRefundAmount(flightOrderSettlementBaseInfo.getBigDecimal("Refund"));
                planeOrderModel.setAssuranceAmount(flightOrderSettlementBaseInfo.getBigDecimal("InsuranceFee"));
                planeOrderModel.setEndorsementAmount(flightOrderSettlementBaseInfo.getBigDecimal("DateChangeFee"));
                // 服务费合计
                planeOrderModel.setServiceFee(flightOrderSettlementBaseInfo.getBigDecimal("ServiceFee")
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("RefundServiceFee"))
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("ReBookingServiceFee"))
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("ItineraryFee"))
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("ServicePackagePrice"))
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("PostServiceFee"))
                        .add(flightOrderSettlementBaseInfo.getBigDecimal("SendTicketFee")));
                Integer orderType = flightOrderSettlementBaseInfo.getInteger("OrderType");
                // For OrderType 2, the total is only PostServiceFee and the rest counts as
                // personal. For example, PostServiceFee 20 and RealAmountWithPostServiceFee 820
                // give a total of 20.00 and a personal fee of 800.00, with product type B. Other
                // OrderType values besides 1 and 2 set neither the total nor the personal fee.
                if (2 == orderType) {
                    BigDecimal postServiceFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PostServiceFee", BigDecimal.ZERO));
                    planeOrderModel.setTotalAmount(postServiceFee.setScale(2, BigDecimal.ROUND_HALF_UP));
                    BigDecimal personalfee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("RealAmountWithPostServiceFee", BigDecimal.ZERO));
                    planeOrderModel.setPersonalFee(personalfee.subtract(postServiceFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                    planeOrderModel.setProductType(AbstractOrderModel.ProductType.B);
                    planeOrderModel.setServiceFeePaytype("1");
                } else if (1 == orderType) {
                    // For OrderType 1, the total is Amount + PostServiceFee, and the personal fee
                    // is the sum of eight personal-pay fields. Each missing field counts as zero,
                    // so for example ticket 50 and tax 10 with the rest absent give 60.00.
                    BigDecimal amount = flightOrderSettlementBaseInfo.getBigDecimal("Amount").add(flightOrderSettlementBaseInfo.getBigDecimal("PostServiceFee"));
                    planeOrderModel.setTotalAmount(amount.setScale(2, BigDecimal.ROUND_HALF_UP));
                    BigDecimal personalPayTicketFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayTicketFee", BigDecimal.ZERO));
                    BigDecimal personalPayOilFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayOilFee", BigDecimal.ZERO));
                    BigDecimal personalPayBaseServiceFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayBaseServiceFee", BigDecimal.ZERO));
                    BigDecimal personalPayRefundServiceFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayRefundServiceFee", BigDecimal.ZERO));
                    BigDecimal personalPayTax = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalPayTax", BigDecimal.ZERO));
                    BigDecimal rebookInsuranceFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("RebookInsuranceFee", BigDecimal.ZERO));
                    BigDecimal personalChannelFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalChannelFee", BigDecimal.ZERO));
                    BigDecimal personalRebookFee = TypeUtils.castToBigDecimal(flightOrderSettlementBaseInfo.getOrDefault("PersonalRebookFee", BigDecimal.ZERO));
                    BigDecimal personalfee = personalPayTicketFee.add(personalPayOilFee).add(personalPayBaseServiceFee)
                            .add(personalPayRefundServiceFee).add(personalPayTax).add(rebookInsuranceFee)
                            .add(personalChannelFee).add(personalRebookFee);
                    planeOrderModel.setPersonalFee(personalfee.setScale(2, BigDecimal.ROUND_HALF_UP));
                    planeOrderModel.setServiceFeePaytype("1");
                }

                planeOrderModel.setOtherAmount(flightOrderSettlementBaseInfo.getBigDecimal("Coupon"));

                // The extension hook runs after every standard field is set, so it sees the final
                // values and can override them before the model is added.
                planeOrderModel.setServer(Supplier.XIECHENG.name());
                // 为扩展模型的属性赋值
                handlePlaneOrderExtCovert(planeOrderModel, orderSettlement);
                orderModels.add(planeOrderModel);
            }
        }
        // Rows from different settlement batches with the same generated number collapse into one
        // here.
        orderModels = handleRepeatTicketNo(orderModels);
        return orderModels;
    }

    /**
     * 同订单号的合并为一单
     */
    private static List<PlaneOrderModel> handleRepeatTicketNo(List<PlaneOrderModel> details) {
        // ArrayListMultimap keeps rows in arrival order per order number. The first row of each
        // number is kept and is changed in place to hold sums over its whole group. Other rows of
        // that number are dropped. Example: two rows with totals 100 and −30 leave one row with
        // total 70, and a null amount counts as zero. Fields not summed, such as personal fee,
        // discount and tax, keep the first row's values.
        Multimap<String, PlaneOrderModel> mapS = ArrayListMultimap.create();
        List<PlaneOrderModel> newDetails = new ArrayList<>(details.size());
        List<String> orderNums = new ArrayList<>(details.size());
        details.forEach(e -> mapS.put(e.getOrderNum(), e));
        for (PlaneOrderModel detail : details) {
            if (orderNums.contains(detail.getOrderNum())) {
                continue;
            }
            // A group size of 1 means the row is kept unchanged.
            BigDecimal size = new BigDecimal(mapS.get(detail.getOrderNum()).size());
            if (size.longValue() > 1) {
                List<PlaneOrderModel> list = (List<PlaneOrderModel>) mapS.get(detail.getOrderNum());

                detail.setTotalAmount(list.stream().map(e -> e.getTotalAmount() == null ? BigDecimal.ZERO : e.getTotalAmount()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
                detail.setAirportPrice(list.stream().map(e -> e.getAirportPrice() == null ? BigDecimal.ZERO : e.getAirportPrice()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
                detail.setFuelPrice(list.stream().map(e -> e.getFuelPrice() == null ? BigDecimal.ZERO : e.getFuelPrice()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));

                detail.setRefundAmount(list.stream().map(e -> e.getRefundAmount() == null ? BigDecimal.ZERO : e.getRefundAmount()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
                detail.setAssuranceAmount(list.stream().map(e -> e.getAssuranceAmount() == null ? BigDecimal.ZERO : e.getAssuranceAmount()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
                detail.setServiceFee(list.stream().map(e -> e.getServiceFee() == null ? BigDecimal.ZERO : e.getServiceFee()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));

                detail.setOtherAmount(list.stream().map(e -> e.getOtherAmount() == null ? BigDecimal.ZERO : e.getOtherAmount()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
                detail.setTicketPrice(list.stream().map(e -> e.getTicketPrice() == null ? BigDecimal.ZERO : e.getTicketPrice()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));

                detail.setEndorsementAmount(list.stream().map(e -> e.getEndorsementAmount() == null ? BigDecimal.ZERO : e.getEndorsementAmount()).reduce(BigDecimal::add).orElse(BigDecimal.ZERO));
            }
            // Order numbers are recorded after the first row is kept, so later rows with that
            // number are skipped. The output keeps the order in which numbers first appear.
            newDetails.add(detail);
            orderNums.add(detail.getOrderNum());
        }
        return newDetails;
    }

    /**
     * Same first-row-wins merge as for planes, over total, service fee, room amount and personal
     * fee. Each sum covers every row of the number, including the kept one.
     */
    private static List<HotelOrderModel> handleRepeatHotelTicketNo(List<HotelOrderModel> details) {
        Multimap<String, HotelOrderModel> mapS = ArrayListMultimap.create();
        List<HotelOrderModel> newDetails = new ArrayList<>(details.size());
        List<String> orderNums = new ArrayList<>(details.size());
        details.forEach(e -> mapS.put(e.getOrderNum(), e));
        for (HotelOrderModel detail : details) {
            if (orderNums.contains(detail.getOrderNum())) {
                continue;
            }
            BigDecimal size = new BigDecimal(mapS.get(detail.getOrderNum()).size());
            if (size.longValue() > 1) {
                List<HotelOrderModel> list = (List<HotelOrderModel>) mapS.get(detail.getOrderNum());

                detail.setTotalAmount(list.stream().map(e -> e.getTotalAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setServiceFee(list.stream().map(e -> e.getServiceFee()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setRoomAmount(list.stream().map(e -> e.getRoomAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));

                detail.setPersonalFee(list.stream().map(e -> e.getPersonalFee()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
            }
            newDetails.add(detail);
            orderNums.add(detail.getOrderNum());
        }
        return newDetails;
    }

    /**
     * Replaces everything after the last hyphen with orderType and keeps the hyphen. A number
     * without a hyphen is returned unchanged.
     */
    private static String handelOrderNum(String orderNum, String orderType) {
        if (orderNum.contains("-")) {
            orderNum = orderNum.substring(0, orderNum.lastIndexOf('-') + 1) + orderType;
            return orderNum;
        } else {
            return orderNum;
        }
    }

    /**
     * 火车单据转换
     */
    private List<TrainOrderModel> trainOrderUpdateConvert(JSONArray trainSettelArray) {
        // Builds one TrainOrderModel per LstTrainSettlementDetail entry. The order number combines
        // passenger, arrival city, DetailType and SubDetailType. Amounts are chosen by
        // SettlementType "N" or "M", and rows with equal numbers are merged by
        // handleRepeatTrainTicketNo.
        List<TrainOrderModel> orderModels = new ArrayList<>(trainSettelArray.size());
        for (int i = 0; i < trainSettelArray.size(); i++) {
            JSONObject trainSettlementObjects = trainSettelArray.getJSONObject(i);
            JSONArray trainSettlementDetail = trainSettlementObjects.getJSONArray("LstTrainSettlementDetail");
            for (int j = 0; j < trainSettlementDetail.size(); j++) {
                JSONObject orderSettlement = trainSettlementDetail.getJSONObject(j);
                JSONObject trainOrderSettlementBaseInfo = orderSettlement.getJSONObject("TrainSettlementOrder");
                JSONObject trainSettlementPassengerInfo = orderSettlement.getJSONObject("TrainSettlementPassenger");
                JSONObject trainSettlementTicketInfo = orderSettlement.getJSONObject("TrainSettlementTicket");
                JSONObject trainSettlementDetailInfo = orderSettlement.getJSONObject("TrainSettlementDetail");
                TrainOrderModel trainOrderModel = new TrainOrderModel();
                trainOrderModel.setChecking(Boolean.TRUE);
                String orderID = trainOrderSettlementBaseInfo.getString("OrderId");
                String passengerName = trainSettlementPassengerInfo.getString("PassengerName");
                // When the ticket section is missing, the arrival city stays null. It is passed to
                // the number builder as null, and the route and time fields below are left unset.
                String arriveaddress = null;
                if (trainSettlementTicketInfo != null) {
                    arriveaddress = trainSettlementTicketInfo.getString("ArrivalCityName");
                }
                // 单据类型 退票、改签
                String detailType = trainSettlementDetailInfo.getString("DetailType");
                // 结算子类型
                String subDetailType = trainSettlementDetailInfo.getString("SubDetailType");
                // Example: base "X" with DetailType "D" and SubDetailType "S" gives "X-D-S".
                // Settlement rows of one kind and subkind for a passenger share a number and are
                // merged later.
                String orderNumNotype = CorpSync.splicOrderNumNotype(orderID, passengerName, arriveaddress);

                trainOrderModel.setOrderNum(orderNumNotype + "-" + detailType + "-" + subDetailType);
                trainOrderModel.setBookedname(trainOrderSettlementBaseInfo.getString("UserName"));
                trainOrderModel.setSourceBookedId(trainOrderSettlementBaseInfo.getString("PreEmployeeID"));
                trainOrderModel.setPassegername(passengerName);
                trainOrderModel.setPasseger(trainSettlementPassengerInfo.getString("EmployeeID"));
                trainOrderModel.setOaBillNum(trainOrderSettlementBaseInfo.getString("JouneryID"));
                Date orderDate = TripCommonUtil.strToDate(trainOrderSettlementBaseInfo.getString("TargetDate"), "yyyy-MM-dd HH:mm:ss.SSS");
                trainOrderModel.setOrderDate(orderDate);
                Date happendDate = TripCommonUtil.strToDate(trainSettlementDetailInfo.getString("Createtime"), "yyyy-MM-dd HH:mm:ss.SSS");
                trainOrderModel.setHappendDate(happendDate);

                trainOrderModel.setParentOrderNum(orderID);

                trainOrderModel.setOrderSort(AbstractOrderModel.OrderSort.A);
                trainOrderModel.setOrderNatrue(AbstractOrderModel.OrderNatrue.A);
                // The product type comes from the SettlementType mapping first. The "N" branch
                // below then forces B.
                trainOrderModel.setProductType(CTripPropMapping.setProductType(trainSettlementDetailInfo.getString("SettlementType")));
                AbstractOrderModel.OrderType orderType = CTripPropMapping.setOrderType(trainSettlementDetailInfo.getString("DetailType"));
                trainOrderModel.setOrderType(orderType);
                trainOrderModel.setServer(Supplier.XIECHENG.name());
                if (trainSettlementTicketInfo != null) {

                    trainOrderModel.setDepartAddress(trainSettlementTicketInfo.getString("DepartureCityName"));
                    trainOrderModel.setArriveAddress(arriveaddress);

                    trainOrderModel.setDepartCity(trainSettlementTicketInfo.getString("DepartureCityName"));
                    trainOrderModel.setArriveCity(arriveaddress);

                    Date departureDate = TripCommonUtil.strToDate(trainSettlementTicketInfo.getString("DepartureDate"), "yyyy-MM-dd HH:mm:ss.SSS");
                    trainOrderModel.setDepartTime(departureDate);
                    Date arrivalDate = TripCommonUtil.strToDate(trainSettlementTicketInfo.getString("ArrivalDate"), "yyyy-MM-dd HH:mm:ss.SSS");
                    trainOrderModel.setArriveTime(arrivalDate);
                    trainOrderModel.setVendorName(trainSettlementTicketInfo.getString("TrainName"));
                    // The seat name is looked up in TTripPropMapping.trainSeatMap, and a name
                    // missing from that map leaves the seat null.
                    trainOrderModel.setTrainseat(TTripPropMapping.trainSeatMap().get(trainSettlementTicketInfo.getString("FirstSeatTypeName")));
                }
                // Example for "N": PostServiceFee 5 and RealAmountHasPost 105 give a total of 5.00
                // and a personal fee of 100.00. A SettlementType other than "N" or "M" sets
                // neither value.
                if ("N".equals(trainSettlementDetailInfo.getString("SettlementType"))) {
                    // SettlementType=N的代理费计算和个人自负金额计算逻辑
                    BigDecimal postServiceFee = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("PostServiceFee", BigDecimal.ZERO));
                    trainOrderModel.setTotalAmount(postServiceFee.setScale(2, BigDecimal.ROUND_HALF_UP));
                    BigDecimal realAmountHasPost = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("RealAmountHasPost", BigDecimal.ZERO));
                    trainOrderModel.setPersonalFee(realAmountHasPost.subtract(postServiceFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                    trainOrderModel.setProductType(AbstractOrderModel.ProductType.B);
                    trainOrderModel.setServiceFeePaytype("1");
                } else if ("M".equals(trainSettlementDetailInfo.getString("SettlementType"))) {
                    // For "M", the total is RealAmountHasPost, and the personal fee is ticket +
                    // service + other personal-pay fees, each counting as zero when absent. For
                    // example, 80 + 0 + 2 gives 82.00.
                    BigDecimal realAmountHasPost = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("RealAmountHasPost", BigDecimal.ZERO));
                    trainOrderModel.setTotalAmount(realAmountHasPost.setScale(2, BigDecimal.ROUND_HALF_UP));
                    BigDecimal PersonalPayTicketFee = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("PersonalPayTicketFee", BigDecimal.ZERO));
                    BigDecimal PersonalPayServiceFee = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("PersonalPayServiceFee", BigDecimal.ZERO));
                    BigDecimal PersonalPayOtherFee = TypeUtils.castToBigDecimal(trainSettlementDetailInfo.getOrDefault("PersonalPayOtherFee", BigDecimal.ZERO));
                    BigDecimal personalfee = PersonalPayTicketFee
                            .add(PersonalPayServiceFee)
                            .add(PersonalPayOtherFee);
                    trainOrderModel.setPersonalFee(personalfee.setScale(2, BigDecimal.ROUND_HALF_UP));
                    trainOrderModel.setServiceFeePaytype("1");
                }

                // 服务费 = 管理费ServerFee + 改签服务费ReBookingServiceFee + PostServiceFee
                trainOrderModel.setServiceFee(trainSettlementDetailInfo.getBigDecimal("ServerFee")
                        .add(trainSettlementDetailInfo.getBigDecimal("ReBookingServiceFee"))
                        .add(trainSettlementDetailInfo.getBigDecimal("PostServiceFee")));
                // TrainOtherFee is stored as the refund amount, InsuranceFee as the deal amount
                // and TrainChangePrice as the ticket price, all unrounded.
                trainOrderModel.setRefundamount(trainSettlementDetailInfo.getBigDecimal("TrainOtherFee"));
                trainOrderModel.setDealAmount(trainSettlementDetailInfo.getBigDecimal("InsuranceFee"));
                trainOrderModel.setTicketPrice(trainSettlementDetailInfo.getBigDecimal("TrainChangePrice"));
                // 单据状态
                String orderStatus = CTripPropMapping.ctripTrainOrderStatusMap().get(trainSettlementDetailInfo.getString("DetailType"));
                // The status is looked up by DetailType in CTripPropMapping's train status map, so
                // a type missing from that map leaves the status null.
                trainOrderModel.setOrderStatus(orderStatus);

                trainOrderModel.setOperationType(AbstractOrderModel.OperationType.F);
                // 为扩展模型的属性赋值
                handleTrainOrderExtCovert(trainOrderModel, orderSettlement);
                // The extension hook has just seen the completed model, and every row is added
                // before merging.
                orderModels.add(trainOrderModel);
            }
        }
        // Rows sharing the DetailType and SubDetailType number collapse here, and their amounts
        // are summed.
        orderModels = handleRepeatTrainTicketNo(orderModels);
        return orderModels;
    }
    /**
     * 同订单号的合并为一单
     */
    private List<TrainOrderModel> handleRepeatTrainTicketNo(List<TrainOrderModel> details) {
        // First-row-wins merge: the kept row gets the group sums of total, refund, deal amount,
        // service fee and ticket price. Null values are skipped, so a group where every value is
        // null sums to zero. The personal fee is not summed and stays the first row's.
        Multimap<String, TrainOrderModel> mapS = ArrayListMultimap.create();
        List<TrainOrderModel> newDetails = new ArrayList<>(details.size());
        List<String> orderNums = new ArrayList<>(details.size());
        details.forEach(e -> mapS.put(e.getOrderNum(), e));
        for (TrainOrderModel detail : details) {
            if (orderNums.contains(detail.getOrderNum())) {
                continue;
            }
            BigDecimal size = new BigDecimal(mapS.get(detail.getOrderNum()).size());
            if (size.longValue() > 1) {
                List<TrainOrderModel> list = (List<TrainOrderModel>) mapS.get(detail.getOrderNum());

                detail.setTotalAmount(list.stream().filter(e -> e.getTotalAmount() != null).map(e -> e.getTotalAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));

                detail.setRefundamount(list.stream().filter(e -> e.getRefundamount() != null).map(e -> e.getRefundamount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setDealAmount(list.stream().filter(e -> e.getDealAmount() != null).map(e -> e.getDealAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setServiceFee(list.stream().filter(e -> e.getServiceFee() != null).map(e -> e.getServiceFee()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setTicketPrice(list.stream().map(e -> e.getTicketPrice() == null ? BigDecimal.ZERO : e.getTicketPrice()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
            }
            newDetails.add(detail);
            orderNums.add(detail.getOrderNum());
        }
        return newDetails;
    }

    /**
     * First-row-wins merge for car rows sharing an OrderID. The kept row gets group sums of total,
     * deal amount and service fee, with nulls skipped. For example, totals 30 and 12 become 42.
     * The personal fee stays the first row's.
     */
    private List<VehicleOrderModel> handleRepeatVehicleTicketNo(List<VehicleOrderModel> details) {
        Multimap<String, VehicleOrderModel> mapS = ArrayListMultimap.create();
        List<VehicleOrderModel> newDetails = new ArrayList<>(details.size());
        List<String> orderNums = new ArrayList<>(details.size());
        details.forEach(e -> mapS.put(e.getOrderNum(), e));
        for (VehicleOrderModel detail : details) {
            if (orderNums.contains(detail.getOrderNum())) {
                continue;
            }
            BigDecimal size = new BigDecimal(mapS.get(detail.getOrderNum()).size());
            if (size.longValue() > 1) {
                List<VehicleOrderModel> list = (List<VehicleOrderModel>) mapS.get(detail.getOrderNum());

                detail.setTotalAmount(list.stream().filter(e -> e.getTotalAmount() != null).map(e -> e.getTotalAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setDealAmount(list.stream().filter(e -> e.getDealAmount() != null).map(e -> e.getDealAmount()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
                detail.setServiceFee(list.stream().filter(e -> e.getServiceFee() != null).map(e -> e.getServiceFee()).reduce((a, b) -> a.add(b)).orElse(BigDecimal.ZERO));
            }
            newDetails.add(detail);
            orderNums.add(detail.getOrderNum());
        }
        return newDetails;
    }
}
