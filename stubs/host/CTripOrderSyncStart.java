/*
 * 宿主平台替身: 代替平台的定时同步, 像它那样组装参数并调用 CTripOrderUpdateInvoke, 以 JSON 打印结果。
 * 用法:
 *   <PLANE|TRAIN|HOTEL|CAR> <开始日期 yyyy-MM-dd> <结束日期 yyyy-MM-dd>
 *   <PLANE|TRAIN|HOTEL|CAR> ordernum=<订单号> | checkingbillnum=<批次号> | jsondata=<响应文件>
 *   detail <机票结算响应文件>    逐条机票结算明细生成对账单明细
 */
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.fi.er.business.trip.model.PlaneCheckingBillDetailModel;
import kd.fi.er.business.trip.supplier.ctrip.invoke.CTripOrderUpdateInvoke;
import kd.fi.er.business.trip.supplier.ctrip.invoke.convert.CTripPlaneCheckingDetailConvert;
import kd.fi.er.business.trip.util.TripCommonUtil;

public class CTripOrderSyncStart {

    public static void main(String[] args) throws Exception {
        if ("detail".equals(args[0])) {
            List<PlaneCheckingBillDetailModel> rows = new ArrayList<>();
            for (Object settlement : JSON.parseObject(read(args[1])).getJSONArray("FlightOrderAccountSettlementList")) {
                for (Object record : ((JSONObject) settlement).getJSONArray("OrderSettlementList")) {
                    rows.addAll(CTripPlaneCheckingDetailConvert.convert((JSONObject) record));
                }
            }
            print(rows);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("businessType", args[0]);
        if (args.length > 2) {
            params.put("beginDate", TripCommonUtil.strToDate(args[1], "yyyy-MM-dd"));
            params.put("endDate", TripCommonUtil.strToDate(args[2], "yyyy-MM-dd"));
        } else {
            String[] param = args[1].split("=", 2);
            params.put(param[0], "jsondata".equals(param[0]) ? read(param[1]) : param[1]);
        }
        print(new CTripOrderUpdateInvoke().invoke(params));
        print(params.get("orderNums"));
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    private static void print(Object value) {
        System.out.println(JSON.toJSONStringWithDateFormat(value, "yyyy-MM-dd HH:mm:ss", SerializerFeature.PrettyFormat));
    }
}
