/*
 * Stand-in for the payment gateway, a billing service that can't be had here: a plain HTTP server on
 * a loopback port that serves the SDK's six paths from the order it is sent and from the small
 * account data file beside it (stubs/gateway/account.json). Orders stay unpaid (trade_state 3) until
 * a test's own call to setTradeState changes them.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayStub {

    private final HttpServer server;
    private final JSONObject account;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile long delayMillis;

    public GatewayStub() throws IOException {
        account = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/gateway/account.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the SDK's tfpay.gateway setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For a test's own call only: the state queryOrder answers from now on (0 paid, 1 failed, 3 unpaid). */
    public void setTradeState(String transactionId, int tradeState) {
        orders.get(transactionId).put("trade_state", tradeState);
    }

    /** For a test's own call only: how long each later answer waits, one request after another. */
    public void setDelay(long millis) {
        delayMillis = millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JSONObject request = contentType != null && contentType.startsWith("application/json") ? JSON.parseObject(text) : form(text);
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        if (path.endsWith("/sdk/signAuthAppointed")) {
            answer = orderAnswer(signAuth(request));
        } else if (path.endsWith("/sdk/reservatePay")) {
            answer = reservePay(request);
        } else if (path.endsWith("/sdk/queryOrder")) {
            answer = queryOrder(request);
        } else if (path.endsWith("/sdk/queryInnerPageUrl")) {
            answer = pageUrl("page/inner", request);
        } else if (path.endsWith("/sdk/queryOutPageUrl")) {
            answer = pageUrl("page/outer", request);
        } else if (path.endsWith("/sdk/getRandom")) {
            answer = success().fluentPut("random", hex(16));
        } else {
            answer = refuse("unknown path " + path);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject signAuth(JSONObject request) {
        JSONObject order;
        try {
            order = JSON.parseObject(request.getString("sign_params"));
        } catch (RuntimeException e) {
            order = null;
        }
        if (order == null) {
            return refuse("sign_params is not a JSON object");
        }
        for (String key : new String[]{"out_trade_no", "total_fee"}) {
            if (order.getString(key) == null || order.getString(key).isEmpty()) {
                return refuse(key + " is missing");
            }
        }
        String transactionId = hex(8);
        order.put("trade_state", 3);
        orders.put(transactionId, order);

        JSONObject cards = account.getJSONObject("quick_pay");
        JSONObject quickPay = new JSONObject()
                .fluentPut("addCardUrl", url() + cards.getString("add_card_path"))
                .fluentPut("amount", order.getString("total_fee"))
                .fluentPut("cardInfoList", cards.getJSONArray("cardInfoList"))
                .fluentPut("orderId", cards.getIntValue("orderId"));
        return element(success())
                .fluentPut("channel_details", new JSONObject()
                        .fluentPut("coin_purse", account.getJSONArray("coin_purse"))
                        .fluentPut("quick_pay", quickPay))
                .fluentPut("element_data", "")
                .fluentPut("fee_type", account.getIntValue("fee_type"))
                .fluentPut("goods_name", order.getString("goods_name") == null ? "" : order.getString("goods_name"))
                .fluentPut("out_trade_no", order.getString("out_trade_no"))
                .fluentPut("pwd_checked", "0")
                .fluentPut("returnSerNo", hex(8))
                .fluentPut("short_name", account.getString("short_name"))
                .fluentPut("total_fee", order.getString("total_fee"))
                .fluentPut("trans_channel", order.getString("trans_channel") == null ? "" : order.getString("trans_channel"))
                .fluentPut("transaction_id", transactionId);
    }

    private JSONObject reservePay(JSONObject request) {
        if (!orders.containsKey(request.getString("transaction_id"))) {
            return refuse("unknown transaction");
        }
        String returnMsg;
        if (request.containsKey("sms_code")) {
            // The code is accepted; the order stays as it is until the payment is settled.
            returnMsg = "";
        } else if ("wx".equals(request.getString("trans_channel"))) {
            returnMsg = new JSONObject()
                    .fluentPut("appId", account.getString("wx_app_id"))
                    .fluentPut("partnerid", account.getString("wx_partner_id"))
                    .fluentPut("prepayid", "wx" + hex(12))
                    .fluentPut("package", "Sign=WXPay")
                    .fluentPut("nonceStr", hex(8))
                    .fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("paySign", hex(16)).toJSONString();
        } else {
            returnMsg = new JSONObject()
                    .fluentPut("phone", account.getString("phone"))
                    .fluentPut("rest_time", account.getIntValue("sms_valid_seconds")).toJSONString();
        }
        return element(success()).fluentPut("returnMsg", returnMsg);
    }

    private JSONObject queryOrder(JSONObject request) {
        JSONObject order = orders.get(request.getString("transaction_id"));
        if (order == null) {
            return refuse("unknown transaction");
        }
        return element(success()).fluentPut("trade_state", order.getIntValue("trade_state"));
    }

    /** A page address made from the request's parameters. */
    private JSONObject pageUrl(String page, JSONObject request) throws UnsupportedEncodingException {
        if (request.getString("sign_params") == null || request.getString("sign_params").isEmpty()) {
            return refuse("sign_params is missing");
        }
        StringBuilder url = new StringBuilder(url()).append(page);
        char separator = '?';
        for (Map.Entry<String, Object> entry : new TreeMap<>(request).entrySet()) {
            url.append(separator).append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        return success().fluentPut("url", url.toString());
    }

    /** The SDK reads every field of an order answer, a refusal's too: those left out are empty. */
    private static JSONObject orderAnswer(JSONObject answer) {
        for (String key : new String[]{"element_data", "element_url", "goods_name", "out_trade_no", "pwd_checked",
                "returnSerNo", "short_name", "total_fee", "trans_channel", "transaction_id"}) {
            answer.putIfAbsent(key, "");
        }
        answer.putIfAbsent("channel_details", new JSONObject().fluentPut("coin_purse", new JSONArray()));
        answer.putIfAbsent("element_complete", false);
        answer.putIfAbsent("fee_type", 0);
        return answer;
    }

    private JSONObject element(JSONObject answer) {
        return answer.fluentPut("element_complete", account.getBooleanValue("element_complete"))
                .fluentPut("element_url", url() + account.getString("element_path"));
    }

    private static JSONObject success() {
        return new JSONObject().fluentPut("retCode", "0000").fluentPut("retMsg", "");
    }

    private static JSONObject refuse(String message) {
        return new JSONObject().fluentPut("retCode", "1001").fluentPut("retMsg", message);
    }

    private static JSONObject form(String text) throws UnsupportedEncodingException {
        JSONObject form = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, value));
    }
}
