/*
 * Chat helper that holds the current agent's conversation type and a flag for whether the next
 * send starts a new conversation. It builds the message beans the chat list shows: a welcome item,
 * user messages (message type 1) and empty reply placeholders (message type 8). All of these go
 * through one base builder that sets type, id, content and a timestamp. It also fetches a past
 * conversation's messages by session id. It maps agent ids to titles, subtitles and an avatar, and
 * passes ids without a local title to SSEClientManager.
 */
package com.example.infoxmed_android.manager.chat;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI对话管理：当前对话类型、新对话的欢迎项、发送与回复的消息、历史对话、智能体的标题和头像
 */
public class AIChatManager {
    private final Context mContext;
    /**
     * Agent id read by getTitle and getHandleConversationType; it is 0 until set.
     */
    private int mCurrentConversationType;
    private int mIsNew = 1; //1：下一次发送开启新对话

    public AIChatManager(Context context) {
        mContext = context;
    }

    public void setCurrentConversationType(int currentConversationType) {
        mCurrentConversationType = currentConversationType;
    }

    public int getCurrentConversationType() {
        return mCurrentConversationType;
    }

    public void setIsNew() {
        // Resets the flag, so the next message opens a new conversation.
        mIsNew = 1;
    }

    public void setOldIsNew() {
        // 0 means the next message continues the current conversation.
        mIsNew = 0;
    }

    public int getIsNew() {
        return mIsNew;
    }

    public String getTitle() {
        return getTitleForFunctionId(mCurrentConversationType);
    }

    /**
     * 新对话时列表里的欢迎项：通用智能体显示欢迎页（6 为提问样例），其他智能体显示介绍
     */
    public List<AiChartMessageBean> getHandleConversationType() {
        AiChartMessageBean bean = new AiChartMessageBean();
        // The welcome item is tagged with function type 2 and carries the agent's title and
        // avatar.
        bean.setFunctionType(2);
        bean.setFunctionId(mCurrentConversationType);
        bean.setTitle(getTitle());
        bean.setHeadUrl(getHeadUrl(mCurrentConversationType));
        String subTitle = getSubTitleForFunctionId(mCurrentConversationType);
        // Agents without a subtitle leave content unset, e.g. 111 gets "检索全球医学文献" while 7 gets
        // nothing.
        if (!subTitle.isEmpty()) {
            bean.setContent(subTitle);
        }
        List<AiChartMessageBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }

    /**
     * 用户发出的消息，attachment 为附件参数（Map）或文献 id
     */
    public AiChartMessageBean getSendMessageData(String sessionId, int functionType, int functionId, String content, int isNew, Object attachment) {
        AiChartMessageBean bean = getSendMessageData(sessionId, functionType, functionId, content, isNew);
        // A Map attachment is copied into a new HashMap, so later edits to the caller's map do not
        // change the message. Any other value, such as a literature id, is stored as is.
        bean.setAttachment(attachment instanceof Map ? new HashMap<>((Map<?, ?>) attachment) : attachment);
        return bean;
    }

    public AiChartMessageBean getSendMessageData(String sessionId, int functionType, int functionId, String content, int isNew) {
        // Message type 1 marks a user message; the session id goes into the message id field.
        AiChartMessageBean bean = getSendMessageData(functionType, functionId, 1, content);
        bean.setMessageId(sessionId);
        bean.setIsNew(isNew);
        return bean;
    }

    /**
     * 回复的空消息，流式内容接在它后面
     */
    public AiChartMessageBean getSendMessageData(int functionType, int functionId, String content, int isNew) {
        // Message type 8 marks the reply placeholder.
        AiChartMessageBean bean = getSendMessageData(functionType, functionId, 8, content);
        bean.setIsNew(isNew);
        return bean;
    }

    public AiChartMessageBean getSendMessageData(int functionType, int functionId, int messageType, Object content) {
        AiChartMessageBean bean = new AiChartMessageBean();
        bean.setFunctionType(functionType);
        bean.setFunctionId(functionId);
        bean.setMessageType(messageType);
        bean.setContent(content);
        // Reasoning content starts as an empty string rather than null.
        bean.setReasoningContent("");
        // Timestamp in milliseconds, stored as a string.
        bean.setTs(String.valueOf(System.currentTimeMillis()));
        return bean;
    }

    public AiChartMessageBean getSendMessageData(int functionType, int functionId, String title, String headUrl, String content, int isNew, Object attachment) {
        // Builds a reply placeholder (type 8), then adds the title, the avatar and the attachment.
        // Here the attachment is stored without copying.
        AiChartMessageBean bean = getSendMessageData(functionType, functionId, content, isNew);
        bean.setTitle(title);
        bean.setHeadUrl(headUrl);
        bean.setAttachment(attachment);
        return bean;
    }

    public interface OnChatDetailListener {
        void onChatDetail(List<AiChartMessageBean> result);
    }

    /**
     * 按会话 id 取回历史对话的消息
     */
    public void getChatDetailBySessionId(String sessionId, OnChatDetailListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("sessionId", sessionId);
        // The session id is posted as the only parameter.
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/getChatDetailBySessionId", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                JsonObject answer = gson.fromJson(result, JsonObject.class);
                // The listener fires only when the response has a "data" array; any other shape is
                // dropped without a callback.
                if (answer.has("data") && answer.get("data").isJsonArray()) {
                    listener.onChatDetail(gson.fromJson(answer.get("data"), new TypeToken<List<AiChartMessageBean>>() {
                    }.getType()));
                }
            }

            // Network failures are ignored too, so in that case the listener is never called.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 对话流的标题表没有的功能在这里，其余用它的
     */
    public String getTitleForFunctionId(int functionId) {
        // Local titles are checked before the shared table, e.g. 10004 gives "国际会议" and 8 gives a
        // string resource.
        switch (functionId) {
            case 7:
                return "PPT智能体2.0";
            case 8:
                return mContext.getString(R.string.ai_chart_intelligent_question_answering);
            case 611:
                return "文献订阅";
            case 2142:
                return "综述评估";
            case 213:
                return "期刊评估";
            case 5538132:
                return "参会PPT";
            case 10000:
                return "当下热选";
            case 10001:
                return "医学短视频";
            case 10003:
                return "靶点分析";
            case 10004:
                return "国际会议";
            case 10005:
                return "动态关注";
            default:
                // Every id without a case above gets its title from SSEClientManager.
                return SSEClientManager.getInstance().getTitleForFunctionId(functionId);
        }
    }

    public String getSubTitleForFunctionId(int functionId) {
        switch (functionId) {
            case 111:
                return "检索全球医学文献";
            case 313:
                return "辅助撰写基金标书";
            case 515:
                return "最新临研药物数据";
            case 2143:
                return "一键生成文献综述";
            case 5538134:
                return "会议内容一键生成PPT";
            case 10005:
                return "关注领域的最新动态";
            default:
                // An empty string means no subtitle; getHandleConversationType checks for it.
                return "";
        }
    }

    /**
     * 智能体头像（本地占位图）
     */
    public static String getHeadUrl(int functionId) {
        // The id is not used; every agent gets the same local drawable URI.
        return "android.resource://com.example.infoxmed_android/drawable/icon_ai_agent";
    }

    /**
     * 去掉 PPT 大纲：[ppt-outline] 之后的内容
     */
    public static String removePptOutline(String content) {
        // Everything from the marker onward is cut, e.g. "Intro[ppt-outline]1. Aims" becomes
        // "Intro". Content without the marker comes back unchanged.
        int index = content.indexOf("[ppt-outline]");
        return index < 0 ? content : content.substring(0, index);
    }
}
