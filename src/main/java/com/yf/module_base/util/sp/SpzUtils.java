/*
 * Each method forwards straight to SPUtils.getInstance() with nothing cached here, so every read
 * reflects the latest write.
 */
package com.yf.module_base.util.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * 用户信息存储：token、userId、头像等，与 SPUtils、SpInfoUtil、SharedPreferencesUtils 同一个存储。
 */
public class SpzUtils {

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static String getString(String key) {
        // Missing keys read as an empty string rather than null.
        return SPUtils.getInstance().getString(key, "");
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    /**
     * The int, long and boolean readers return the caller's default when the key is absent.
     */
    public static int getInt(String key, int defValue) {
        return SPUtils.getInstance().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    public static long getLong(String key, long defValue) {
        return SPUtils.getInstance().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    /** 当前用户 id，未登录为 "0" */
    public static String getUserID() {
        // Unlike getString, a missing userId returns "0", not an empty string.
        return SPUtils.getInstance().getString("userId", "0");
    }

    /**
     * Returns exactly what getUserID returns.
     */
    public static String getStringsUserId() {
        return getUserID();
    }

    public static String getHead() {
        // Goes through getString, so a missing head reads as an empty string.
        return getString("head");
    }
}
