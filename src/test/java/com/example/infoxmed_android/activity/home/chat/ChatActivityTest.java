/*
 * Checks that an agent's own chat page sends questions with that agent's functionId and leaves the
 * home AI tab's conversation alone. ask types a question, clears the click debounce, taps send,
 * then waits for one more finished answer and for all HTTP calls to end. sentWith reads back the
 * functionId the test server stored with a question.
 */
package com.example.infoxmed_android.activity.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.util.ButtonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** 智能体的对话页：用它自己的智能体，不动首页的 AI 助手页 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** 在这页的输入框里写下问题，点发送（1 秒内的重复点击不算，这里当作隔够了），等回复结束 */
    private static void ask(Activity activity, String question) {
        long answers = answers(activity);
        ((EditText) activity.findViewById(R.id.editText)).setText(question);
        // Resets the static last-click time so the debounce does not drop a tap that comes within
        // a second of the previous one.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        TestServer.tap(activity.findViewById(R.id.iv_send));
        // Waits until the finished-answer count rises above the count taken before sending.
        TestServer.await(() -> answers(activity) > answers);
        // 检到文献时卡片跟在正文后面（回复的最后一条）：等这次的连接结束，再处理它送来的
        TestServer.await(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        // Runs the main-looper tasks the finished call posted, so a literature card is in the
        // adapter before ask returns.
        ShadowLooper.idleMainLooper();
    }

    /** 说完的回复：以“仅供参考”结尾的正文，或换下它的文献卡片（2） */
    private static long answers(Activity activity) {
        RecyclerView chat = activity.findViewById(R.id.recyclerviewChat);
        return ((RecyclerviewChatAdapter) chat.getAdapter()).getChatMessageList().stream()
                .filter(row -> row.getMessageType() == 2 || String.valueOf(row.getContent()).contains("仅供参考")).count();
    }

    private static String chat(Activity activity) {
        return String.join("|", CollegeTests.texts(activity.findViewById(R.id.recyclerviewChat)));
    }

    /** 后台替身收到的这个问题带的 functionId */
    private static int sentWith(String question) {
        for (JsonObject session : TestServer.start().store.list("sessions")) {
            for (JsonElement message : session.getAsJsonArray("messages")) {
                // Matches exact content across all stored sessions and returns the first hit, so
                // asking the same question twice would report the earlier one's functionId.
                if (new JsonPrimitive(question).equals(message.getAsJsonObject().get("content"))) return message.getAsJsonObject().get("functionId").getAsInt();
            }
        }
        // A question the server never received fails the test here.
        throw new AssertionError("not sent: " + question);
    }

    /** AI 助手页的 文献检索 标签打开它的对话页：问题带它的 functionId（111）；AI 助手页的对话不变，回到它时接着用它的智能体 */
    @Test
    public void anAgentPageTalksToItsAgentAndLeavesTheAiTabAlone() {
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        ask(activity, "限盐 高血压");
        CollegeTests.click(activity.findViewById(R.id.bottomRecyclerView), "文献检索");
        ActivityController<AiChatRecycleViewActivity> page = Robolectric.buildActivity(AiChatRecycleViewActivity.class, Launcher.started()).setup();
        TextView inner = page.get().findViewById(R.id.aiChatHomeTitleBarView).findViewById(R.id.title_text);
        assertEquals("文献检索", inner.getText().toString());
        ask(page.get(), "二甲双胍 心血管");
        assertEquals(111, sentWith("二甲双胍 心血管"));
        assertFalse(chat(activity), chat(activity).contains("二甲双胍"));

        // 返回首页：对话页关闭，AI 助手页回到前台，接着用它自己的智能体
        page.pause().stop().destroy();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment ai = fragments.getFragments().get(0);
        // Raising the fragment's max lifecycle to STARTED and then RESUMED replays its return to
        // the foreground after the chat page is destroyed.
        fragments.beginTransaction().setMaxLifecycle(ai, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(ai, Lifecycle.State.RESUMED).commitNow();
        ask(activity, "肺炎 短程");
        // The home tab's question carries functionId 8, not the 111 the agent page used.
        assertEquals(8, sentWith("肺炎 短程"));
    }
}
