/*
 * Long getter and setter that pass straight through to SpzUtils. A value written with putLong can
 * therefore be read back through SPUtils.getLong as well.
 */
package com.example.infoxmed_android.util;

import com.yf.module_base.util.sp.SpzUtils;

/**
 * 与 SpzUtils 同一个存储
 */
public class SharedPreferencesUtils {

    public static long getLong(String key, long defValue) {
        return SpzUtils.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        SpzUtils.putLong(key, value);
    }
}
