/*
 * Spots a repeat click on the same button within one second by remembering the last button id and
 * the last click time.
 */
package com.example.infoxmed_android.util;

/**
 * 同一个按钮 1 秒内的重复点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        // Example: id 5 at 0 ms, then id 5 at 800 ms, returns true. A click on any other id in
        // between resets the check.
        boolean fast = buttonId == lastButtonId && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
