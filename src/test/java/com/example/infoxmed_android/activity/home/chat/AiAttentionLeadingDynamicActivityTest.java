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
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiAttentionLeadingDynamicActivityTest {
    private static int sUserId = 10;
    private AiAttentionLeadingDynamicActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() {
        // 每个测试一个新用户：还没有关注任何内容
        sUserId++;
        SpzUtils.putString("token", TestServer.start().store.newToken(sUserId));
        SpzUtils.putString("userId", String.valueOf(sUserId));
    }

    @After
    public void tearDown() {
        TestServer.start().store.list("documents").removeIf(d -> d.get("id").getAsInt() >= 1000);
    }

    private ActivityController<AiAttentionLeadingDynamicActivity> open(Bundle saved) {
        Intent intent = new Intent().putExtra("functionId", 10005).putExtra("title", "动态关注");
        ActivityController<AiAttentionLeadingDynamicActivity> controller = Robolectric.buildActivity(AiAttentionLeadingDynamicActivity.class, intent);
        if (saved == null) controller.setup(); else controller.setup(saved);
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.rv_attention_leading_dynamic);
        return controller;
    }

    private void follow(String name) {
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        AiAddAttentionLeadingActivity add = Robolectric.buildActivity(AiAddAttentionLeadingActivity.class, next).setup().get();
        RecyclerView rows = add.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.tv_follow).performClick();
            }
        }
        TestServer.await(() -> ((TextView) add.findViewById(R.id.tv_count)).getText().toString().equals("已关注 1 项"));
    }

    @Test
    public void followingAJournalFillsTheFeedAndItsTab() {
        // AI 助手页输入框下方的“动态关注”
        NavigationActivity home = Launcher.open();
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "动态关注");
        ActivityController<AiAttentionLeadingDynamicActivity> controller = Robolectric.buildActivity(AiAttentionLeadingDynamicActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        mActivity = controller.get();
        mList = mActivity.findViewById(R.id.rv_attention_leading_dynamic);
        TestServer.await(() -> mActivity.findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        assertEquals("动态关注", ((TextView) mActivity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, mActivity.findViewById(R.id.refreshLayout).getVisibility());

        mActivity.findViewById(R.id.tv_add_attention1).performClick();
        follow("JAMA");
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
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> mList.getAdapter().getItemCount() == jama + 1);

        mActivity.findViewById(R.id.tv_journal).performClick();
        TestServer.await(() -> !(mList.getAdapter() instanceof AiLeadingEdgeListAdapter));
        assertEquals("JAMA", ((TextView) mList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void feedPagesByTwentyAndTheRestoredTabIsRequested() {
        List<JsonObject> subs = TestServer.start().store.list("subscriptions");
        JsonObject sub = new JsonObject();
        sub.addProperty("userId", sUserId);
        sub.addProperty("type", 1);
        sub.addProperty("name", "paging");
        subs.add(sub);
        List<JsonObject> documents = TestServer.start().store.list("documents");
        for (int i = 0; i < 25; i++) {
            JsonObject doc = documents.get(0).deepCopy();
            doc.addProperty("id", 1000 + i);
            doc.addProperty("docKeywords", "paging");
            documents.add(doc);
        }
        open(null);
        TestServer.await(() -> mList.getAdapter().getItemCount() == 20);
        mList.scrollBy(0, 100000);
        TestServer.await(() -> mList.getAdapter().getItemCount() == 25);

        mActivity.findViewById(R.id.tv_search).performClick();
        TestServer.await(() -> !(mList.getAdapter() instanceof AiLeadingEdgeListAdapter));
        Bundle saved = new Bundle();
        mActivity.onSaveInstanceState(saved);
        open(saved);
        TestServer.await(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() == 1);
        assertEquals("paging", ((TextView) mList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
