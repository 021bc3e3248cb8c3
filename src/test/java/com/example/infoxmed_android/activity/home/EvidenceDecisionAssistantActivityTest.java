/*
 * Tests the evidence-decision assistant: a question-and-answer tab with prompt examples, a
 * clinical tools tab, attachments and library choice. open signs in as user 2, starts the backend
 * and builds the activity from an intent with no extras. Tests send questions through the chat
 * input, wait on the chat list's texts until an answer ends, then inspect the adapter's messages.
 * ask fills the input, optionally ticks or unticks the literature library in its dialog, and taps
 * send.
 */
package com.example.infoxmed_android.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.fragment.ai.AiInputTest;
import com.example.infoxmed_android.fragment.home.NewAiFragment;
import com.example.infoxmed_android.util.ButtonUtils;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EvidenceDecisionAssistantActivityTest {

    /** 调试菜单的“新版询证”以不带参数的 Intent 打开循证决策助手 */
    private static EvidenceDecisionAssistantActivity open() {
        CollegeTests.login(2);
        // The backend runs before setup so the page's first requests reach it.
        TestServer.start();
        return Robolectric.buildActivity(EvidenceDecisionAssistantActivity.class,
                new Intent().setClassName("com.example.infoxmed_android", EvidenceDecisionAssistantActivity.class.getName())).setup().get();
    }

    @Test
    public void promptExampleSendsAndIsAnsweredToolsTabAndNewChat() {
        EvidenceDecisionAssistantActivity activity = open();
        // The two tabs are fragments found by tag; only one shows at a time.
        NewAiFragment chat = (NewAiFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        View clinicalTools = activity.getSupportFragmentManager().findFragmentByTag("ClinicalTools").getView();
        RecyclerView list = chat.getView().findViewById(R.id.recyclerviewChat);
        String prompt = "高血压患者的血压目标是多少？";
        // Prompt examples load asynchronously; the tools tab stays hidden meanwhile.
        TestServer.await(() -> CollegeTests.texts(list).contains(prompt));
        assertEquals(View.GONE, clinicalTools.getVisibility());

        CollegeTests.click(list, prompt);
        // 回答结束（[stop]）后列出它引用的证据
        TestServer.await(() -> CollegeTests.texts(list).contains("参考资料（3）"));
        // The tapped prompt becomes the first row as the user's question.
        assertEquals(prompt, CollegeTests.texts(CollegeTests.row(list, 0)).get(0));

        CollegeTests.click(activity.findViewById(R.id.tab_layout), "临床工具");
        assertEquals(View.VISIBLE, clinicalTools.getVisibility());
        assertFalse(chat.isVisible());
        // The new-chat button hides on the tools tab.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_new_chat).getVisibility());

        CollegeTests.click(activity.findViewById(R.id.tab_layout), "循证问答");
        assertTrue(chat.isVisible());
        TestServer.tap(activity.findViewById(R.id.iv_new_chat));
        TestServer.await(() -> CollegeTests.texts(list).contains(prompt));
        // A new chat leaves one row, the prompt examples.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 上传后又删掉的附件不随下一个问题发出 */
    @Test
    @Config(qualifiers = "w360dp-h4000dp") // 整个回答都在屏上
    public void anUploadedFileRemovedIsNotSent() throws Exception {
        EvidenceDecisionAssistantActivity activity = open();
        // Uploads a file, then removes it before asking.
        AiInputTest.attachThenRemove(activity);
        ((EditText) activity.findViewById(R.id.editText)).setText("肺癌 分期");
        TestServer.tap(activity.findViewById(R.id.iv_send));
        View list = activity.findViewById(R.id.recyclerviewChat);
        // "仅供参考" marks the end of the answer.
        TestServer.await(() -> CollegeTests.texts(list).toString().contains("仅供参考"));
        // No row may say the attachment was read; the message lists all texts.
        assertFalse(CollegeTests.texts(list).toString(), CollegeTests.texts(list).toString().contains("已读取附件"));
    }

    /** 在数据库弹窗里选了文献库问一次，再取消它问一次：第二问不带它（tools）；资料库里什么也没找到的回答（只有实体识别）也会结束，能接着问 */
    @Test
    @Config(qualifiers = "w360dp-h4000dp") // 整个回答都在屏上
    public void aClearedLibraryIsNotSentAndAnAnswerWithNothingFoundEnds() {
        EvidenceDecisionAssistantActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerviewChat);
        // The first ask ticks the literature library through the database label.
        ask(activity, "高血压的血压目标", "选择数据库");
        TestServer.await(() -> CollegeTests.texts(list).toString().contains("仅供参考"));
        // The second ask taps the now-named label and unticks the library.
        ask(activity, "今天天气如何", "文献库");
        // User questions are rows with functionType 1, in the order asked.
        List<AiChartMessageBean> asked = ((RecyclerviewChatAdapter) list.getAdapter()).getChatMessageList()
                .stream().filter(row -> row.getFunctionType() == 1).collect(Collectors.toList());
        assertTrue(String.valueOf(asked.get(0).getAttachment()), String.valueOf(asked.get(0).getAttachment()).contains("文献库"));
        // The second question's attachment no longer carries the tools.
        assertFalse(String.valueOf(asked.get(1).getAttachment()), String.valueOf(asked.get(1).getAttachment()).contains("tools"));
        // 回答结束（[stop]）才能再发：之前点发送是停止
        TestServer.await(() -> CollegeTests.texts(list).toString().contains("请换个问法试试")
                && ReflectionHelpers.<Boolean>getField(activity.findViewById(R.id.customAiEditTextView), "isCanSend"));
        ask(activity, "肺癌 分期", null);
        TestServer.await(() -> CollegeTests.texts(list).toString().contains("关于「肺癌 分期」"));
    }

    /** 写下问题，点输入框下的数据库标签 label 勾选或取消文献库（label 为 null 时不动），发出 */
    private static void ask(Activity activity, String question, String label) {
        ((EditText) activity.findViewById(R.id.editText)).setText(question);
        if (label != null) {
            CollegeTests.click(activity.findViewById(R.id.customImageGroupView), label);
            // The library dialog is the last child added to the content view.
            ViewGroup content = activity.findViewById(android.R.id.content);
            CollegeTests.click(content.getChildAt(content.getChildCount() - 1), "文献库");
            CollegeTests.click(content.getChildAt(content.getChildCount() - 1), "确定");
        }
        // Zeroes ButtonUtils' static lastClickTime so the send tap is not held back by the time of
        // an earlier click.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        TestServer.tap(activity.findViewById(R.id.iv_send));
    }
}
