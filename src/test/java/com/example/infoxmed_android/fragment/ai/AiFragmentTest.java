/*
 * Robolectric tests of the AI chat page. Each test logs in user 2, opens the app, picks an agent
 * by name from the title chooser, then sends questions and waits for streamed answers from the
 * test server. They read results from the adapter's message list and from the visible texts of the
 * chat list joined with "|". Sending goes through tapSend, which clears ButtonUtils' static
 * last-click time first, so back-to-back taps are not dropped as repeats. awaitQuiet marks the
 * point where no HTTP call is still running and the main thread has handled the replies.
 */
package com.example.infoxmed_android.fragment.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.util.ButtonUtils;
import com.example.infoxmed_android.util.CustomLinkSpan;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** AI 助手页（首页第一个标签）的对话：发问看流式回答、停止、新对话、点提问样例、点引用、深度思考（打开历史会话见 LeftSidebarViewTest） */
@RunWith(RobolectricTestRunner.class)
public class AiFragmentTest {
    private NavigationActivity mActivity;

    /** 登录后打开首页（AI 助手页），选好智能体 */
    private void open(String agent) {
        CollegeTests.login(2);
        mActivity = Launcher.open();
        // Tapping the title opens the agent chooser; the agent is then clicked by its visible name
        // anywhere in the window.
        TestServer.tap(mActivity.findViewById(R.id.title_text));
        CollegeTests.click(mActivity.getWindow().getDecorView(), agent);
    }

    private RecyclerView chat() {
        return mActivity.findViewById(R.id.recyclerviewChat);
    }

    private List<AiChartMessageBean> rows() {
        // Read through the adapter on every call, so the await conditions look at rows added after
        // the question was sent.
        return ((RecyclerviewChatAdapter) chat().getAdapter()).getChatMessageList();
    }

    /** 在输入框里写下问题，点发送 */
    private void ask(String question) {
        ((EditText) mActivity.findViewById(R.id.editText)).setText(question);
        tapSend();
        ShadowLooper.idleMainLooper();
    }

    /** 点发送键（回复中是停止键；1 秒内的重复点击不算，这里当作隔够了） */
    private void tapSend() {
        try {
            // The field is static, so setLong takes a null target. Setting it to 0 makes the next
            // click look far from the last one. A missing or renamed field is reported as an
            // AssertionError, not skipped.
            Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        mActivity.findViewById(R.id.iv_send).performClick();
    }

    /** 回答已到 [stop]（回复行的文字） */
    private String answer() {
        for (AiChartMessageBean row : rows()) {
            // Returns the first row that matches and ignores later ones, and returns null while no
            // reply has reached its stop.
            if (row.getFunctionType() == 0 && row.isStop() && row.getContent() instanceof String) return (String) row.getContent();
        }
        return null;
    }

    private String texts() {
        // Joining with "|" keeps item borders, so tests can check order with startsWith and match
        // whole items such as "|参考资料（3）|".
        return String.join("|", CollegeTests.texts(chat()));
    }

    /** 循证智能体：发问后看到 markdown 正文、引用的证据和条数、疾病和药品的标注 */
    @Test
    public void evidenceAnswerIsRendered() {
        open("循证智能体");
        ask("高血压的血压目标");
        // Waits both for a stopped reply and for the last row to have function type 4, so the rows
        // after the reply are in place before the texts are read.
        TestServer.await(() -> answer() != null && rows().get(rows().size() - 1).getFunctionType() == 4);
        String shown = texts();
        assertTrue(shown, shown.startsWith("高血压的血压目标|思考完成|找到3篇相关资料|"));
        assertTrue(shown, shown.contains("|参考资料（3）|【指南】高血压防治指南|【指南】高血压基层诊疗指南|【文献】老年患者强化降压"));
        // 正文的 markdown 已排版（没有 ** 和 [^1]），只出现一次；疾病带标注链接
        assertEquals(shown, 2, shown.split("关于「").length);
        // "1\n" shows the footnote marker reduced to a plain "1" link, and the absence of "**"
        // shows the bold markup was rendered.
        assertTrue(shown, shown.contains("防治指南：血压目标与用药选择。1\n") && !shown.contains("**"));
        assertTrue(answer(), answer().startsWith("关于「高血压[疾病1](疾病1)的血压目标」"));
    }

    /** 点回答里的引用编号看到被引用的句子；点疾病标注打开疾病详情的 H5 页（带 token） */
    @Test
    public void citationLinkShowsTheCitedSentence() {
        open("循证智能体");
        ask("高血压的血压目标");
        TestServer.await(() -> answer() != null && rows().get(rows().size() - 1).getFunctionType() == 4);
        TextView reply = null;
        // Scans from row 0 until a stopped reply row is found. It cannot run past the end, because
        // the await above requires such a row.
        for (int i = 0; reply == null; i++) {
            if (rows().get(i).getFunctionType() == 0 && rows().get(i).isStop()) {
                reply = CollegeTests.row(chat(), i).findViewById(R.id.tv_content);
            }
        }
        // The citation span is clicked directly rather than through a touch, and the main looper
        // is idled so the popup is in the window before its texts are read.
        link(reply, "1").onClick(reply);
        ShadowLooper.idleMainLooper();
        View popup = mActivity.getWindow().getDecorView();
        assertTrue(CollegeTests.texts(popup).toString(), CollegeTests.texts(popup).contains("高血压防治指南：血压目标与用药选择。"));

        link(reply, "疾病1").onClick(reply);
        Intent web = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("https://h5.app.example/newH5pages/#/diseaseDetails?token=" + SpzUtils.getString("token") + "&id=1", web.getStringExtra("url"));
    }

    /** 显示为 label 的链接 */
    private static CustomLinkSpan link(TextView text, String label) {
        // A span matches only when the text it covers equals the label exactly. If none matches,
        // an AssertionError quotes the whole text.
        Spanned spanned = (Spanned) text.getText();
        for (CustomLinkSpan span : spanned.getSpans(0, text.length(), CustomLinkSpan.class)) {
            if (label.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) return span;
        }
        throw new AssertionError("no link " + label + " in " + text.getText());
    }

    /** 回答中点发送键（此时是停止键）：回复停下，末尾标上“[对话终止]”，可以再发 */
    @Test
    public void stoppingAnAnswer() {
        open("循证智能体");
        ((EditText) mActivity.findViewById(R.id.editText)).setText("肺炎抗生素");
        // The first tap sends; the second hits the same button, which is now the stop key. tapSend
        // resets the click time each time, so the second tap is not ignored.
        tapSend();
        tapSend();
        TestServer.await(() -> {
            // Each poll advances the main looper by 100 ms, so streamed chunks reach the list
            // while the test waits for the end tag.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Object last = rows().get(rows().size() - 1).getContent();
            return last instanceof String && ((String) last).endsWith(AiFragment.endTag);
        });
        // An answer cut short by stop must not carry "仅供参考"; the completed answer to the next
        // question is awaited by that same text.
        assertTrue(texts(), !texts().contains("仅供参考"));
        // 后台先断开了流时，停止之后还会来一个 1068：不再添一个标记
        EventBus.getDefault().post(new EventMessageBean(1068));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String stopped = (String) rows().get(rows().size() - 1).getContent();
        // Fails if a second end tag was appended after the posted event.
        assertTrue(stopped, !stopped.endsWith(AiFragment.endTag + AiFragment.endTag));
        ask("高血压");
        TestServer.await(() -> texts().contains("仅供参考"));
    }

    /** 右上角新对话：清空对话，回到欢迎语和提问样例 */
    @Test
    public void newChatClearsTheConversation() {
        open("循证智能体");
        ask("高血压的血压目标");
        TestServer.await(() -> answer() != null);
        TestServer.tap(mActivity.findViewById(R.id.iv_new_chat));
        TestServer.await(() -> texts().contains("高血压患者的血压目标是多少？"));
        // After a new chat only the welcome row is left, with function type 2.
        assertEquals(1, rows().size());
        assertEquals(2, rows().get(0).getFunctionType());
    }

    /** 点欢迎语里的提问样例：把它作为问题发出并得到回答 */
    @Test
    public void tappingAPromptExampleSendsIt() {
        open("循证智能体");
        TestServer.await(() -> texts().contains("2型糖尿病首选什么药物？"));
        CollegeTests.click(chat(), "2型糖尿病首选什么药物？");
        TestServer.await(() -> answer() != null);
        // The example prompt becomes row 0, the question, and the answer must address it.
        assertEquals("2型糖尿病首选什么药物？", rows().get(0).getContent());
        assertTrue(answer(), answer().contains("二甲双胍"));
    }

    /** 深度思考：打开后下一问带上 reasoning，回答显示思考过程；新对话后关掉，不再带 */
    @Test
    public void deepThinkingIsSentThenCleared() {
        open("科研智能体");
        // Deep thinking is switched on before the first question, so its answer shows the "分析问题"
        // reasoning text. The new chat must switch it off, so the second answer has none.
        TestServer.tap(mActivity.findViewById(R.id.tv_deepseek));
        ask("高血压的血压目标");
        TestServer.await(() -> answer() != null);
        assertTrue(texts(), texts().contains("分析问题「高血压的血压目标」"));
        TestServer.tap(mActivity.findViewById(R.id.iv_new_chat));
        ask("肺炎抗生素");
        TestServer.await(() -> answer() != null);
        assertTrue(texts(), !texts().contains("分析问题"));
    }

    /** 所有请求都已答完（流式回答也已结束），主线程处理完它们 */
    private static void awaitQuiet() {
        // Polls the shared OkHttp client until no call is running, then idles the main looper for
        // one second to run the callbacks those calls posted.
        TestServer.await(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** 从循证智能体切到欢迎语只是一句提示的智能体（科研智能体2.0）：它的欢迎语只有自己的标题和文字，不带上一个欢迎语的提问样例和问候 */
    @Test
    public void switchingToAnAgentWithAPlainWelcome() {
        open("循证智能体");
        // Waits until the first agent's welcome has loaded fully before switching, so none of its
        // requests is still answering after the switch.
        awaitQuiet();
        TestServer.tap(mActivity.findViewById(R.id.title_text));
        CollegeTests.click(mActivity.getWindow().getDecorView(), "科研智能体2.0");
        awaitQuiet();
        assertTrue(texts(), texts().startsWith("科研智能体2.0|"));
        assertTrue(texts(), !texts().contains("你可以这样问我") && !texts().contains("高血压患者") && !texts().contains("AI医学助手"));
    }

    /** 智能问答：检到的文献卡片是回复的最后一条，之后再问的问题有自己的回复，不与上一个回答掺杂 */
    @Test
    public void theLiteratureCardEndsTheReply() {
        open("智能问答");
        ask("戒烟 高血压");
        TestServer.await(() -> rows().stream().anyMatch(row -> row.getMessageType() == 2));
        ask("肥胖 高血压");
        awaitQuiet();
        // Two question-and-reply pairs must give exactly four rows in the order 1, 2, 1, 2. The
        // second question is row 2, so nothing from the first reply follows the card.
        assertEquals(Arrays.asList(1, 2, 1, 2), rows().stream().map(AiChartMessageBean::getMessageType).collect(Collectors.toList()));
        assertEquals("肥胖 高血压", rows().get(2).getContent());
    }

    /** 回答还在流式输出时开新对话：旧回答余下的部分（和它的 [stop]）不进新对话 */
    @Test
    public void newChatWhileAnsweringLeavesTheOldAnswerOut() {
        open("循证智能体");
        ((EditText) mActivity.findViewById(R.id.editText)).setText("乳腺癌 受体");
        tapSend();
        // performClick is used right after sending, so the new chat starts while the first answer
        // is still streaming.
        mActivity.findViewById(R.id.iv_new_chat).performClick();
        ask("慢性阻塞性肺疾病");
        awaitQuiet();
        // Exactly one row with message type 49 may exist, and the answer must not mention the
        // first question's words.
        assertEquals(1, rows().stream().filter(row -> row.getMessageType() == 49).count());
        assertTrue(answer(), answer().startsWith("关于「慢性阻塞性肺疾病」") && !answer().contains("乳腺癌"));
    }

    /** 循证智能体（不带附件）：回答中写下的下一问在回答结束后仍有发送键；清空输入框后也没有附件键 */
    @Test
    public void theInputBarAfterAnAnswer() {
        open("循证智能体");
        ask("肺炎抗生素");
        EditText input = mActivity.findViewById(R.id.editText);
        // The next question is typed while the answer is still streaming; the send key must still
        // be visible once the answer ends.
        input.setText("高血压");
        TestServer.await(() -> answer() != null);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iv_send).getVisibility());
        input.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, mActivity.findViewById(R.id.iv_attachments).getVisibility());
    }

    /** 循证智能体：键盘弹起时在数据库弹窗里选文献库问一次，再取消它问一次：第二问不带它（tools） */
    @Test
    public void aClearedLibrarySelectionIsNotSent() {
        open("循证智能体");
        // Applies IME insets with an 800-pixel bottom to the window, so the library popup opens
        // while the keyboard counts as shown.
        ViewCompat.dispatchApplyWindowInsets(mActivity.getWindow().getDecorView(),
                new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 800)).build());
        // The tag reads "选择数据库" before any choice and "文献库" once the library is selected. Clicking
        // by label therefore selects it the first time and clears it the second time.
        libraries("选择数据库");
        ask("高血压的血压目标");
        TestServer.await(() -> answer() != null);
        libraries("文献库");
        ask("肺炎抗生素");
        // The question rows are picked by function type 1. String.valueOf turns a null attachment
        // into "null", so the checks cannot throw.
        List<AiChartMessageBean> asked = rows().stream().filter(row -> row.getFunctionType() == 1).collect(Collectors.toList());
        assertTrue(String.valueOf(asked.get(0).getAttachment()), String.valueOf(asked.get(0).getAttachment()).contains("文献库"));
        assertFalse(String.valueOf(asked.get(1).getAttachment()), String.valueOf(asked.get(1).getAttachment()).contains("tools"));
        awaitQuiet();
    }

    /** 点输入栏下的数据库标签（label），在弹窗里勾选或取消文献库，确定 */
    private void libraries(String label) {
        CollegeTests.click(mActivity.findViewById(R.id.customImageGroupView), label);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // The popup is taken to be the last child added to the content frame.
        View popup = content.getChildAt(content.getChildCount() - 1);
        CollegeTests.click(popup, "文献库");
        CollegeTests.click(popup, "确定");
    }
}
