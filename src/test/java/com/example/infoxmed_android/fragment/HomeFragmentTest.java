/*
 * Robolectric tests that drive the home fragment's "数据库" tab against the in-process test server.
 * They cover the title search, the makers list, the keyword second-level page, failed loads and
 * the two gated entries. setUp runs in a fixed order: start the server, log in with
 * CollegeTests.login(0), open the navigation activity, then switch to the tab and keep its
 * HomeFragment. Each test then types, taps or scrolls real views and uses TestServer.await to wait
 * on list counts, visibility or text. It reads opened pages from the application's queue of
 * started activities, because Robolectric does not launch them itself.
 */
package com.example.infoxmed_android.fragment;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.row;
import static com.example.infoxmed_android.CollegeTests.scrollToEnd;
import static com.example.infoxmed_android.CollegeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.infoxmed_android.TestServer.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.AdvancedSearchActivity;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.activity.home.conference.IMCHomeActivity;
import com.example.infoxmed_android.activity.home.guide.GuiDeJiGouActivity;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.example.infoxmed_android.weight.sidebar.SideBar;
import com.yf.module_base.util.sp.SpzUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Backend mBackend;
    private NavigationActivity mActivity;
    private HomeFragment mHome;

    @Before
    public void setUp() {
        // The server is started before login and launch, so the activity that opens next already
        // talks to it.
        mBackend = TestServer.start();
        CollegeTests.login(0);
        mActivity = Launcher.open();
        mHome = Launcher.tab(mActivity, "数据库", HomeFragment.class);
    }

    /**
     * Searches only the home fragment's view tree and returns null if the id is absent, so callers
     * that cast the result must name an id the current page has.
     */
    private View view(int id) {
        return mHome.getView().findViewById(id);
    }

    /** 显示中的那个 id 的控件（两个搜索页各有一个 et_content） */
    private View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Calls the adapter directly, so it throws a NullPointerException while the list has no
     * adapter yet; the makers test waits for a non-null adapter before counting.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** 下一个被打开的页面，没有为 null */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 点一行（防重复点击只认隔了 500 ms 的点击，这里当作隔够了） */
    @Test
    public void titleSearchShowsTop10SuggestionsAndPagesKeepingTheFirstQuery() {
        RecyclerView top = (RecyclerView) view(R.id.recycleview_top);
        TestServer.await(() -> top.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, view(R.id.linearlayout_top).getVisibility());

        // shown is used because both search pages hold an et_content and only the visible one is
        // the title search box.
        EditText box = (EditText) shown(mHome.getView(), R.id.et_content);
        box.setText("高血");
        View suggestions = view(R.id.fv_associative_search);
        TestServer.await(() -> suggestions.getVisibility() == View.VISIBLE);
        assertTrue(texts(suggestions).contains("高血压防治指南"));
        click(suggestions, "高血压防治指南");
        assertEquals("高血压防治指南", box.getText().toString());
        RecyclerView results = recycler(view(R.id.recycleview_search));
        TestServer.await(() -> count(results) == 1);
        assertEquals(View.GONE, view(R.id.linearlayout_top).getVisibility());

        box.setText("指南");
        tap(view(R.id.tv_search));
        TestServer.await(() -> count(results) == 10);
        // 翻页用第一页的关键词，不是框里现在的字
        box.setText("高血压");
        scrollToEnd(results);
        TestServer.await(() -> count(results) == 11);

        tap(row(results, 0));
        Intent details = started();
        assertEquals(GuideDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default of 0 means a missing GUIDE_ID extra fails this check instead of passing
        // silently.
        assertEquals(1, details.getIntExtra(GuideDetailsActivity.GUIDE_ID, 0));
    }

    /**
     * Opens the makers page, waits for its adapter and checks that the latest dialog is closed and
     * 10 makers are listed. A touch on the side index must scroll the list so row 3 is first. Row
     * 3 opens a maker page with two guidelines, and a maker search for "学会" gives six rows whose
     * first opens a maker page.
     */
    @Test
    public void makersAToZWithTheSideIndexSearchAndAMakersGuidelines() {
        click(mHome.getView(), "指南制定者");
        RecyclerView makers = (RecyclerView) shown(mHome.getView(), R.id.recycleview);
        TestServer.await(() -> makers.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, count(makers));
        SideBar index = (SideBar) shown(mHome.getView(), R.id.sb_index);
        // The y value is the middle of slot 7 (zero-based) of the index. With n letters each slot
        // is height/n tall, and slot 7 spans 7·height/n to 8·height/n, so 7.5·height/n lies at its
        // centre.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 7.5f / SideBar.LETTERS.length, 0));
        // Runs pending main-thread work before the first visible position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((LinearLayoutManager) makers.getLayoutManager()).findFirstVisibleItemPosition());

        tap(row(makers, 3));
        Intent intent = started();
        assertEquals("呼吸病学会", intent.getStringExtra("title"));
        // The captured intent is used to build the maker page by hand, since the started activity
        // is only recorded.
        GuiDeJiGouActivity page = Robolectric.buildActivity(GuiDeJiGouActivity.class, intent).setup().get();
        RecyclerView guidelines = recycler(page.findViewById(R.id.custom_recycler_view));
        TestServer.await(() -> count(guidelines) == 2);
        assertTrue(texts(page.getWindow().getDecorView()).contains("慢性阻塞性肺疾病诊治指南"));

        ((EditText) shown(mHome.getView(), R.id.et_content)).setText("学会");
        tap(shown(mHome.getView(), R.id.tv_search));
        // The maker search results sit in recycleView_search, whose capital V sets it apart from
        // the title search's recycleview_search.
        RecyclerView found = recycler(view(R.id.recycleView_search));
        TestServer.await(() -> count(found) == 6);
        assertEquals(View.GONE, view(R.id.relativelayout).getVisibility());
        tap(row(found, 0));
        assertEquals(GuiDeJiGouActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Searches from the home box, which turns the fragment into its second-level state with two
     * results. While the user set up by login(0) is current, tapping a result starts nothing.
     * After login(1) the same tap opens guide 3, and the back key undoes the second level.
     */
    @Test
    public void keywordResultsAreASecondLevelPageThatBackCloses() {
        ((EditText) view(R.id.et_home_search)).setText(" 肺炎 ");
        // performClick is followed by idling the main looper, so the second-level switch has run
        // before isTwoLevel is read.
        view(R.id.tv_home_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mHome.isTwoLevel());
        assertTrue(texts(view(R.id.lin_two_level)).contains("肺炎"));
        RecyclerView results = recycler(view(R.id.fl_two_level));
        TestServer.await(() -> count(results) == 2);

        // 打开详情要登录
        tap(row(results, 0));
        assertNull(started());
        CollegeTests.login(1);
        tap(row(results, 0));
        assertEquals(3, started().getIntExtra(GuideDetailsActivity.GUIDE_ID, 0));

        // 首页的返回键关闭二级页面
        mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mHome.isTwoLevel());
        // Back must also remove the child fragment hosted in fl_two_level, not just clear the
        // flag.
        assertNull(mHome.getChildFragmentManager().findFragmentById(R.id.fl_two_level));
    }

    /** 翻页时断网：网络回来后再拉到底，问的还是没拿到的那一页 */
    private static void aFailedPageIsAskedAgain(RecyclerView results) {
        TestServer.await(() -> count(results) == 10);
        CollegeTests.loadMoreAfterAFailure(results, 11);
    }

    /**
     * Runs the failed-page check on the title search list and on the keyword second-level list. It
     * then turns the network off and runs a maker search, which must end in the "暂无数据" empty view.
     */
    @Test
    public void aFailedSearchEndsItsLoadingAndAFailedPageIsAskedAgain() {
        ((EditText) shown(mHome.getView(), R.id.et_content)).setText("指南");
        tap(view(R.id.tv_search));
        aFailedPageIsAskedAgain(recycler(view(R.id.recycleview_search)));

        ((EditText) view(R.id.et_home_search)).setText("指南");
        tap(view(R.id.tv_home_search));
        aFailedPageIsAskedAgain(recycler(view(R.id.fl_two_level)));

        // 制定者搜索失败：不再一直转圈
        click(mHome.getView(), "指南制定者");
        // The network is switched off before the maker search and is not turned back on within
        // this test.
        TestServer.network(false);
        ((EditText) shown(mHome.getView(), R.id.et_content)).setText("学会");
        tap(shown(mHome.getView(), R.id.tv_search));
        TestServer.await(() -> texts(view(R.id.recycleView_search)).contains("暂无数据"));
    }

    /**
     * With an empty home box the literature entry starts nothing, and with text it passes the text
     * as "condition". The conference entry reads the stored "ishy" flag: false shows the member
     * dialog and starts nothing. Making user 1 a member and storing ishy true with
     * certificationType "1" opens the conference home page.
     */
    @Test
    public void literatureEntrySearchesTheKeywordAndConferencesAreForCertifiedMembers() {
        click(mHome.getView(), "文献检索");
        assertNull(started());
        ((EditText) view(R.id.et_home_search)).setText("高血压");
        click(mHome.getView(), "文献检索");
        Intent literature = started();
        assertEquals(AdvancedSearchActivity.class.getName(), literature.getComponent().getClassName());
        assertEquals("高血压", literature.getStringExtra("condition"));

        CollegeTests.login(1);
        SpzUtils.putBoolean("ishy", false);
        click(mHome.getView(), "国际会议");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MmemberDialog);
        assertNull(started());
        TestServer.makeMember(1);
        SpzUtils.putBoolean("ishy", true);
        SpzUtils.putString("certificationType", "1");
        click(mHome.getView(), "国际会议");
        assertEquals(IMCHomeActivity.class.getName(), started().getComponent().getClassName());
    }
}
