/*
 * Drives the debug TestActivity menu under Robolectric. Each button is tapped by its index in the
 * TestLinearLayout, and the result is checked as a dialog, as a popup view added to the content
 * frame, or as a started activity intent. The token tests write through SpzUtils before or between
 * taps, so they also check when the stored token is read. The link test uses a separate button and
 * the shared text field.
 */
package com.example.infoxmed_android.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.home.DuplicateCheckingPicturesActivity;
import com.example.infoxmed_android.activity.home.EvidenceDecisionAssistantActivity;
import com.example.infoxmed_android.activity.home.ViewBigPictureActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.util.SpecialDialog;
import com.example.infoxmed_android.weight.popupwindow.ChartLiteraturePopupWindow;
import com.example.infoxmed_android.weight.popupwindow.EnterCommentPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ReportingPopupWindow;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private static TestActivity open() {
        // The test server is started before the activity is set up, so it is already running
        // during onCreate.
        TestServer.start();
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static void tap(TestActivity activity, int index) {
        ((TestLinearLayout) activity.findViewById(R.id.testLinearLayout)).getChildAt(index).performClick();
        // Idling runs the work the click posted, so a popup or started activity exists before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 每个按钮打开它标签所说的弹窗或页面 */
    @Test
    public void buttonsOpenTheirPopupsAndScreensInLabelOrder() {
        TestActivity activity = open();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String[] labels = {"活动弹窗", "社区举报弹窗", "复制token", "保存token", "图片查重", "新版询证", "查看大图", "文献图表", "评论弹窗", "导图大屏"};
        // The array runs parallel to labels, indexed by child position. Null marks the two token
        // buttons, which are only checked for their label here and are tested on their own below.
        Class<?>[] opens = {SpecialDialog.class, ReportingPopupWindow.class, null, null, DuplicateCheckingPicturesActivity.class,
                EvidenceDecisionAssistantActivity.class, ImageViewerPopupView.class, ChartLiteraturePopupWindow.class,
                EnterCommentPopupWindow.class, ViewBigPictureActivity.class};
        TestLinearLayout menu = activity.findViewById(R.id.testLinearLayout);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((Button) menu.getChildAt(i)).getText().toString());
            if (opens[i] == null) {
                continue;
            }
            tap(activity, i);
            if (opens[i] == SpecialDialog.class) {
                assertTrue(ShadowDialog.getLatestDialog() instanceof SpecialDialog);
                // Dismissing the dialog keeps ShadowDialog's latest dialog from carrying over into
                // later iterations.
                ShadowDialog.getLatestDialog().dismiss();
            } else if (BasePopupView.class.isAssignableFrom(opens[i])) {
                // Popup views are attached as the last child of the content frame. Removing the
                // view afterwards means the next popup check again finds the new popup at the end.
                View top = content.getChildAt(content.getChildCount() - 1);
                assertTrue(labels[i], opens[i].isInstance(top));
                content.removeView(top);
            } else {
                // getNextStartedActivity consumes the intent, so each activity button is matched
                // against its own start.
                assertEquals(labels[i], opens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** 复制 token 需要登录 */
    @Test
    public void copyTokenNeedsLogin() {
        // An empty token means logged out. The copy tap must leave the clipboard empty, and the
        // test accepts either null or zero length.
        SpzUtils.putString("token", "");
        TestActivity activity = open();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        tap(activity, 2);
        assertTrue(clipboard.getText() == null || clipboard.getText().length() == 0);

        // The token changes after the activity is open and the second tap copies it, so it is read
        // at click time rather than at creation.
        SpzUtils.putString("token", "tk-1");
        tap(activity, 2);
        assertEquals("tk-1", clipboard.getText().toString());
    }

    /** 保存输入的 token；为空时不覆盖已存的 token */
    @Test
    public void saveTypedTokenRefusedWhenEmpty() {
        SpzUtils.putString("token", "tk-old");
        TestActivity activity = open();
        EditText field = activity.findViewById(R.id.et_context);
        // A lone space counts as empty, so the previously stored token stays.
        field.setText(" ");
        tap(activity, 3);
        assertEquals("tk-old", SpzUtils.getString("token"));

        field.setText("tk-new");
        tap(activity, 3);
        assertEquals("tk-new", SpzUtils.getString("token"));
    }

    /** 输入的链接经 JumpUtil 打开；只有空白时不跳转 */
    @Test
    public void typedLinkOpensThroughJumpUtil() {
        TestActivity activity = open();
        EditText field = activity.findViewById(R.id.et_context);
        field.setText("   ");
        // R.id.button is outside the numbered menu, so it is clicked directly rather than through
        // tap().
        activity.findViewById(R.id.button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Surrounding spaces are trimmed before the link is passed on as the "url" extra to
        // BaseWebViewActivity.
        field.setText(" https://guide.medapp.example/a ");
        activity.findViewById(R.id.button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://guide.medapp.example/a", started.getStringExtra("url"));
    }
}
