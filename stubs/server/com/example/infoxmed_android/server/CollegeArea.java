/*
 * 后台替身（backend replacement）：发现（学院与社区）。科教资料的分类、列表和 PDF，科室，医圈/问答的帖子列表，
 * 个人主页的笔记/收藏/赞过，评论，点赞、收藏（按 category 和 itemId，任何内容都可以），关注，举报。
 * 点赞、收藏、评论、关注、举报要登录（请求头 token）；帖子的点赞数、收藏数随之增减。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class CollegeArea implements Backend.Area {
    /** 点赞、收藏时要增减计数的记录类别：category 0 是帖子 */
    private static final Map<Integer, String> COUNTED = Map.of(0, "posts");
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mStore = backend.store;
        backend.route("college/document/getAllCategory", req -> ok(mStore.list("collegeCategories")));
        backend.route("college/document/getByClassify", req -> ok(page(req, filter("collegeDocuments", d -> d.get("classify").getAsString().equals(req.str("classify"))))));
        backend.route("college/document/getPdf", this::pdf);
        backend.route("system/getDepartmentList", this::departments);
        backend.route("infoxmed20/forums/app/appGetShareNewList", this::shareNewList);
        backend.route("infoxmed20/forums/user/getShareList", this::shareList);
        backend.route("infoxmed20/forums/comment/getComment", this::comments);
        backend.route("infoxmed20/forums/comment/addComment", this::addComment);
        backend.route("system/addLike", req -> mark(req, "likes", "likeCount", true));
        backend.route("system/removeLike", req -> mark(req, "likes", "likeCount", false));
        backend.route("system/addCollect", req -> mark(req, "collects", "collectCount", true));
        backend.route("system/removeCollect", req -> mark(req, "collects", "collectCount", false));
        backend.route("system/isCreateCollectAttention", req -> ok(follows(req.userId).contains(new JsonPrimitive(req.num("userId", 0)))));
        backend.route("system/addCreateCollectAttention", req -> follow(req, true));
        backend.route("system/cancelCreateCollectAttention", req -> follow(req, false));
        backend.route("system/addReport", this::report);
    }

    private List<JsonObject> filter(String kind, Predicate<JsonObject> keep) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (mStore.list(kind)) {
            for (JsonObject o : mStore.list(kind)) {
                if (keep.test(o)) result.add(o);
            }
        }
        return result;
    }

    /** {pageNum, pageSize} 取一页 */
    static List<JsonObject> page(Backend.Req req, List<JsonObject> all) {
        int size = Math.max(1, req.num("pageSize", 20));
        int from = Math.max(0, req.num("pageNum", 1) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** 一份 PDF：每个 pages 一页，页上写着资料的 id 和页码 */
    private Object pdf(Backend.Req req) throws Exception {
        JsonObject doc = mStore.find("collegeDocuments", req.num("id", 0));
        if (doc == null) {
            return fail(1, "资料不存在");
        }
        int pages = doc.get("pages").getAsInt();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (4 + 2 * i) + " 0 R"
                    + " /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            String text = "BT /F1 24 Tf 72 760 Td (Document " + doc.get("id").getAsInt() + " page " + (i + 1) + ") Tj ET";
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.size()));
            pdf.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xrefAt = pdf.size();
        pdf.write((xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefAt + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        req.exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        req.exchange.sendResponseHeaders(200, pdf.size());
        try (OutputStream out = req.exchange.getResponseBody()) {
            pdf.writeTo(out);
        }
        return null;
    }

    /** 科室：每个一项 {科室名: id}，没有名字的是空对象 */
    private Object departments(Backend.Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject d : filter("departments", d -> true)) {
            JsonObject item = new JsonObject();
            if (d.has("name")) item.add(d.get("name").getAsString(), d.get("id"));
            data.add(item);
        }
        return ok(data);
    }

    /** 医圈/问答：{department（空为全部）, types} 过滤，新的在前 */
    private Object shareNewList(Backend.Req req) {
        String department = req.str("department");
        JsonArray types = req.list("types");
        List<JsonObject> posts = filter("posts", p -> (department.isEmpty() || department.equals(p.get("department").getAsString()))
                && types.contains(p.get("type")));
        return shareAnswer(req, posts);
    }

    /** 个人主页：showType 1 发的帖子，2 收藏的，3 赞过的 */
    private Object shareList(Backend.Req req) {
        int userId = req.num("userId", 0);
        int showType = req.num("showType", 1);
        List<JsonObject> posts = filter("posts", p -> showType == 1 ? p.get("userId").getAsInt() == userId
                : marked(showType == 2 ? "collects" : "likes", userId, 0, p.get("id").getAsInt()));
        return shareAnswer(req, posts);
    }

    private Object shareAnswer(Backend.Req req, List<JsonObject> posts) {
        posts.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject post : page(req, posts)) {
            JsonObject item = post.deepCopy();
            JsonObject author = mStore.find("users", post.get("userId").getAsInt());
            item.add("name", author.get("name"));
            item.add("header", author.get("header"));
            item.add("certificationType", author.get("certificationType"));
            item.addProperty("ifLike", marked("likes", req.userId, 0, post.get("id").getAsInt()) ? 1 : 0);
            item.addProperty("ifCollect", marked("collects", req.userId, 0, post.get("id").getAsInt()) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** 帖子详情（H5 页面交给 App 的 getShareData 数据）：帖子、作者资料和这个用户的点赞收藏 */
    public static JsonObject shareData(Store store, int postId, int userId) {
        JsonObject post = store.find("posts", postId);
        JsonObject author = store.find("users", post.get("userId").getAsInt());
        JsonObject data = post.deepCopy();
        for (String key : new String[]{"name", "header", "hospital", "company", "school", "major", "secondLevel"}) {
            if (author.has(key)) data.add(key, author.get(key));
        }
        data.add("userTitle", author.get("title"));
        data.add("certificationtype", author.get("certificationType"));
        data.add("introduction", post.get("content"));
        data.addProperty("ifLike", marked(store, "likes", userId, 0, postId) ? 1 : 0);
        data.addProperty("ifCollect", marked(store, "collects", userId, 0, postId) ? 1 : 0);
        return data;
    }

    private boolean marked(String kind, int userId, int category, int itemId) {
        return marked(mStore, kind, userId, category, itemId);
    }

    private static boolean marked(Store store, String kind, int userId, int category, int itemId) {
        synchronized (store.list(kind)) {
            for (JsonObject m : store.list(kind)) {
                if (m.get("userId").getAsInt() == userId && m.get("category").getAsInt() == category && m.get("itemId").getAsInt() == itemId) return true;
            }
        }
        return false;
    }

    /** 点赞/收藏 {category, itemId}：记下或去掉这个用户的标记，帖子的计数跟着变 */
    private Object mark(Backend.Req req, String kind, String countKey, boolean on) {
        if (req.userId == 0) {
            return fail(401, "请先登录");
        }
        int category = req.num("category", 0);
        int itemId = req.num("itemId", 0);
        if (marked(kind, req.userId, category, itemId) == on) {
            return ok(on);
        }
        if (on) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", req.userId);
            m.addProperty("category", category);
            m.addProperty("itemId", itemId);
            if (req.params.has("folder")) m.addProperty("folder", req.str("folder"));
            mStore.list(kind).add(m);
        } else {
            mStore.list(kind).removeIf(m -> m.get("userId").getAsInt() == req.userId && m.get("category").getAsInt() == category && m.get("itemId").getAsInt() == itemId);
        }
        JsonObject counted = COUNTED.containsKey(category) ? mStore.find(COUNTED.get(category), itemId) : null;
        if (counted != null) {
            counted.addProperty(countKey, counted.get(countKey).getAsInt() + (on ? 1 : -1));
        }
        return ok(on);
    }

    /** {chatForumsId} → 一级评论（children 为它的回复）和评论总数；作者本人的评论标 author */
    private Object comments(Backend.Req req) {
        int forumId = req.num("chatForumsId", 0);
        JsonObject post = mStore.find("posts", forumId);
        List<JsonObject> all = filter("comments", c -> c.get("chatForumsId").getAsInt() == forumId);
        JsonArray data = new JsonArray();
        for (JsonObject c : all) {
            if (c.get("commentId").getAsInt() != 0) continue;
            JsonObject item = comment(c, post);
            JsonArray children = new JsonArray();
            for (JsonObject r : all) {
                if (r.get("commentId").getAsInt() != c.get("id").getAsInt()) continue;
                JsonObject child = comment(r, post);
                JsonObject replied = mStore.find("comments", r.get("replyCommentId").getAsInt());
                if (replied != null) child.add("replyUser", user(replied.get("userId").getAsInt()));
                children.add(child);
            }
            item.add("children", children);
            data.add(item);
        }
        Map<String, Object> answer = ok(data);
        answer.put("totalCount", all.size());
        return answer;
    }

    private JsonObject comment(JsonObject c, JsonObject post) {
        JsonObject item = c.deepCopy();
        item.add("user", user(c.get("userId").getAsInt()));
        item.addProperty("author", post != null && post.get("userId").getAsInt() == c.get("userId").getAsInt());
        return item;
    }

    /** 评论里的用户资料：不带手机号和关注 */
    private JsonObject user(int userId) {
        JsonObject user = mStore.find("users", userId).deepCopy();
        user.remove("phone");
        user.remove("follows");
        return user;
    }

    /** {chatForumsId, commentId（0 为一级评论）, replyCommentId（回复的那条回复，0 为没有）, content} */
    private Object addComment(Backend.Req req) {
        if (req.userId == 0) {
            return fail(401, "请先登录");
        }
        if (req.str("content").trim().isEmpty() || mStore.find("posts", req.num("chatForumsId", 0)) == null) {
            return fail(1, "评论内容为空或帖子不存在");
        }
        JsonObject c = new JsonObject();
        synchronized (mStore.list("comments")) {
            c.addProperty("id", mStore.nextId("comments"));
            c.addProperty("chatForumsId", req.num("chatForumsId", 0));
            c.addProperty("userId", req.userId);
            c.addProperty("content", req.str("content"));
            c.addProperty("commentId", req.num("commentId", 0));
            c.addProperty("replyCommentId", req.num("replyCommentId", 0));
            c.addProperty("likeCount", 0);
            c.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            mStore.list("comments").add(c);
        }
        return ok(c.get("id"));
    }

    private JsonArray follows(int userId) {
        JsonObject user = mStore.find("users", userId);
        if (user == null) return new JsonArray();
        if (!user.has("follows")) user.add("follows", new JsonArray());
        return user.getAsJsonArray("follows");
    }

    /** 关注/取消关注 {userId} */
    private Object follow(Backend.Req req, boolean on) {
        if (req.userId == 0) {
            return fail(401, "请先登录");
        }
        JsonElement target = new JsonPrimitive(req.num("userId", 0));
        if (mStore.find("users", target.getAsInt()) == null || target.getAsInt() == req.userId) {
            return fail(1, "不能关注这个用户");
        }
        JsonArray follows = follows(req.userId);
        if (on && !follows.contains(target)) follows.add(target);
        if (!on) follows.remove(target);
        return ok(on);
    }

    /** 举报用户 {userId, type 1-6, content（type 6 必填）} */
    private Object report(Backend.Req req) {
        int type = req.num("type", 0);
        if (req.userId == 0) {
            return fail(401, "请先登录");
        }
        if (type < 1 || type > 6 || (type == 6 && req.str("content").trim().isEmpty()) || mStore.find("users", req.num("userId", 0)) == null) {
            return fail(1, "举报信息不完整");
        }
        JsonObject report = req.params.deepCopy();
        report.addProperty("reporter", req.userId);
        mStore.list("reports").add(report);
        return ok(mStore.list("reports").size());
    }
}
