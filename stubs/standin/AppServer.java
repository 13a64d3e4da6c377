/*
 * Stand-in for the app's own server, which can't be had: in memory, serving exactly the calls of
 * com.nb.gongsi.net.HttpApiService. setOrderStatus, lastOrderId and orderStatus are test hooks.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

public class AppServer {
    private static final List<Map<String, Object>> PRODUCTS = Arrays.asList(
            m("id", "1", "productName", "月度会员", "price", 18.0, "productDesc", "一个月"),
            m("id", "2", "productName", "年度会员", "price", 98.0, "productDesc", "一年"));
    private final Map<String, String> config = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, U> users = new HashMap<>(), tokens = new HashMap<>();
    private final Map<Long, U[]> requests = new LinkedHashMap<>(); // pending friend requests: {from, to}
    private final Map<Long, Map<String, Object>> orders = new HashMap<>(); // {id, status}
    private final Map<Long, U> buyers = new HashMap<>();
    private long nextRequestId = 1, nextOrderId = 1000;
    private HttpServer server;
    private ExecutorService executor;

    public AppServer() {
        String[] kv = {"isToll", "1", "isShowAlipay", "1", "isShowWxPay", "1", "payPrompt", "0",
                "wxPayId", "wx0000000000000000", "isVerification", "0"};
        for (int i = 0; i < kv.length; i += 2) config.put(kv[i], kv[i + 1]);
    }

    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Status 2 (paid) also makes the buyer VIP. */
    public synchronized void setOrderStatus(long orderId, int status) {
        orders.get(orderId).put("status", status);
        if (status == 2) buyers.get(orderId).vip = true;
    }

    public synchronized Long lastOrderId() { return nextOrderId > 1000 ? nextOrderId - 1 : null; }

    public synchronized int orderStatus(long orderId) { return (Integer) orders.get(orderId).get("status"); }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> r;
        try {
            Scanner s = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String p : raw == null ? new String[0] : raw.split("&")) {
                int i = p.indexOf('=');
                q.putIfAbsent(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            r = route(ex.getRequestURI().getPath().replaceFirst("^/", ""), q,
                    ex.getRequestHeaders().getFirst("token"), s.hasNext() ? s.next() : "");
        } catch (Exception e) {
            r = fail(500, "服务器错误: " + e);
        }
        byte[] b = gson.toJson(r).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        int code = (Integer) r.get("code");
        ex.sendResponseHeaders(code >= 404 ? code : 200, b.length); // 400 and 401 only in the body
        ex.getResponseBody().write(b);
        ex.close();
    }

    private synchronized Map<String, Object> route(String path, Map<String, String> q, String token, String body)
            throws Exception {
        U u = tokens.get(token), other = users.get(q.get("phone"));
        if (u == null && path.matches("friend/(check|requests?|accept|list)|product/list|order/(create|status)"))
            return fail(401, "请先登录");
        List<Object> list = new ArrayList<>();
        switch (path) {
            case "config/find":
                synchronized (config) {
                    return ok(m("resultMap", new LinkedHashMap<>(config)));
                }
            case "user/login": {
                Req r = req(body);
                if (r.username == null || r.username.trim().isEmpty() || r.password == null || r.password.isEmpty())
                    return fail(400, "请输入手机号和密码");
                U me = users.get(r.username);
                if (me == null) users.put(r.username, me = new U(r.username, r.password));
                else if (!me.pw.equals(r.password)) return fail(400, "密码错误");
                String t = hex();
                tokens.put(t, me);
                return ok(m("userVo", m("username", me.name, "token", t, "vip", me.vip)));
            }
            case "friend/check":
                return ok(m("check", other == null ? 0 : u.friends.contains(other) ? 1 : 2));
            case "friend/request":
                if (other == null) return fail(400, "对方尚未注册");
                if (other == u) return fail(400, "不能添加自己为好友");
                if (u.friends.contains(other)) return fail(400, "你们已经是好友");
                if (requests.values().stream().noneMatch(x -> x[0] == u && x[1] == other))
                    requests.put(nextRequestId++, new U[]{u, other});
                return ok(null);
            case "friend/requests":
                for (Map.Entry<Long, U[]> e : requests.entrySet())
                    if (e.getValue()[1] == u) list.add(m("id", e.getKey(), "fromUsername", e.getValue()[0].name));
                return page(list);
            case "friend/accept": {
                U[] r = requests.get(num(q.get("id")));
                if (r == null || r[1] != u) return fail(400, "请求不存在");
                u.friends.add(r[0]);
                r[0].friends.add(u);
                requests.values().removeIf(x -> x[0] == r[0] && x[1] == u || x[0] == u && x[1] == r[0]);
                return ok(null);
            }
            case "friend/list":
                for (U f : u.friends) list.add(m("friendUsername", f.name, "selectTime", ""));
                return page(list);
            case "product/list":
                return ok(m("list", PRODUCTS));
            case "order/create": {
                Req r = req(body);
                Map<String, Object> p = null;
                for (Map<String, Object> x : PRODUCTS) if (x.get("id").equals(String.valueOf(r.productId).trim())) p = x;
                if (p == null) return fail(400, "商品不存在");
                long id = nextOrderId++;
                orders.put(id, m("id", id, "status", 1));
                buyers.put(id, u);
                String pay = "out_trade_no=" + id + "&total_amount=" + String.format(Locale.US, "%.2f", p.get("price"))
                        + "&subject=" + p.get("productName");
                if (r.payType == 1) {
                    Map<String, Object> f = m("appid", config.getOrDefault("wxPayId", ""), "partnerid", "1900000109",
                            "prepayid", "wx" + id, "package", "Sign=WXPay", "noncestr", hex(),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    String s = new TreeMap<>(f).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                            .collect(Collectors.joining("&"));
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
                    f.put("sign", String.format("%032X", new BigInteger(1, md5)));
                    pay = gson.toJson(f);
                }
                return ok(m("orderVo", m("id", String.valueOf(id), "paymentData", pay)));
            }
            case "order/status":
                Long id = num(q.get("orderId"));
                return buyers.get(id) != u ? fail(400, "订单不存在") : ok(m("order", orders.get(id)));
            default:
                return fail(404, "Not Found");
        }
    }

    private Req req(String body) {
        Req r = gson.fromJson(body, Req.class);
        return r == null ? new Req() : r;
    }

    private String hex() { return String.format("%032x", new BigInteger(128, rnd)); }

    private static Long num(String s) {
        try { return Long.valueOf(s.trim()); } catch (RuntimeException e) { return null; }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** A null data is left out. */
    private static Map<String, Object> ok(Object data) { return m("code", 200, "data", data); }

    private static Map<String, Object> fail(int code, String message) { return m("code", code, "message", message); }

    private static Map<String, Object> page(List<Object> list) { return ok(m("pageInfo", m("list", list))); }

    private static class U {
        final String name, pw;
        boolean vip;
        final List<U> friends = new ArrayList<>();
        U(String name, String pw) { this.name = name; this.pw = pw; }
    }

    private static class Req {
        String username, password, productId;
        int payType;
    }
}
