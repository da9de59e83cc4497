/*
 * Holds what every Ctrip call shares: the base address from the ctrip_domain property, the order
 * key of order number, name and city, and the Auth object, whose Ticket is fetched anew by posting
 * AppKey and AppSecurity to the ticket endpoint on each call.
 */
package kd.fi.er.business.trip.supplier.ctrip.systemexternal;

import com.alibaba.fastjson.JSONObject;

import kd.fi.er.business.servicehelper.HttpRetryServiceHelper;

/**
 * 携程接口公共部分:地址、认证与订单号拼接
 */
public class CorpSync {

    /**
     * 携程接口的协议与主机, 取设置 ctrip_domain
     */
    public static String getDomain() {
        return System.getProperty("ctrip_domain", "https://ct.ctrip.com");
    }

    /**
     * 订单号-姓名-城市
     */
    public static String splicOrderNumNotype(String orderId, String name, String city) {
        // Null parts print as the text null, e.g. 2001, 张三, null gives 2001-张三-null.
        return orderId + "-" + name + "-" + city;
    }

    /**
     * 接口认证信息:AppKey 与向携程申请的 Ticket, 申请失败时 Ticket 为空
     */
    public static JSONObject getAuthentification() {
        String appKey = System.getProperty("ctrip_appkey");
        JSONObject ticketRequest = new JSONObject();
        ticketRequest.put("AppKey", appKey);
        ticketRequest.put("AppSecurity", System.getProperty("ctrip_appsecurity"));
        JSONObject ticketResponse = JSONObject.parseObject(
                HttpRetryServiceHelper.PostData(getDomain() + "/SwitchAPI/Order/Ticket", ticketRequest.toJSONString()));

        JSONObject auth = new JSONObject();
        auth.put("AppKey", appKey);
        // A null parse result or a refused request without Ticket leaves Ticket null, so later
        // calls carrying this Auth are rejected by the server.
        auth.put("Ticket", ticketResponse == null ? null : ticketResponse.getString("Ticket"));
        return auth;
    }
}
