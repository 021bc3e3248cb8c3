/*
 * Tests the AI chat hint rows through the static fromMsgUserHintLayout, which fills whichever
 * holder it is given from a message whose functionId picks the content (113 and 6 here). One test
 * checks that a PDF-agent hint writes only into its own row. The other registers this test class
 * on the default EventBus just around a click, so onEvent captures the event posted when a prompt
 * is tapped.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.PromptExamplesBean;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FromUserMsgHintViewHolderTest {
    /**
     * The last event received; it stays null unless a post arrives while the class is registered.
     */
    private EventMessageBean mEvent;

    @Subscribe
    public void onEvent(EventMessageBean event) {
        mEvent = event;
    }

    private FromUserMsgHintViewHolder holder() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return new FromUserMsgHintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_hint_item, parent, false));
    }

    private static AiChartMessageBean hint(int functionId, Object content) {
        AiChartMessageBean bean = new AiChartMessageBean();
        bean.setFunctionId(functionId);
        bean.setTitle("对话PDF");
        bean.setContent(content);
        return bean;
    }

    /** 每行的 PDF 标题和文案只改自己那一行，不改最后创建的那一行 */
    @Test
    public void agentHintUpdatesItsOwnRow() {
        FromUserMsgHintViewHolder pdfRow = holder();
        // A second holder is created after the first, so text written into the last-created row
        // instead of the row passed in would show up here.
        FromUserMsgHintViewHolder otherRow = holder();
        // The part before "$" is the HTML PDF title and the part after it is the copy text, so the
        // copy view should read "试试问我".
        FromUserMsgHintViewHolder.fromMsgUserHintLayout(pdfRow, hint(113, "<b>上传PDF</b>$试试问我"), 0);
        TextView copyWriting = pdfRow.itemView.findViewById(R.id.tv_copy_writing);
        assertEquals("试试问我", copyWriting.getText().toString());
        assertEquals(View.VISIBLE, copyWriting.getVisibility());
        assertEquals(View.VISIBLE, pdfRow.itemView.findViewById(R.id.tv_pdf_title).getVisibility());
        assertEquals("", ((TextView) otherRow.itemView.findViewById(R.id.tv_copy_writing)).getText().toString());
    }

    /** 循证智能体的提问样例：点击发出 1088 和样例文字 */
    @Test
    public void tappingAPromptPostsIt() {
        List<PromptExamplesBean.DataBean> prompts = new ArrayList<>();
        for (String text : new String[]{"问题一", "问题二", "问题三"}) {
            PromptExamplesBean.DataBean prompt = new PromptExamplesBean.DataBean();
            prompt.setPrompt(text);
            prompts.add(prompt);
        }
        FromUserMsgHintViewHolder row = holder();
        FromUserMsgHintViewHolder.fromMsgUserHintLayout(row, hint(6, prompts), 0);
        // Registering only around the click keeps the subscription from outliving the test.
        EventBus.getDefault().register(this);
        // The test expects tv_chat3 to carry the second of the three prompts.
        row.itemView.findViewById(R.id.tv_chat3).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1088, mEvent.getId());
        assertEquals("问题二", mEvent.getMessage());
    }
}
