/*
 * Test layer over the in-process Backend. start returns the Backend from Backend.start, and every
 * other helper reaches the backend through it. network switches Urls.BASEURL between the backend's
 * baseUrl and a closed local port. serverError swaps a route's handler for one that throws and
 * saves the original in sBroken, and repair puts the originals back and restores the network.
 * await and tap drive the Robolectric main Looper.
 */
package com.example.infoxmed_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.util.NoDoubleClick;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** 测试用：启动后台替身（Urls.BASEURL 指向它），等主线程收到答复，让用户成为会员，断网或让一个接口出错 */
public class TestServer {
    /**
     * Static, so broken routes stay broken across calls until repair empties it.
     */
    private static final Map<String, Backend.Handler> sBroken = new HashMap<>();

    public static Backend start() {
        return Backend.start();
    }

    /** 会员只能由测试代码设置 */
    public static void makeMember(int userId) {
        start().store.members.add(userId);
    }

    /** 断网（请求连不上本机的一个关着的端口，应用走失败的路）；network(true) 或 repair() 恢复 */
    public static void network(boolean up) {
        Urls.BASEURL = up ? start().baseUrl : "http://127.0.0.1:1/";
    }

    /** path 的请求答 HTTP 500（服务器出错），直到 repair() */
    public static void serverError(String path) {
        Map<String, Backend.Handler> routes = routes();
        // putIfAbsent keeps the real handler when the same path is broken twice, instead of saving
        // the throwing one.
        sBroken.putIfAbsent(path, routes.get(path));
        routes.put(path, req -> {
            throw new IOException("server error");
        });
    }

    /** 恢复网络和出错的接口（TestApp 在每个测试结束时调用） */
    public static void repair() {
        routes().putAll(sBroken);
        sBroken.clear();
        network(true);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Backend.Handler> routes() {
        try {
            Field routes = Backend.class.getDeclaredField("mRoutes");
            routes.setAccessible(true);
            // mRoutes is private, so the live map is fetched by reflection; changes made to it
            // take effect on the running backend at once.
            return (Map<String, Backend.Handler>) routes.get(start());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 反复处理主线程的消息，直到 done 成立（最多 20 秒：机器忙时答复会慢） */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        // Idles once before the first check, so replies already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            // The deadline is checked only after a failed check, so a condition that turns true
            // before the deadline still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the backend replacement");
            try {
                // The short sleep lets OkHttp's threads deliver replies between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 点一下：防重复点击只认隔了 500 ms 的点击，这里当作隔够了 */
    public static void tap(View view) {
        try {
            Field last = NoDoubleClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
