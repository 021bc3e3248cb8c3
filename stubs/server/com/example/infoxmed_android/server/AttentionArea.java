/*
 * 后台替身（backend replacement）：AI关注。用户关注的检索词（type 1）和期刊（type 2）存在 subscriptions 里；
 * 推荐关注取自文献库的关键词和期刊；最新文献是标题或关键词含关注的检索词、或发表在关注的期刊上的文献。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AttentionArea implements Backend.Area {
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mStore = backend.store;
        // {type?} → 当前用户关注的检索和期刊，没有 type 时全部
        backend.route("infoxmed20/getMySubtoDocumentJournal", req -> {
            if (req.userId == 0) return fail(401, "请先登录");
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject s : mine(req.userId)) {
                if (req.num("type", 0) == 0 || s.get("type").getAsInt() == req.num("type", 0)) data.add(item(s.get("type").getAsInt(), s.get("name").getAsString(), true));
            }
            return ok(data);
        });
        // {type} → 推荐关注：1 文献关键词，2 期刊，其他两者都有；标出是否已关注
        backend.route("infoxmed20/getRecommendDocumentJournal", req -> {
            if (req.userId == 0) return fail(401, "请先登录");
            int type = req.num("type", 3);
            List<JsonObject> data = new ArrayList<>();
            for (int kind = 1; kind <= 2; kind++) {
                if (type != 1 && type != 2 || type == kind) {
                    for (String name : names(kind)) data.add(item(kind, name, find(req.userId, kind, name) != null));
                }
            }
            return ok(data);
        });
        // {type, name} → 关注，已关注时取关
        backend.route("infoxmed20/subtoDocumentJournal", req -> {
            if (req.userId == 0) return fail(401, "请先登录");
            int type = req.num("type", 0);
            String name = req.str("name").trim();
            if (type != 1 && type != 2 || name.isEmpty()) return fail(1, "关注的内容不能为空");
            JsonObject old = find(req.userId, type, name);
            if (old != null) {
                mStore.list("subscriptions").remove(old);
                return ok(false);
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("userId", req.userId);
            sub.addProperty("type", type);
            sub.addProperty("name", name);
            mStore.list("subscriptions").add(sub);
            return ok(true);
        });
        // {pageNum, pageSize} → {status, records}：-1 尚未关注，-2 没有相关的新文献
        backend.route("infoxmed20/getMySubtoDocumentJournalListNew", req -> {
            if (req.userId == 0) return fail(401, "请先登录");
            List<JsonObject> subs = mine(req.userId);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject doc : mStore.list("documents")) {
                String text = (doc.get("docTitle").getAsString() + doc.get("docTitleZh").getAsString() + doc.get("docKeywords").getAsString()).toLowerCase(Locale.ROOT);
                for (JsonObject s : subs) {
                    String name = s.get("name").getAsString();
                    if (s.get("type").getAsInt() == 1 ? text.contains(name.toLowerCase(Locale.ROOT)) : name.equals(doc.get("docSourceJournal").getAsString())) {
                        found.add(doc);
                        break;
                    }
                }
            }
            found.sort(Comparator.comparing((JsonObject d) -> d.get("docPublishTime").getAsString()).reversed());
            JsonObject data = new JsonObject();
            data.addProperty("status", subs.isEmpty() ? -1 : found.isEmpty() ? -2 : 0);
            data.add("records", HomeArea.page(found, req));
            return ok(data);
        });
    }

    private List<JsonObject> mine(int userId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (mStore.list("subscriptions")) {
            for (JsonObject s : mStore.list("subscriptions")) {
                if (s.get("userId").getAsInt() == userId) list.add(s);
            }
        }
        return list;
    }

    private JsonObject find(int userId, int type, String name) {
        for (JsonObject s : mine(userId)) {
            if (s.get("type").getAsInt() == type && s.get("name").getAsString().equals(name)) return s;
        }
        return null;
    }

    /** 文献库里的关键词（1）或期刊（2），不重复 */
    private Set<String> names(int kind) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject doc : mStore.list("documents")) {
            if (kind == 2) names.add(doc.get("docSourceJournal").getAsString());
            else for (String k : doc.get("docKeywords").getAsString().split(";")) if (!k.isBlank()) names.add(k.trim());
        }
        return names;
    }

    private static JsonObject item(int type, String name, boolean isSub) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("name", name);
        item.addProperty("isSub", isSub);
        return item;
    }
}
