/*
 * 携程接口替身: 代替携程商旅开放接口中本模块调用的部分(申请 Ticket 与四类结算明细查询),
 * 以 JDK 自带的 HTTP 服务运行在本机, 结算明细取自数据文件
 * {"PLANE": [明细], "TRAIN": [...], "HOTEL": [...], "CAR": [...]}。
 * 启动: main(端口, AppKey, AppSecurity, 数据文件)
 */
package ctripapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CTripApiStub {

    // 业务类型、地址、列表键、明细键, 以及明细中订单号、批次号、创建时间的路径
    private static final String[][] ENDPOINTS = {
        {"PLANE", "/switchapi/FlightOrderSettlement/GetCorpAccountFlightOrderSettlements", "FlightOrderAccountSettlementList",
            "OrderSettlementList", "$.OrderSettlementBaseInfo.OrderID", "$.OrderSettlementBaseInfo.AccCheckBatchNo", "$.OrderSettlementBaseInfo.CreateTime"},
        {"TRAIN", "/switchapi/SettlementTrainOrder/SearchSettlementTrainOrderDetail", "LstTrainSettlement",
            "LstTrainSettlementDetail", "$.TrainSettlementOrder.OrderId", "$.TrainSettlementDetail.BatchNo", "$.TrainSettlementDetail.Createtime"},
        {"HOTEL", "/switchapi/SettlementHltOrder/SearchSettlementHltOrderDetail", "LstHtlSettlement",
            "LstHotelSettlementDetail", "$.SettlementDetail.OrderID", "$.SettlementDetail.BatchNo", "$.SettlementDetail.Createtime"},
        {"CAR", "/switchapi/CarOrderSettlement/SearchSettlementCarOrderDetail", "CarOrderAccountSettlementList",
            "CarSettlementDetailList", "$.OrderDetail.OrderBaseInfo.OrderID", "$.SettlementBaseInfo.BatchNo", "$.SettlementBaseInfo.CreateTime"},
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("携程接口替身已启动: http://localhost:" + server.getAddress().getPort());
    }

    /**
     * 在本机端口上启动替身, 端口为 0 时取空闲端口
     */
    public static HttpServer start(int port, String appKey, String appSecurity, String dataFile) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        Set<String> tickets = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/SwitchAPI/Order/Ticket", exchange -> {
            JSONObject request = read(exchange);
            boolean valid = appKey.equals(request.getString("AppKey")) && appSecurity.equals(request.getString("AppSecurity"));
            JSONObject response = status(valid, "AppKey 或 AppSecurity 不正确");
            if (valid) {
                String ticket = UUID.randomUUID().toString();
                tickets.add(ticket);
                response.put("Ticket", ticket);
            }
            write(exchange, response);
        });
        for (String[] endpoint : ENDPOINTS) {
            JSONArray typeRecords = data.getJSONArray(endpoint[0]) == null ? new JSONArray() : data.getJSONArray(endpoint[0]);
            server.createContext(endpoint[1], exchange -> {
                JSONObject request = read(exchange);
                JSONObject auth = request.getJSONObject("Auth");
                String ticket = auth == null ? null : auth.getString("Ticket");
                boolean valid = ticket != null && tickets.contains(ticket);
                JSONObject response = status(valid, "Ticket 无效");
                if (valid) {
                    JSONArray records = new JSONArray();
                    for (Object record : typeRecords) {
                        if (matches(request.getString("OrderID"), JSONPath.eval(record, endpoint[4]))
                                && matches(request.getString("BatchNo"), JSONPath.eval(record, endpoint[5]))
                                && inDates(request, JSONPath.eval(record, endpoint[6]))) {
                            records.add(record);
                        }
                    }
                    JSONObject settlement = new JSONObject();
                    settlement.put(endpoint[3], records);
                    response.put(endpoint[2], Collections.singletonList(settlement));
                }
                write(exchange, response);
            });
        }
        server.start();
        return server;
    }

    // 空的或缺少的条件匹配所有明细
    private static boolean matches(String filter, Object value) {
        return filter == null || filter.isEmpty() || filter.equals(String.valueOf(value));
    }

    // 创建时间的日期部分在 DateFrom..DateTo 之内
    private static boolean inDates(JSONObject request, Object createTime) {
        String date = createTime == null ? "" : String.valueOf(createTime);
        date = date.substring(0, Math.min(10, date.length()));
        String from = request.getString("DateFrom");
        String to = request.getString("DateTo");
        return (from == null || from.isEmpty() || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0);
    }

    private static JSONObject status(boolean success, String message) {
        JSONObject status = new JSONObject();
        status.put("Success", success);
        if (!success) {
            status.put("Message", message);
        }
        JSONObject response = new JSONObject();
        response.put("Status", status);
        return response;
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = JSON.parseObject(in, JSONObject.class);
            return request == null ? new JSONObject() : request;
        }
    }

    private static void write(HttpExchange exchange, JSONObject response) throws IOException {
        byte[] body = response.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
