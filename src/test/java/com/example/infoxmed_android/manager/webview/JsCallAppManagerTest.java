/*
 * Calls the JavaScript bridge of BaseWebViewActivity the way a WebView would, from another thread,
 * and checks what the app does for each functionId: pushing values back through javascript: URLs,
 * starting screens, showing an image viewer, sharing, saving to the gallery, copying a link and
 * routing chat history. setUp logs in, opens the activity entry from the 我的 tab and builds the
 * page from the intent it starts, so mPage is the same web page the app would open. Results are
 * read through shadows: the last loaded URL, the next started intent, the latest toast, the
 * clipboard and recorded EventBus events.
 */
package com.example.infoxmed_android.manager.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.fragment.MyFragment;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.my.MembersActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.JsonParser;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 网页里的 JS 调用：像 WebView 那样在 JS 桥线程上调 info.jsCallApp(json) */
@RunWith(RobolectricTestRunner.class)
public class JsCallAppManagerTest {
    private BaseWebViewActivity mPage;
    private WebView mWebView;
    private final List<EventMessageBean> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // FileProvider 按 authority 缓存目录，每个测试的数据目录都是新的
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The private static field is read by name through reflection, so this depends on
        // FileProvider holding a Map under the name sCache.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // 打开应用，在“我的”页点活动页（要登录），App 打开的网页
        CollegeTests.login(2);
        NavigationActivity home = Launcher.open();
        View activityPage = Launcher.tab(home, "我的", MyFragment.class).getView().findViewById(R.id.tv_function);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        activityPage.performClick();
        // The web activity is built from that intent so it gets the same extras as in the app.
        mPage = Robolectric.buildActivity(BaseWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        mWebView = mPage.findViewById(R.id.web_view);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessageBean event) {
        mEvents.add(event);
    }

    /** 页面发来一条消息（单引号写作双引号），等主线程处理完 */
    private void js(String json) throws InterruptedException {
        // A one-element array carries an exception out of the bridge thread, since the lambda
        // cannot rethrow it; it is asserted null after join.
        Throwable[] error = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                ((BaseWebViewActivity) shadowOf(mWebView).getJavascriptInterface("info")).jsCallApp(json.replace('\'', '"'));
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        bridge.start();
        // join waits for the bridge call to return, and idling then runs whatever it posted to the
        // main thread.
        bridge.join();
        assertNull(error[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUrl() {
        return shadowOf(mWebView).getLastLoadedUrl();
    }

    private Intent started() {
        return shadowOf(mPage).getNextStartedActivity();
    }

    /** 分享面板里的那个 Intent */
    private Intent shared() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share flows wrap the target in a chooser; the real intent is unwrapped from
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 bitmap encoded as PNG; NO_WRAP keeps the Base64 on one line so it fits inside a
        // JSON string.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void tokenVersionAndDeviceInfoGoBackToThePage() throws Exception {
        // Id 1000 answers through $pushSystemInfo with a JSON object that names the system as
        // Android.
        js("{'functionId': 1000}");
        assertTrue(lastUrl(), lastUrl().startsWith("javascript:$pushSystemInfo('{") && lastUrl().contains("\"systemName\":\"Android\""));
        // callbackName picks the JavaScript function that receives the reply.
        js("{'functionId': 1001, 'callbackName': 'onVersion'}");
        assertEquals("javascript:onVersion('{\"version\":\"1.0\"}')", lastUrl());
        js("{'functionId': 1003, 'callbackName': 'onToken'}");
        assertEquals("javascript:onToken('" + SpzUtils.getString("token") + "')", lastUrl());
        // With the stored token emptied, the same 1003 call opens the login screen instead of
        // returning a token.
        SpzUtils.putString("token", "");
        js("{'functionId': 1003, 'callbackName': 'onToken'}");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pathOpensAnAppScreenOrAWebPage() throws Exception {
        // An adrPath that names an activity starts it, and its query value is URL-decoded into the
        // "url" extra.
        js("{'functionId': 1009, 'data': {'adrPath': 'MembersActivity?url=https%3A%2F%2Fh5.app.example%2Fvip'}}");
        Intent intent = started();
        assertEquals(MembersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.app.example/vip", intent.getStringExtra("url"));
        // A plain web address instead opens another BaseWebViewActivity.
        js("{'functionId': 1009, 'data': {'adrPath': 'https://h5.app.example/other'}}");
        assertEquals(BaseWebViewActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void imagesArePreviewed() throws Exception {
        js("{'functionId': 1012, 'data': {'activateIndex': 1, 'imgUrls': ['https://h5.app.example/a.png', 'https://h5.app.example/b.png']}, 'isDownload': true}");
        ViewGroup content = mPage.findViewById(android.R.id.content);
        // The viewer is found as the newest child of the content frame.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageViewerPopupView);
    }

    /** 链接在 data 里：{data: {url}} */
    @Test
    public void linkOpensInTheBrowser() throws Exception {
        js("{'functionId': 1013, 'data': {'url': 'https://www.example.org/'}}");
        // The link is not loaded in the page; it leaves through a chooser that wraps an
        // ACTION_VIEW intent.
        Intent view = shared();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.org/", view.getDataString());
    }

    @Test
    public void pageAndImageAreShared() throws Exception {
        // shareType 1 with dataType 3 shares a page card whose text includes the path.
        js("{'functionId': 1011, 'shareType': 1, 'dataType': 3, 'data': {'title': '指南', 'subTitle': '', 'icon': 'https://h5.app.example/i.png', 'path': 'https://h5.app.example/share'}}");
        Intent card = shared();
        assertTrue(card.getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.app.example/share"));
        js("{'functionId': 1011, 'shareType': 2, 'dataType': 1, 'data': {'fileData': 'data:image/png;base64," + png() + "', 'fileName': 'chart.png'}}");
        Intent image = shared();
        assertEquals("image/*", image.getType());
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fileIsDownloadedThenShared() throws Exception {
        Map<String, Object> upload = new HashMap<>();
        upload.put("fileName", "guide.pdf");
        upload.put("data", Base64.encodeToString("%PDF-1.4".getBytes(), Base64.NO_WRAP));
        String[] url = new String[1];
        // The file is uploaded to the test backend first, so the share below has a link that
        // actually serves it.
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/uploadFile", upload).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                url[0] = JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
            }

            @Override
            public void onError(Exception e) {
            }
        });
        TestServer.await(() -> url[0] != null);
        // dataType 2 makes the app download fileLink before sharing, so the chooser appears
        // asynchronously.
        js("{'functionId': 1011, 'shareType': 1, 'dataType': 2, 'data': {'fileLink': '" + url[0] + "', 'fileName': 'guide.pdf'}}");
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the started intent once it appears, since
        // reading it consumes it.
        TestServer.await(() -> (chooser[0] = started()) != null);
        Intent file = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", file.getType());
        assertNotNull(file.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void imageIsSavedToTheGallery() throws Exception {
        // shareType 3 saves the Base64 image to the gallery and reports it with a toast.
        js("{'functionId': 1011, 'shareType': 3, 'data': 'data:image/png;base64," + png() + "'}");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkIsCopied() throws Exception {
        // shareType 4 puts the data text on the clipboard.
        js("{'functionId': 1011, 'shareType': 4, 'data': 'https://h5.app.example/share'}");
        ClipboardManager clipboard = (ClipboardManager) mPage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.app.example/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatHistoryOpensInTheAssistantOrItsAgent() throws Exception {
        // Only this test registers for events; it is undone in tearDown.
        EventBus.getDefault().register(this);
        js("{'functionId': 9001, 'data': {'fId': 1, 'sId': 's-1'}}");
        // For fId 1 the bridge posts 1064 carrying the function id and session id, then 1056, and
        // returns to NavigationActivity.
        assertEquals(1064, mEvents.get(0).getId());
        assertEquals(1, mEvents.get(0).getMessages());
        assertEquals("s-1", mEvents.get(0).getObject());
        assertEquals(1056, mEvents.get(1).getId());
        assertEquals(NavigationActivity.class.getName(), started().getComponent().getClassName());
        // Any other fId, here 12, opens AiChatRecycleViewActivity with the function id and session
        // id as extras.
        js("{'functionId': 9001, 'data': {'fId': 12, 'sId': 's-2'}}");
        Intent intent = started();
        assertEquals(AiChatRecycleViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("functionId", 0));
        assertEquals("s-2", intent.getStringExtra("sId"));
    }
}
