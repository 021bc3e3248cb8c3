/*
 * Tests how JumpUtil.mNewJump routes into BaseWebViewActivity, and the profile helpers the page
 * has. open calls the router, takes the intent it started on the application, checks the target
 * class, and builds the activity from that intent. Routing is checked for a plain https link and
 * for app paths whose url parameter is either encoded or not; isVip and isBirthday are checked
 * against stored preference values.
 */
package com.example.infoxmed_android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.JumpUtil;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private BaseWebViewActivity open(String path) {
        JumpUtil.mNewJump(RuntimeEnvironment.getApplication(), path);
        // getNextStartedActivity removes the intent it returns, so each open sees only its own
        // launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webLinksAndAppPathsOpenTheWebPage() {
        BaseWebViewActivity page = open("https://h5.app.example/pages/#/detail?id=3");
        assertEquals("https://h5.app.example/pages/#/detail?id=3", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());

        // The url parameter is URL-encoded, and the page must load the decoded address.
        page = open("BaseWebViewActivity?url=https%3A%2F%2Fh5.app.example%2Fa");
        assertEquals("https://h5.app.example/a", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // 参数里没编码的网址
        page = open("BaseWebViewActivity?url=https://h5.app.example/notice/9");
        assertEquals("https://h5.app.example/notice/9", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void vipAndBirthdayComeFromTheStoredProfile() {
        BaseWebViewActivity page = open("https://h5.app.example/");
        // With no profile values stored, both helpers report false.
        assertFalse(page.isVip());
        assertFalse(page.isBirthday());
        SpzUtils.putBoolean("ishy", true);
        // The birthday uses today's month and day with any year, so the check passes whatever the
        // run date; only month and day must match.
        SpzUtils.putString("birthday", "1990-" + new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date()));
        // Both helpers see values written after the page was created, so they read the preferences
        // at call time.
        assertTrue(page.isVip());
        assertTrue(page.isBirthday());
        // A value that is not a date makes isBirthday return false.
        SpzUtils.putString("birthday", "未设置");
        assertFalse(page.isBirthday());
    }
}
