/*
 * Opens one server-sent-event stream per AI chat message, keyed by a random linkId, on a client
 * derived from the shared OkHttpClient. sendMessage posts event 1063 carrying the linkId, opens
 * the stream, forwards each event's data to SSEClientManager and records whether a "[stop]" marker
 * appeared. When the stream closes or fails, end drops the link and posts 1068 unless the stream
 * had finished or CancelLinks had cancelled it. The two collections are concurrent because
 * listener callbacks run on OkHttp threads.
 */
package com.example.infoxmed_android.net.sse;

import com.example.infoxmed_android.manager.chat.SSEClientManager;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.Gson;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import org.greenrobot.eventbus.EventBus;

/**
 * AI 对话的流式连接：每条消息一个链接（linkId），先发 1063 告知 linkId，事件流的每条消息交给
 * SSEClientManager；流没有以 "[stop]" 结束就断开时（被停止、出错）发 1068
 */
public class ChatSSEClient {
    private static ChatSSEClient instance;
    /**
     * A read timeout of 0 disables it, so a long pause between tokens does not cut the stream.
     * newBuilder keeps the shared pool and token interceptor.
     */
    private final OkHttpClient mClient = OkHttpUtils.getClient().newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final Map<String, EventSource> mLinks = new ConcurrentHashMap<>();
    /**
     * This holds linkIds cancelled on purpose. end removes each entry it checks, so the set does
     * not keep growing.
     */
    private final Set<String> mCancelled = ConcurrentHashMap.newKeySet();

    public static synchronized ChatSSEClient getInstance() {
        if (instance == null) {
            instance = new ChatSSEClient();
        }
        return instance;
    }

    public void sendMessage(AiChartMessageBean message) {
        // A random UUID gives each message its own key in mLinks, even when several streams are
        // open at once.
        String linkId = UUID.randomUUID().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("sessionId", message.getMessageId());
        map.put("functionId", message.getFunctionId());
        map.put("content", message.getContent());
        map.put("isNew", message.getIsNew());
        map.put("linkId", linkId);
        map.put("attachments", message.getAttachment());
        Request request = new Request.Builder().url(Urls.BASEURL + "infoxmed20/sseChat")
                .post(RequestBody.create(OkHttpUtils.JSON, new Gson().toJson(map))).build();
        // This is posted before the EventSource is created, carrying the same linkId the request
        // body sends.
        EventBus.getDefault().post(new EventMessageBean(linkId, 1063));
        mLinks.put(linkId, EventSources.createFactory(mClient).newEventSource(request, new EventSourceListener() {
            // Each stream has its own flag, written only from that stream's listener callbacks.
            private boolean mFinished;

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                // With |=, the flag stays true once any event contains the quoted [stop] text. The
                // raw data string is checked, not parsed JSON.
                mFinished |= data.contains("\"[stop]\"");
                SSEClientManager.getInstance().handleMessage(data);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                end(linkId, mFinished);
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                end(linkId, mFinished);
            }
        }));
    }

    private void end(String linkId, boolean finished) {
        mLinks.remove(linkId);
        // remove both tests and clears the cancel mark. A cancelled link posts nothing, and so
        // does a stream that saw [stop]. A stream that drops mid-reply posts 1068.
        if (!mCancelled.remove(linkId) && !finished) {
            EventBus.getDefault().post(new EventMessageBean(1068));
        }
    }

    /** 断开一条链接，不再发 1068 */
    public void CancelLinks(String linkId) {
        // The null check is needed because ConcurrentHashMap.remove(null) throws
        // NullPointerException.
        EventSource eventSource = linkId == null ? null : mLinks.remove(linkId);
        if (eventSource != null) {
            // The mark is added before cancel, so the end call triggered by cancelling already
            // sees it.
            mCancelled.add(linkId);
            eventSource.cancel();
        }
    }
}
