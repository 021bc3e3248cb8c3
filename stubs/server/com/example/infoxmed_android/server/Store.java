/*
 * 后台替身（backend replacement）的数据：启动时读入 stubs/server/data.json 的记录，之后的状态都在内存里
 * （登录的 token、会员、埋点事件……）。各业务区在这里读写，后面的答复反映之前的改动。
 */
package com.example.infoxmed_android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    /** 每类记录（users、agents、guidelines、documents、meetings、posts、departments）各一个列表 */
    private final Map<String, List<JsonObject>> mRecords = new ConcurrentHashMap<>();
    private final Map<String, Integer> mTokens = new ConcurrentHashMap<>();
    /** 会员的用户 id：接口从不往里加，只有测试代码能让一个用户成为会员 */
    public final Set<Integer> members = ConcurrentHashMap.newKeySet();
    /** 收到的埋点事件，按先后 */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());

    Store() {
        Path file = Path.of(System.getProperty("basedir", "."), "stubs", "server", "data.json");
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : root.entrySet()) {
                List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
                kind.getValue().getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
                mRecords.put(kind.getKey(), list);
            }
        } catch (IOException e) {
            throw new IllegalStateException("read " + file.toAbsolutePath(), e);
        }
    }

    public List<JsonObject> list(String kind) {
        return mRecords.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** 按 id 找一条记录，没有为 null */
    public JsonObject find(String kind, int id) {
        synchronized (list(kind)) {
            for (JsonObject o : list(kind)) {
                if (o.get("id").getAsInt() == id) return o;
            }
        }
        return null;
    }

    public int nextId(String kind) {
        int max = 0;
        synchronized (list(kind)) {
            for (JsonObject o : list(kind)) max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    /** 给用户发一个新 token */
    public String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, userId);
        return token;
    }

    /** token 对应的用户 id，未知或为空为 0 */
    public int userOf(String token) {
        Integer id = token == null ? null : mTokens.get(token);
        return id == null ? 0 : id;
    }
}
