/*
 * Edits Ctrip hotel settlement records in place before they are converted, replacing a settlement
 * ClientName that matches no traveler in the order's ClientDetailList with the first traveler's
 * name; the invoice type is read straight from the order detail.
 */
package kd.fi.er.business.trip.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 携程酒店结算工具
 */
public class CTripHotelUtil {

    /**
     * 不拆分时只保留与结算人同名的入住人:结算人与所有入住人都不同名时(例如列了多人),
     * 改为第一个入住人, 以免丢失该明细
     */
    public static void handleHotelJson(JSONArray hotelSettlementDetails) {
        for (int i = 0; i < hotelSettlementDetails.size(); i++) {
            JSONObject hotelSettlementDetail = hotelSettlementDetails.getJSONObject(i);
            JSONObject settlementDetail = hotelSettlementDetail.getJSONObject("SettlementDetail");
            JSONArray travelers = hotelSettlementDetail.getJSONObject("OrderDetail").getJSONArray("ClientDetailList");
            // With no traveler list there is no first traveler to fall back to, so the record
            // stays as it is.
            if (travelers == null || travelers.isEmpty()) {
                continue;
            }
            String clientName = settlementDetail.getString("ClientName");
            boolean matched = false;
            for (int j = 0; j < travelers.size(); j++) {
                matched = matched || travelers.getJSONObject(j).getString("ClientName").equals(clientName);
            }
            // Example: settlement name 王五 with travelers 王五 and 赵六 stays 王五; with only 赵六 listed
            // it becomes 赵六.
            if (!matched) {
                settlementDetail.put("ClientName", travelers.getJSONObject(0).getString("ClientName"));
            }
        }
    }

    /**
     * 订单的发票类型, 没有时返回 null
     */
    public static String dealInvoiceType(JSONObject orderDetail) {
        return orderDetail.getString("InvoiceType");
    }
}
