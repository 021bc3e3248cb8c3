/*
 * 后台替身（backend replacement）：AI 对话。AI 模型是替身：回答由问题和资料库里与问题相符的记录（指南、文献）拼成，
 * 按 SSEClientManager 解析的信封 {functionId, messageType, sessionId, linkId, content, reasoningContent} 分段推送，
 * 以 "[stop]" 结束（智能问答和文献检索智能体其后再推检到的文献）；循证智能体（6）先推思考步骤（49）和引用的证据（50），正文带 [^句子id] 引用；
 * 正文里的疾病、药品由实体识别（57）标出。停止回复：记下被停止的 linkId，流式回复见到它就结束。
 * 会话存在 Store 的 "sessions" 里（对话历史列表也读它），按 sessionId 保存问答，历史详情返回发送过的内容。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatArea implements Backend.Area {
    /** 两段推送之间的间隔（毫秒） */
    static final int CHUNK_DELAY = 20;
    /** 已被停止的回复，流式回复见到自己的 linkId 在这里就结束 */
    private final Set<String> mStopped = ConcurrentHashMap.newKeySet();
    private final AtomicInteger mSessionCount = new AtomicInteger();
    private final Gson mGson = new Gson();
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mStore = backend.store;
        backend.route("infoxmed20/stopSseReply", req -> {
            String linkId = req.str("linkId");
            if (linkId.isEmpty()) {
                return fail(1, "linkId 为空");
            }
            mStopped.add(linkId);
            return ok(linkId);
        });
        backend.route("infoxmed20/sseChat", this::chat);
        backend.route("infoxmed20/getChatDetailBySessionId", req -> {
            JsonObject session = session(req.str("sessionId"));
            return session == null ? fail(1, "会话不存在") : ok(session.get("messages"));
        });
        backend.route("infoxmed20/getPromptExamples", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : mStore.list("prompts")) {
                if (p.get("functionId").getAsInt() == req.num("functionId", 0) && data.size() < req.num("pageSize", 5)) {
                    JsonObject prompt = new JsonObject();
                    prompt.add("prompt", p.get("prompt"));
                    data.add(prompt);
                }
            }
            return ok(data);
        });
    }

    /** {sessionId, functionId, content, isNew, linkId, attachments} → text/event-stream */
    private Object chat(Backend.Req req) throws IOException, InterruptedException {
        int functionId = req.num("functionId", 8);
        String question = req.str("content").trim();
        String linkId = req.str("linkId");
        JsonObject session = session(req.str("sessionId"));
        if (session == null || req.num("isNew", 1) == 1) {
            session = new JsonObject();
            session.addProperty("sessionId", "s" + mSessionCount.incrementAndGet());
            session.addProperty("functionId", functionId);
            session.addProperty("userId", req.userId);
            session.addProperty("title", question);
            session.add("messages", new JsonArray());
            mStore.list("sessions").add(session);
        }
        session.addProperty("updateTime", System.currentTimeMillis());
        String sessionId = session.get("sessionId").getAsString();
        session.getAsJsonArray("messages").add(message(1, functionId, 1, question, sessionId));

        HttpExchange ex = req.exchange;
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        StringBuilder sent = new StringBuilder();
        try (OutputStream out = ex.getResponseBody()) {
            Stream stream = new Stream(out, functionId, sessionId, linkId);
            List<JsonObject> records = match(question);
            JsonObject attachments = req.params.has("attachments") && req.params.get("attachments").isJsonObject()
                    ? req.params.getAsJsonObject("attachments") : new JsonObject();
            if (attachments.has("reasoning")) {
                stream.reasoning("分析问题「" + question + "」，资料库中找到 " + records.size() + " 条相关记录。");
            }
            StringBuilder answer = new StringBuilder();
            if (attachments.has("url")) {
                answer.append("已读取附件：").append(attachments.get("url").getAsString()).append("\n\n");
            }
            // 附件为文献 id：就这篇文献回答（文献解读智能体）
            JsonObject doc = req.params.has("attachments") && req.params.get("attachments").isJsonPrimitive()
                    ? mStore.find("documents", req.params.get("attachments").getAsInt()) : null;
            if (doc != null) {
                answer.append(LiteratureArea.read(doc, question));
            } else if (records.isEmpty()) {
                answer.append("资料库中没有找到与「").append(question).append("」相关的记录，请换个问法试试。");
            } else {
                answer.append("关于「").append(question).append("」，资料库中有以下相关内容：\n\n");
                if (functionId == 6) {
                    stream.evidence(records);
                }
                for (int i = 0; i < records.size(); i++) {
                    JsonObject r = records.get(i);
                    answer.append(i + 1).append(". **").append(title(r)).append("**：").append(sentence(r));
                    answer.append(functionId == 6 ? "[^" + (i + 1) + "]" : "").append("\n");
                }
            }
            String last = "\n以上内容来自资料库，仅供参考。";
            if (stream.text(answer.toString(), sent)) {
                stream.send(57, mGson.toJson(entities(sent.toString())));
                if (stream.text(last, sent) && stream.send(8, "[stop]")) {
                    JsonArray hits = LiteratureArea.hits(mStore, question);
                    if ((functionId == 8 || functionId == 111) && hits.size() > 0) {
                        // 智能问答和文献检索智能体：检到的文献（2）是回复的最后一条（应用把它当作回复的结束），附件为检索词
                        stream.attachment = new JsonObject();
                        stream.attachment.addProperty("keywords", question);
                        stream.send(2, hits);
                    }
                }
            }
        } catch (IOException e) {
            // 客户端断开了连接
        } finally {
            JsonObject reply = message(0, functionId, 8, sent.toString(), sessionId);
            reply.addProperty("stop", true);
            session.getAsJsonArray("messages").add(reply);
            mStopped.remove(linkId);
        }
        return null;
    }

    /** 一条回复的推送；被停止后不再推送 */
    private class Stream {
        private final OutputStream mOut;
        private final int mFunctionId;
        private final String mSessionId;
        private final String mLinkId;
        /** 随这一段推送的附件 */
        JsonObject attachment;

        Stream(OutputStream out, int functionId, String sessionId, String linkId) {
            mOut = out;
            mFunctionId = functionId;
            mSessionId = sessionId;
            mLinkId = linkId;
        }

        boolean send(int messageType, Object content) throws IOException, InterruptedException {
            return send(messageType, content, null);
        }

        boolean send(int messageType, Object content, String reasoning) throws IOException, InterruptedException {
            Thread.sleep(CHUNK_DELAY);
            if (mStopped.contains(mLinkId)) {
                return false;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("functionId", mFunctionId);
            envelope.addProperty("messageType", messageType);
            envelope.addProperty("sessionId", mSessionId);
            envelope.addProperty("linkId", mLinkId);
            envelope.addProperty("ts", System.currentTimeMillis());
            envelope.add("content", mGson.toJsonTree(content));
            envelope.addProperty("reasoningContent", reasoning);
            envelope.add("attachment", attachment);
            mOut.write(("data: " + envelope + "\n\n").getBytes(StandardCharsets.UTF_8));
            mOut.flush();
            return true;
        }

        /** 正文分段推送，推出去的记到 sent */
        boolean text(String text, StringBuilder sent) throws IOException, InterruptedException {
            for (int i = 0; i < text.length(); i += 12) {
                String chunk = text.substring(i, Math.min(text.length(), i + 12));
                if (!send(8, chunk)) {
                    return false;
                }
                sent.append(chunk);
            }
            return true;
        }

        void reasoning(String text) throws IOException, InterruptedException {
            send(8, "", text);
        }

        /** 思考步骤（49），再按记录所在的库分组推送证据（50）；句子 id 即正文里的引用编号 */
        void evidence(List<JsonObject> records) throws IOException, InterruptedException {
            String[][] steps = {{"1", "理解问题"}, {"2", "检索指南库和文献库"}, {"3", "整理证据"}};
            JsonArray thinking = new JsonArray();
            for (String[] step : steps) {
                JsonObject s = new JsonObject();
                s.addProperty("id", step[0]);
                s.addProperty("status", "Working");
                s.addProperty("display", step[1]);
                thinking.add(s);
            }
            send(49, thinking.toString());
            thinking.forEach(s -> s.getAsJsonObject().addProperty("status", "Done"));
            send(49, thinking.toString());
            JsonArray groups = new JsonArray();
            for (String kind : new String[]{"guidelines", "documents"}) {
                JsonObject group = new JsonObject();
                group.addProperty("name", kind.equals("guidelines") ? "指南" : "文献");
                group.addProperty("evidence_db", kind.equals("guidelines") ? "指南库" : "文献库");
                JsonArray data = new JsonArray();
                for (int i = 0; i < records.size(); i++) {
                    JsonObject r = records.get(i);
                    if (r.has("titleCn") == kind.equals("guidelines")) {
                        JsonObject sentence = new JsonObject();
                        sentence.addProperty("id", String.valueOf(i + 1));
                        sentence.addProperty("prefix_sentence", title(r) + "：");
                        sentence.addProperty("sentence", sentence(r));
                        sentence.addProperty("tail_sentence", "");
                        JsonArray sentences = new JsonArray();
                        sentences.add(sentence);
                        JsonObject item = new JsonObject();
                        item.add("id", r.get("id"));
                        item.addProperty("title", title(r));
                        item.add("match_sentences", sentences);
                        data.add(item);
                    }
                }
                group.addProperty("number", data.size());
                group.add("data", data);
                if (data.size() > 0) {
                    groups.add(group);
                }
            }
            send(50, groups.toString());
        }
    }

    /** 会话记录 {sessionId, functionId, userId, title, updateTime, messages[]}，没有为 null */
    private JsonObject session(String sessionId) {
        synchronized (mStore.list("sessions")) {
            for (JsonObject s : mStore.list("sessions")) {
                if (s.get("sessionId").getAsString().equals(sessionId)) return s;
            }
        }
        return null;
    }

    private static String title(JsonObject r) {
        return r.has("titleCn") ? r.get("titleCn").getAsString() : r.get("docTitleZh").getAsString();
    }

    private static String sentence(JsonObject r) {
        return r.has("docAbstractZh") ? r.get("docAbstractZh").getAsString()
                : r.get("docSourceJournal").getAsString() + "，" + r.get("docPublishTime").getAsString() + "，" + r.get("docPublishType").getAsString() + "。";
    }

    /** 与问题相符的指南和文献：共有的两字词越多越靠前，最多 3 条 */
    List<JsonObject> match(String question) {
        List<JsonObject> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (String kind : new String[]{"guidelines", "documents"}) {
            for (JsonObject r : mStore.list(kind)) {
                String text = title(r) + sentence(r) + (r.has("ejks") ? r.get("ejks").getAsString() : r.get("docKeywords").getAsString());
                int score = 0;
                for (int i = 0; i + 2 <= question.length(); i++) {
                    String pair = question.substring(i, i + 2);
                    if (Character.isLetterOrDigit(pair.charAt(0)) && Character.isLetterOrDigit(pair.charAt(1)) && text.contains(pair)) {
                        score++;
                    }
                }
                int at = 0;
                while (at < scores.size() && scores.get(at) >= score) at++;
                if (score > 0) {
                    scores.add(at, score);
                    found.add(at, r);
                }
            }
        }
        return found.subList(0, Math.min(3, found.size()));
    }

    /** 正文里出现的疾病和药品，EntityRecognitionBean 的形状 */
    private JsonObject entities(String text) {
        JsonObject bean = new JsonObject();
        String[][] kinds = {{"diseases", "disease_name"}, {"drugs", "med_name"}};
        for (String[] kind : kinds) {
            JsonArray list = new JsonArray();
            for (JsonObject e : mStore.list(kind[0])) {
                if (text.contains(e.get("name").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("id", e.get("id"));
                    item.add(kind[1], e.get("name"));
                    list.add(item);
                }
            }
            bean.add(kind[0], list);
        }
        return bean;
    }

    private static JsonObject message(int functionType, int functionId, int messageType, String content, String sessionId) {
        JsonObject m = new JsonObject();
        m.addProperty("functionType", functionType);
        m.addProperty("functionId", functionId);
        m.addProperty("messageType", messageType);
        m.addProperty("content", content);
        m.addProperty("messageId", sessionId);
        return m;
    }
}
