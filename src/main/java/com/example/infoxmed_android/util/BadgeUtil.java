package com.example.infoxmed_android.util;

import android.content.Context;

/**
 * Stand-in for the launcher's app-icon badge, a device service each launcher offers in its own
 * way: it keeps the count the app sets and shows nothing.
 * 桌面角标（替身）：只记录未读数。
 */
public class BadgeUtil {

    private static int sCount;

    public static void setCount(int count, Context context) {
        sCount = Math.max(count, 0);
    }
}
