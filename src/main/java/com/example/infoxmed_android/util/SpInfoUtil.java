/*
 * Int and String getters that delegate to SpzUtils unchanged. The String getter takes no default,
 * so its result for a missing key is whatever SpzUtils returns.
 */
package com.example.infoxmed_android.util;

import com.yf.module_base.util.sp.SpzUtils;

/**
 * 与 SpzUtils 同一个存储
 */
public class SpInfoUtil {

    public static int getInt(String key, int defValue) {
        return SpzUtils.getInt(key, defValue);
    }

    public static String getString(String key) {
        return SpzUtils.getString(key);
    }
}
