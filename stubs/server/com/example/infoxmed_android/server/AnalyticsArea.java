/*
 * 后台替身（backend replacement）：埋点。分析服务的替身——每个事件连同参数和发送者记进 Store.events。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonObject;

public class AnalyticsArea implements Backend.Area {
    @Override
    public void register(Backend backend) {
        // addUserUA：{event, value}；addClick：{type, id, userId}
        for (String path : new String[]{"system/addUserUA", "system/addClick"}) {
            backend.route(path, req -> {
                JsonObject event = req.params.deepCopy();
                event.addProperty("path", path);
                event.addProperty("sender", req.userId);
                backend.store.events.add(event);
                return ok(backend.store.events.size());
            });
        }
    }
}
