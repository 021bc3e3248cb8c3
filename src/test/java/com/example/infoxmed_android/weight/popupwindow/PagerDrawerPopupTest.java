/*
 * Walks from the home screen's bottom list into a chat screen, then opens that screen's side
 * drawer from the title bar's left button. The drawer is a popup attached as the last child of the
 * content frame. The test waits for the agent just used to show in the drawer's list, then checks
 * that history opens ChatHistoryActivity and that picking the agent opens a chat and detaches the
 * drawer.
 */
package com.example.infoxmed_android.weight.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.home.chat.ChatHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 没有首页抽屉的对话页：标题栏左边的按钮打开侧边抽屉（最近用过的智能体、历史会话） */
@RunWith(RobolectricTestRunner.class)
public class PagerDrawerPopupTest {

    @Test
    public void theChatScreensTitleBarOpensTheDrawerWithTheAgentJustUsed() {
        CollegeTests.login(2);
        NavigationActivity home = Launcher.open();
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "文献检索");
        // Robolectric does not start the chat, so the captured intent is used to build it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AiChatRecycleViewActivity.class.getName(), intent.getComponent().getClassName());

        AiChatRecycleViewActivity chat = Robolectric.buildActivity(AiChatRecycleViewActivity.class, intent).setup().get();
        TestServer.tap(chat.findViewById(R.id.aiChatHomeTitleBarView).findViewById(R.id.title_left));
        ViewGroup content = chat.findViewById(android.R.id.content);
        // Popups are attached as the last child of the content frame, so this is the drawer.
        View drawer = content.getChildAt(content.getChildCount() - 1);
        // The list can be null until the drawer's content is in place, so both the list and its
        // text are polled.
        TestServer.await(() -> CollegeTests.recycler(drawer) != null && CollegeTests.texts(CollegeTests.recycler(drawer)).contains("文献检索"));
        CollegeTests.click(drawer, "历史会话");
        assertEquals(ChatHistoryActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        CollegeTests.click(CollegeTests.recycler(drawer), "文献检索");
        assertEquals(AiChatRecycleViewActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Picking an agent dismisses the drawer, leaving it with no parent.
        assertNull(drawer.getParent());
    }
}
