/*
 * Checks the non-member card in MmemberDialog. The open-membership button sends logged-out users
 * to login and logged-in users to the membership agreement. The VIP button's text and target
 * depend on the stored certificationType. setUp starts TestServer and clears the token, show()
 * stores the certification type before building the dialog, and tap() returns the intent its click
 * started.
 */
package com.example.infoxmed_android.weight.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.my.MemberServiceAgreementActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 会员专享的提示里的非会员卡片 */
@RunWith(RobolectricTestRunner.class)
public class NoVipViewTest {
    private AppCompatActivity mActivity;
    /**
     * The dialog shown by the last show() call, taken from ShadowDialog.
     */
    private Dialog mDialog;

    @Before
    public void setUp() {
        TestServer.start();
        SpzUtils.putString("token", "");
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void show(String certificationType) {
        // Stored before the dialog is built, because the card's text is checked right after
        // show().
        SpzUtils.putString("certificationType", certificationType);
        new MmemberDialog(mActivity).builder().show();
        mDialog = ShadowDialog.getLatestDialog();
    }

    private Intent tap(int id) {
        mDialog.findViewById(id).performClick();
        // Null if the click started nothing, which makes the caller's getComponent fail.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void openMembershipNeedsLogin() {
        show("");
        assertEquals(LoginActivity.class.getName(), tap(R.id.tv_open_rights).getComponent().getClassName());
        // The same dialog is tapped again after a server token is stored for user 2, so the login
        // check happens on each click.
        SpzUtils.putString("token", TestServer.start().store.newToken(2));
        assertEquals(MemberServiceAgreementActivity.class.getName(), tap(R.id.tv_open_rights).getComponent().getClassName());
    }

    @Test
    public void uncertifiedUserIsOfferedCertification() {
        // Type "0" means uncertified: the button offers certification and opens
        // AuthenticationActivity.
        show("0");
        assertEquals("认证得VIP会员", ((TextView) mDialog.findViewById(R.id.tv_membership_vip)).getText().toString());
        assertEquals(AuthenticationActivity.class.getName(), tap(R.id.tv_membership_vip).getComponent().getClassName());
    }

    @Test
    public void certifiedUserGetsTheInvitationPage() {
        SpzUtils.putString("token", TestServer.start().store.newToken(2));
        // Type "1" with a token means certified and logged in: the button opens the invitation
        // page, whose url is LinkWeb.invitationVip followed by the token.
        show("1");
        assertEquals("免费得会员", ((TextView) mDialog.findViewById(R.id.tv_membership_vip)).getText().toString());
        Intent intent = tap(R.id.tv_membership_vip);
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LinkWeb.invitationVip + SpzUtils.getString("token"), intent.getStringExtra("url"));
    }
}
