package com.example.infoxmed_android.activity.home.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.util.ButtonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** 智能体的对话页：用它自己的智能体，不动首页的 AI 助手页 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** 在这页的输入框里写下问题，点发送（1 秒内的重复点击不算，这里当作隔够了），等回答说完 */
    private static void ask(Activity activity, String question) {
        int answers = chat(activity).split("仅供参考", -1).length;
        ((EditText) activity.findViewById(R.id.editText)).setText(question);
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        TestServer.tap(activity.findViewById(R.id.iv_send));
        TestServer.await(() -> chat(activity).split("仅供参考", -1).length > answers);
    }

    private static String chat(Activity activity) {
        return String.join("|", CollegeTests.texts(activity.findViewById(R.id.recyclerviewChat)));
    }

    /** 后台替身收到的这个问题带的 functionId */
    private static int sentWith(String question) {
        for (JsonObject session : TestServer.start().store.list("sessions")) {
            for (JsonElement message : session.getAsJsonArray("messages")) {
                if (new JsonPrimitive(question).equals(message.getAsJsonObject().get("content"))) return message.getAsJsonObject().get("functionId").getAsInt();
            }
        }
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
        fragments.beginTransaction().setMaxLifecycle(ai, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(ai, Lifecycle.State.RESUMED).commitNow();
        ask(activity, "肺炎 短程");
        assertEquals(8, sentWith("肺炎 短程"));
    }
}
