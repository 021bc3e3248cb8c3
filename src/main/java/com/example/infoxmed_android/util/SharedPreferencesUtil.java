package com.example.infoxmed_android.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * 与 SpzUtils 同一个存储：文件名不再区分，同一个键读到的是同一个值
 */
public class SharedPreferencesUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return SPUtils.getInstance().getString(key, defValue);
    }
}
