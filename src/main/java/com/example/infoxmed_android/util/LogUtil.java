/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.example.infoxmed_android.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
