/*
 * Stand-in for the app's back-end, which can't be had here. It answers each call the app makes
 * (POST, JSON body) from the data files in stubs/data, computing every answer from the request.
 * A refusal is a 4xx answer {"code":N,"message":"..."}. Start it with the README's command, or
 * in-process from a test with StubServer.start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StubServer {
    private static final Gson GSON = new Gson();

    private final JsonObject hotels = load("hotels.json");
    private final JsonObject cities = load("cities.json");
    private final JsonObject areas = load("areas.json");
    private final JsonObject payment = load("payment.json");
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    /** A refusal of the call, answered with its HTTP status as the code. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Stub server at " + start(port));
    }

    /** Starts a server on the port (0 for a free one) and returns its base URL. */
    public static String start(int port) throws IOException {
        final StubServer stub = new StubServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.handle(exchange);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static JsonObject load(String name) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs", "data", name)), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/" + name, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = GSON.fromJson(reader, JsonObject.class);
            synchronized (this) {
                answer = answer(exchange.getRequestURI().getPath().substring(1), request == null ? new JsonObject() : request);
            }
        } catch (Refusal refusal) {
            status = refusal.code;
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "请求有误");
            answer = error;
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, JsonObject request) throws Refusal {
        switch (path) {
            case "hotel/GetHotelDetail":
                return hotelDetail(hotels.getAsJsonObject("hotels"), request);
            case "hotel/GetBusHotelDetail":
                return hotelDetail(hotels.getAsJsonObject("busHotels"), request);
            case "comm/GetNewCityList":
                return withField("list", find(cities, string(request, "siteType"), "站点不存在"));
            case "comm/GetBusinessAndDistinctList":
                return find(areas, string(request, "cityId"), "城市不存在");
            case "account/GetPaymentMethod":
                JsonObject methods = find(payment.getAsJsonObject("methods"), string(request, "expensesType"), "费用类型不存在").getAsJsonObject().deepCopy();
                methods.addProperty("message", "操作成功");
                return methods;
            case "account/SendPaySms":
                return sendSms(request);
            case "account/CorpPay":
                return corpPay(request);
            case "account/GetAliPayString":
                return aliPayString(request);
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    private JsonElement hotelDetail(JsonObject set, JsonObject request) throws Refusal {
        return withField("data", find(set, string(request, "hotelId"), "酒店不存在"));
    }

    private JsonElement sendSms(JsonObject request) throws Refusal {
        String orderId = string(request, "orderId");
        unpaidOrder(orderId);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(orderId, code);
        // No text message goes to any phone, unlike the real server's SMS step. The code is only
        // printed on standard output for the tester to copy, and the answer still reports it as
        // sent.
        System.out.println("SMS code for order " + orderId + ": " + code);
        return message("验证码已发送");
    }

    private JsonElement corpPay(JsonObject request) throws Refusal {
        String orderId = string(request, "orderId");
        String payType = string(request, "payType");
        JsonObject order = unpaidOrder(orderId);
        JsonObject methods = payment.getAsJsonObject("methods").getAsJsonObject(order.get("expensesType").getAsString());
        String flag = payType.substring(0, 1).toLowerCase(Locale.ROOT) + payType.substring(1);
        if (!methods.has("isSupport" + payType) || !methods.get("isSupport" + payType).getAsBoolean()) {
            throw new Refusal(403, "该订单不支持此支付方式");
        }
        JsonObject account = payment.getAsJsonObject("accounts").getAsJsonObject(payType);
        if (methods.get(flag + "Password").getAsBoolean() && !account.get("password").getAsString().equals(string(request, "password"))) {
            throw new Refusal(401, "支付密码错误");
        }
        String smsCode = smsCodes.get(orderId);
        if (methods.get(flag + "SMS").getAsBoolean() && (smsCode == null || !smsCode.equals(string(request, "smsCode")))) {
            throw new Refusal(401, "验证码错误");
        }
        double amount = order.get("amount").getAsDouble();
        double balance = account.get("balance").getAsDouble();
        if (balance < amount) {
            throw new Refusal(402, "账户余额不足");
        }
        // Balances and paid flags change only in the JSON held in memory, and stubs/data is never
        // written back. Restarting the stub therefore restores every balance and every unpaid
        // order.
        account.addProperty("balance", balance - amount);
        order.addProperty("paid", true);
        smsCodes.remove(orderId);
        return message("支付成功");
    }

    private JsonElement aliPayString(JsonObject request) throws Refusal {
        String orderId = string(request, "orderId");
        JsonObject order = unpaidOrder(orderId);
        JsonObject answer = new JsonObject();
        // The pay string has no sign or sign_type field, which real Alipay order strings carry. It
        // only suits the PayTask stub, whose pay() ignores its orderInfo argument.
        answer.addProperty("payString", String.format(Locale.ROOT, "out_trade_no=%s&total_fee=%.2f&subject=%s",
                orderId, order.get("amount").getAsDouble(), order.get("subject").getAsString()));
        return answer;
    }

    private JsonObject unpaidOrder(String orderId) throws Refusal {
        JsonObject order = find(payment.getAsJsonObject("orders"), orderId, "订单不存在").getAsJsonObject();
        if (order.has("paid") && order.get("paid").getAsBoolean()) {
            throw new Refusal(409, "订单已支付");
        }
        return order;
    }

    private static JsonElement find(JsonObject set, String key, String missing) throws Refusal {
        if (key == null || !set.has(key)) {
            throw new Refusal(404, missing);
        }
        return set.get(key);
    }

    private static String string(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject withField(String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(name, value);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }
}
