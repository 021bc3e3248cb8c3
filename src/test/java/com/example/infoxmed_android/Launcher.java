/*
 * Starts NavigationActivity the way a user opens the app, then drives it. open starts the
 * TestServer backend, builds the activity through Robolectric, records it in OPENED, and idles the
 * main Looper once. The tab helpers find bottom-bar items by their visible text and tap them
 * through TestServer.tap. The drawer helpers step the paused Looper clock frame by frame until the
 * DrawerLayout reaches the wanted state. stopTimers, called from TestApp.onTerminate, invokes the
 * private stopTimer on every recorded activity and then empties OPENED.
 */
package com.example.infoxmed_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.weight.LeftSidebarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 测试用：像用户点开应用那样启动首页（后台替身已启动），点底栏的标签 */
public class Launcher {

    public static NavigationActivity open() {
        return open(null);
    }

    /** 用这个 intent 启动首页（如深链接） */
    public static NavigationActivity open(Intent intent) {
        // Starting the backend first means the app's first requests already go to it.
        TestServer.start();
        // setup() carries the activity through create, start, resume and visible, so its pages
        // exist when this returns.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        OPENED.add(activity);
        // A condition that is true at once makes await idle the main Looper a single time, running
        // callbacks already posted during setup.
        TestServer.await(() -> true);
        return activity;
    }

    /** 点底栏上写着 title 的一项 */
    public static void tab(NavigationActivity activity, String title) {
        ViewGroup bar = activity.findViewById(R.id.bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            // texts must contain title exactly, but it may be any one of several texts inside the
            // item.
            if (CollegeTests.texts(item).contains(title)) {
                // TestServer.tap resets the double-click guard, so tapping tabs one after another
                // in a test is not dropped.
                TestServer.tap(item);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** 下一个被打开的页面，没有为 null */
    public static Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** AI 页标题栏左边的按钮 */
    public static View drawerButton(NavigationActivity activity) {
        // Expects the AI page to be the first fragment in the activity's fragment manager.
        return ((AiFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.title_left);
    }

    /** 等抽屉打开或关上（Robolectric 不画界面：这里让时间往前走，替它走动画的每一帧） */
    public static void awaitDrawer(NavigationActivity activity, boolean open) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TestServer.await(() -> {
            // Each poll moves the paused main Looper clock 16 ms, about one frame. computeScroll
            // then lets the drawer advance its settle animation by one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    /** 点 AI 页标题栏左边的按钮打开左侧抽屉（须已登录） */
    public static LeftSidebarView openDrawer(NavigationActivity activity) {
        TestServer.tap(drawerButton(activity));
        awaitDrawer(activity, true);
        // The sidebar is expected to be the first child of left_frame.
        return (LeftSidebarView) ((ViewGroup) activity.findViewById(R.id.left_frame)).getChildAt(0);
    }

    /**
     * Static, so it holds activities from earlier tests until stopTimers runs.
     */
    private static final List<NavigationActivity> OPENED = new ArrayList<>();

    /** 停下之前的测试打开的首页的计时器：它每 10 秒给使用时长加 10，会写进之后的测试的偏好存储 */
    static void stopTimers() {
        try {
            // stopTimer is private, so it is looked up and invoked through reflection.
            Method stopTimer = NavigationActivity.class.getDeclaredMethod("stopTimer");
            stopTimer.setAccessible(true);
            for (NavigationActivity activity : OPENED) stopTimer.invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Clearing keeps the next test from stopping activities that were already stopped.
        OPENED.clear();
    }

    /** 点底栏上写着 title 的一项，返回它显示的页面 */
    public static <T extends Fragment> T tab(NavigationActivity activity, String title, Class<T> page) {
        tab(activity, title);
        // Returns the first fragment of the class after the tap, without checking whether it is
        // visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return page.cast(fragment);
        }
        throw new AssertionError("no page " + title);
    }
}
