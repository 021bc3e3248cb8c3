/*
 * Wraps each backend endpoint in a static method that builds a parameter map and hands it to post.
 * post sends the map as a JSON POST through OkHttpUtils and parses the reply text with Gson into
 * the bean class chosen for that endpoint. The callback's onSuccess receives that bean typed as
 * Object, so callers cast it back to the class named in the call. onError receives network,
 * HTTP-status and parse failures alike. item and user build the two shared map shapes, so the
 * like, attention and report calls use the same keys, and every callback runs on the main thread
 * that OkHttpUtils posts to.
 */
package com.example.infoxmed_android.net;

import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.AiAttentionLeadingDynamicBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.bean.comment.GetCommentBean;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.bean.home.DocumentMaterialByIdBean;
import com.example.infoxmed_android.bean.home.StatsByIdBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.google.gson.Gson;
import com.yf.module_data.my.user.PersonalBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 各个接口的调用：答复解析成对应的 bean，在主线程交给 NetworkCallback。
 */
public class OkHttpUtil {

    /** 停止 AI 的流式回复 */
    public static void stopSseReply(String linkId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The key name matches the linkId field that ChatSSEClient puts in its sseChat request
        // body.
        map.put("linkId", linkId);
        post("infoxmed20/stopSseReply", map, SuccesBean.class, callback);
    }

    /** 用户主页信息 */
    public static void getUserInfoByUserId(int userId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The int is boxed to an Integer, so Gson writes it as a JSON number rather than a string.
        map.put("userId", userId);
        post("system/getUserInfoByUserId", map, PersonalBean.class, callback);
    }

    /** 帖子的评论（一级评论带回复） */
    public static void getComment(int chatForumsId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("chatForumsId", chatForumsId);
        post("infoxmed20/forums/comment/getComment", map, GetCommentBean.class, callback);
    }

    /** 发表评论：commentId 为 0 是一级评论，否则回复该评论；replyCommentId 不为 0 时回复的是其中一条回复 */
    public static void addComment(int chatForumsId, int commentId, int replyCommentId, String content, NetworkCallback callback) {
        // All four keys are always sent: a top-level comment passes 0 rather than leaving
        // commentId out.
        Map<String, Object> map = new HashMap<>();
        map.put("chatForumsId", chatForumsId);
        map.put("commentId", commentId);
        map.put("replyCommentId", replyCommentId);
        map.put("content", content);
        post("infoxmed20/forums/comment/addComment", map, SuccesBean.class, callback);
    }

    /** 点赞，category 区分内容类型（0 帖子） */
    public static void addLike(int itemId, int category, NetworkCallback callback) {
        // item() gives the body {itemId, category}, and removeLike sends the same shape, so one id
        // pair adds a like and removes it again.
        post("system/addLike", item(itemId, category), SuccesBean.class, callback);
    }

    /**
     * This reverses addLike and takes the same itemId and category.
     */
    public static void removeLike(int itemId, int category, NetworkCallback callback) {
        post("system/removeLike", item(itemId, category), SuccesBean.class, callback);
    }

    /** 是否已关注该用户：CancelSuccesBean 的 data 为 Boolean */
    public static void isCreateCollectAttention(int userId, NetworkCallback callback) {
        post("system/isCreateCollectAttention", user(userId), CancelSuccesBean.class, callback);
    }

    /**
     * Like isCreateCollectAttention and cancelCreateCollectAttention, this sends only userId and
     * parses the reply into CancelSuccesBean.
     */
    public static void addCreateCollectAttention(int userId, NetworkCallback callback) {
        post("system/addCreateCollectAttention", user(userId), CancelSuccesBean.class, callback);
    }

    public static void cancelCreateCollectAttention(int userId, NetworkCallback callback) {
        post("system/cancelCreateCollectAttention", user(userId), CancelSuccesBean.class, callback);
    }

    /** 举报用户：type 为举报类型 1-6，6 时 content 为填写的内容 */
    public static void addReport(int userId, int type, String content, NetworkCallback callback) {
        // It starts from user(), so userId keeps the key the attention calls use, and then adds
        // the report fields.
        Map<String, Object> map = user(userId);
        map.put("type", type);
        map.put("content", content);
        post("system/addReport", map, SuccesBean.class, callback);
    }

    /** 浏览、喜欢、收藏的数量和当前用户的状态，同时记一次浏览；三个 category 依次对应喜欢、浏览、收藏 */
    public static void getStatsById(int itemId, String action, int likeCategory, int viewCategory, int collectCategory, NetworkCallback callback) {
        // The three categories are separate keys, so one request can count likes, views and
        // collections of the same itemId under different content types.
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("action", action);
        map.put("likeCategory", likeCategory);
        map.put("viewCategory", viewCategory);
        map.put("collectCategory", collectCategory);
        post("system/getStatsById", map, StatsByIdBean.class, callback);
    }

    /**
     * Each call builds a fresh map, so a caller may add keys without touching any other request's
     * body.
     */
    private static Map<String, Object> item(int itemId, int category) {
        Map<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("category", category);
        return map;
    }

    private static Map<String, Object> user(int userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        return map;
    }

    /** 图题翻译：data 为译文 */
    public static void getChartTranslation(String text, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("text", text);
        post("home/getChartTranslation", map, SuccesBean.class, callback);
    }

    /** 文献的图表 */
    public static void getFigures(int docId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("docId", docId);
        post("home/getFigures", map, ChartBean.class, callback);
    }

    /** 文献的补充材料 */
    public static void getDocumentMaterialById(int documentId, NetworkCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("documentId", documentId);
        post("home/getDocumentMaterialById", map, DocumentMaterialByIdBean.class, callback);
    }

    /** 用户关注的检索和期刊（AI关注） */
    public static void getMySubtoDocumentJournal(NetworkCallback callback) {
        // An empty map still serialises to {}, so the POST always carries a JSON body.
        post("infoxmed20/getMySubtoDocumentJournal", new HashMap<>(), AiAttentionLeadingDynamicBean.class, callback);
    }

    private static void post(String path, Map<String, ?> params, Class<?> beanClass, NetworkCallback callback) {
        // The path is appended directly to Urls.BASEURL, which ends in "/", so the paths here have
        // no leading slash.
        OkHttpUtils.build().postAsync(Urls.BASEURL + path, params).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                Object bean;
                // Gson signals malformed JSON with RuntimeExceptions. An empty reply gives a null
                // bean, which reaches onSuccess as null.
                try {
                    bean = new Gson().fromJson(result, beanClass);
                } catch (RuntimeException e) {
                    callback.onError(e);
                    return;
                }
                // onSuccess sits outside the try, so an exception thrown by the caller's own
                // handler is not reported back through onError.
                callback.onSuccess(bean);
            }

            @Override
            public void onError(Exception e) {
                // Connection failures and non-2xx statuses from OkHttpUtils arrive here unchanged.
                callback.onError(e);
            }
        });
    }
}
