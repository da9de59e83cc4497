/*
 * Runs CTripOrderUpdateInvoke end to end against the local Ctrip API stub serving ctrip-data.json:
 * class setup points ctrip_domain, key and secret at the stub, each test builds the parameter map
 * as the scheduled sync does and checks the returned models. Tests that change a system property
 * restore it in finally, since properties are JVM-wide and would leak into other tests.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ctripapi.CTripApiStub;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.exception.KDBizException;
import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.HotelOrderModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.model.TrainOrderModel;
import kd.fi.er.business.trip.model.VehicleOrderModel;
import kd.fi.er.business.trip.util.TripCommonUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CTripOrderUpdateInvokeTest {

    private static HttpServer server;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the stub take a free port, which is read back into ctrip_domain so
        // CorpSync.getDomain sends every request there.
        server = CTripApiStub.start(0, "key", "secret", resource("/ctrip-data.json").getPath());
        System.setProperty("ctrip_domain", "http://localhost:" + server.getAddress().getPort());
        System.setProperty("ctrip_appkey", "key");
        System.setProperty("ctrip_appsecurity", "secret");
    }

    @AfterClass
    public static void stopStub() {
        server.stop(0);
        // Clearing the properties lets later test classes fall back to CorpSync's default domain.
        System.clearProperty("ctrip_domain");
        System.clearProperty("ctrip_appkey");
        System.clearProperty("ctrip_appsecurity");
    }

    private static File resource(String name) throws Exception {
        return new File(CTripOrderUpdateInvokeTest.class.getResource(name).toURI());
    }

    // 像平台的定时同步那样组装参数并调用
    private static Map<String, Object> params(String businessType, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("businessType", businessType);
        params.put(key, value);
        return params;
    }

    private static Map<String, Object> december(String businessType) {
        // Both dates come out at local midnight, as strToDate gives for a date-only pattern.
        Map<String, Object> params = params(businessType, "beginDate", TripCommonUtil.strToDate("2026-12-01", "yyyy-MM-dd"));
        params.put("endDate", TripCommonUtil.strToDate("2026-12-31", "yyyy-MM-dd"));
        return params;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> invoke(Map<String, Object> params) throws Exception {
        // The unchecked cast lets each test pick the model type; a wrong pick fails only when an
        // element is read.
        return (List<T>) new CTripOrderUpdateInvoke().invoke(params);
    }

    @Test
    public void planeRecordsOfOneOrderAreMergedAndRefundKeptApart() throws Exception {
        // The map is kept so the test can read back orderNums, which invoke stores into it.
        Map<String, Object> params = december("PLANE");
        List<PlaneOrderModel> orders = invoke(params);
        assertEquals(3, orders.size());
        PlaneOrderModel ticket = orders.get(0);
        assertEquals("2001-张三-上海-O", ticket.getOrderNum());
        assertEquals(Boolean.TRUE, ticket.getChecking());
        // BigDecimal equals compares scale too, so 1050.0 would not match 1050.00.
        assertEquals(new BigDecimal("1050.00"), ticket.getTotalAmount());
        assertEquals(new BigDecimal("50.00"), ticket.getAssuranceAmount());
        PlaneOrderModel refund = orders.get(1);
        assertEquals("2001-张三-上海-T", refund.getOrderNum());
        assertEquals(PlaneOrderModel.OrderStatus.E, refund.getOrderStatus());
        assertEquals(new BigDecimal("-800.00"), refund.getTotalAmount());
        assertEquals(new BigDecimal("20.00"), orders.get(2).getTotalAmount());
        // The set holds three order keys, one for each returned model.
        assertEquals(3, ((Set<?>) params.get("orderNums")).size());
    }

    @Test
    public void trainTicketAndRefund() throws Exception {
        List<TrainOrderModel> orders = invoke(december("TRAIN"));
        assertEquals(2, orders.size());
        TrainOrderModel ticket = orders.get(0);
        // The train key joins order number, name, city, detail type and a fifth part that is null
        // for this record and prints as null.
        assertEquals("3001-李四-上海-出票-null", ticket.getOrderNum());
        // A and E match the ctripTrainOrderStatusMap values for 出票 and 退票.
        assertEquals("A", ticket.getOrderStatus());
        assertEquals("O", ticket.getTrainseat());
        assertEquals(new BigDecimal("558.00"), ticket.getTotalAmount());
        assertEquals(new BigDecimal("5.00"), ticket.getServiceFee());
        // 数据中的整数金额(如 0、5、20)解析为 Integer, 也按金额读
        assertEquals(new BigDecimal("0.00"), ticket.getPersonalFee());
        TrainOrderModel refund = orders.get(1);
        assertEquals(AbstractOrderModel.OrderType.T, refund.getOrderType());
        assertEquals("E", refund.getOrderStatus());
        assertEquals(new BigDecimal("5.00"), refund.getTotalAmount());
        assertEquals(new BigDecimal("100.00"), refund.getPersonalFee());
    }

    @Test
    public void hotelKeepsTheFirstTravelerWhenNotSplit() throws Exception {
        List<HotelOrderModel> orders = invoke(december("HOTEL"));
        assertEquals(1, orders.size());
        // Without Split_hotel_settlement the order stays one model with the whole 520.01 under the
        // first traveler.
        assertEquals("4001-1", orders.get(0).getOrderNum());
        assertEquals("王五", orders.get(0).getTravelername());
        assertEquals(new BigDecimal("520.01"), orders.get(0).getTotalAmount());
    }

    @Test
    public void hotelSplitGivesTheRemainderCentToTheFirstTraveler() throws Exception {
        // Turns on splitting per traveler; the finally block clears it so other hotel tests see
        // the default.
        System.setProperty("Split_hotel_settlement", "true");
        try {
            List<HotelOrderModel> orders = invoke(december("HOTEL"));
            assertEquals(2, orders.size());
            assertEquals("4001-1", orders.get(0).getOrderNum());
            // Worked split: 520.01 over two travelers is 260.00 each with one cent left, which
            // goes to the first, giving 260.01 and 260.00.
            assertEquals(new BigDecimal("260.01"), orders.get(0).getTotalAmount());
            assertEquals("赵六", orders.get(1).getTravelername());
            assertEquals(new BigDecimal("260.00"), orders.get(1).getTotalAmount());
        } finally {
            System.clearProperty("Split_hotel_settlement");
        }
    }

    @Test
    public void carSkipsOtherProductsAndMergesOneRide() throws Exception {
        // Records of other products are dropped and the remaining records of ride 5001 merge into
        // one model keyed by the bare order number.
        List<VehicleOrderModel> orders = invoke(december("CAR"));
        assertEquals(1, orders.size());
        VehicleOrderModel ride = orders.get(0);
        assertEquals("5001", ride.getOrderNum());
        assertEquals(new BigDecimal("42.50"), ride.getTotalAmount());
        assertEquals(new BigDecimal("2.00"), ride.getServiceFee());
        assertEquals(new BigDecimal("0.00"), ride.getPersonalFee());
        assertEquals(VehicleOrderModel.PaymentStatus.B, ride.getPaymentStatus());
    }

    @Test
    public void queryByOrderNumOrBatchNumReturnsOnlyMatchingRecords() throws Exception {
        List<PlaneOrderModel> byOrder = invoke(params("PLANE", "ordernum", "2002"));
        assertEquals(1, byOrder.size());
        assertEquals("2002", byOrder.get(0).getParentOrderNum());

        // 只按批次号查时取最近若干天, 天数取设置
        System.setProperty("ctrip_getPlaneOrderT2_daycount", "36500");
        try {
            List<PlaneOrderModel> byBatch = invoke(params("PLANE", "checkingbillnum", "B1_20261130"));
            assertEquals(2, byBatch.size());
            assertEquals("2001", byBatch.get(1).getParentOrderNum());
        } finally {
            System.clearProperty("ctrip_getPlaneOrderT2_daycount");
        }
    }

    @Test
    public void jsonDataIsConvertedWithoutRequest() throws Exception {
        // Read as UTF-8 so the Chinese names in the response body survive.
        String json = new String(Files.readAllBytes(resource("/plane-settlement.json").toPath()), StandardCharsets.UTF_8);
        CTripOrderUpdateInvoke invoke = new CTripOrderUpdateInvoke();
        List<?> orders = (List<?>) invoke.invoke(params("PLANE", "jsondata", json));
        assertEquals(3, orders.size());
        // A null request URL in the sync log shows no HTTP request was sent.
        assertNull(invoke.tripSyncLogParam.getRequesturl());
    }

    @Test
    public void failedRequestGivesEmptyListAndFailedLog() throws Exception {
        // A wrong secret makes the stub refuse the ticket, so Auth carries a null Ticket, the
        // settlement query is refused too, and the log status becomes B.
        System.setProperty("ctrip_appsecurity", "wrong");
        try {
            CTripOrderUpdateInvoke invoke = new CTripOrderUpdateInvoke();
            assertTrue(((List<?>) invoke.invoke(december("PLANE"))).isEmpty());
            assertEquals("B", invoke.tripSyncLogParam.getStatus());
        } finally {
            // Restored rather than cleared, because class setup set it and later tests still need
            // it.
            System.setProperty("ctrip_appsecurity", "secret");
        }
    }

    @Test(expected = KDBizException.class)
    public void unreadableRecordFailsTheConversion() throws Exception {
        // A train detail with none of its fields makes the conversion throw KDBizException instead
        // of returning an empty list.
        invoke(params("TRAIN", "jsondata", "{\"LstTrainSettlement\":[{\"LstTrainSettlementDetail\":[{}]}]}"));
    }
}
