/*
 * Builds a new map on each call from Chinese train seat names to seat codes; a name not listed
 * gives null from get.
 */
package kd.fi.er.business.trip.supplier.travelno1.systemexternal;

import java.util.HashMap;
import java.util.Map;

/**
 * 差旅属性映射
 */
public class TTripPropMapping {

    /**
     * 火车座席名称到座席编码
     */
    public static Map<String, String> trainSeatMap() {
        Map<String, String> map = new HashMap<>(16);
        map.put("商务座", "9");
        map.put("一等座", "M");
        map.put("二等座", "O");
        map.put("软卧", "4");
        map.put("硬卧", "3");
        map.put("软座", "2");
        map.put("硬座", "1");
        map.put("无座", "WZ");
        return map;
    }
}
