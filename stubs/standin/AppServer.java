/*
 * A stand-in for the app's own server, which can't be had. It keeps everything in memory and
 * serves exactly the calls of com.nb.gongsi.net.HttpApiService: config/find, user/login,
 * friend/check, friend/request, friend/requests, friend/accept, friend/list, product/list,
 * order/create and order/status. The test-only hooks (setOrderStatus, lastOrderId, orderStatus,
 * config) are never called by the app.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    private static final int SUCCESS = 200;
    private static final int FAILURE = 400;
    private static final int NOT_LOGGED_IN = 401;

    /** Order status: 1 unpaid, 2 paid, 3 refunded, 4 closed. */
    private static final int STATUS_UNPAID = 1;
    private static final int STATUS_PAID = 2;

    private static final int PAY_ALIPAY = 0;
    private static final int PAY_WECHAT = 1;

    /** Path (relative to the root) to the HTTP method it answers. */
    private static final Map<String, String> ENDPOINTS = new HashMap<String, String>();

    static {
        ENDPOINTS.put("config/find", "GET");
        ENDPOINTS.put("user/login", "POST");
        ENDPOINTS.put("friend/check", "GET");
        ENDPOINTS.put("friend/request", "POST");
        ENDPOINTS.put("friend/requests", "GET");
        ENDPOINTS.put("friend/accept", "POST");
        ENDPOINTS.put("friend/list", "GET");
        ENDPOINTS.put("product/list", "GET");
        ENDPOINTS.put("order/create", "POST");
        ENDPOINTS.put("order/status", "GET");
    }

    /** The settings served by config/find; public so that a test can change one. */
    public final Map<String, String> config =
            Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    /** username to user, in order of registration. */
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /** token to username. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** pending friend requests by id, in order of sending. */
    private final Map<Long, FriendRequest> friendRequests = new LinkedHashMap<Long, FriendRequest>();
    private long nextFriendRequestId = 1;
    private final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    private long nextOrderId = 1000;
    private Long lastOrderId;
    private final List<Product> products = new ArrayList<Product>();

    private final Object lifecycle = new Object();
    private HttpServer server;
    private ExecutorService executor;

    public AppServer() {
        config.put("isToll", "1");
        config.put("isShowAlipay", "1");
        config.put("isShowWxPay", "1");
        config.put("payPrompt", "0");
        config.put("wxPayId", "wx0000000000000000");
        config.put("isVerification", "0");

        products.add(new Product("1", "月度会员", 18.0, "一个月"));
        products.add(new Product("2", "年度会员", 98.0, "一年"));
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public void start(int port) {
        synchronized (lifecycle) {
            if (server != null) {
                throw new IllegalStateException("already started");
            }
            HttpServer s;
            try {
                s = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            s.createContext("/", this::handle);
            ExecutorService ex = Executors.newCachedThreadPool();
            s.setExecutor(ex);
            s.start();
            server = s;
            executor = ex;
        }
    }

    public int getPort() {
        synchronized (lifecycle) {
            if (server == null) {
                throw new IllegalStateException("not started");
            }
            return server.getAddress().getPort();
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        synchronized (lifecycle) {
            if (server != null) {
                server.stop(0);
                server = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        AppServer appServer = new AppServer();
        appServer.start(port);
        System.out.println(appServer.url());
    }

    // ---------------------------------------------------------------- test-only hooks

    /**
     * What the payment service's notice does: sets the order's status; status 2 (paid) also makes
     * the order's buyer VIP.
     */
    public synchronized void setOrderStatus(long orderId, int status) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        order.status = status;
        if (status == STATUS_PAID) {
            User buyer = users.get(order.buyer);
            if (buyer != null) {
                buyer.vip = true;
            }
        }
    }

    /** The id of the last order created, or null if none. */
    public synchronized Long lastOrderId() {
        return lastOrderId;
    }

    public synchronized int orderStatus(long orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        return order.status;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                String body = readBody(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                if (path == null) {
                    path = "";
                }
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                reply = route(exchange.getRequestMethod(), path,
                        parseQuery(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders().getFirst("token"), body);
            } catch (RuntimeException e) {
                reply = new Reply(500, gson.toJson(failure(500, "服务器错误: " + e)));
            }
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.flush();
        } finally {
            exchange.close();
        }
    }

    private synchronized Reply route(String method, String path, Map<String, String> query,
                                     String token, String body) {
        String expected = ENDPOINTS.get(path);
        if (expected == null) {
            return new Reply(404, gson.toJson(failure(404, "Not Found")));
        }
        if (!expected.equalsIgnoreCase(method)) {
            return new Reply(405, gson.toJson(failure(405, "Method Not Allowed")));
        }

        Map<String, Object> response;
        if (path.equals("config/find")) {
            response = findConfig();
        } else if (path.equals("user/login")) {
            response = login(body);
        } else {
            String username = token == null ? null : tokens.get(token);
            User user = username == null ? null : users.get(username);
            if (user == null) {
                response = failure(NOT_LOGGED_IN, "请先登录");
            } else if (path.equals("friend/check")) {
                response = checkFriend(user, query.get("phone"));
            } else if (path.equals("friend/request")) {
                response = requestFriend(user, query.get("phone"));
            } else if (path.equals("friend/requests")) {
                response = friendRequests(user);
            } else if (path.equals("friend/accept")) {
                response = acceptFriend(user, query.get("id"));
            } else if (path.equals("friend/list")) {
                response = friendList(user);
            } else if (path.equals("product/list")) {
                response = productList();
            } else if (path.equals("order/create")) {
                response = createOrder(user, body);
            } else if (path.equals("order/status")) {
                response = orderStatus(user, query.get("orderId"));
            } else {
                return new Reply(404, gson.toJson(failure(404, "Not Found")));
            }
        }
        return new Reply(200, gson.toJson(response));
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> findConfig() {
        Map<String, String> copy;
        synchronized (config) {
            copy = new LinkedHashMap<String, String>(config);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("resultMap", copy);
        return success(data);
    }

    private Map<String, Object> login(String body) {
        JsonObject req;
        try {
            req = parseObject(body);
        } catch (JsonParseException e) {
            return failure(FAILURE, "请求格式错误");
        }
        String username = req == null ? null : string(req, "username");
        String password = req == null ? null : string(req, "password");
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return failure(FAILURE, "请输入手机号和密码");
        }
        User user = users.get(username);
        if (user == null) {
            user = new User(username, password);
            users.put(username, user);
        } else if (!user.password.equals(password)) {
            return failure(FAILURE, "密码错误");
        }
        String token = randomHex(16);
        tokens.put(token, username);

        Map<String, Object> userVo = new LinkedHashMap<String, Object>();
        userVo.put("username", user.username);
        userVo.put("token", token);
        userVo.put("vip", user.vip);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("userVo", userVo);
        return success(data);
    }

    /** check: 0 the number is not registered, 1 already friends, 2 otherwise. */
    private Map<String, Object> checkFriend(User user, String phone) {
        User other = phone == null ? null : users.get(phone);
        int check;
        if (other == null) {
            check = 0;
        } else if (user.friends.contains(other.username)) {
            check = 1;
        } else {
            check = 2;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("check", check);
        return success(data);
    }

    private Map<String, Object> requestFriend(User user, String phone) {
        User other = phone == null ? null : users.get(phone);
        if (other == null) {
            return failure(FAILURE, "对方尚未注册");
        }
        if (other == user) {
            return failure(FAILURE, "不能添加自己为好友");
        }
        if (user.friends.contains(other.username)) {
            return failure(FAILURE, "你们已经是好友");
        }
        for (FriendRequest r : friendRequests.values()) {
            if (r.from.equals(user.username) && r.to.equals(other.username)) {
                return success(null); // already pending: no duplicate
            }
        }
        long id = nextFriendRequestId++;
        friendRequests.put(id, new FriendRequest(id, user.username, other.username));
        return success(null);
    }

    /** Pending requests sent to the caller. */
    private Map<String, Object> friendRequests(User user) {
        List<Object> list = new ArrayList<Object>();
        for (FriendRequest r : friendRequests.values()) {
            if (r.to.equals(user.username)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", r.id);
                item.put("fromUsername", r.from);
                list.add(item);
            }
        }
        return success(pageInfo(list));
    }

    private Map<String, Object> acceptFriend(User user, String idText) {
        Long id = parseLong(idText);
        FriendRequest request = id == null ? null : friendRequests.get(id);
        if (request == null || !request.to.equals(user.username)) {
            return failure(FAILURE, "请求不存在");
        }
        User from = users.get(request.from);
        if (from != null) {
            addFriend(user, from);
            addFriend(from, user);
        }
        // The request is done; so is any other pending request between the two, either way.
        Iterator<FriendRequest> it = friendRequests.values().iterator();
        while (it.hasNext()) {
            FriendRequest r = it.next();
            if ((r.from.equals(request.from) && r.to.equals(request.to))
                    || (r.from.equals(request.to) && r.to.equals(request.from))) {
                it.remove();
            }
        }
        return success(null);
    }

    private Map<String, Object> friendList(User user) {
        List<Object> list = new ArrayList<Object>();
        for (String friend : user.friends) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("friendUsername", friend);
            item.put("selectTime", "");
            list.add(item);
        }
        return success(pageInfo(list));
    }

    private Map<String, Object> productList() {
        List<Object> list = new ArrayList<Object>();
        for (Product p : products) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", p.id);
            item.put("productName", p.productName);
            item.put("price", p.price);
            item.put("productDesc", p.productDesc);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list);
        return success(data);
    }

    private Map<String, Object> createOrder(User user, String body) {
        JsonObject req;
        try {
            req = parseObject(body);
        } catch (JsonParseException e) {
            return failure(FAILURE, "请求格式错误");
        }
        if (req == null) {
            return failure(FAILURE, "请求格式错误");
        }
        Product product = findProduct(string(req, "productId"));
        if (product == null) {
            return failure(FAILURE, "商品不存在");
        }
        int payType = PAY_ALIPAY;
        JsonElement payTypeElement = req.get("payType");
        if (payTypeElement != null && !payTypeElement.isJsonNull()) {
            try {
                payType = payTypeElement.getAsInt();
            } catch (RuntimeException e) {
                return failure(FAILURE, "不支持的支付方式");
            }
        }
        if (payType != PAY_ALIPAY && payType != PAY_WECHAT) {
            return failure(FAILURE, "不支持的支付方式");
        }

        long id = nextOrderId++;
        Order order = new Order(id, user.username, product, payType);
        orders.put(id, order);
        lastOrderId = id;

        String paymentData = payType == PAY_WECHAT ? wechatPaymentData(order) : alipayPaymentData(order);
        Map<String, Object> orderVo = new LinkedHashMap<String, Object>();
        orderVo.put("id", String.valueOf(id));
        orderVo.put("paymentData", paymentData);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderVo", orderVo);
        return success(data);
    }

    private Map<String, Object> orderStatus(User user, String orderIdText) {
        Long orderId = parseLong(orderIdText);
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || !order.buyer.equals(user.username)) {
            return failure(FAILURE, "订单不存在");
        }
        Map<String, Object> orderMap = new LinkedHashMap<String, Object>();
        orderMap.put("id", order.id);
        orderMap.put("status", order.status);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("order", orderMap);
        return success(data);
    }

    // ---------------------------------------------------------------- payment data

    /** The JSON text of a WeChat app pay request. */
    private String wechatPaymentData(Order order) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String appid = config.get("wxPayId");
        fields.put("appid", appid == null ? "" : appid);
        fields.put("partnerid", "1900000109");
        fields.put("prepayid", "wx" + order.id);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", randomHex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        fields.put("sign", md5Hex(joined.toString()));
        return gson.toJson(fields);
    }

    /** An Alipay order string. */
    private static String alipayPaymentData(Order order) {
        return "out_trade_no=" + order.id
                + "&total_amount=" + String.format(Locale.US, "%.2f", order.price)
                + "&subject=" + order.productName;
    }

    // ---------------------------------------------------------------- helpers

    private Product findProduct(String productId) {
        if (productId == null) {
            return null;
        }
        for (Product p : products) {
            if (p.id.equals(productId.trim())) {
                return p;
            }
        }
        return null;
    }

    private static void addFriend(User user, User friend) {
        if (!user.friends.contains(friend.username)) {
            user.friends.add(friend.username);
        }
    }

    private static Map<String, Object> pageInfo(List<Object> list) {
        Map<String, Object> pageInfo = new LinkedHashMap<String, Object>();
        pageInfo.put("list", list);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("pageInfo", pageInfo);
        return data;
    }

    private static Map<String, Object> success(Object data) {
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("code", SUCCESS);
        if (data != null) {
            response.put("data", data);
        }
        return response;
    }

    private static Map<String, Object> failure(int code, String message) {
        Map<String, Object> response = new LinkedHashMap<String, Object>();
        response.put("code", code);
        response.put("message", message);
        return response;
    }

    /** The body as a JSON object; null if it is empty or not an object. */
    private JsonObject parseObject(String body) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        JsonElement element = gson.fromJson(body, JsonElement.class);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Long parseLong(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                continue;
            }
            if (!query.containsKey(key)) {
                query.put(key, value);
            }
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String md5Hex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return hex(md5.digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- state

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class User {
        final String username;
        final String password;
        boolean vip;
        /** friends' usernames, in the order they became friends. */
        final List<String> friends = new ArrayList<String>();

        User(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private static final class FriendRequest {
        final long id;
        final String from;
        final String to;

        FriendRequest(long id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private static final class Product {
        final String id;
        final String productName;
        final double price;
        final String productDesc;

        Product(String id, String productName, double price, String productDesc) {
            this.id = id;
            this.productName = productName;
            this.price = price;
            this.productDesc = productDesc;
        }
    }

    private static final class Order {
        final long id;
        final String buyer;
        final String productId;
        final String productName;
        final double price;
        final int payType;
        int status = STATUS_UNPAID;

        Order(long id, String buyer, Product product, int payType) {
            this.id = id;
            this.buyer = buyer;
            this.productId = product.id;
            this.productName = product.productName;
            this.price = product.price;
            this.payType = payType;
        }
    }
}
