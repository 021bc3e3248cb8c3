/*
 * Tests the international meetings page, which is blocked behind a membership dialog until the
 * user is made a member. Once open, the page lists meeting types under a header whose title,
 * subtitle and gradient follow the selected type, and pages the meetings of a type. setUp adds 12
 * meetings of type 3 so that type pages as 10 plus 2, and tearDown removes every meeting of type
 * 3.
 */
package com.example.infoxmed_android.activity.home.conference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.BusinessAssistantAssistantActivityTest;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IMCHomeActivityTest {
    private IMCHomeActivity mActivity;

    @Before
    public void setUp() {
        CollegeTests.login(1);
        // ASCO：12 场会议，两页
        for (int i = 1; i <= 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", 100 + i);
            m.addProperty("typeId", 3);
            m.addProperty("titleZh", "美国临床肿瘤学会年会");
            m.addProperty("title", "ASCO " + i);
            m.addProperty("meetingYear", String.valueOf(2000 + i));
            m.addProperty("content", "肿瘤");
            TestServer.start().store.list("meetings").add(m);
        }
    }

    @After
    public void tearDown() {
        // Deletes by typeId, so every type-3 meeting in the store goes, not only the 12 added.
        TestServer.start().store.list("meetings").removeIf(m -> m.get("typeId").getAsInt() == 3);
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under view, or null; the
     * refresh wrappers hold their lists somewhere inside.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Resolves the two color resources to ints in start, end order, matching what
     * GradientDrawable.getColors returns, for assertArrayEquals.
     */
    private int[] colors(int start, int end) {
        return new int[]{ContextCompat.getColor(mActivity, start), ContextCompat.getColor(mActivity, end)};
    }

    @Test
    public void typesWithThemedHeaderAndMeetingsOfATypePaged() {
        NavigationActivity home = Launcher.open();
        BusinessAssistantAssistantActivityTest.businessAgent(home, "市场部");
        // 会员才能进：替身答复不是会员，弹出会员提示
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "国际会议");
        // Without membership the tap shows only the member dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MmemberDialog);
        assertNull(shadowOf(home).getNextStartedActivity());
        // 像登录页那样存下会员和认证身份
        TestServer.makeMember(1);
        SpzUtils.putBoolean("ishy", true);
        SpzUtils.putString("certificationType", "1");
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "国际会议");
        mActivity = Robolectric.buildActivity(IMCHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView types = list(mActivity.findViewById(R.id.customRefreshRecyclerView));
        RecyclerView meetings = list(mActivity.findViewById(R.id.subCustomRefreshRecyclerView));
        // On open the page shows 2 meetings for the default type and that type's header.
        TestServer.await(() -> meetings.getAdapter().getItemCount() == 2);
        TextView title = mActivity.findViewById(R.id.title_text);
        assertEquals("ESC", title.getText().toString());
        assertEquals("欧洲心脏病学会年会", ((TextView) mActivity.findViewById(R.id.sub_title_text)).getText().toString());
        assertArrayEquals(colors(R.color.color_F99822, R.color.color_F62F19), ((GradientDrawable) mActivity.findViewById(R.id.bg_head).getBackground()).getColors());
        assertEquals(3, types.getAdapter().getItemCount());

        // Position 2 is the third type, the one setUp filled; its first page holds 10 of the 12
        // meetings.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestServer.await(() -> meetings.getAdapter().getItemCount() == 10);
        assertEquals("ASCO", title.getText().toString());
        assertArrayEquals(colors(R.color.color_006DC7, R.color.color_003680), ((GradientDrawable) mActivity.findViewById(R.id.bg_head).getBackground()).getColors());

        // 加载更多失败：恢复后再拉，要的还是第 2 页
        TestServer.serverError("infoxmed20/getMettingByTypeList");
        meetings.scrollBy(0, 100000);
        // Reads the refresh view's private mLoadingMore flag, so repair comes only after the
        // failed request has settled.
        TestServer.await(() -> !(boolean) ReflectionHelpers.getField(mActivity.findViewById(R.id.subCustomRefreshRecyclerView), "mLoadingMore"));
        TestServer.repair();
        CollegeTests.scrollToEnd(meetings);
        // A retry that asks for page 2 adds the last 2 meetings, giving 12.
        TestServer.await(() -> meetings.getAdapter().getItemCount() == 12);
    }
}
