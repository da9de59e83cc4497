/*
 * Holds one sync log record. CTripOrderInvoke.invoke creates a new one on every call with status
 * "A" and writes it to the log as JSON in a finally block, so a record is logged even when
 * processing throws. requestdata is a fastjson JSONObject and nests as an object in that JSON,
 * while responsedata is kept as raw text.
 */
package kd.fi.er.business.trip.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 商旅同步日志记录:单据、请求地址、请求与响应报文、状态(A 成功, B 失败)
 */
public class TripSyncLogParam {

    private String billid;
    private String billno;
    private String requesturl;
    /**
     * Stored as a JSONObject rather than a string, so the logged JSON shows the request fields as
     * nested keys.
     */
    private JSONObject requestdata;
    private String responsedata;
    private String status;

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getRequesturl() {
        return requesturl;
    }

    public void setRequesturl(String requesturl) {
        this.requesturl = requesturl;
    }

    public JSONObject getRequestdata() {
        return requestdata;
    }

    public void setRequestdata(JSONObject requestdata) {
        this.requestdata = requestdata;
    }

    public String getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(String responsedata) {
        this.responsedata = responsedata;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
