/*
 * Checks paging of the chat history list: 25 sessions for user 34 are seeded into the TestServer
 * store, ChatHistoryActivity is opened, the test waits for a first page of 20, then
 * CollegeTests.loadMoreAfterAFailure checks that a failed second page is requested again. The
 * seeded sessions are removed in finally so the shared store is back as it was, even when an
 * assertion fails.
 */
package com.example.infoxmed_android.fragment.home;

import static com.example.infoxmed_android.CollegeTests.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.home.chat.ChatHistoryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 历史会话页（抽屉的“历史会话”打开它）的列表分页 */
@RunWith(RobolectricTestRunner.class)
public class LiteratureChartViewFragmentTest {

    @Test
    public void aPageThatFailedToLoadIsAskedAgain() {
        // 用户 34 有 25 个会话（一页 20 个）
        List<JsonObject> sessions = TestServer.start().store.list("sessions"), added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            JsonObject session = new JsonObject();
            session.addProperty("sessionId", "h" + i);
            session.addProperty("functionId", 1);
            session.addProperty("userId", 34);
            session.addProperty("title", "会话" + i);
            // updateTime drops by i milliseconds per session, giving each one a distinct time with
            // h0 the newest.
            session.addProperty("updateTime", System.currentTimeMillis() - i);
            session.add("messages", new JsonArray());
            added.add(session);
        }
        sessions.addAll(added);
        try {
            CollegeTests.login(34);
            ChatHistoryActivity activity = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
            RecyclerView list = recycler(activity.findViewById(R.id.customRefreshRecyclerView));
            // The adapter can still be null until the first response arrives, so it is checked
            // before the count.
            TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
            // 第二页没取到（断网）：再滑到底取的还是第二页
            CollegeTests.loadMoreAfterAFailure(list, 25);
        } finally {
            sessions.removeAll(added);
        }
    }
}
