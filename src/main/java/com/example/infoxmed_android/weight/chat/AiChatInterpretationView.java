/*
 * Shows a streamed AI interpretation of one document as rendered Markdown in a card with a copy
 * button. When built with a document, it registers on EventBus and at once asks the shared SSE
 * client for a reply, and a progress view fills the placeholder until the first chunk arrives.
 * EventBus then delivers the reply's link id (event 1063) and text chunks (events 1059 or 1009).
 * The chunks are appended to content and rendered with the supplied Markwon instance, and 1059
 * chunks are debounced on a main-thread Handler. Detaching unregisters from EventBus and asks the
 * server to stop the reply named by the stored link id.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.weight.chat.loading.AiChatIntelligentProgressBarView;
import com.google.gson.Gson;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.AiChatSpeedReadingBean;
import com.yf.module_data.home.ai.WSResponseBean;

import dev.utils.app.AppUtils;

import io.noties.markwon.Markwon;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.commonmark.node.Node;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章解读View
 */
public class AiChatInterpretationView extends FrameLayout implements View.OnClickListener {
    private FrameLayout mFrameLayout;
    private RelativeLayout mRelativeLayout;
    private TextView mTvHint, mTvCopy;
    private DocumentBean.DataBean dataBean;
    /**
     * Holds the last chat chunk taken from event 1059; each such event overwrites it.
     */
    private AiChartMessageBean chatMessageBean;
    private TextView markdownView;
    private NestedScrollView mNestedScrollView;
    /**
     * Builds the outgoing request payload that init sends through the SSE client.
     */
    private AIChatManager mAiChatManager;
    private ChatSSEClient mSseClient;
    private AiChatSpeedReadingBean aiChatSpeedReadingBean;
    /**
     * Link id of this view's own reply, set once from event 1063. It stays empty until then, and
     * while it is empty, detaching sends no stop request.
     */
    private String mLinkId;
    /**
     * Request parameters for getSpeedReading. The map is reused, so each call overwrites
     * documentId.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private Markwon markDown;
    /**
     * Full reply text so far. Each chunk is appended and the whole string is rendered again, so
     * each render grows with the reply length. The handler reads it on the main thread.
     */
    String content = "";
    /**
     * Guarded by its own lock in appendText, so appends from several threads don't interleave.
     */
    private final StringBuilder contentBuffer = new StringBuilder();
    /**
     * Has one worker thread, so renders queued by renderMarkdownAsync finish in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final long UPDATE_INTERVAL = 100; // 每 100ms 更新一次
    private static final int MSG_UPDATE_MARKDOWN = 1;
    /**
     * Runs on the main thread because it touches views. Each MSG_UPDATE_MARKDOWN renders the whole
     * content string and then scrolls to the bottom. Senders remove any pending message first, so
     * a burst of chunks collapses into one render.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_MARKDOWN) {
                markDown.setMarkdown(markdownView, content);
                autoScroll();
            }
            return true;
        }
    });

    public AiChatInterpretationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiChatInterpretationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The only constructor that supplies a document and a Markwon instance. init reads dataBean,
     * so these assignments must stay before the init call.
     */
    public AiChatInterpretationView(Context context, DocumentBean.DataBean dataBean, Markwon markDown) {
        super(context);
        this.dataBean = dataBean;
        this.markDown = markDown;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.ai_chat_markdown_layout, this, true);
        // Paired with unregister in onDetachedFromWindow. Events arrive only while the view is
        // attached. A view inflated from a layout has no document, so it neither listens nor sends.
        if (dataBean != null) EventBus.getDefault().register(this);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        markdownView = findViewById(R.id.markdownView);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvHint = findViewById(R.id.tv_hint);
        mRelativeLayout = findViewById(R.id.relativeLayout);
        mFrameLayout = findViewById(R.id.frameLayout);
        mTvHint.setText("AI解读");
        mRelativeLayout.setVisibility(VISIBLE);
        mTvCopy.setOnClickListener(this);
        // Placeholder progress view shown until the first chunk. Each chunk path checks
        // getChildCount, so it is removed only once.
        mFrameLayout.addView(new AiChatIntelligentProgressBarView(getContext()));
        // Shared singleton client; CancelLinks in stopSseReply acts on this same instance.
        mSseClient = ChatSSEClient.getInstance();
        mAiChatManager = new AIChatManager(getContext());
        if (dataBean != null) {
            aiChatSpeedReadingBean = new AiChatSpeedReadingBean("",dataBean.getId());
            // Starts the reply as soon as the view is built, while content is still empty. The
            // link id comes back later as event 1063 and the chunks as event 1059.
            mSseClient.sendMessage(mAiChatManager.getSendMessageData("", 1, 9, content, mAiChatManager.getIsNew(),dataBean.getId()));
        }

    }

    /**
     * Posts the document id to the interpretation endpoint. Code 0 is accepted with no further
     * action. Any other code shows the server message, or a generic error when the body doesn't
     * parse to a bean. Empty bodies and network errors are ignored.
     */
    private void getSpeedReading() {
        map.put("documentId", dataBean.getId());
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/getWenxianjiedu", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    SuccesBean mSuccesBean = gson.fromJson(result, SuccesBean.class);
                    if (mSuccesBean != null && mSuccesBean.getCode() == 0) {
                    } else {
                        ToastUtils.showShort(mSuccesBean != null ? mSuccesBean.getMsg() : "服务器错误");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * AI 阅读回复信息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // Event 1009 is dropped when its text is empty or its documentId is not this view's
        // document. Event 1063 only records this view's link id.
        if (messageEvent.getId() == 1009) {
            // The cast has no type check, so any 1009 event must carry an AiChatSpeedReadingBean.
            AiChatSpeedReadingBean readingBean = (AiChatSpeedReadingBean) messageEvent.getObject();
            if (StringUtils.isEmpty(readingBean.getText()))
                return;
            if (readingBean.getDocumentId() != dataBean.getId())
                return;
            if (mFrameLayout.getChildCount() > 0) {
                mFrameLayout.removeAllViews();
                mFrameLayout.setVisibility(GONE);
            }
            String msg =readingBean.getText();
            content += msg;
            // msg is non-empty by this point, so the [stop] marker is always stripped from the
            // accumulated text before rendering.
            if (!StringUtils.isEmpty(msg) || msg.equals("[stop]")) {
                content = content.replace("[stop]", "");
            }
            // Unlike event 1059, this renders at once, with no debounce and no auto-scroll.
            markDown.setMarkdown(markdownView, content);
            return;
        } else if (messageEvent.getId() == 1059) {
            // WSResponseBean payloads on event 1059 are skipped; only AiChartMessageBean chunks go
            // on.
            if (messageEvent.getObject() instanceof WSResponseBean) {
                return;
            }
            chatMessageBean = (AiChartMessageBean) messageEvent.getObject();
            // Only chunks of this view's own reply, by its link id, are taken.
            if (chatMessageBean == null || !StringUtils.equals(mLinkId, chatMessageBean.getLinkId())) {
                return;
            }
            String msg = (String) chatMessageBean.getContent();
            if (mFrameLayout.getChildCount() > 0) {
                mFrameLayout.removeAllViews();
                mFrameLayout.setVisibility(GONE);
            }
            onNewSseMessage(msg);
        } else if (messageEvent.getId() == 1063) {
            // Kept so onDetachedFromWindow can ask the server to stop this reply. The first link id
            // after sending is this view's own; later ones belong to other chats.
            if (StringUtils.isEmpty(mLinkId)) {
                mLinkId = messageEvent.getMessage();
            }
        }
    }

    /**
     * Appends a chunk and schedules one render 40 ms later, cancelling any pending one. For
     * example, chunks at 0, 10 and 30 ms give a single render at about 70 ms that shows all three.
     * An empty chunk adds nothing but still restarts the timer.
     */
    private void onNewSseMessage(String newText) {
        if (!StringUtils.isEmpty(newText) || "[stop]".equals(newText)) {
            content += newText;
            content = content.replace("[stop]", "");
        }
        if (mFrameLayout.getChildCount() > 0) {
            mFrameLayout.removeAllViews();
            mFrameLayout.setVisibility(GONE);
        }
        handler.removeMessages(MSG_UPDATE_MARKDOWN);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_MARKDOWN,40);
    }

    /**
     * 实时接收并防抖追加文本
     */
    private void appendText(String newText) {
        // Empty chunks are dropped before they touch the buffer or the timer.
        if (StringUtils.isEmpty(newText)) return;
        synchronized (contentBuffer) {
            contentBuffer.append(newText);
        }
        // 节流：取消前一个消息，延时发送新消息
        handler.removeMessages(MSG_UPDATE_MARKDOWN);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_MARKDOWN, UPDATE_INTERVAL);
        // The [stop] chunk ends the stream, so an immediate render replaces the pending delayed
        // one.
        if ("[stop]".equals(newText)) {
            handler.removeMessages(MSG_UPDATE_MARKDOWN);
            handler.sendEmptyMessage(MSG_UPDATE_MARKDOWN);
        }
    }

    /**
     * 在后台线程解析 + 渲染 Markdown，渲染完再切回主线程显示
     */
    private void renderMarkdownAsync(String text) {
        // Parsing and span rendering run off the main thread. Only applying the result to the
        // TextView is posted back, because views must be touched on the main thread.
        executor.execute(() -> {
            Node node = markDown.parse(text);
            Spanned parsed = markDown.render(node);
            handler.post(() -> {
                markDown.setParsedMarkdown(markdownView, parsed);
            });
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Called after unregistering, so no further chunks are appended while the stop request is
        // in flight.
        stopSseReply();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager clipboard = (ClipboardManager) AppUtils.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建文本剪贴数据（ClipData）
            ClipData clip = ClipData.newPlainText("label", markdownView.getText().toString());
            clipboard.setPrimaryClip(clip);
            ToastUtils.showShort("复制成功");
        }
    }

    /**
     * Waits for the next layout pass before scrolling, because the rendered text's new height is
     * known only after layout. The listener removes itself, so each call scrolls once.
     */
    public void autoScroll() {
        mNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mNestedScrollView.smoothScrollTo(0, mNestedScrollView.getChildAt(0).getBottom());
                mNestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * 停止回答
     */
    private void stopSseReply() {
        // Without a link id, because event 1063 never arrived, there is nothing to stop. On
        // success the link is also cancelled on the shared SSE client; failures are ignored.
        if (!StringUtils.isEmpty(mLinkId)) {
            LogUtils.d("mLinkId===========", mLinkId);
            OkHttpUtil.stopSseReply(mLinkId, new NetworkCallback() {
                @Override
                public void onSuccess(Object o) {
                    mSseClient.CancelLinks(mLinkId);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }


}
