/*
 * Checks the workflow task list popup with two tasks written straight into the work_flow_task
 * table, plus a FloatDotView bubble added to the screen. Deleting the finished task removes one
 * row and drops the bubble count to 1 without event 1076. Cancelling the last running task after
 * confirmation posts 1076, closes both the list and the bubble, and cuts its chat stream. The test
 * registers itself on EventBus to collect events in mEvents and reads them with received().
 */
package com.example.infoxmed_android.weight.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.example.infoxmed_android.App;
import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.util.AppExecutors;
import com.example.infoxmed_android.weight.view.FloatDotView;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 工作流任务列表（打开、取消）。第一次提交里没有写入任务的代码，这里由测试数据写入两条任务：
 * 已完成的参会PPT，和进行中的科研空白点挖掘（它的对话流还在推送）
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowTaskPopupTest {
    /**
     * Events in arrival order, delivered on the main thread.
     */
    private final List<EventMessageBean> mEvents = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        mEvents.add(event);
    }

    /** 收到的第一个 id 事件，没有为 null；content 不为 null 时只看内容相同的对话段 */
    private EventMessageBean received(int id, Object content) {
        for (EventMessageBean e : mEvents) {
            // With a content filter, the event's object is cast to AiChartMessageBean, so only
            // pass content for ids that carry chat messages.
            if (e.getId() == id && (content == null || content.equals(((AiChartMessageBean) e.getObject()).getContent()))) return e;
        }
        return null;
    }

    /** 像任务气泡那样打开任务列表 */
    private static BasePopupView openList(NavigationActivity home) {
        return new XPopup.Builder(home).asCustom(new WorkFlowTaskPopup(home)).show();
    }

    @Test
    public void cancellingTasksAndTheLastRunningOnesStream() {
        CollegeTests.login(2);
        NavigationActivity home = Launcher.open();
        EventBus.getDefault().register(this);
        SupportSQLiteDatabase db = App.getDatabase().getOpenHelper().getWritableDatabase();
        // The first row is shown as finished. The second is running, and its taskId is left empty
        // until the stream gives it one.
        db.execSQL("INSERT INTO work_flow_task (sessionId, taskId, taskName, taskStatus) VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
                new Object[]{"s-ppt", "done", "参会PPT", 6, "s-blank", "", "科研空白点挖掘", 3});
        FloatDotView dot = new FloatDotView(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(dot);

        // 已完成的任务直接删掉（连点两下也只删这一条），气泡跟着变成 1
        BasePopupView popup = openList(home);
        RecyclerView list = popup.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(CollegeTests.texts(list).containsAll(List.of("参会PPT", "已完成", "科研空白点挖掘", "进行中")));
        View delete = CollegeTests.row(list, 0).findViewById(R.id.tv_delete);
        delete.performClick();
        // A second click on the same button must not delete another row.
        delete.performClick();
        AtomicBoolean deleted = new AtomicBoolean();
        // Waits for a marker task queued on the database thread after the deletes, then idles the
        // main looper so posted UI updates run before the asserts.
        AppExecutors.runOnDbThread(() -> deleted.set(true));
        TestServer.await(deleted::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", dot.getText().toString());
        // Deleting a finished task posts no 1076 event.
        assertNull(received(1076, null));
        popup.dismiss();

        // 进行中的任务要确认；取消的是最后一条：列表和气泡都关掉，它的对话流断开。后台替身在会话表上等着（测试拿着它的锁），
        // 流在取消前还没推送；没有断开的话，放开后它会推送到 [stop]
        List<JsonObject> sessions = TestServer.start().store.list("sessions");
        synchronized (sessions) {
            AIChatManager manager = new AIChatManager(home);
            // Starts a function-8 stream. The server side is held by the lock taken above, so it
            // cannot push yet.
            ChatSSEClient.getInstance().sendMessage(manager.getSendMessageData(null, 1, 8, "高血压", manager.getIsNew()));
            // The message of event 1063 becomes the running task's taskId, which ties the task to
            // this stream.
            db.execSQL("UPDATE work_flow_task SET taskId = ?", new Object[]{received(1063, null).getMessage()});
            BasePopupView again = openList(home);
            RecyclerView rest = again.findViewById(R.id.recyclerView);
            TestServer.await(() -> rest.getAdapter().getItemCount() == 1);
            TestServer.tap(CollegeTests.row(rest, 0).findViewById(R.id.tv_delete));
            Dialog confirm = ShadowDialog.getLatestDialog();
            // Confirming the dialog is what cancels a running task.
            CollegeTests.click(confirm.getWindow().getDecorView(), "确定");
            TestServer.await(() -> received(1076, null) != null);
            assertNull(again.getParent());
            assertNull(dot.getParent());
        }
        // Once the lock is released, waits for all HTTP calls to end. Neither a [stop] chunk on
        // 1059 nor a 1068 event may have arrived, which shows the stream was cut.
        TestServer.await(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        assertNull(received(1059, "[stop]"));
        assertNull(received(1068, null));
        // Unregistering keeps this test instance off the default bus for later tests.
        EventBus.getDefault().unregister(this);
    }
}
