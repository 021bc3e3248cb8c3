/*
 * 后台替身（backend replacement）：代替应用的后台服务器的一个替身，跑在 JDK 自带的 com.sun.net.httpserver 上，
 * 由测试和启动器在本进程内启动，监听 127.0.0.1 上的空闲端口。
 * 这里是核心：路由、请求解析（JSON 与表单，以及查询串）、答复信封 {code, msg, data}。
 * 新接口：按业务区写一个 Area 类（在 register 里调用 route），再把它加到 AREAS。
 */
package com.example.infoxmed_android.server;

import com.example.infoxmed_android.net.Urls;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** 一个业务区的接口 */
    public interface Area {
        void register(Backend backend);
    }

    public interface Handler {
        /** 返回答复（转成 JSON，String 原样写出）；返回 null 表示已经自己写了答复 */
        Object handle(Req req) throws Exception;
    }

    private static final Area[] AREAS = {new UserArea(), new AnalyticsArea(), new ChatArea(), new FileArea(), new HomeArea(), new CollegeArea(), new GuideArea(), new LiteratureArea(), new AttentionArea(), new MeetingArea()};
    private static Backend sInstance;

    public final Store store = new Store();
    public final String baseUrl;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final Gson mGson = new Gson();

    /** 启动一次（之后返回同一个），并让 Urls.BASEURL 指向它 */
    public static synchronized Backend start() {
        if (sInstance == null) {
            try {
                sInstance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Urls.BASEURL = sInstance.baseUrl;
        return sInstance;
    }

    private Backend() throws IOException {
        for (Area area : AREAS) {
            area.register(this);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // 流式回复占着一个线程时，其他请求（如停止回复）照样答复
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** path 不带开头的 "/"，与应用里的写法相同，如 "system/login" */
    public void route(String path, Handler handler) {
        mRoutes.put(path, handler);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "success");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Handler handler = mRoutes.get(path);
        Object answer;
        int status = 200;
        try {
            answer = handler == null ? fail(404, "no endpoint " + path) : handler.handle(new Req(this, ex));
            if (handler == null) status = 404;
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        if (answer == null) {
            return;
        }
        byte[] bytes = (answer instanceof String ? (String) answer : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 一个请求：参数合并自查询串和请求体（JSON 或表单），userId 由请求头 token 得出（0 为未登录） */
    public static class Req {
        public final HttpExchange exchange;
        public final JsonObject params = new JsonObject();
        public final int userId;

        Req(Backend backend, HttpExchange ex) throws IOException {
            exchange = ex;
            addForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.startsWith("{")) {
                if (!body.isEmpty()) {
                    JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
                }
            } else {
                addForm(body);
            }
            userId = backend.store.userOf(ex.getRequestHeaders().getFirst("token"));
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                params.addProperty(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** 数字参数，字符串形式也可；缺少或不是数字时为 def */
        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonArray list(String key) {
            JsonElement e = params.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }
}
