/*
 * Tests the followed-updates feed page for a fresh user per test who starts with no subscriptions.
 * Subscriptions are either put straight into the test server's store or made through the
 * add-follow screen the page launches. The tests check the feed, its journal and search tabs,
 * paging and the follow counter. setUp logs in as a new user id each time, and tearDown deletes
 * documents with id 1000 or above, which the tests add. follow must be called right after the tap
 * that starts the add screen.
 */
package com.example.infoxmed_android.activity.home.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.adapter.home.chat.AiLeadingEdgeListAdapter;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AiAttentionLeadingDynamicActivityTest {
    /**
     * Static and bumped before each test, so every test runs as a user no earlier test subscribed
     * for; the first test runs as 11.
     */
    private static int sUserId = 10;
    private AiAttentionLeadingDynamicActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() {
        // 每个测试一个新用户：还没有关注任何内容
        sUserId++;
        // The token is minted by the store for this id, so the page's requests are made as the new
        // user.
        SpzUtils.putString("token", TestServer.start().store.newToken(sUserId));
        SpzUtils.putString("userId", String.valueOf(sUserId));
    }

    @After
    public void tearDown() {
        // Test-added documents use ids from 1000 up (1000..1024 and 1100 here); removing them
        // keeps later tests' counts on the seeded set.
        TestServer.start().store.list("documents").removeIf(d -> d.get("id").getAsInt() >= 1000);
    }

    private ActivityController<AiAttentionLeadingDynamicActivity> open(Bundle saved) {
        Intent intent = new Intent().putExtra("functionId", 10005).putExtra("title", "动态关注");
        ActivityController<AiAttentionLeadingDynamicActivity> controller = Robolectric.buildActivity(AiAttentionLeadingDynamicActivity.class, intent);
        // A null Bundle opens fresh; otherwise setup(saved) recreates the page with restored
        // instance state.
        if (saved == null) controller.setup(); else controller.setup(saved);
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.rv_attention_leading_dynamic);
        return controller;
    }

    private void subscribe(int type, String name) {
        JsonObject sub = new JsonObject();
        sub.addProperty("userId", sUserId);
        sub.addProperty("type", type);
        sub.addProperty("name", name);
        // Adds the subscription for the current user without going through the UI; type 2 is used
        // here for a journal name and type 1 for a keyword.
        TestServer.start().store.list("subscriptions").add(sub);
    }

    /** 在添加关注页关注 name，答复后关注数是 count */
    private void follow(String name, int count) {
        // Takes the intent the page started last, so the caller must just have tapped an add
        // button.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        AiAddAttentionLeadingActivity add = Robolectric.buildActivity(AiAddAttentionLeadingActivity.class, next).setup().get();
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        TextView counter = add.findViewById(R.id.tv_count);
        // The counter text is kept before any tap so the wait below notices the reply that changes
        // it.
        String before = counter.getText().toString();
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        // Rows are scrolled into view one at a time because findViewHolderForAdapterPosition
        // returns only bound holders; idling the main looper lets row i bind first.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.tv_follow).performClick();
            }
        }
        TestServer.await(() -> !counter.getText().toString().equals(before));
        // The label format is checked exactly; e.g. count 2 expects "已关注 2 项".
        assertEquals("已关注 " + count + " 项", counter.getText().toString());
    }

    @Test
    public void followingAJournalFillsTheFeedAndItsTab() {
        // AI 助手页输入框下方的“动态关注”
        NavigationActivity home = Launcher.open();
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "动态关注");
        // Built from the intent the bottom-bar tap started, unlike open, so the extras are those
        // the navigation page sets.
        ActivityController<AiAttentionLeadingDynamicActivity> controller = Robolectric.buildActivity(AiAttentionLeadingDynamicActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.rv_attention_leading_dynamic);
        // With no subscriptions the empty view is shown and the refresh layout stays hidden.
        TestServer.await(() -> mActivity.findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        assertEquals("动态关注", ((TextView) mActivity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, mActivity.findViewById(R.id.refreshLayout).getVisibility());

        mActivity.findViewById(R.id.tv_add_attention1).performClick();
        follow("JAMA", 1);
        // 关注后 1079 让 AI关注页面重新请求
        long jama = TestServer.start().store.list("documents").stream().filter(d -> d.get("docSourceJournal").getAsString().equals("JAMA")).count();
        TestServer.await(() -> mList.getAdapter() instanceof AiLeadingEdgeListAdapter && mList.getAdapter().getItemCount() == jama);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.noDataLin).getVisibility());
        // 回到这页时重新请求：离开期间 JAMA 多了一篇
        List<JsonObject> documents = TestServer.start().store.list("documents");
        JsonObject doc = documents.stream().filter(d -> d.get("docSourceJournal").getAsString().equals("JAMA")).findFirst().get().deepCopy();
        doc.addProperty("id", 1100);
        documents.add(doc);
        // Pausing through to resuming stands for leaving and coming back; the page must request
        // again to show the added copy, giving jama + 1 rows.
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> mList.getAdapter().getItemCount() == jama + 1);

        mActivity.findViewById(R.id.tv_journal).performClick();
        // The journal tab swaps in a different adapter type, whose first row names the followed
        // journal.
        TestServer.await(() -> !(mList.getAdapter() instanceof AiLeadingEdgeListAdapter));
        assertEquals("JAMA", ((TextView) mList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void feedRequestedAgainWhileScrolledOnListsEachDocumentOnce() {
        subscribe(1, "hypertension");
        ActivityController<AiAttentionLeadingDynamicActivity> controller = open(null);
        TestServer.await(() -> mList.getAdapter().getItemCount() == 20);
        mActivity.findViewById(R.id.tv_add_attention).performClick();
        follow("pneumonia", 2);
        // 回到这页：1079 和 onRestart 都要第 1 页，答复处理之前用户已翻到底
        controller.pause().stop().restart().start().resume();
        while (OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0) Thread.yield();
        // Scrolling far past the end after two first-page replies must not repeat rows; the set of
        // first texts has to be as large as the item count.
        mList.scrollBy(0, 100000);
        TestServer.await(() -> CollegeTests.texts(mActivity.findViewById(R.id.refreshLayout)).contains("没有更多数据了"));
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < mList.getAdapter().getItemCount(); i++) titles.add(CollegeTests.texts(CollegeTests.row(mList, i)).get(0));
        assertEquals(mList.getAdapter().getItemCount(), titles.size());
    }

    @Test
    public void theAddScreenShowsTheNumberFollowed() {
        subscribe(1, "pneumonia");
        subscribe(2, "Lancet");
        open(null);
        // These two subscriptions give a feed of 2 rows.
        TestServer.await(() -> mList.getAdapter().getItemCount() == 2);
        // 期刊页只有 1 项，关注的一共 2 项
        mActivity.findViewById(R.id.tv_journal).performClick();
        TestServer.await(() -> !(mList.getAdapter() instanceof AiLeadingEdgeListAdapter));
        mActivity.findViewById(R.id.tv_add_attention).performClick();
        follow("JAMA", 3);
        // 关注后（1079）这页重新要关注数：等它答复了再打开添加页
        TestServer.await(() -> (int) ReflectionHelpers.getField(mActivity, "size") == 3);
        mActivity.findViewById(R.id.tv_add_attention).performClick();
        follow("N Engl J Med", 4);
    }

    @Test
    public void feedPagesByTwentyAndTheRestoredTabIsRequested() {
        subscribe(1, "paging");
        List<JsonObject> documents = TestServer.start().store.list("documents");
        // 25 copies of the first document tagged with the keyword give a full page of 20 and a
        // second page of 5.
        for (int i = 0; i < 25; i++) {
            JsonObject doc = documents.get(0).deepCopy();
            doc.addProperty("id", 1000 + i);
            doc.addProperty("docKeywords", "paging");
            documents.add(doc);
        }
        open(null);
        TestServer.await(() -> mList.getAdapter().getItemCount() == 20);
        // 加载更多失败：恢复后再拉，要的还是第 2 页
        TestServer.serverError("infoxmed20/getMySubtoDocumentJournalListNew");
        mList.scrollBy(0, 100000);
        TestServer.await(() -> !CollegeTests.texts(mActivity.findViewById(R.id.refreshLayout)).contains("正在加载..."));
        TestServer.repair();
        CollegeTests.scrollToEnd(mList);
        TestServer.await(() -> mList.getAdapter().getItemCount() == 25);

        mActivity.findViewById(R.id.tv_search).performClick();
        TestServer.await(() -> !(mList.getAdapter() instanceof AiLeadingEdgeListAdapter));
        Bundle saved = new Bundle();
        // State saved on the search tab is handed to a new activity, which must request that tab
        // again; its only row is the keyword.
        mActivity.onSaveInstanceState(saved);
        open(saved);
        TestServer.await(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() == 1);
        assertEquals("paging", ((TextView) mList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
