/*
 * Checks the DAO query that lists a user's agents used in the last month, running both the inserts
 * and the query through the app's database thread the way callers do. onDbThread hands a Callable
 * to AppThreadManager and then pumps the Robolectric main looper until the callback posts the
 * result back. The single test inserts rows that should be filtered out or merged, then checks
 * what remains and in what order.
 */
package com.example.infoxmed_android.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.AppThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyDaoTest {

    private static HistoryUsageAssistantBean usage(int userId, int functionId, long time) {
        HistoryUsageAssistantBean bean = new HistoryUsageAssistantBean();
        bean.setUserId(userId);
        bean.setFunctionId(functionId);
        bean.setUpdateTime(time);
        return bean;
    }

    /** 与调用方相同：任务在数据库线程执行，结果回到主线程 */
    private static <T> T onDbThread(Callable<T> task) throws InterruptedException {
        // Slot 0 holds the value and slot 1 marks completion, so a query that legitimately returns
        // null still ends the wait.
        Object[] result = new Object[2];
        AppThreadManager.getInstance().executeDbTask(task, new AppThreadManager.DbCallback<T>() {
            @Override
            public void onComplete(T value) {
                // The callback has to arrive on the main looper, as it does for real callers.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = value;
                result[1] = true;
            }

            @Override
            public void onError(Exception e) {
                // The error is thrown inside the looper idle that delivers it, so the test fails
                // there.
                throw new AssertionError(e);
            }
        });
        // Polls at most 500 times at 10 ms each, about five seconds. Each pass idles the main
        // looper so the posted callback can run. On timeout the method returns null and the
        // caller's assertions fail.
        for (int i = 0; i < 500 && result[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    @Test
    public void recentMonthListsTheUsersRecentAgentsOnceEach() throws Exception {
        long now = System.currentTimeMillis();
        // 30 days is 30 × 86,400,000 = 2,592,000,000 ms. The L suffix keeps the product in long;
        // it would overflow an int.
        long monthAgo = now - 30L * 24 * 60 * 60 * 1000;
        List<HistoryUsageAssistantBean> list = onDbThread(() -> {
            MyDao dao = App.getDatabase().MyDao();
            dao.insertHistoryUsageAssistant(usage(7, 111, now - 1000));
            // Older than the cutoff, so function 318 is expected to be left out.
            dao.insertHistoryUsageAssistant(usage(7, 318, monthAgo - 1000));
            // Row for another user, so it must not appear for user 7.
            dao.insertHistoryUsageAssistant(usage(8, 2143, now));
            dao.insertHistoryUsageAssistant(usage(7, 2143, now - 5000));
            dao.insertHistoryUsageAssistant(usage(7, 2143, now));
            return dao.getByUserIdRecentMonth(7, monthAgo);
        });
        // Function 2143 appears once, with its newest time, ahead of 111 (now − 1000). The list is
        // newest first, with one entry per agent.
        assertEquals(2, list.size());
        assertEquals(2143, list.get(0).getFunctionId());
        assertEquals(now, list.get(0).getUpdateTime());
        assertEquals(111, list.get(1).getFunctionId());
    }
}
