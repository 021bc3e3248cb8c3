// Stand-in for JPush's JPushInterface (push SDK not rebuilt here): no push service, so no badge to set.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    public static void setBadgeNumber(Context context, int number) {
    }
}
