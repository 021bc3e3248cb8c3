/*
 * Robolectric tests for the "我的" tab's banner, checking which page each entry opens for guests,
 * non-members, uncertified users and members. setUp empties the stored token, certification,
 * profile flag and used time, so every test starts as a guest until login writes the values the
 * login page would store. open then launches the activity, switches to the tab, waits until a view
 * that only the expected banner state shows is visible, and drains the queue of started
 * activities. tap clicks a view and returns the page it started, and tearDown removes the members
 * that tests added to the server store.
 */
package com.example.infoxmed_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.adapter.my.viewholder.BannerViewHolder;
import com.example.infoxmed_android.bean.my.MyFragmentBean;
import com.example.infoxmed_android.activity.my.MemberServiceAgreementActivity;
import com.example.infoxmed_android.activity.my.MembersActivity;
import com.example.infoxmed_android.activity.my.MovablePosterActivity;
import com.example.infoxmed_android.activity.my.PersonalSettingsActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.net.LinkWeb;
import com.example.infoxmed_android.server.Backend;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    /**
     * Gives access to the server's store, which issues tokens, holds user records, members and the
     * list of recorded events.
     */
    private Backend mBackend;
    private NavigationActivity mActivity;
    private MyFragment mMy;

    @Before
    public void setUp() {
        mBackend = TestServer.start();
        // The token and the other values are reset here, so a test without login runs as a guest.
        SpzUtils.putString("token", "");
        SpzUtils.putString("certificationType", "");
        SpzUtils.putBoolean("perfectin", false);
        SpzUtils.putLong("time", 0);
    }

    /** 会员只在本测试里有效 */
    @After
    public void tearDown() {
        mBackend.store.members.clear();
    }

    /** 像登录页那样存下登录答复 */
    private void login(int userId, boolean perfectin) {
        // Issues a fresh token for the user and copies that user's certificationType from the
        // server's users record, so the app sees the same certification as the server.
        SpzUtils.putString("token", mBackend.store.newToken(userId));
        SpzUtils.putString("userId", String.valueOf(userId));
        SpzUtils.putString("certificationType", mBackend.store.find("users", userId).get("certificationType").getAsString());
        SpzUtils.putBoolean("perfectin", perfectin);
    }

    /** 打开应用，点底栏的“我的”，等横幅按用户信息绑好（已完善信息的登录用户启动时先打开的页面略过） */
    private void open(int shownId) {
        mActivity = Launcher.open();
        mMy = Launcher.tab(mActivity, "我的", MyFragment.class);
        // The caller's id picks the banner state to wait for: a view that shows only for that kind
        // of user, such as iv_send_members for a guest or iv_incomplete_personal for a member with
        // perfectin true.
        TestServer.await(() -> view(shownId) != null && view(shownId).getVisibility() == View.VISIBLE);
        while (shadowOf(mActivity).getNextStartedActivity() != null) ;
    }

    private View view(int id) {
        return mMy.getView().findViewById(id);
    }

    /**
     * Returns null when the click starts no activity.
     */
    private Intent tap(int id) {
        view(id).performClick();
        return shadowOf(mActivity).getNextStartedActivity();
    }

    /**
     * Looks up the string resource as the event name and waits until some recorded event has a
     * matching "event" field. Events without that field are skipped, and the list is read while
     * holding its lock.
     */
    private void assertEvent(int stringId) {
        String event = mActivity.getString(stringId);
        TestServer.await(() -> {
            synchronized (mBackend.store.events) {
                for (JsonObject e : mBackend.store.events) {
                    if (e.has("event") && event.equals(e.get("event").getAsString())) return true;
                }
            }
            return false;
        });
    }

    /**
     * As a guest the marquee and the renew button are hidden, and the certification gift, the
     * points poster and the activity entry all lead to the login page.
     */
    @Test
    public void guestIsSentToLogin() {
        open(R.id.iv_send_members);
        assertEquals(View.GONE, view(R.id.marqueeView).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_renew).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(R.id.iv_send_members).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(R.id.iv_movable_poster).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(R.id.tv_function).getComponent().getClassName());
    }

    @Test
    public void nonMemberBecomesMemberOnTheMembershipPage() {
        login(2, false);
        open(R.id.iv_renew);
        // 已认证：认证送会员不再显示
        assertEquals(View.GONE, view(R.id.iv_send_members).getVisibility());
        // The renew button of a non-member opens the membership service agreement.
        assertEquals(MemberServiceAgreementActivity.class.getName(), tap(R.id.iv_renew).getComponent().getClassName());
    }

    @Test
    public void uncertifiedUserIsOfferedCertification() {
        // User 3 is shown the certification gift, which opens the authentication page.
        login(3, false);
        open(R.id.iv_renew);
        assertEquals(View.VISIBLE, view(R.id.iv_send_members).getVisibility());
        assertEquals(AuthenticationActivity.class.getName(), tap(R.id.iv_send_members).getComponent().getClassName());
    }

    @Test
    public void memberRenewsOnTheMemberPage() {
        // The member is created before login and open, so the banner binds in its member state;
        // open then waits on iv_incomplete_personal.
        TestServer.makeMember(1);
        login(1, true);
        open(R.id.iv_incomplete_personal);
        assertEquals(View.GONE, view(R.id.iv_renew).getVisibility());
        // 会员的续费入口在横幅上隐藏，点它的处理仍按会员走
        Intent intent = tap(R.id.iv_renew);
        assertEquals(MembersActivity.class.getName(), intent.getComponent().getClassName());
        // The expected URL carries the token stored by login plus "info=see", so it changes
        // whenever a new token is issued.
        assertEquals("https://apph5.company.example/vip-h5/supremeVip/index.html?token=" + SpzUtils.getString("token") + "&info=see", intent.getStringExtra("url"));
    }

    @Test
    public void studentMemberGetsTheStudentPage() {
        TestServer.makeMember(4);
        login(4, true);
        open(R.id.iv_incomplete_personal);
        String url = tap(R.id.iv_renew).getStringExtra("url");
        // Student member 4 must get the student page address instead of the supreme one used for
        // member 1.
        assertTrue(url, url.startsWith("https://apph5.company.example/vip-h5/studentVip/index.html?token="));
    }

    @Test
    public void usedTimeMarqueeShowsOnlyOnceTimeIsUsed() {
        login(2, false);
        // 首页每 10 秒给使用时长加 10 秒（启动时先加一次）
        SpzUtils.putLong("time", 600);
        open(R.id.marqueeView);
        String text = ((TextView) ((ViewGroup) view(R.id.marqueeView)).getChildAt(0)).getText().toString();
        assertTrue(text, text.matches("您已累计使用 [1-5]\\d分钟"));
        // 使用时长为 0 时不显示（直接重绑横幅：其他测试留下的首页计时器随时会加时长）
        MyFragmentBean bean = new MyFragmentBean();
        bean.setLogin(true);
        SpzUtils.putLong("time", 0);
        ((BannerViewHolder) ((RecyclerView) view(R.id.recyclerView)).findViewHolderForAdapterPosition(0)).bindType2Data(mActivity, bean);
        assertEquals(View.GONE, view(R.id.marqueeView).getVisibility());
    }

    @Test
    public void incompleteProfileLeadsToSettings() {
        // With perfectin true, non-member user 3 sees the no-vip incomplete-profile entry. Once
        // made a member and reopened, the member version shows. Both lead to personal settings,
        // and the second click must be recorded as the birthday event.
        login(3, true);
        open(R.id.lin_no_vip_incomplete_personal);
        assertEquals(PersonalSettingsActivity.class.getName(), tap(R.id.iv_no_vip_incomplete_personals).getComponent().getClassName());
        TestServer.makeMember(3);
        // open replaces mActivity and mMy, so from here tap and view use the new activity.
        open(R.id.iv_incomplete_personal);
        assertEquals(PersonalSettingsActivity.class.getName(), tap(R.id.iv_incomplete_personal).getComponent().getClassName());
        assertEvent(R.string.BIRTHDAY_GO_TO_SETTINGS);
    }

    @Test
    public void pointsPosterOpensForALoggedInUser() {
        // A logged-in non-member opens the points poster, and the Points Hub event must reach the
        // server.
        login(2, false);
        open(R.id.iv_renew);
        assertEquals(MovablePosterActivity.class.getName(), tap(R.id.iv_movable_poster).getComponent().getClassName());
        assertEvent(R.string.ua_Points_Hub);
    }

    @Test
    public void activityPageOpensAsWebPageWithTheToken() {
        login(2, false);
        open(R.id.iv_renew);
        Intent intent = tap(R.id.tv_function);
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The web page address is LinkWeb.activityHome with the stored token appended directly,
        // with no separator added here.
        assertEquals(LinkWeb.activityHome + SpzUtils.getString("token"), intent.getStringExtra("url"));
        // The captured intent is built into a real page to check that the activity page hides the
        // web view's title bar.
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void certificationEntryOpensAuthentication() {
        // As a guest the certification entry leads to login. After login(3), the page must be
        // opened again so the banner rebinds, and then the same entry opens authentication.
        open(R.id.rl_certification);
        assertEquals(LoginActivity.class.getName(), tap(R.id.rl_certification).getComponent().getClassName());
        login(3, false);
        open(R.id.iv_renew);
        assertEquals(AuthenticationActivity.class.getName(), tap(R.id.rl_certification).getComponent().getClassName());
    }

    @Test
    public void customerServicePhoneCallsTheHotline() {
        open(R.id.iv_send_members);
        // 应用声明了电话权限，已授予时首页直接弹出客服电话
        view(R.id.lin_customer_service).performClick();
        // The hotline dialog is the latest dialog shown. Its "拨打" button must start ACTION_CALL
        // with a tel: URI for the number the dialog displays.
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(CollegeTests.texts(hotline.getWindow().getDecorView()).contains("400-555-0199"));
        CollegeTests.click(hotline.getWindow().getDecorView(), "拨打");
        Intent call = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0199", call.getDataString());
    }
}
