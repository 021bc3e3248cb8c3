/*
 * 后台替身（backend replacement）：首页。直播状态、我的反馈和系统消息（未读角标）、推荐智能体，
 * 以及左侧抽屉的历史会话（当前用户发过的会话，按最近使用时间分组、分页）。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements Backend.Area {
    private static final String[] CATEGORIES = {"Info 团队", "数据库更新", "活动福利"};
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mStore = backend.store;
        // 最新的一场直播：{status, url}
        backend.route("system/getStreamingInfo", req -> {
            JsonObject latest = null;
            for (JsonObject s : mStore.list("streams")) {
                if (latest == null || s.get("id").getAsInt() > latest.get("id").getAsInt()) latest = s;
            }
            return latest == null ? fail(1, "暂无直播") : ok(latest);
        });
        backend.route("system/feedback/getMyFeedback", req -> {
            if (req.userId == 0) return fail(401, "请先登录");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : mStore.list("feedbacks")) {
                if (f.get("userId").getAsInt() == req.userId) mine.add(f);
            }
            return ok(page(mine, req));
        });
        // 三类消息，各按修改时间从新到旧
        backend.route("system/message/getReleasedMessage", req -> {
            Map<String, JsonArray> data = new LinkedHashMap<>();
            for (String category : CATEGORIES) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject m : mStore.list("messages")) {
                    if (category.equals(m.get("category").getAsString())) list.add(m);
                }
                list.sort(Comparator.comparingLong((JsonObject m) -> m.get("modifiedTime").getAsLong()).reversed());
                data.put(category, page(list, req));
            }
            return ok(data);
        });
        backend.route("infoxmed20/getAiModelList", req -> ok(mStore.list("agents")));
        backend.route("infoxmed20/getChatHistoryList3", this::chatHistory);
    }

    /** 当前用户的会话，最近的在前，分页后按“今天、昨天、7天内、30天内、更早”分组 */
    private Object chatHistory(Backend.Req req) {
        if (req.userId == 0) return fail(401, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : mStore.list("sessions")) {
            if (s.get("userId").getAsInt() == req.userId) mine.add(s);
        }
        mine.sort(Comparator.comparingLong((JsonObject s) -> s.get("updateTime").getAsLong()).reversed());
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long day = 24L * 60 * 60 * 1000, start = today.getTimeInMillis();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (com.google.gson.JsonElement e : page(mine, req)) {
            JsonObject s = e.getAsJsonObject();
            long time = s.get("updateTime").getAsLong();
            String group = time >= start ? "今天" : time >= start - day ? "昨天"
                    : time >= start - 6 * day ? "7天内" : time >= start - 29 * day ? "30天内" : "更早";
            JsonObject item = new JsonObject();
            item.add("sessionId", s.get("sessionId"));
            item.add("functionId", s.get("functionId"));
            item.add("title", s.get("title"));
            item.addProperty("updateTime", time);
            groups.computeIfAbsent(group, g -> new JsonArray()).add(item);
        }
        JsonArray data = new JsonArray();
        groups.forEach((name, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("groupName", name);
            group.add("groupList", list);
            data.add(group);
        });
        return ok(data);
    }

    /** 按 pageNum（从 1 起）和 pageSize 取一页 */
    static JsonArray page(List<JsonObject> list, Backend.Req req) {
        int size = req.num("pageSize", 20), from = (req.num("pageNum", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) page.add(list.get(i));
        return page;
    }
}
