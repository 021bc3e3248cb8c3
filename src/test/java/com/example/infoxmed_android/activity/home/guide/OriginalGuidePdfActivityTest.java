/*
 * Robolectric tests drive the guideline PDF viewer against a local test backend. setUp starts the
 * backend and stores a token for user 1. open builds the launch intent and runs the activity
 * through its lifecycle. Each test then polls views or backend records with TestServer.await,
 * because downloads, rendering and server writes finish asynchronously. The first test checks that
 * one download is recorded both on the server and in local SQLite, and that opening with type 1
 * swaps the download button for sharing; the second checks the failure toasts for a missing file
 * and for a body that is not a PDF.
 */
package com.example.infoxmed_android.activity.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.sqlite.GuiDeDownloadSQLiteOpenHelper;
import com.example.infoxmed_android.weight.dialog.DownloadAlreadyDialog;
import com.example.infoxmed_android.weight.dialog.DownloadSuccessDialog;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OriginalGuidePdfActivityTest {
    /**
     * The backend's store is read to count and fetch the records the activity writes.
     */
    private Backend mBackend;

    @Before
    public void setUp() {
        // The token and user id must be stored before any activity is built so its requests go out
        // as user 1; the userId assertion on the download record depends on this "1".
        mBackend = TestServer.start();
        SpzUtils.putString("token", mBackend.store.newToken(1));
        SpzUtils.putString("userId", "1");
    }

    /**
     * The url goes in both as the PDF_URL extra and inside the data bean, and the id is fixed at 4
     * in both places, which the itemId and queryFileName(4) checks rely on.
     */
    private OriginalGuidePdfActivity open(String url, int type) {
        GuidelineByIdBean.DataBean data = new GuidelineByIdBean.DataBean();
        data.setId(4);
        data.setQiniuUrl(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginalGuidePdfActivity.class)
                .putExtra(OriginalGuidePdfActivity.PDF_URL, url)
                .putExtra(OriginalGuidePdfActivity.GUIDE_LINE_ID, "4")
                .putExtra(OriginalGuidePdfActivity.GUIDE_TYPE, type)
                .putExtra(OriginalGuidePdfActivity.GUIDE_DATA, data);
        // setup() takes the activity through create, start and resume, so loading has begun when
        // this returns.
        return Robolectric.buildActivity(OriginalGuidePdfActivity.class, intent).setup().get();
    }

    /** 下载记在本机和服务器上；下载过的指南由下载列表（type 为 1）打开时换成分享图标 */
    @Test
    public void recordsTheDownloadOnceAndSharesTheDownloadedPdf() {
        OriginalGuidePdfActivity activity = open(mBackend.baseUrl + "guideline/pdf/4.pdf", 0);
        // The page counter becoming visible is the signal the tests use that the PDF has loaded.
        TestServer.await(() -> activity.findViewById(R.id.tv_page).getVisibility() == View.VISIBLE);
        // Counting first lets the new record be found by index, whatever earlier tests left in the
        // list.
        int downloads = mBackend.store.list("downloads").size();
        activity.findViewById(R.id.tv_download_guide).performClick();
        // The dialog is checked at once, but the server record is awaited because its write is
        // asynchronous.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadSuccessDialog);
        TestServer.await(() -> mBackend.store.list("downloads").size() > downloads);
        JsonObject record = mBackend.store.list("downloads").get(downloads);
        assertEquals(4, record.get("itemId").getAsInt());
        assertEquals(1, record.get("userId").getAsInt());
        // The local row keeps the last URL segment, "4.pdf", under guide id 4.
        assertEquals("4.pdf", new GuiDeDownloadSQLiteOpenHelper(activity).queryFileName(4));
        // A second click on the same guide must show the already-downloaded dialog rather than
        // record again.
        activity.findViewById(R.id.tv_download_guide).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadAlreadyDialog);

        OriginalGuidePdfActivity downloaded = open(mBackend.baseUrl + "guideline/pdf/4.pdf", 1);
        TestServer.await(() -> downloaded.findViewById(R.id.tv_page).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, downloaded.findViewById(R.id.tv_download_guide).getVisibility());
        // The share button starts a chooser, so the real ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        downloaded.findViewById(R.id.icon_split_screen).performClick();
        Intent chooser = shadowOf(downloaded).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("4.pdf"));
    }

    @Test
    public void aFailedDownloadOrRenderSaysSoAndShowsNoPageCounter() {
        // The backend serves nothing at none.pdf, so the download fails and the progress bar must
        // be hidden again.
        OriginalGuidePdfActivity activity = open(mBackend.baseUrl + "guideline/pdf/none.pdf", 0);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_main_download).getVisibility());

        // Without the reset, the await would match the first activity's toast straight away.
        ShadowToast.reset();
        // This endpoint answers with a body that is not a PDF; the test expects the fetch to pass,
        // the rendering to fail, and the page counter to stay hidden.
        OriginalGuidePdfActivity notPdf = open(mBackend.baseUrl + "guideline/getJigou", 0);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("PDF加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, notPdf.findViewById(R.id.tv_page).getVisibility());
    }
}
