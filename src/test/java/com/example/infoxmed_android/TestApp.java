/*
 * Application used under Robolectric that resets process-wide state at startup and drains leftover
 * work at teardown. onCreate fixes Retrofit's platform choice before App.onCreate runs. It then
 * clears SPUtils and resets static fields of EventBus, AiFragment, ButtonUtils and NoDoubleClick
 * by reflection. onTerminate runs the teardown steps in a fixed order: timers, backend repair,
 * OkHttp cancel, a bounded wait, then one final idle.
 */
package com.example.infoxmed_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.util.ButtonUtils;
import com.example.infoxmed_android.util.NoDoubleClick;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * 测试用的 App：每个测试从空的偏好存储和新的 EventBus 开始（SPUtils 的实例跨测试留着上一个测试存的值，
 * 默认 EventBus 留着上一个测试的订阅者，它们会接着处理这个测试的事件；静态字段像新进程那样重设）；测试结束时把它留下的事做完或停下
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Retrofit 认出 Android（java.vm.name 为 Dalvik）时把回调交给主线程，像在手机上那样；在 JVM 上它认不出，
        // 回调就在 OkHttp 的线程里改界面。让它初始化时把这里当作 Android
        String vm = System.getProperty("java.vm.name");
        // The property is faked only around the forced class load below and is not changed
        // anywhere else.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initialises retrofit2.Platform right here, so its one-time platform
            // check sees "Dalvik"; it must happen before App.onCreate.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restored in finally, so after the class load the JVM reports its real VM name again,
            // even if loading failed.
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
        // Clearing runs after App.onCreate, so values App itself stores while starting are wiped
        // too.
        SPUtils.getInstance().clear();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With defaultInstance null, the next EventBus.getDefault() builds a new bus with no
            // subscribers.
            bus.set(null, null);
            // 像新进程那样：AI 助手页的当前智能体（静态字段，跨测试留着）回到默认的智能问答
            Field type = AiFragment.class.getDeclaredField("mCurrentConversationType");
            type.setAccessible(true);
            type.setInt(null, 8);
            // 防重复点击记着上一个测试最后点的时间：1 秒内这个测试的同一个点击会被当作重复
            Field lastButton = ButtonUtils.class.getDeclaredField("lastButtonId");
            lastButton.setAccessible(true);
            lastButton.setInt(null, -1);
            Field lastClick = NoDoubleClick.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 测试结束：停下打开过的首页的计时器，断开还没答完的请求和对话流（同一个 OkHttp 调度器，同一主机最多 5 个，
     * 留着会让下一个测试的请求排队），等它们的回调交到主线程，再把主线程上剩下的消息和重新布局做完；
     * 留到下一个测试开始、应用还没建好时才做，它们会出错
     */
    @Override
    public void onTerminate() {
        Launcher.stopTimers();
        TestServer.repair();
        OkHttpUtils.getClient().dispatcher().cancelAll();
        // The wait is bounded: after 5000 ms teardown moves on even if calls are still running.
        long end = System.currentTimeMillis() + 5000;
        while (OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Idling delivers the callbacks the cancelled calls posted, while the application still
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        super.onTerminate();
    }
}
