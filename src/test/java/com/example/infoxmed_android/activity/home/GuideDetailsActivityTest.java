/*
 * Tests the guideline detail page against the test backend. open signs in, marks the user as a
 * non-member, builds the page for a guide id and waits for both the state bar and the
 * view-original button. Tests check the texts, the read record and the abstract's expand and
 * collapse, then like and collect into a named folder. A last test checks that only members can
 * open the PDF. count tallies the store's records of one kind for an item.
 */
package com.example.infoxmed_android.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.infoxmed_android.TestServer.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.home.guide.OriginalGuidePdfActivity;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.weight.dialog.AddFolderDialog;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideDetailsActivityTest {
    private Backend mBackend;

    @Before
    public void setUp() {
        mBackend = TestServer.start();
    }

    private GuideDetailsActivity open(int userId, int guideId) {
        CollegeTests.login(userId);
        // Every test starts as a non-member; the PDF test switches this flag itself.
        SpzUtils.putBoolean("ishy", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailsActivity.class).putExtra(GuideDetailsActivity.GUIDE_ID, guideId);
        GuideDetailsActivity activity = Robolectric.buildActivity(GuideDetailsActivity.class, intent).setup().get();
        // Both bars showing means the guide data has been applied.
        TestServer.await(() -> activity.findViewById(R.id.lin_state).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.lin_look_guide).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(GuideDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * userId 0 counts all users, e.g. count("likes", 3, 2) is user 3's likes on guide 2.
     */
    private int count(String kind, int userId, int itemId) {
        int n = 0;
        // Holds the list's lock while walking it, so other code that locks the list cannot change
        // it mid-loop.
        synchronized (mBackend.store.list(kind)) {
            for (JsonObject m : mBackend.store.list(kind)) {
                if (m.get("itemId").getAsInt() == itemId && (userId == 0 || m.get("userId").getAsInt() == userId)) n++;
            }
        }
        return n;
    }

    @Test
    public void showsTitlesMetaAndAbstractsThatExpand() {
        // Read records are counted before opening so the new one can be detected.
        int reads = count("reads", 3, 1);
        GuideDetailsActivity activity = open(3, 1);
        assertEquals("Guideline for the prevention and treatment of hypertension", text(activity, R.id.tv_en_title));
        assertEquals("高血压防治指南", text(activity, R.id.tv_cn_title));
        assertEquals("发表时间：2024-03-01", text(activity, R.id.tv_time));
        assertEquals("制定者：心血管病学会", text(activity, R.id.tv_framer));
        assertEquals("出处：中华心血管病杂志", text(activity, R.id.tv_source));
        assertEquals("血压目标与用药选择。", text(activity, R.id.tv_ch_abstract));
        TestServer.await(() -> count("reads", 3, 1) > reads);

        TextView abstractView = activity.findViewById(R.id.tv_abstract);
        // The expand button shows only when the abstract is long enough; wait for it.
        TestServer.await(() -> activity.findViewById(R.id.lin_open).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.lin_open).performClick();
        // Expanded shows all lines; collapsing returns to 3.
        assertEquals(Integer.MAX_VALUE, abstractView.getMaxLines());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_close).getVisibility());
        activity.findViewById(R.id.lin_close).performClick();
        assertEquals(3, abstractView.getMaxLines());

        activity.findViewById(R.id.title_leftIco).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likesAndCollectsIntoAFolderAndUndoesBoth() {
        GuideDetailsActivity activity = open(3, 2);
        assertEquals("0", text(activity, R.id.tv_give_like));
        activity.findViewById(R.id.lin_give_like).performClick();
        // Each like tap toggles the count between 0 and 1.
        TestServer.await(() -> text(activity, R.id.tv_give_like).equals("1"));
        assertEquals(1, count("likes", 3, 2));
        activity.findViewById(R.id.lin_give_like).performClick();
        TestServer.await(() -> text(activity, R.id.tv_give_like).equals("0"));

        assertEquals("0", text(activity, R.id.tv_collection_number));
        activity.findViewById(R.id.lin_collection).performClick();
        // Collecting opens a folder dialog; confirming sends the collect with the folder name.
        AddFolderDialog folder = (AddFolderDialog) ShadowDialog.getLatestDialog();
        ((EditText) folder.findViewById(R.id.et_folder)).setText("内分泌");
        folder.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> text(activity, R.id.tv_collection_number).equals("1"));
        // The newest collect record is last in the list.
        JsonObject collect = mBackend.store.list("collects").get(mBackend.store.list("collects").size() - 1);
        assertEquals("内分泌", collect.get("folder").getAsString());
        assertEquals(10, collect.get("category").getAsInt());
        activity.findViewById(R.id.lin_collection).performClick();
        TestServer.await(() -> text(activity, R.id.tv_collection_number).equals("0"));
        // A second tap removes the collect from the store.
        assertEquals(0, count("collects", 3, 2));
    }

    @Test
    public void theOriginalIsForMembersWhoSeeThePdf() {
        // User 1 on guide 4 is not a member yet.
        GuideDetailsActivity activity = open(1, 4);
        tap(activity.findViewById(R.id.lin_look_guide));
        // A non-member gets the member dialog and no page opens.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MmemberDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestServer.makeMember(1);
        // Membership is set both in the backend and in the local flag.
        SpzUtils.putBoolean("ishy", true);
        tap(activity.findViewById(R.id.lin_look_guide));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The PDF page receives the backend's file URL for guide 4.
        assertEquals(mBackend.baseUrl + "guideline/pdf/4.pdf", intent.getStringExtra(OriginalGuidePdfActivity.PDF_URL));
        OriginalGuidePdfActivity pdf = Robolectric.buildActivity(OriginalGuidePdfActivity.class, intent).setup().get();
        TextView page = pdf.findViewById(R.id.tv_page);
        TestServer.await(() -> page.getVisibility() == View.VISIBLE);
        // Once the PDF loads, the page label reads "1/3" and the download progress hides.
        assertEquals("1/3", page.getText().toString());
        assertEquals(View.GONE, pdf.findViewById(R.id.pb_main_download).getVisibility());
    }
}
