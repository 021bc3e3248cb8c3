/*
 * Tests the chat streaming path without UI: the test registers itself on EventBus, sends a
 * question through the ChatSSEClient singleton using data built by AIChatManager, and records
 * every EventMessageBean posted. Events with id 1059 carry AiChartMessageBean chunks; a chunk
 * whose content is "[stop]" ends a normal stream, while a reply cut short through
 * OkHttpUtil.stopSseReply is expected to end with an event of id 1068 instead. The EventBus
 * registration made in setUp is removed in tearDown, because EventBus.getDefault is shared across
 * the whole process.
 */
package com.example.infoxmed_android.manager.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.bean.EntityRecognitionBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 对话流：ChatSSEClient 发出问题，后台替身分段回答，SSEClientManager 解析后经 EventBus 发出 */
@RunWith(RobolectricTestRunner.class)
public class ChatStreamTest {
    /**
     * Filled on the main thread because the subscriber uses ThreadMode.MAIN; TestServer.await
     * polls it while the stream runs.
     */
    private final List<EventMessageBean> mEvents = new ArrayList<>();
    private AIChatManager mManager;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        mEvents.add(event);
    }

    @Before
    public void setUp() {
        TestServer.start();
        EventBus.getDefault().register(this);
        // A new manager is built for each test after TestServer.start, so it talks to the fresh
        // backend.
        mManager = new AIChatManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private List<AiChartMessageBean> chunks() {
        List<AiChartMessageBean> beans = new ArrayList<>();
        for (EventMessageBean e : mEvents) {
            // Only events with id 1059 hold chunk beans; the cast depends on that.
            if (e.getId() == 1059) beans.add((AiChartMessageBean) e.getObject());
        }
        return beans;
    }

    private boolean stopped() {
        // A stream counts as finished normally once any chunk carries the "[stop]" marker as its
        // content.
        for (AiChartMessageBean b : chunks()) if ("[stop]".equals(b.getContent())) return true;
        return false;
    }

    @Test
    public void evidenceAnswerStreamsCitationsEntitiesAndStop() {
        ChatSSEClient.getInstance().sendMessage(mManager.getSendMessageData(null, 1, 6, "高血压的血压目标", mManager.getIsNew()));
        TestServer.await(this::stopped);
        // The first event, id 1063, carries in its message the link id that every later chunk must
        // echo.
        assertEquals(1063, mEvents.get(0).getId());
        StringBuilder text = new StringBuilder();
        List<WSResponseEvidenceAgentsListBean> evidence = null;
        EntityRecognitionBean entities = null;
        for (AiChartMessageBean b : chunks()) {
            assertEquals(mEvents.get(0).getMessage(), b.getLinkId());
            // Chunks of type 8 hold text pieces, joined in arrival order; the "[stop]" marker has
            // the same type and is left out.
            if (b.getMessageType() == 8 && !"[stop]".equals(b.getContent())) text.append(b.getContent());
            // Types 50 and 57 carry already parsed objects, so the content is cast instead of read
            // as text.
            if (b.getMessageType() == 50) evidence = (List<WSResponseEvidenceAgentsListBean>) b.getContent();
            if (b.getMessageType() == 57) entities = (EntityRecognitionBean) b.getContent();
        }
        assertTrue(text.toString(), text.toString().contains("**高血压防治指南**：血压目标与用药选择。[^1]"));
        assertEquals("指南库", evidence.get(0).getEvidence_db());
        assertEquals("1", evidence.get(0).getData().get(0).getMatch_sentences().get(0).getId());
        assertEquals("高血压", entities.getDiseases().get(0).getDisease_name());
        // 以 [stop] 正常结束的流不发 1068
        for (EventMessageBean e : mEvents) assertFalse(e.getId() == 1068);

        // 历史详情：按会话 id 取回问和答
        List<List<AiChartMessageBean>> history = new ArrayList<>();
        // The session id is taken from the first chunk's messageId, and the callback adds the
        // fetched list to history.
        mManager.getChatDetailBySessionId(chunks().get(0).getMessageId(), history::add);
        TestServer.await(() -> !history.isEmpty());
        assertEquals("高血压的血压目标", history.get(0).get(0).getContent());
        // The stored answer must equal the streamed text exactly, so chunks must not be lost or
        // duplicated.
        assertEquals(text.toString(), history.get(0).get(1).getContent());
    }

    @Test
    public void stoppedReplyEndsWith1068() {
        ChatSSEClient.getInstance().sendMessage(mManager.getSendMessageData(null, 1, 8, "肺炎抗生素", mManager.getIsNew()));
        // The stop request is sent with the link id from the first event; its callbacks stay empty
        // because the result is observed through events.
        OkHttpUtil.stopSseReply(mEvents.get(0).getMessage(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        TestServer.await(() -> mEvents.get(mEvents.size() - 1).getId() == 1068);
        // A stopped reply ends with 1068 and never sends the "[stop]" chunk.
        assertFalse(stopped());
    }
}
