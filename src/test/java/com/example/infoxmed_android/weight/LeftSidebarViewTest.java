/*
 * Exercises the home screen's left drawer against TestServer. It covers paging and grouping of
 * recent conversations, reopening a session, recent agents (defaults first, then the local
 * database), featured agents from the server, releasing from EventBus on destroy, and the
 * more-agents menu. Most tests log in as a user id, open NavigationActivity through Launcher, open
 * the drawer, and poll with TestServer.await because data arrives asynchronously. Tests that
 * change the shared store's lists restore them in finally, so later tests see the original data.
 */
package com.example.infoxmed_android.weight;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.row;
import static com.example.infoxmed_android.CollegeTests.scrollToEnd;
import static com.example.infoxmed_android.CollegeTests.texts;
import static com.example.infoxmed_android.Launcher.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.server.Store;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class LeftSidebarViewTest {

    /** 抽屉下半部分第 page 页（最近会话 / 最近智能体）的列表 */
    private static RecyclerView page(LeftSidebarView drawer, String tab, int page) {
        // The tab is clicked first, then the pager's child at index page is searched for its list:
        // 0 for recent conversations, 1 for recent agents.
        click(drawer.findViewById(R.id.tabLayout), tab);
        ViewPager pager = drawer.findViewById(R.id.outerViewpager);
        return recycler(pager.getChildAt(page));
    }

    private static Intent assertOpened(Class<?> page, int functionId) {
        Intent intent = started();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // A missing functionId extra reads as 0, so this checks the id was actually passed. The
        // intent is returned for further extra checks.
        assertEquals(functionId, intent.getIntExtra("functionId", 0));
        return intent;
    }

    @Test
    public void recentConversationsArePagedGroupedAndReopenInTheAiTab() {
        Store store = TestServer.start().store;
        List<JsonObject> sessions = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 21; i++) {
            // Sessions 1–20 are i ms old, so session 1 is newest. Session 21 is 40 days old, which
            // puts it into the "earlier" group.
            long time = i == 21 ? now - 40L * 24 * 60 * 60 * 1000 : now - i;
            sessions.add(CollegeTests.json("{sessionId: 'lsv" + i + "', functionId: 1, userId: 31, title: '会话" + i + "', updateTime: " + time
                    + ", messages: [{functionType: 1, functionId: 1, messageType: 1, content: '会话" + i + "的问题', messageId: 'lsv" + i + "'}]}"));
        }
        store.list("sessions").addAll(sessions);
        try {
            CollegeTests.login(31);
            NavigationActivity activity = Launcher.open();
            LeftSidebarView drawer = Launcher.openDrawer(activity);
            RecyclerView list = page(drawer, "最近会话", 0);
            // The first load shows 20 of the 21 sessions, so a page holds 20.
            TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
            // The first row of a group carries the group header: "today" before session 1, and
            // none before session 2.
            assertEquals(List.of("今天", "会话1"), texts(row(list, 0)));
            assertEquals(List.of("会话2"), texts(row(list, 1)));
            // Scrolling to the end loads the next page, bringing the count to 21; the last row
            // starts the "earlier" group.
            scrollToEnd(list);
            TestServer.await(() -> list.getAdapter().getItemCount() == 21);
            assertEquals(List.of("更早", "会话21"), texts(row(list, 20)));

            // Tapping a title closes the drawer and loads the session's question into the first
            // fragment, the AI tab.
            TestServer.tap(row(list, 0).findViewById(R.id.tv_title));
            Launcher.awaitDrawer(activity, false);
            View ai = activity.getSupportFragmentManager().getFragments().get(0).getView();
            TestServer.await(() -> texts(ai).contains("会话1的问题"));
        } finally {
            store.list("sessions").removeAll(sessions);
        }
    }

    /** 最近会话里一个智能问答的会话在它自己的对话页打开（标题为智能体的名字），首页的 AI 助手页不变 */
    @Test
    public void aReopenedConversationIsLoadedOnItsOwnPageNotInTheAiTab() {
        Store store = TestServer.start().store;
        JsonObject session = CollegeTests.json("{sessionId: 'lsv30', functionId: 8, userId: 33, title: '二甲双胍的常见副作用有哪些', updateTime: "
                + System.currentTimeMillis() + ", messages: [{functionType: 1, functionId: 8, messageType: 1, content: '二甲双胍的常见副作用有哪些', messageId: 'lsv30'}]}");
        store.list("sessions").add(session);
        try {
            CollegeTests.login(33);
            NavigationActivity activity = Launcher.open();
            RecyclerView list = page(Launcher.openDrawer(activity), "最近会话", 0);
            TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            TestServer.tap(row(list, 0).findViewById(R.id.tv_title));
            // A function-8 session starts its own chat activity, which Robolectric does not
            // launch, so the test builds it from the captured intent.
            AiChatRecycleViewActivity chat = Robolectric.buildActivity(AiChatRecycleViewActivity.class, assertOpened(AiChatRecycleViewActivity.class, 8)).setup().get();
            assertEquals("智能问答", chat.mTvTitleText.getText().toString());
            TestServer.await(() -> texts(chat.findViewById(R.id.recyclerviewChat)).contains("二甲双胍的常见副作用有哪些"));
            // The question must not also appear in the home screen's chat list.
            assertFalse(texts(activity.findViewById(R.id.recyclerviewChat)).contains("二甲双胍的常见副作用有哪些"));
        } finally {
            store.list("sessions").remove(session);
        }
    }

    @Test
    public void recentAgentsAreTheDefaultsUntilOneIsUsedThenFromTheDatabase() {
        CollegeTests.login(32);
        NavigationActivity activity = Launcher.open();
        RecyclerView list = page(Launcher.openDrawer(activity), "最近智能体", 1);
        // Before any agent has been used the list holds four defaults, and the first is marked as
        // recommended.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertTrue(texts(row(list, 0)).contains("推荐"));

        // Using the first default opens function 111 and records the use. The list then reloads
        // with that single row from the database, which shows one text and no recommended mark.
        TestServer.tap(row(list, 0));
        assertOpened(AiChatRecycleViewActivity.class, 111);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, texts(row(list, 0)).size());
        TestServer.tap(row(list, 0));
        assertOpened(AiChatRecycleViewActivity.class, 111);
    }

    @Test
    public void theFourFeaturedAgentsComeFromTheServerAndOpenTheirAgent() {
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        LeftSidebarView drawer = Launcher.openDrawer(activity);
        List<String> titles = new ArrayList<>();
        // The first four server agents are expected as the cards. tv_title1 is the second card, so
        // the expected functionId and title come from agent index 1.
        for (JsonObject agent : TestServer.start().store.list("agents").subList(0, 4)) titles.add(agent.get("title").getAsString());
        TestServer.await(() -> texts(drawer).containsAll(titles));
        TestServer.tap(drawer.findViewById(R.id.tv_title1));
        Intent intent = assertOpened(AiChatRecycleViewActivity.class, TestServer.start().store.list("agents").get(1).get("functionId").getAsInt());
        assertEquals(titles.get(1), intent.getStringExtra("title"));
    }

    /** 服务器给的智能体不到四个：抽屉照样打开，卡片不变 */
    @Test
    public void fewerThanFourFeaturedAgentsLeaveTheCards() {
        List<JsonObject> agents = TestServer.start().store.list("agents");
        List<JsonObject> all = new ArrayList<>(agents);
        // Only two agents remain on the server; the full copy is put back in finally.
        agents.subList(2, agents.size()).clear();
        try {
            CollegeTests.login(2);
            NavigationActivity activity = Launcher.open();
            // 等所有请求答复并处理完（推荐智能体的答复改不了什么，只能这样等）
            Dispatcher calls = OkHttpUtils.getClient().dispatcher();
            TestServer.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            TestServer.await(() -> true);
            // The first card's title stays empty when fewer than four agents come back.
            assertEquals("", ((TextView) Launcher.openDrawer(activity).findViewById(R.id.tv_title)).getText().toString());
        } finally {
            agents.clear();
            agents.addAll(all);
        }
    }

    /** 首页关掉（如旋转屏幕重建）后，抽屉不再收事件 */
    @Test
    public void theDrawerIsReleasedWithItsScreen() {
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        LeftSidebarView drawer = (LeftSidebarView) ((ViewGroup) screen.get().findViewById(R.id.left_frame)).getChildAt(0);
        assertTrue(EventBus.getDefault().isRegistered(drawer));
        // Destroying the screen must unregister the drawer from EventBus.
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(drawer));
    }

    /** 推荐智能体里切换 AI 助手页自己的智能体的一项（医学问答：循证智能体）：抽屉关上 */
    @Test
    public void aFeaturedAgentOfTheAiTabClosesTheDrawer() {
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        LeftSidebarView drawer = Launcher.openDrawer(activity);
        TestServer.await(() -> texts(drawer).contains("医学问答"));
        // tv_title is the first card, medical Q&A. It switches the AI tab's own agent instead of
        // starting an activity, so the drawer closes and the title bar shows the evidence agent.
        TestServer.tap(drawer.findViewById(R.id.tv_title));
        Launcher.awaitDrawer(activity, false);
        assertEquals("循证智能体", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void moreAgentsShowsTheChosenDepartmentsAssistantsThatOpenTheirAgent() {
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        // tv_title4 opens the more-agents menu, which is built from the captured intent.
        TestServer.tap(Launcher.openDrawer(activity).findViewById(R.id.tv_title4));
        Intent intent = started();
        assertEquals(SmartAssistantMenuActivity.class.getName(), intent.getComponent().getClassName());

        SmartAssistantMenuActivity menu = Robolectric.buildActivity(SmartAssistantMenuActivity.class, intent).setup().get();
        View root = menu.getWindow().getDecorView();
        TestServer.await(() -> texts(root).contains("医学部"));
        click(root, "医学部");
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // The chosen department shows six assistants. The second one opens function 835.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
        TestServer.tap(row(grid, 1));
        assertOpened(AiChatRecycleViewActivity.class, 835);
    }
}
