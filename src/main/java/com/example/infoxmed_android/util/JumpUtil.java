package com.example.infoxmed_android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.infoxmed_android.activity.my.MemberServiceAgreementActivity;
import com.example.infoxmed_android.activity.my.MembersActivity;
import com.example.infoxmed_android.activity.my.MovablePosterActivity;
import com.example.infoxmed_android.activity.my.PerfectInformationActivity;
import com.example.infoxmed_android.activity.my.PersonalSettingsActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 路径跳转：网页链接打开 BaseWebViewActivity；应用内路径（页面类名，如 "BaseWebViewActivity?url=…"）按 ROUTES 打开该页面，
 * 路径的参数作为字符串 extras 传入。
 */
public class JumpUtil {

    /** 应用内路径 → 页面。新页面在这里登记。 */
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("BaseWebViewActivity", BaseWebViewActivity.class);
        ROUTES.put("LoginActivity", LoginActivity.class);
        ROUTES.put("MembersActivity", MembersActivity.class);
        ROUTES.put("MemberServiceAgreementActivity", MemberServiceAgreementActivity.class);
        ROUTES.put("AuthenticationActivity", AuthenticationActivity.class);
        ROUTES.put("PersonalSettingsActivity", PersonalSettingsActivity.class);
        ROUTES.put("MovablePosterActivity", MovablePosterActivity.class);
        ROUTES.put("PerfectInformationActivity", PerfectInformationActivity.class);
    }

    public static void mNewJump(Context context, String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            mH5Jump(context, path);
            return;
        }
        // 按 '?' 前的部分找页面，'?' 后的参数交给页面（参数里没有编码的网址也一样）
        String route = path.startsWith("/") ? path.substring(1) : path;
        int query = route.indexOf('?');
        // E.g. "/BaseWebViewActivity?url=a&title=b" gives route
        // "BaseWebViewActivity?url=a&title=b", path "BaseWebViewActivity" and query
        // "url=a&title=b". The query is taken as already encoded and decoded when read back.
        Uri uri = new Uri.Builder().path(query < 0 ? route : route.substring(0, query)).encodedQuery(query < 0 ? null : route.substring(query + 1)).build();
        // The path must match a ROUTES key exactly, including case.
        Class<?> cls = ROUTES.get(uri.getPath());
        if (cls == null) {
            LogUtil.d("JumpUtil", "未知路径: " + path);
            return;
        }
        Bundle bundle = new Bundle();
        // A name repeated in the query yields only its first value, since getQueryParameter
        // returns the first match.
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        IntentUtils.getIntents().Intent(context, cls, bundle);
    }

    /**
     * The URL goes unchanged into the "url" extra that BaseWebViewActivity receives.
     */
    public static void mH5Jump(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class, bundle);
    }
}
