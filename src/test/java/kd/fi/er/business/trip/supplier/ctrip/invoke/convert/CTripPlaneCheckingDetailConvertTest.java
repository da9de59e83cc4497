/*
 * Feeds single flight settlement records from plane-settlement.json straight into
 * CTripPlaneCheckingDetailConvert.convert and checks the one checking-bill row each yields: keys,
 * ticket, status and product type, amounts, itinerary, and the happened date, which one test takes
 * from the batch number by turning ttrip_period_value off.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke.convert;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.PlaneCheckingBillDetailModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.util.TripCommonUtil;

import org.junit.Test;

public class CTripPlaneCheckingDetailConvertTest {

    // plane-settlement.json 中第 index 条机票结算明细转出的对账单明细
    private static PlaneCheckingBillDetailModel convert(int index) throws Exception {
        // fastjson reads the stream as UTF-8, and try-with-resources closes it even when an
        // assertion fails.
        try (InputStream in = CTripPlaneCheckingDetailConvertTest.class.getResourceAsStream("/plane-settlement.json")) {
            JSONObject record = JSON.<JSONObject>parseObject(in, JSONObject.class).getJSONArray("FlightOrderAccountSettlementList")
                    .getJSONObject(0).getJSONArray("OrderSettlementList").getJSONObject(index);
            List<PlaneCheckingBillDetailModel> rows = CTripPlaneCheckingDetailConvert.convert(record);
            // Each record must yield exactly one row, so a record split into several rows fails
            // here.
            assertEquals(1, rows.size());
            return rows.get(0);
        }
    }

    @Test
    public void convertsTicketRecordToOneRow() throws Exception {
        PlaneCheckingBillDetailModel row = convert(0);
        assertEquals("1001-张三-上海-O", row.getOrderNum());
        assertEquals("1001", row.getParentOrderNum());
        assertEquals("1234567890", row.getTicketNum());
        assertEquals(PlaneOrderModel.OrderStatus.A, row.getOrderStatus());
        assertEquals(AbstractOrderModel.ProductType.A, row.getProductType());
        assertEquals(new BigDecimal("1020.00"), row.getTotalAmount());
        // 整数金额(如 0、20)解析为 Integer, 也按金额读
        assertEquals(new BigDecimal("0.00"), row.getPersonalFee());
        assertEquals(new BigDecimal("40.00"), row.getServiceFee());
        // The expected value is parsed with the same helper, so both sides use the default time
        // zone.
        assertEquals(TripCommonUtil.strToDate("2026-12-01 08:00:00", "yyyy-MM-dd HH:mm:ss"), row.getHappendDate());
    }

    @Test
    public void rebookAndRefundTakeTheNewTicket() throws Exception {
        PlaneCheckingBillDetailModel rebook = convert(1);
        // The rebook row takes the new ticket, flight and the Latin-letter traveler name, while
        // the order key keeps 张三.
        assertEquals("2222222222", rebook.getTicketNum());
        assertEquals("MU5105", rebook.getFlightNo());
        assertEquals("ZHANG/SAN", rebook.getTravelername());
        assertEquals(PlaneOrderModel.OrderStatus.C, rebook.getOrderStatus());
        // 订单号仍用原乘机人
        assertEquals("1001-张三-上海-G", rebook.getOrderNum());

        PlaneCheckingBillDetailModel refund = convert(2);
        assertEquals("3333333333", refund.getTicketNum());
        assertEquals(AbstractOrderModel.OrderType.T, refund.getOrderType());
        assertEquals(PlaneOrderModel.OrderStatus.E, refund.getOrderStatus());
        // 服务费产品:总金额为 PostServiceFee, 个人支付为其余部分
        assertEquals(AbstractOrderModel.ProductType.B, refund.getProductType());
        assertEquals(new BigDecimal("20.00"), refund.getTotalAmount());
        assertEquals(new BigDecimal("560.00"), refund.getPersonalFee());
    }

    @Test
    public void itineraryIsTakenFromTheSegmentOfTheTicket() throws Exception {
        PlaneCheckingBillDetailModel row = convert(0);
        assertEquals("P1001", row.getItinerarynum());
        assertEquals(TripCommonUtil.strToDate("2026-12-02 09:00:00", "yyyy-MM-dd HH:mm:ss"), row.getItinerarydate());
    }

    @Test
    public void happenedDateComesFromBatchNumberWhenPeriodValueIsOff() throws Exception {
        // With ttrip_period_value false the date is the batch day, 2026-11-30 here, not the record
        // time 2026-12-01 08:00:00 checked above; finally clears the property for other tests.
        System.setProperty("ttrip_period_value", "false");
        try {
            // Compared as yyyy-MM-dd text, so only the calendar day is checked.
            assertEquals("2026-11-30", TripCommonUtil.date2TimeStamp(convert(0).getHappendDate(), "yyyy-MM-dd"));
        } finally {
            System.clearProperty("ttrip_period_value");
        }
    }
}
