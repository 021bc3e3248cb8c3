/*
 * Robolectric tests of LoginActivity against the test server: setUp clears the stored token and
 * builds the activity, and login fills the phone and code fields and taps the button. One test
 * checks that a good login finishes the activity and stores the login state; the other checks that
 * a blank code is refused by a toast.
 */
package com.example.infoxmed_android.activity.my.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.util.SystemUtil;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity mActivity;

    @Before
    public void setUp() {
        TestServer.start();
        // An empty token makes isLogin start out false.
        SpzUtils.putString("token", "");
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String code) {
        ((EditText) mActivity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) mActivity.findViewById(R.id.et_code)).setText(code);
        mActivity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void goodLoginStoresTheTokenAndUserId() {
        // The assertions expect this phone to belong to user 2 on the test server, without VIP.
        login("13800000002", "1234");
        TestServer.await(() -> mActivity.isFinishing());
        assertTrue(SystemUtil.isLogin());
        assertEquals("2", SpzUtils.getUserID());
        assertFalse(mActivity.isVip());
    }

    @Test
    public void emptyFieldIsRefused() {
        // The code is a single space, which the test expects to count as empty; the checks run
        // without awaiting because the refusal happens at once.
        login("13800000002", " ");
        assertEquals(mActivity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(SystemUtil.isLogin());
        assertFalse(mActivity.isFinishing());
    }
}
