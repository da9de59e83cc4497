/*
 * Runs one supplier order call as a template. invoke stores the caller's parameters, starts a sync
 * log record with status A, passes the result of process to convert, and logs the record as JSON
 * whatever the outcome. Subclasses implement process to fetch data and convert to build models.
 * They may override the three empty hooks to adjust query parameters or fill extra plane and train
 * fields. params and tripSyncLogParam are instance fields that each call replaces.
 */
package kd.fi.er.business.trip.supplier.ctrip.invoke;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.trip.exception.TripException;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.model.TrainOrderModel;
import kd.fi.er.business.trip.model.TripSyncLogParam;

/**
 * 携程订单接口调用基类:取数(process)后转换(convert),并记录同步日志
 */
public abstract class CTripOrderInvoke {

    private static final Log logger = LogFactory.getLog(CTripOrderInvoke.class);

    /**
     * 调用方传入的参数
     */
    protected Map<String, Object> params;

    /**
     * 同步日志记录
     */
    protected TripSyncLogParam tripSyncLogParam;

    @SuppressWarnings("unchecked")
    public Object invoke(Map params) throws TripException {
        this.params = params;
        // A fresh record for each call. process and convert can update it, for instance its
        // status, before the finally block logs it.
        tripSyncLogParam = new TripSyncLogParam();
        tripSyncLogParam.setStatus("A");
        try {
            return convert(process(params));
        } finally {
            logger.info("商旅集成,携程订单同步日志:" + JSON.toJSONString(tripSyncLogParam));
        }
    }

    protected abstract Object process(Map params) throws TripException;

    protected abstract Object convert(Object value) throws TripException;

    /**
     * 扩展点:发送前调整查询参数
     */
    protected void handleQueryParamsExt(String url, JSONObject postJson, Map<String, Object> map) {
    }

    /**
     * 扩展点:为扩展的机票订单模型属性赋值
     */
    protected void handlePlaneOrderExtCovert(PlaneOrderModel orderModel, JSONObject settlement) {
    }

    /**
     * 扩展点:为扩展的火车票订单模型属性赋值
     */
    protected void handleTrainOrderExtCovert(TrainOrderModel orderModel, JSONObject settlement) {
    }
}
