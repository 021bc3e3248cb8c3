/*
 * Resolves a colour resource id to a colour value with ContextCompat, then has BarUtils paint the
 * activity's status bar with it. colorRes must be a resource id, not a colour int.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }
}
