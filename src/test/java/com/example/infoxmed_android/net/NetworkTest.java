/*
 * Exercises the networking layers against the TestServer backend: the async OkHttpUtils post, the
 * interceptor that adds the stored token, MyPresenterImpl parsing into a bean or reporting an
 * error, and OkHttpUtil.stopSseReply. Every callback writes into the single shared slot mResult,
 * which the test waits on with TestServer.await. setUp empties the stored token, so each test runs
 * logged out unless it stores one itself.
 */
package com.example.infoxmed_android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.view.MyView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.my.user.PersonalBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Backend mBackend;
    /**
     * A one-element array lets the anonymous callbacks write a result that the test thread then
     * reads.
     */
    private final Object[] mResult = new Object[1];

    @Before
    public void setUp() {
        mBackend = TestServer.start();
        SpzUtils.putString("token", "");
    }

    @Test
    public void okHttpUtilsPostsJsonAndAnswersOnMainThread() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13900000009");
        map.put("code", 1234);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "system/login", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                // The response callback must run on the main looper, not on the network thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                mResult[0] = result;
            }

            @Override
            public void onError(Exception e) {
                mResult[0] = e;
            }
        });
        TestServer.await(() -> mResult[0] != null);
        JsonObject answer = JsonParser.parseString((String) mResult[0]).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        // A successful login answers code 0 and a non-empty token in data.
        assertTrue(answer.getAsJsonObject("data").get("token").getAsString().length() > 0);
    }

    @Test
    public void tokenInterceptorSendsTheStoredToken() {
        // A token for user 2 is stored, and the event count is noted first so the new event is
        // found at index before.
        SpzUtils.putString("token", mBackend.store.newToken(2));
        int before = mBackend.store.events.size();
        // The tracking call sends no user id itself; the backend records sender 2, which can only
        // come from the token the interceptor added.
        DotUtile.addUserUA(RuntimeEnvironment.getApplication(), "[APP]指南详情页", "3");
        TestServer.await(() -> mBackend.store.events.size() > before);
        JsonObject event = mBackend.store.events.get(before);
        assertEquals(2, event.get("sender").getAsInt());
        assertEquals("[APP]指南详情页", event.get("event").getAsString());
    }

    @Test
    public void presenterParsesIntoTheClassOrReportsAnError() {
        MyPresenterImpl presenter = new MyPresenterImpl(new MyView() {
            @Override
            public void success(Object data) {
                mResult[0] = data;
            }

            @Override
            public void error(String msg) {
                mResult[0] = msg;
            }
        });
        presenter.getpost("system/getUserInfoByUserId",
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"userId\":1}"), PersonalBean.class);
        TestServer.await(() -> mResult[0] != null);
        assertEquals("张医生", ((PersonalBean) mResult[0]).getData().getName());

        // The slot is cleared before the second call; otherwise await would return at once with
        // the old result.
        mResult[0] = null;
        presenter.getpost("no/such/path", RequestBody.create(null, "{}"), SuccesBean.class);
        TestServer.await(() -> mResult[0] != null);
        // An unknown path reaches error with the text "HTTP 404" instead of a parsed bean.
        assertEquals("HTTP 404", mResult[0]);
    }

    @Test
    public void stopSseReplyDeliversTheParsedBean() {
        OkHttpUtil.stopSseReply("link-7", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                mResult[0] = data;
            }

            @Override
            public void onError(Exception e) {
                mResult[0] = e;
            }
        });
        TestServer.await(() -> mResult[0] != null);
        assertNotNull(mResult[0]);
        // The reply is parsed into a SuccesBean whose data echoes the link id sent.
        assertEquals("link-7", ((SuccesBean) mResult[0]).getData());
    }
}
