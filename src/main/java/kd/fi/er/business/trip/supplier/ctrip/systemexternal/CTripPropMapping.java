/*
 * Maps Ctrip settlement codes onto the order model: a settlement type picks the product type, and
 * a train settlement detail type picks the order type and, through the returned map, the order
 * status code.
 */
package kd.fi.er.business.trip.supplier.ctrip.systemexternal;

import java.util.HashMap;
import java.util.Map;

import kd.fi.er.business.trip.model.AbstractOrderModel;

/**
 * 携程属性映射
 */
public class CTripPropMapping {

    /**
     * 结算类型:M 为 A(实际支付), 其余为 B(服务费产品)
     */
    public static AbstractOrderModel.ProductType setProductType(String settlementType) {
        // Only the exact text M gives A, so null or lowercase m falls to B.
        if ("M".equals(settlementType)) {
            return AbstractOrderModel.ProductType.A;
        }
        return AbstractOrderModel.ProductType.B;
    }

    /**
     * 火车票结算明细类型:改签 G, 退票 T, 出票及其余 O
     */
    public static AbstractOrderModel.OrderType setOrderType(String detailType) {
        if ("改签".equals(detailType)) {
            return AbstractOrderModel.OrderType.G;
        }
        if ("退票".equals(detailType)) {
            return AbstractOrderModel.OrderType.T;
        }
        return AbstractOrderModel.OrderType.O;
    }

    /**
     * 火车票结算明细类型到订单状态:出票 A(正常), 改签 C(已改签), 退票 E(已退票)
     */
    public static Map<String, String> ctripTrainOrderStatusMap() {
        // A detail type missing here, null included, gives null from get, while setOrderType still
        // treats it as O.
        Map<String, String> map = new HashMap<>(4);
        map.put("出票", "A");
        map.put("改签", "C");
        map.put("退票", "E");
        return map;
    }
}
