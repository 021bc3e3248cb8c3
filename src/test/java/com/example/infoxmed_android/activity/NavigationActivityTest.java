/*
 * Robolectric tests of NavigationActivity, each started through Launcher against the TestServer
 * backend. They cover the four bottom tabs and their status-bar colours, logging in from the AI
 * tab, opening and closing the drawer, the live-stream button and the unread badge. They also
 * cover deep links, usage-time recording and back-key handling. State with no public getter is
 * read by reflection. Started activities are taken from Robolectric's queue through
 * Launcher.started, which hands out each intent only once.
 */
package com.example.infoxmed_android.activity;

import static com.example.infoxmed_android.Launcher.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.fragment.HomeFragment;
import com.example.infoxmed_android.fragment.MyFragment;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.server.Store;
import com.example.infoxmed_android.util.BadgeUtil;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.SharedPreferencesUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.google.gson.JsonObject;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Returns only a visible fragment of the class, so a page that is still added but hidden after
     * a tab switch yields null.
     */
    private static Fragment shown(NavigationActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isVisible()) return fragment;
        }
        return null;
    }

    /** 状态栏的颜色（BarUtils 在内容上面放一条假的状态栏） */
    private static int statusBar(NavigationActivity activity) {
        // The cast expects the fake bar's background to be a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(android.R.id.content).findViewWithTag("TAG_STATUS_BAR").getBackground()).getColor();
    }

    /** 页面第一行在状态栏下面：它的顶不小于状态栏的高 */
    private static void belowStatusBar(Fragment page, int firstLine) {
        int[] at = new int[2];
        // getLocationOnScreen fills x into at[0] and y into at[1]; only the top y is compared with
        // the status-bar height.
        page.getView().findViewById(firstLine).getLocationOnScreen(at);
        assertTrue(at[1] >= BarUtils.getStatusBarHeight());
    }

    /** 没有对外的读法的状态（直播状态、桌面角标数） */
    private static int read(Field field, Object owner) {
        try {
            // setAccessible is applied on every read, so callers can pass a Field fresh from
            // getDeclaredField.
            field.setAccessible(true);
            // owner is null for a static field, as with BadgeUtil.sCount.
            return field.getInt(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void back(NavigationActivity activity) {
        // Calls onKeyDown directly instead of dispatching a key, so only the activity's own back
        // handling is exercised.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourTabsShowTheirPages() {
        NavigationActivity activity = Launcher.open();
        // The app starts on the AI tab, whose title bar must sit below the status bar.
        belowStatusBar(shown(activity, AiFragment.class), R.id.aiChatHomeTitleBarView);
        Launcher.tab(activity, "数据库");
        belowStatusBar(shown(activity, HomeFragment.class), R.id.et_home_search);
        // Switching tabs hides the AI page rather than leaving it visible.
        assertFalse(shown(activity, AiFragment.class) != null);
        // Each tab sets its own status-bar colour, so the colour is checked after every switch.
        assertEquals(activity.getColor(R.color.color_FFFFFF), statusBar(activity));
        Launcher.tab(activity, "发现");
        belowStatusBar(shown(activity, CollegeFragment.class), R.id.tabLayout);
        assertEquals(activity.getColor(R.color.color_F5F7FB), statusBar(activity));
        Launcher.tab(activity, "我的");
        belowStatusBar(shown(activity, MyFragment.class), R.id.recyclerView);
        assertEquals(activity.getColor(R.color.color_FFFFFF), statusBar(activity));
        Launcher.tab(activity, "AI助手");
        assertTrue(shown(activity, AiFragment.class) != null);
        assertEquals(activity.getColor(R.color.color_00FFFFFF), statusBar(activity));
    }

    @Test
    public void signInFromTheAiTabsLoginButtonLogsTheAppIn() {
        NavigationActivity activity = Launcher.open();
        // The AI title bar's right button is expected to be shown while logged out.
        View login = activity.findViewById(R.id.title_right);
        assertTrue(login.isShown());
        TestServer.tap(login);
        // Robolectric records started activities without launching them, so the LoginActivity is
        // built by hand from the recorded intent.
        Intent intent = started();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_code)).setText("1234");
        page.findViewById(R.id.btn_login).performClick();
        // The login page finishes once the backend has answered; await polls until it does.
        TestServer.await(page::isFinishing);

        assertTrue(SystemUtil.isLogin());
        // The home activity updates in place: the login button is hidden and the new-chat button
        // is shown.
        assertFalse(login.isShown());
        assertTrue(activity.findViewById(R.id.iv_new_chat).isShown());
        // 抽屉换成登录后的样子：推荐智能体和最近会话
        View drawer = Launcher.openDrawer(activity);
        assertFalse(activity.findViewById(R.id.no_relativeLayout).isShown());
        // The first agent row in the Store should appear among the drawer's texts once its request
        // is answered.
        String featured = TestServer.start().store.list("agents").get(0).get("title").getAsString();
        TestServer.await(() -> CollegeTests.texts(drawer).contains(featured));
    }

    @Test
    public void theDrawerOpensFromTheAiTitleBarAndClosesOnEvent1090() {
        // User 2 logs in first, since the drawer opens from the AI title bar only when logged in.
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        Launcher.openDrawer(activity);
        // Posting code 1090 on the default bus must close the open drawer.
        EventBus.getDefault().post(new EventMessageBean(null, 1090));
        Launcher.awaitDrawer(activity, false);
    }

    @Test
    public void theLiveButtonShowsOnTheDatabaseTabWhileLiveAndOpensTheStream() throws Exception {
        Store store = TestServer.start().store;
        JsonObject live = CollegeTests.json("{id: 99, title: '糖尿病直播', status: 1, url: 'https://live.example/99'}");
        store.list("streams").add(live);
        // try/finally removes the stream row, because the Store outlives this test and later tests
        // would otherwise see a live stream.
        try {
            NavigationActivity activity = Launcher.open();
            View button = activity.findViewById(R.id.relative_live_streaming);
            // 直播状态答复后，AI 页上不显示
            Field status = NavigationActivity.class.getDeclaredField("mStatus");
            // mStatus is private; polling it until 1 waits for the live-status reply before any
            // visibility is checked.
            TestServer.await(() -> read(status, activity) == 1);
            // On the AI tab the button stays hidden even while live; only the database tab shows
            // it, and "My" hides it again.
            assertFalse(button.isShown());
            Launcher.tab(activity, "数据库");
            assertTrue(button.isShown());
            TestServer.tap(button);
            Intent intent = started();
            assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://live.example/99", intent.getStringExtra("url"));
            Launcher.tab(activity, "我的");
            assertFalse(button.isShown());
        } finally {
            store.list("streams").remove(live);
        }
    }

    @Test
    public void theUnreadBadgeCountsUnreadFeedbackAndNewMessages() throws Exception {
        Store store = TestServer.start().store;
        // Expected badge is the count of user 1's feedback rows with isRead 0 plus every message
        // row, taken from the same Store the backend answers from. For example, 2 unread feedback
        // rows and 3 messages give 5.
        int unread = 0;
        for (JsonObject feedback : store.list("feedbacks")) {
            if (feedback.get("userId").getAsInt() == 1 && feedback.get("isRead").getAsInt() == 0) unread++;
        }
        int expected = unread + store.list("messages").size();
        CollegeTests.login(1);
        Launcher.open();
        Field count = BadgeUtil.class.getDeclaredField("sCount");
        // sCount is static, so null is passed as the owner.
        TestServer.await(() -> read(count, null) == expected);
    }

    @Test
    public void deepLinksOpenTheirPage() {
        // GOTO carries an encoded https URL, which must open in BaseWebViewActivity with that URL
        // as the "url" extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("infoxmed://open?GOTO=" + Uri.encode("https://h5.app.example/activity")));
        NavigationActivity activity = Launcher.open(link);
        // Advancing the clock 1 s lets delayed handling of the link run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = started();
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.app.example/activity", intent.getStringExtra("url"));

        // 应用已打开时再点一个链接：应用内路径打开它指的页面
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("infoxmed://open?GOTO=LoginActivity")));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // 8888 只在参数里：仍按 GOTO；端口为 8888 的短链接：主机后面的路径
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("infoxmed://open?GOTO=LoginActivity&code=8888")));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.example:8888/LoginActivity")));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void usageTimeIsRecordedOnEachTick() {
        CollegeTests.login(2);
        Launcher.open();
        // 每次计时：累计时长加 10 秒，数据库给当前用户记一行 10 秒（计时在自己的线程上，等它走过至少一次）
        TestServer.await(() -> {
            // Columns are the row count, the total userTime, and how many rows belong to user 2
            // (SUM of a comparison that is 1 or 0), all limited to today's date.
            try (Cursor rows = App.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT COUNT(*), SUM(userTime), SUM(userID = 2) FROM today_user_time WHERE todayTime = ?",
                            new Object[]{DateUtils.getDay(DateUtils.format_sign)})) {
                rows.moveToFirst();
                // Passes when user 2 has a row, the total equals 10 × the row count, and the
                // "time" preference equals that total. For example, 3 rows need a total of 30 in
                // both the database and the preferences.
                return rows.getInt(2) > 0 && rows.getLong(1) == 10L * rows.getInt(0)
                        && SharedPreferencesUtils.getLong("time", 0L) == rows.getLong(1);
            }
        });
    }

    @Test
    public void backClosesTheDrawerThenTheSecondLevelPageThenAsksForASecondPress() {
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        Launcher.openDrawer(activity);
        // The first back closes the open drawer.
        back(activity);
        Launcher.awaitDrawer(activity, false);

        Launcher.tab(activity, "数据库");
        HomeFragment home = (HomeFragment) shown(activity, HomeFragment.class);
        ((EditText) home.getView().findViewById(R.id.et_home_search)).setText("肺炎");
        // Searching from the database tab switches HomeFragment into its second-level view.
        TestServer.tap(home.getView().findViewById(R.id.tv_home_search));
        assertTrue(home.isTwoLevel());
        // The second back leaves that view without showing any toast.
        back(activity);
        assertFalse(home.isTwoLevel());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The third back, with nothing left to close, shows the exit prompt instead of finishing
        // the activity.
        back(activity);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
