/*
 * 后台替身（backend replacement）：指南。按标题/内容检索（高亮关键词，可按科室、制定者过滤）、热门 Top10（按阅读数）、
 * 联想词、制定者（全部与检索）、详情、阅读/下载记录，浏览、喜欢、收藏的统计，以及指南原文 PDF（stubs/server/guideline.pdf）。
 * 记录里的 qiniuUrl 是本服务上的路径，答复时补全为完整地址。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GuideArea implements Backend.Area {
    private static final String[] FIELDS = {"titleCn", "titleEn", "framer", "provenance", "ejks"};
    private Backend mBackend;
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mBackend = backend;
        mStore = backend.store;
        backend.route("guideline/searchEs", this::search);
        backend.route("guideline/getGuidelineTop10", this::top10);
        backend.route("guideline/getSuggestion", this::suggestion);
        backend.route("guideline/getJigou", req -> ok(makers("")));
        backend.route("guideline/searchJigou", this::searchMakers);
        backend.route("guideline/getGuidelineById", this::byId);
        backend.route("guideline/putDownRead", this::downRead);
        backend.route("system/getStatsById", this::stats);
        for (JsonObject g : mStore.list("guidelines")) {
            if (!g.get("qiniuUrl").getAsString().isEmpty()) {
                backend.route(g.get("qiniuUrl").getAsString(), GuideArea::pdf);
            }
        }
    }

    /** {keywords, departmentName, framerId, pageNum, pageSize}：关键词出现在标题、制定者、出处或科室里的指南，带高亮字段 */
    private Object search(Backend.Req req) {
        String keywords = req.str("keywords").trim();
        String department = req.str("departmentName");
        int framerId = req.num("framerId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : copies()) {
            if ((framerId != 0 && g.get("framerId").getAsInt() != framerId)
                    || (!department.isEmpty() && !department.equals(g.get("ejks").getAsString()))) continue;
            boolean match = keywords.isEmpty();
            for (String field : FIELDS) {
                String value = g.get(field).getAsString();
                if (!keywords.isEmpty() && contains(value, keywords)) {
                    match = true;
                    g.addProperty("highLight" + Character.toUpperCase(field.charAt(0)) + field.substring(1), highlight(value, keywords));
                }
            }
            if (match) found.add(g);
        }
        return ok(CollegeArea.page(req, found));
    }

    /** 阅读最多的 10 条 {id, titleCn, titleEn} */
    private Object top10(Backend.Req req) {
        List<JsonObject> all = copies();
        all.sort(Comparator.comparingInt((JsonObject g) -> -count("reads", g.get("id").getAsInt(), 0)));
        JsonArray data = new JsonArray();
        for (JsonObject g : all.subList(0, Math.min(10, all.size()))) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "titleCn", "titleEn"}) item.add(key, g.get(key));
            data.add(item);
        }
        return ok(data);
    }

    /** {keywords}：含关键词的标题和制定者，最多 8 条，关键词高亮 */
    private Object suggestion(Backend.Req req) {
        String keywords = req.str("keywords").trim();
        List<String> data = new ArrayList<>();
        for (JsonObject g : copies()) {
            for (String field : new String[]{"titleCn", "framer"}) {
                String value = g.get(field).getAsString();
                String item = highlight(value, keywords);
                if (!keywords.isEmpty() && contains(value, keywords) && !data.contains(item) && data.size() < 8) data.add(item);
            }
        }
        return ok(data);
    }

    /** 制定者 {id, association}，名字含关键词的（关键词为空时全部） */
    private List<JsonObject> makers(String keywords) {
        Map<Integer, JsonObject> makers = new LinkedHashMap<>();
        for (JsonObject g : copies()) {
            String name = g.get("framer").getAsString();
            if (contains(name, keywords)) {
                JsonObject maker = new JsonObject();
                maker.add("id", g.get("framerId"));
                maker.addProperty("association", name);
                if (!keywords.isEmpty()) maker.addProperty("highLightAssociation", highlight(name, keywords));
                makers.put(g.get("framerId").getAsInt(), maker);
            }
        }
        return new ArrayList<>(makers.values());
    }

    /** {keywords, pageNum, pageSize} */
    private Object searchMakers(Backend.Req req) {
        return ok(CollegeArea.page(req, makers(req.str("keywords").trim())));
    }

    /** {guidelineId} */
    private Object byId(Backend.Req req) {
        for (JsonObject g : copies()) {
            if (g.get("id").getAsInt() == req.num("guidelineId", 0)) return ok(g);
        }
        return fail(1, "指南不存在");
    }

    /** {guidelineId, type: 0 阅读 1 下载, channel}：记下是谁读了或下载了哪一条 */
    private Object downRead(Backend.Req req) {
        int id = req.num("guidelineId", 0);
        if (mStore.find("guidelines", id) == null) {
            return fail(1, "指南不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", req.userId);
        record.addProperty("itemId", id);
        record.addProperty("category", 0);
        mStore.list(req.num("type", 0) == 1 ? "downloads" : "reads").add(record);
        return ok(true);
    }

    /** {itemId, action, likeCategory, viewCategory, collectCategory}：先答复已有的数量，再记下这次浏览 */
    private Object stats(Backend.Req req) {
        int itemId = req.num("itemId", 0);
        int likeCategory = req.num("likeCategory", 0);
        int viewCategory = req.num("viewCategory", 0);
        int collectCategory = req.num("collectCategory", 0);
        JsonObject data = new JsonObject();
        data.addProperty("viewCount", count("views", itemId, viewCategory));
        data.addProperty("likeCount", count("likes", itemId, likeCategory));
        data.addProperty("collectCount", count("collects", itemId, collectCategory));
        data.addProperty("ifLike", mine("likes", req.userId, itemId, likeCategory) ? 1 : 0);
        data.addProperty("ifCollect", mine("collects", req.userId, itemId, collectCategory) ? 1 : 0);
        JsonObject view = new JsonObject();
        view.addProperty("userId", req.userId);
        view.addProperty("itemId", itemId);
        view.addProperty("category", viewCategory);
        mStore.list("views").add(view);
        return ok(data);
    }

    /** 指南和文献的原文都是这个小 PDF */
    static Object pdf(Backend.Req req) throws Exception {
        byte[] pdf = Files.readAllBytes(Path.of(System.getProperty("basedir", "."), "stubs", "server", "guideline.pdf"));
        req.exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        req.exchange.sendResponseHeaders(200, pdf.length);
        try (OutputStream out = req.exchange.getResponseBody()) {
            out.write(pdf);
        }
        return null;
    }

    /** 指南记录的副本，qiniuUrl 补全为本服务的地址 */
    private List<JsonObject> copies() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (mStore.list("guidelines")) {
            for (JsonObject g : mStore.list("guidelines")) {
                JsonObject copy = g.deepCopy();
                String url = copy.get("qiniuUrl").getAsString();
                copy.addProperty("qiniuUrl", url.isEmpty() ? "" : mBackend.baseUrl + url);
                list.add(copy);
            }
        }
        return list;
    }

    private int count(String kind, int itemId, int category) {
        int n = 0;
        synchronized (mStore.list(kind)) {
            for (JsonObject m : mStore.list(kind)) {
                if (m.get("itemId").getAsInt() == itemId && m.get("category").getAsInt() == category) n++;
            }
        }
        return n;
    }

    private boolean mine(String kind, int userId, int itemId, int category) {
        synchronized (mStore.list(kind)) {
            for (JsonObject m : mStore.list(kind)) {
                if (m.get("userId").getAsInt() == userId && m.get("itemId").getAsInt() == itemId && m.get("category").getAsInt() == category) return true;
            }
        }
        return false;
    }

    private static boolean contains(String value, String keywords) {
        return value.toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT));
    }

    /** 关键词（不分大小写）包上 <span>，与应用的 SearchHighlightUtile 对应 */
    private static String highlight(String value, String keywords) {
        int at = value.toLowerCase(Locale.ROOT).indexOf(keywords.toLowerCase(Locale.ROOT));
        if (keywords.isEmpty() || at < 0) return value;
        int end = at + keywords.length();
        return value.substring(0, at) + "<span style=\"color:#F57058\">" + value.substring(at, end) + "</span>" + value.substring(end);
    }
}
