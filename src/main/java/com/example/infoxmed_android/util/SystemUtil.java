/*
 * Static helpers for app-wide state. Login and profile flags are read from SpzUtils, version info
 * comes from AppUtils, device and OS details from Build and secure settings, and night mode from
 * the current configuration. It also shows a forced-update dialog.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.yf.module_base.util.sp.SpzUtils;

public class SystemUtil {

    /** 已登录：存有 token */
    public static boolean isLogin() {
        // A missing token and an empty token both count as logged out.
        return !TextUtils.isEmpty(SpzUtils.getString("token"));
    }

    /** 个人信息待完善（登录时写入 "perfectin"） */
    public static boolean isPerfectin() {
        return SpzUtils.getBoolean("perfectin", false);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getAppVersionCode();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName();
    }

    /** 强制更新：不可取消，去应用商店更新 */
    public static void isUpdate(Activity activity) {
        // setCancelable(false) blocks dismissal by back press or outside touch, so the positive
        // button is the only way out.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("请更新到最新版本后使用")
                .setCancelable(false)
                .setPositiveButton("去更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    public static boolean isNight(Context context) {
        // uiMode packs several fields. Masking with UI_MODE_NIGHT_MASK isolates the night bits
        // before the comparison.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static String getUUID(Context context) {
        // Returns the system's ANDROID_ID string from secure settings, not a generated UUID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
