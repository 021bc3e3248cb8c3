/*
 * Click throttle with one static timestamp shared by every caller, so a click anywhere blocks
 * clicks elsewhere within the interval.
 */
package com.example.infoxmed_android.util;

/**
 * 防重复点击：距上次点击不足 interval 毫秒返回 true
 */
public class NoDoubleClick {

    private static long lastClickTime;

    public static boolean check(long interval) {
        long time = System.currentTimeMillis();
        // A blocked click leaves lastClickTime unchanged.
        if (time - lastClickTime < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
