/*
 * 后台替身（backend replacement）：文献。检索（关键词、排序、筛选、时间范围、分页）、文献详情、参考文献、
 * 图表、补充材料、图题翻译（翻译服务的替身：图表记录里带着图题的中文，按原文找到即返回），都由 data.json 的 documents 算出。
 * 文献的原文（记录里 qiniuUrl 是 PDF 主机上的地址）由本服务代替那台主机，在路径 "https/主机/文件" 上给出，详情里的 qiniuUrl 补全为它。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiteratureArea implements Backend.Area {
    private Backend mBackend;
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mBackend = backend;
        mStore = backend.store;
        backend.route("search/home/keywords", this::search);
        for (JsonObject doc : mStore.list("documents")) {
            if (doc.has("qiniuUrl")) backend.route(doc.get("qiniuUrl").getAsString().replace("://", "/"), GuideArea::pdf);
        }
        backend.route("home/getDocumentById", req -> {
            JsonObject doc = mStore.find("documents", req.num("documentId", 0));
            if (doc == null) return fail(1, "文献不存在");
            doc = doc.deepCopy();
            if (doc.has("qiniuUrl")) doc.addProperty("qiniuUrl", mBackend.baseUrl + doc.get("qiniuUrl").getAsString().replace("://", "/"));
            return ok(doc);
        });
        backend.route("home/getCitedNetList", req -> {
            JsonObject doc = byPmid(req.str("pmid"));
            List<JsonObject> cited = new ArrayList<>();
            if (doc != null && doc.has("references")) {
                doc.getAsJsonArray("references").forEach(pmid -> cited.add(byPmid(pmid.getAsString())));
            }
            return ok(page(cited, req));
        });
        backend.route("home/getFigures", req -> {
            JsonObject doc = mStore.find("documents", req.num("docId", 0));
            return ok(doc != null && doc.has("figures") ? doc.get("figures") : new JsonArray());
        });
        backend.route("home/getDocumentMaterialById", req -> {
            JsonObject doc = mStore.find("documents", req.num("documentId", 0));
            if (doc == null || !doc.has("materials")) {
                return ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("jsonUrlQn", doc.get("materials").toString());
            return ok(data);
        });
        backend.route("home/getChartTranslation", req -> {
            for (JsonObject doc : mStore.list("documents")) {
                for (JsonElement figure : doc.has("figures") ? doc.getAsJsonArray("figures") : new JsonArray()) {
                    if (figure.getAsJsonObject().get("title").getAsString().equals(req.str("text"))) {
                        return ok(figure.getAsJsonObject().get("titleZh"));
                    }
                }
            }
            return fail(1, "无法翻译");
        });
    }

    /**
     * {keywords, order, filter, startTime, endTime, pageNum, pageSize} → {total, list}：关键词的每个词都要出现；
     * filter 为 "字段:值;…"，同一字段的值有一个符合即可，"低$$高" 为范围，qiniu_url 1/0 为有/无原文；
     * order 1 影响因子、2 发表日期、3 被引用，都从高到低；list 的字段名为检索库的（下划线）
     */
    private Object search(Backend.Req req) throws ParseException {
        Map<String, List<String>> filters = new HashMap<>();
        for (String item : req.str("filter").split(";")) {
            if (item.contains(":")) {
                filters.computeIfAbsent(item.substring(0, item.indexOf(':')), k -> new ArrayList<>()).add(item.substring(item.indexOf(':') + 1));
            }
        }
        long start = req.str("startTime").isEmpty() ? 0 : new BigDecimal(req.str("startTime")).longValue();
        long end = req.str("endTime").isEmpty() ? 0 : new BigDecimal(req.str("endTime")).longValue();
        List<JsonObject> found = new ArrayList<>();
        synchronized (mStore.list("documents")) {
            for (JsonObject doc : mStore.list("documents")) {
                JsonObject row = new JsonObject();
                doc.entrySet().forEach(e -> row.add(e.getKey().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT), e.getValue()));
                long time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(doc.get("docPublishTime").getAsString()).getTime();
                if (matches(doc, req.str("keywords")) && filters.entrySet().stream().allMatch(f -> f.getValue().stream().anyMatch(v -> accepts(row, f.getKey(), v)))
                        && (start == 0 || time >= start) && (end == 0 || time <= end)) {
                    found.add(row);
                }
            }
        }
        String[] orders = {null, "doc_if", "doc_publish_time", "cited_by"};
        int order = req.num("order", 0);
        if (order > 0 && order < orders.length) {
            Comparator<String> byValue = order == 2 ? Comparator.<String>naturalOrder() : Comparator.comparingDouble(Double::parseDouble);
            found.sort(Comparator.comparing((JsonObject row) -> row.get(orders[order]).getAsString(), byValue).reversed());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", page(found, req));
        return ok(data);
    }

    /**
     * AI 模型的替身就一篇文献的回答（Markdown）：没有问题时为解读，"思维导图" 为层级大纲，"PPT" 为分页大纲，
     * 其他问题给出文献里的相关内容
     */
    static String read(JsonObject doc, String question) {
        String title = doc.get("docTitleZh").getAsString() + "（" + doc.get("docTitle").getAsString() + "）";
        String source = doc.get("docSourceJournal").getAsString() + "，" + doc.get("docPublishTime").getAsString() + "，" + doc.get("docPublishType").getAsString();
        String content = doc.has("docAbstractZh") ? doc.get("docAbstractZh").getAsString() : "这篇文献没有摘要。";
        String keywords = doc.get("docKeywords").getAsString().replace(";", "、");
        if (question.isEmpty()) {
            return "## 文献解读\n\n**标题**：" + title + "\n\n**来源**：" + source + "\n\n**研究内容**：" + content + "\n\n**关键词**：" + keywords + "\n";
        } else if (question.contains("思维导图")) {
            return "# " + title + "\n- 来源\n  - " + source + "\n- 研究内容\n  - " + content + "\n- 关键词\n  - " + keywords.replace("、", "\n  - ") + "\n";
        } else if (question.contains("PPT")) {
            return "## 第1页 " + title + "\n" + doc.get("docAuthor").getAsString() + "\n\n## 第2页 研究概况\n" + source
                    + "\n\n## 第3页 研究内容\n" + content + "\n\n## 第4页 关键词\n" + keywords + "\n";
        }
        return "关于「" + question + "」，这篇文献（" + title + "）的相关内容：\n\n" + content + "\n";
    }

    /** AI 回答里的文献检索：关键词检到的前 10 篇，每篇带命中总数 */
    static JsonArray hits(Store store, String keywords) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : store.list("documents")) {
            if (matches(doc, keywords)) found.add(doc);
        }
        JsonArray hits = new JsonArray();
        for (JsonObject doc : found.subList(0, Math.min(10, found.size()))) {
            JsonObject hit = new JsonObject();
            for (String key : new String[]{"id", "docTitle", "docTitleZh", "docSourceJournal", "docPublishTime"}) hit.add(key, doc.get(key));
            hit.addProperty("totalHits", String.valueOf(found.size()));
            hits.add(hit);
        }
        return hits;
    }

    private static boolean matches(JsonObject doc, String keywords) {
        String text = (doc.get("docTitle") + " " + doc.get("docTitleZh") + " " + doc.get("docKeywords") + " " + doc.get("docAuthor") + " " + doc.get("docAbstract")).toLowerCase(Locale.ROOT);
        for (String word : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    private static boolean accepts(JsonObject row, String field, String value) {
        JsonElement e = row.get(field);
        if (value.contains("$$")) {
            double v = e == null ? -1 : e.getAsDouble();
            return v >= Double.parseDouble(value.substring(0, value.indexOf("$$"))) && v < Double.parseDouble(value.substring(value.indexOf("$$") + 2));
        }
        return (e != null && !e.getAsString().isEmpty()) == value.equals("1");
    }

    private JsonObject byPmid(String pmid) {
        for (JsonObject doc : mStore.list("documents")) {
            if (doc.get("pmid").getAsString().equals(pmid)) return doc;
        }
        return null;
    }

    /** 按 pageNum（从 1 起）和 pageSize 取一页 */
    static JsonArray page(List<JsonObject> list, Backend.Req req) {
        int size = req.num("pageSize", 20);
        int from = Math.max(0, (req.num("pageNum", 1) - 1) * size);
        JsonArray page = new JsonArray();
        list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())).forEach(page::add);
        return page;
    }
}
