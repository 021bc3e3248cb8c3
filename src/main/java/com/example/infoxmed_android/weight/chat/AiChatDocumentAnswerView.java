/*
 * Answer pane that sends one question to the chat SSE client and renders the streamed reply as
 * Markdown. ask opens a sending window so the link id announced by a 1063 event is recorded, then
 * update appends 1059 chunks carrying that link id until a "[stop]" chunk ends the reply. The view
 * registers with EventBus when created and unregisters on detach, where any unfinished reply is
 * also stopped.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.weight.chat.loading.AiChatIntelligentProgressBarView;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import io.noties.markwon.Markwon;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 向一个智能体提问（就一篇文献时为文献解读智能体 9，附件为文献 id）；只收自己这条回复（linkId）的流式内容，
 * 以 Markdown 显示，可复制；离开页面时停止未完的回复。生成PPT、思维导图、对话PDF 和文献分析共用
 */
public class AiChatDocumentAnswerView extends FrameLayout {
    private final int mFunctionId;
    private final Object mAttachment;
    private final Markwon mMarkwon;
    private final TextView mMarkdownView;
    private final FrameLayout mFrameLayout;
    private boolean mSending;
    private String mLinkId;
    private String mContent = "";

    public AiChatDocumentAnswerView(Context context, DocumentBean.DataBean dataBean, String hint) {
        this(context, hint, 9, dataBean.getId());
    }

    public AiChatDocumentAnswerView(Context context, String hint, int functionId, Object attachment) {
        super(context);
        mFunctionId = functionId;
        mAttachment = attachment;
        mMarkwon = Markwon.create(context);
        LayoutInflater.from(context).inflate(R.layout.ai_chat_markdown_layout, this, true);
        mMarkdownView = findViewById(R.id.markdownView);
        mFrameLayout = findViewById(R.id.frameLayout);
        ((TextView) findViewById(R.id.tv_hint)).setText(hint);
        findViewById(R.id.relativeLayout).setVisibility(VISIBLE);
        findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardUtils.copyText(mMarkdownView.getText());
            ToastUtils.showShort("复制成功");
        });
        EventBus.getDefault().register(this);
    }

    /** 提问，之前未完的回复停止 */
    public void ask(String question) {
        // Stopping first clears mLinkId, so chunks still arriving for the previous reply no longer
        // match and are ignored.
        stop();
        mContent = "";
        mMarkdownView.setText("");
        mFrameLayout.removeAllViews();
        // A progress indicator fills the frame until the first non-empty chunk arrives.
        mFrameLayout.addView(new AiChatIntelligentProgressBarView(getContext()));
        mFrameLayout.setVisibility(VISIBLE);
        AIChatManager manager = new AIChatManager(getContext());
        // 发送时同步发出的 1063 是这条回复的 linkId
        mSending = true;
        ChatSSEClient.getInstance().sendMessage(manager.getSendMessageData("", 1, mFunctionId, question, manager.getIsNew(), mAttachment));
        // Once the send returns, later 1063 events are ignored, so another view's send cannot
        // overwrite this link id.
        mSending = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean event) {
        // Every registered instance receives every event; the sending flag and the link id filter
        // out those meant for other views or replies.
        if (event.getId() == 1063 && mSending) {
            mLinkId = event.getMessage();
        } else if (event.getId() == 1059 && event.getObject() instanceof AiChartMessageBean && mLinkId != null
                && mLinkId.equals(((AiChartMessageBean) event.getObject()).getLinkId())) {
            Object content = ((AiChartMessageBean) event.getObject()).getContent();
            if ("[stop]".equals(content)) {
                // A "[stop]" chunk ends the reply; clearing the id here means a later stop() sends
                // no stop request.
                mLinkId = null;
            } else if (content instanceof String && !((String) content).isEmpty()) {
                // The first text chunk removes the progress indicator; each chunk is appended and
                // the whole text is rendered again.
                mFrameLayout.removeAllViews();
                mFrameLayout.setVisibility(GONE);
                mContent += content;
                mMarkwon.setMarkdown(mMarkdownView, mContent);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering pairs with the registration in the constructor; a view re-attached after
        // this receives no more events.
        EventBus.getDefault().unregister(this);
        stop();
    }

    private void stop() {
        String linkId = mLinkId;
        // The id is cleared before the request so a repeated call sends nothing more; on success
        // the client also drops the link, and errors are ignored.
        mLinkId = null;
        if (linkId != null) {
            OkHttpUtil.stopSseReply(linkId, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    ChatSSEClient.getInstance().CancelLinks(linkId);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }
}
