/*
 * Stand-in for the app's own backend, which cannot be had here: a plain Java program that serves
 * configs, login (an unknown account is registered), token refresh, account cancel, feedback,
 * password reset by order number and AI use counts on a loopback port. Paying is needed
 * (need_pay "true"): it lifts no purchase or trial check.
 * Run: java -cp <classes and gson> server.BackendServer PORT APP_ID SECRET
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer extends StubHttp {
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Boolean> oneKeyUsers = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Map<String, Integer> aiCounts = new ConcurrentHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    private final String appId;
    private final String secret;

    public BackendServer(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    /** Records a paid order of user, by which its password can be reset. */
    public void addOrder(String order, String user) {
        orders.put(order, user);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/page/")) {
            // Every page under /page/, such as the privacy and agreement links that /config hands
            // out, is only an HTML heading that repeats the rest of the path; it holds none of the
            // text a real page of that kind would carry.
            String html = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
            StubHttp.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = StubHttp.json(exchange);
        String user = tokens.get(StubHttp.string(body, "token"));
        switch (path) {
            case "/config": {
                Map<String, String> configs = new HashMap<>();
                configs.put("aitool_ppt_appid", appId);
                configs.put("aitool_ppt_secret", secret);
                configs.put("app_download_url", base() + "/download");
                configs.put("privacy_url", base() + "/page/privacy");
                configs.put("agreement_url", base() + "/page/agreement");
                configs.put("pay_agreement_url", base() + "/page/pay-agreement");
                configs.put("need_pay", "true");
                StubHttp.answer(exchange, 0, "", configs);
                return;
            }
            case "/login": {
                String name = StubHttp.string(body, "userName");
                boolean oneKey = body.has("oneKey") && body.get("oneKey").getAsBoolean();
                String password = StubHttp.string(body, "password");
                if (name.isEmpty() || (!oneKey && password.isEmpty())) {
                    StubHttp.answer(exchange, 1, "账号或密码不能为空", null);
                } else if (!oneKey && passwords.containsKey(name) && !passwords.get(name).equals(password)) {
                    StubHttp.answer(exchange, 1, "密码错误", null);
                } else {
                    if (oneKey) oneKeyUsers.put(name, true);
                    else passwords.putIfAbsent(name, password);
                    StubHttp.answer(exchange, 0, "", session(name));
                }
                return;
            }
            case "/token/refresh": {
                String name = refreshTokens.get(StubHttp.string(body, "refreshToken"));
                if (name == null) {
                    StubHttp.answer(exchange, 401, "登录已过期，请重新登录", null);
                } else {
                    Map<String, Object> data = session(name);
                    StubHttp.answer(exchange, 0, "", data);
                }
                return;
            }
            case "/token/login": {
                String name = tokens.get(StubHttp.string(body, "accessToken"));
                if (name == null) StubHttp.answer(exchange, 401, "登录已过期，请重新登录", null);
                else StubHttp.answer(exchange, 0, "", session(name));
                return;
            }
            default:
                break;
        }
        if (path.equals("/password/reset")) {
            String name = orders.get(StubHttp.string(body, "order"));
            if (name == null) {
                StubHttp.answer(exchange, 1, "未找到该商户单号的订单", null);
            } else {
                passwords.put(name, StubHttp.string(body, "password"));
                Map<String, String> data = new HashMap<>();
                data.put("userName", name);
                StubHttp.answer(exchange, 0, "", data);
            }
            return;
        }
        if (user == null) {
            StubHttp.answer(exchange, 401, "请先登录", null);
            return;
        }
        switch (path) {
            case "/account/cancel": {
                String password = StubHttp.string(body, "password");
                boolean oneKey = oneKeyUsers.containsKey(user);
                if (!oneKey && !password.equals(passwords.get(user))) {
                    StubHttp.answer(exchange, 1, "密码错误，注销失败", null);
                } else {
                    passwords.remove(user);
                    oneKeyUsers.remove(user);
                    tokens.values().removeIf(user::equals);
                    refreshTokens.values().removeIf(user::equals);
                    StubHttp.answer(exchange, 0, "", null);
                }
                return;
            }
            case "/feedback":
                if (StubHttp.string(body, "content").trim().isEmpty()) {
                    StubHttp.answer(exchange, 1, "内容不能为空", null);
                } else {
                    synchronized (feedback) {
                        feedback.add(body);
                    }
                    StubHttp.answer(exchange, 0, "", null);
                }
                return;
            case "/ai/count/add":
                aiCounts.merge(user, 1, Integer::sum);
                // fall through: answers the new count
            case "/ai/count": {
                Map<String, Integer> data = new HashMap<>();
                data.put("count", aiCounts.getOrDefault(user, 0));
                StubHttp.answer(exchange, 0, "", data);
                return;
            }
            default:
                StubHttp.answer(exchange, 404, "未知接口", null);
        }
    }

    private Map<String, Object> session(String name) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, name);
        refreshTokens.put(refresh, name);
        Map<String, Object> data = new HashMap<>();
        data.put("userName", name);
        data.put("token", token);
        data.put("refreshToken", refresh);
        data.put("refreshExpire", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        return data;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 1 ? args[1] : "app", args.length > 2 ? args[2] : "secret");
        System.out.println("backend on port " + backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
