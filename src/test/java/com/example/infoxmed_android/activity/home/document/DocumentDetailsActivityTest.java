/*
 * Tests the document details page, opened from search results, a guideline, a chat answer or a
 * cited-references list. Helpers open it from an intent and wait for its tab strip, select tabs by
 * title and idle the looper a second so the pager settles, and search the view tree for a view of
 * a given class. The tests check which tabs a document gets, the PDF tab and the streamed
 * interpretation with its copy and stop. They also cover paging of cited references and chart taps
 * that open a popup or the big-picture page.
 */
package com.example.infoxmed_android.activity.home.document;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.row;
import static com.example.infoxmed_android.CollegeTests.texts;
import static com.example.infoxmed_android.TestServer.tap;
import static com.example.infoxmed_android.activity.home.AdvancedSearchActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.AdvancedSearchActivity;
import com.example.infoxmed_android.activity.home.AdvancedSearchActivityTest;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.activity.home.ViewBigPictureActivity;
import com.example.infoxmed_android.server.Store;
import com.example.infoxmed_android.util.ButtonUtils;
import com.example.infoxmed_android.weight.chat.AiChatInterpretationView;
import com.example.infoxmed_android.weight.chat.AiChatLiteratureView;
import com.example.infoxmed_android.weight.literature.LiteratureDetailCharView;
import com.example.infoxmed_android.weight.popupwindow.ChartLiteraturePopupWindow;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailsActivityTest {
    /**
     * Kept so a test can take the last opened page through pause, stop and destroy.
     */
    private ActivityController<DocumentDetailsActivity> mController;

    /** 用应用打开文献详情的 intent 打开它，等 tab 建好 */
    private DocumentDetailsActivity open(Intent intent) {
        // Each call replaces the controller, so it always refers to the most recently opened page.
        mController = Robolectric.buildActivity(DocumentDetailsActivity.class, intent).setup();
        DocumentDetailsActivity activity = mController.get();
        TestServer.await(() -> tabs(activity).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** 文献检索结果的第 position 行 */
    private DocumentDetailsActivity open(AdvancedSearchActivity search, int position) {
        tap(row(AdvancedSearchActivityTest.results(search), position));
        // Opens details from the intent the search page started for the tapped row, so the
        // document extras come from the app.
        return open(started(search, DocumentDetailsActivity.class));
    }

    private static View tabs(DocumentDetailsActivity activity) {
        return activity.findViewById(R.id.tabLayout);
    }

    /** 点 tab，等翻页停下 */
    private static void select(DocumentDetailsActivity activity, String title) {
        click(tabs(activity), title);
        // Idling a virtual second lets the pager's page change finish before the shown views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View pager(DocumentDetailsActivity activity) {
        return activity.findViewById(R.id.viewPager);
    }

    /**
     * Depth-first; returns the first view that is an instance of type, so a subclass also matches,
     * and null when none does.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDocumentShowsTheTabsItsDataAllows() {
        AdvancedSearchActivity search = AdvancedSearchActivityTest.search("hypertension");
        DocumentDetailsActivity withPdf = open(search, 0);
        // The first result gets all nine tabs; the second, abstract only, gets just the details
        // tab.
        assertEquals(Arrays.asList("详情", "原文", "翻译", "图表", "补充材料", "生成PPT", "AI解读", "对话PDF", "思维导图"), texts(tabs(withPdf)));
        assertTrue(texts(pager(withPdf)).contains("Intensive blood-pressure control in older patients"));

        DocumentDetailsActivity abstractOnly = open(search, 1);
        assertEquals(Arrays.asList("详情"), texts(tabs(abstractOnly)));
        assertTrue(texts(pager(abstractOnly)).contains("Hypertension and salt reduction"));
    }

    @Test
    public void theOriginalTabDownloadsAndShowsTheDocumentsPdf() {
        DocumentDetailsActivity activity = open(AdvancedSearchActivityTest.search("hypertension"), 0);
        select(activity, "原文");
        TextView state = activity.findViewById(R.id.tv_pdf_state);
        TestServer.await(() -> !state.getText().toString().startsWith("原文加载中"));
        // "1/3" is page 1 of a 3-page PDF, read once the loading text is gone.
        assertEquals("1/3", state.getText().toString());
    }

    /** 指南的原文是一篇文献：会员从指南详情打开它，直接到“原文”tab；补充材料是这篇文献的 */
    @Test
    public void aGuidelinesOriginalOpensOnItsTabWithTheDocumentsMaterials() {
        CollegeTests.login(1);
        TestServer.makeMember(1);
        // The local membership flag is set alongside the store, as login would save it.
        SpzUtils.putBoolean("ishy", true);
        Launcher.open();
        Intent intent = new Intent().putExtra(GuideDetailsActivity.GUIDE_ID, 1);
        GuideDetailsActivity guide = Robolectric.buildActivity(GuideDetailsActivity.class, intent).setup().get();
        TestServer.await(() -> guide.findViewById(R.id.lin_look_guide).getVisibility() == View.VISIBLE);
        tap(guide.findViewById(R.id.lin_look_guide));
        DocumentDetailsActivity activity = open(started(guide, DocumentDetailsActivity.class));
        // Index 1 is the original-text tab, second in the order checked above.
        assertEquals(1, ((com.flyco.tablayout.SlidingTabLayout) tabs(activity)).getCurrentTab());

        select(activity, "补充材料");
        List<String> shown = texts(pager(activity));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("protocol.pdf", "appendix.docx")));
    }

    private static AiChatInterpretationView interpretation(DocumentDetailsActivity activity) {
        select(activity, "AI解读");
        return find(pager(activity), AiChatInterpretationView.class);
    }

    /** 这个测试开始后的文献解读会话（智能体 9）里存下的回答，还没有时为 null */
    private static String reply(Store store, int from) {
        // Holds the list's monitor during the scan, and searches only sessions added since the
        // index recorded at the test's start.
        synchronized (store.list("sessions")) {
            for (JsonObject session : store.list("sessions").subList(from, store.list("sessions").size())) {
                JsonArray messages = session.getAsJsonArray("messages");
                // A session with exactly two messages has its answer stored, at index 1.
                if (session.get("functionId").getAsInt() == 9 && messages.size() == 2) {
                    return messages.get(1).getAsJsonObject().get("content").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void theInterpretationStreamsCopiesAndStopsOnLeaving() {
        Store store = TestServer.start().store;
        int sessions = store.list("sessions").size();
        // 摘要很长，解读要说很久
        JsonObject document = store.find("documents", 11);
        String summary = document.get("docAbstractZh").getAsString();
        // Repeating the abstract 200 times keeps the interpretation streaming when the page
        // closes; the finally block restores it.
        document.addProperty("docAbstractZh", summary.repeat(200));
        try {
            DocumentDetailsActivity activity = open(AdvancedSearchActivityTest.search("hypertension"), 0);
            AiChatInterpretationView view = interpretation(activity);
            TextView markdown = view.findViewById(R.id.markdownView);
            TestServer.await(() -> {
                // Each poll idles the looper 50 ms so streamed chunks reach the markdown view.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return markdown.getText().toString().startsWith("文献解读");
            });
            String shown = markdown.getText().toString();
            tap(view.findViewById(R.id.tv_copy));
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy must put exactly the text shown so far on the clipboard.
            assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("复制成功", CollegeTests.toast());

            // 返回：没说完的解读停下
            tap(activity.findViewById(R.id.iv_back));
            assertTrue(activity.isFinishing());
            // Destroying the page must stop the stream, so the stored answer lacks the closing
            // phrase a finished reply ends with.
            mController.pause().stop().destroy();
            TestServer.await(() -> reply(store, sessions) != null);
            assertFalse(reply(store, sessions).contains("仅供参考"));
        } finally {
            document.addProperty("docAbstractZh", summary);
        }
    }

    @Test
    public void citedReferencesPageAndOpenADocument() {
        // 文献 15 引用了 101 篇（一页 100 篇）
        JsonArray references = new JsonArray();
        // 101 references cycling through 24 ids make a page of 100 and a page of 1; e.g. i = 25
        // gives 30000011 + 1 = 30000012.
        for (int i = 0; i < 101; i++) references.add(String.valueOf(30000011 + i % 24));
        TestServer.start().store.find("documents", 15).add("references", references);

        DocumentDetailsActivity activity = open(AdvancedSearchActivityTest.search("hypertension"), 2);
        RecyclerView cited = recycler(activity.findViewById(R.id.fl_cited));
        TestServer.await(() -> cited.getAdapter().getItemCount() == 100);
        // 第二页没取到（断网）：再滑到底取的还是第二页
        CollegeTests.loadMoreAfterAFailure(cited, 101);

        tap(row(cited, 0));
        // Tapping the first cited row starts details for document "11".
        assertEquals("11", started(activity, DocumentDetailsActivity.class).getStringExtra(DocumentDetailsActivity.DOCUMENT_ID));
    }

    @Test
    public void chartsOpenTheChartPageAndTheBigPicture() {
        DocumentDetailsActivity activity = open(AdvancedSearchActivityTest.search("hypertension"), 0);
        select(activity, "图表");
        RecyclerView charts = recycler(find(pager(activity), LiteratureDetailCharView.class));
        assertEquals(2, charts.getAdapter().getItemCount());

        tap(row(charts, 1));
        ChartLiteraturePopupWindow popup = find(activity.findViewById(android.R.id.content), ChartLiteraturePopupWindow.class);
        // The second chart row opens a popup whose WebView loads the chart page with the
        // document's id.
        assertEquals("https://h5host.example/pages/#/chartDetails?docId=11", shadowOf(find(popup, WebView.class)).getLastLoadedUrl());

        tap(row(charts, 0).findViewById(R.id.iv_chart));
        Intent picture = started(activity, ViewBigPictureActivity.class);
        assertEquals("https://img.medapp.example/fig/11-1.png", picture.getStringExtra("url"));
        // The title is passed on with its markup; the big-picture page strips it.
        assertEquals("<b>Figure 1.</b> Cumulative incidence of the primary outcome", picture.getStringExtra("title"));
    }

    /** AI 助手的回答带着检到的文献，点文献卡片打开它 */
    @Test
    public void aChatAnswersLiteratureCardOpensTheDocument() throws ReflectiveOperationException {
        CollegeTests.login(2);
        NavigationActivity home = Launcher.open();
        ((EditText) home.findViewById(R.id.editText)).setText("hypertension");
        Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Clears the static debounce time by plain reflection, so the send tap is not dropped.
        last.setLong(null, 0);
        tap(home.findViewById(R.id.iv_send));
        View chat = home.findViewById(R.id.recyclerviewChat);
        // Waits until a literature card appears in the chat, meaning the answer carried search
        // results.
        TestServer.await(() -> find(chat, AiChatLiteratureView.class) != null);
        assertTrue(texts(chat).contains("已为您检索22条 来源：文献数据库"));

        tap(find(chat, AiChatLiteratureView.class));
        assertEquals("11", started(home, DocumentDetailsActivity.class).getStringExtra(DocumentDetailsActivity.DOCUMENT_ID));
    }
}
