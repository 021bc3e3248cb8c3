/*
 * Tests the literature search screen reached from the home page's database tab. search() opens
 * home, types keywords, taps literature search, takes the search page's intent from the started
 * ones, builds the page and waits for the first page of results. Tests then page, sort and filter
 * by year, reading the list size and the total label. The filter state is a singleton and is
 * cleared after each test.
 */
package com.example.infoxmed_android.activity.home;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.texts;
import static com.example.infoxmed_android.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.manager.list.SearchScreenListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchActivityTest {

    /** 筛选状态是单例，留着会筛下一个测试的检索 */
    @After
    public void tearDown() {
        SearchScreenListManager.getInstance().clearAll();
    }

    /** 下一个被打开的 page 页面（跳过别的） */
    public static Intent started(Activity from, Class<?> page) {
        Intent intent;
        // Takes started intents in order and drops other pages; an AssertionError if none matches.
        // Dropped intents are consumed.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(page.getName())) return intent;
        }
        throw new AssertionError("not started: " + page.getName());
    }

    /** 首页 → 数据库 → 输入关键词 → 文献检索，等第一页结果 */
    public static AdvancedSearchActivity search(String keywords) {
        NavigationActivity home = Launcher.open();
        Launcher.tab(home, "数据库");
        ((EditText) home.findViewById(R.id.et_home_search)).setText(keywords);
        click(home.getWindow().getDecorView(), "文献检索");
        AdvancedSearchActivity activity = Robolectric.buildActivity(AdvancedSearchActivity.class, started(home, AdvancedSearchActivity.class)).setup().get();
        // Results load asynchronously; wait until the first page is in.
        TestServer.await(() -> count(activity) > 0);
        return activity;
    }

    public static RecyclerView results(AdvancedSearchActivity activity) {
        return recycler(activity.findViewById(R.id.customRecyclerView));
    }

    private static int count(AdvancedSearchActivity activity) {
        // Counts every loaded row, so it grows as pages are appended.
        return results(activity).getAdapter().getItemCount();
    }

    private static String total(AdvancedSearchActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_search_num)).getText().toString();
    }

    @Test
    public void keywordSearchPagesSortsFiltersByYearsAndTheChipsClear() {
        AdvancedSearchActivity activity = search("hypertension");
        assertEquals("hypertension", ((TextView) activity.findViewById(R.id.searchCriteria)).getText().toString());
        // First page holds 20 of the 22 results.
        assertEquals(20, count(activity));
        assertEquals("共检索到 22 条结果", total(activity));
        // 第二页没取到（断网）：再滑到底取的还是第二页
        CollegeTests.loadMoreAfterAFailure(results(activity), 22);

        // 按发表日期：从第一页重来，最新的在前
        click(activity.findViewById(R.id.home_search_sortview), "发表日期");
        // Sorting reloads from the first page, so the count drops back to 20.
        TestServer.await(() -> count(activity) == 20);
        assertTrue(texts(CollegeTests.row(results(activity), 0)).contains("Hypertension and obesity"));

        // 筛选 2020–2021 年发表的
        screenYears(activity, "2020", "2021");
        // Years 2020 to 2021 leave 3 results.
        TestServer.await(() -> count(activity) == 3);
        assertEquals("共检索到 3 条结果", total(activity));
        View chips = activity.findViewById(R.id.rl_screen_result);
        assertEquals(View.VISIBLE, chips.getVisibility());
        RecyclerView chipList = activity.findViewById(R.id.rv_screen_result);
        assertEquals(3, chipList.getAdapter().getItemCount());
        // First chip is the label; the years become 2020-01-01 and 2021-12-31.
        assertEquals(Arrays.asList("已应用筛选条件:", "开始时间：2020-01-01", "结束时间：2021-12-31"),
                Arrays.asList(text(chipList, 0), text(chipList, 1), text(chipList, 2)));

        // 清除：条件没了，第一页换掉而不是接在后面
        tap(activity.findViewById(R.id.tv_clear));
        // Waits on the total, then checks the list went back to 20 rows rather than 23.
        TestServer.await(() -> total(activity).equals("共检索到 22 条结果"));
        assertEquals(20, count(activity));
        assertEquals(View.GONE, chips.getVisibility());
    }

    /** 筛选栏填上年份（空为不限）后确定 */
    private static void screenYears(AdvancedSearchActivity activity, String start, String end) {
        View sort = activity.findViewById(R.id.home_search_sortview);
        // The filter panel opens inside the sort view; its year fields and buttons are reached by
        // id and text.
        click(sort, "筛选");
        ((EditText) activity.findViewById(R.id.et_start_year)).setText(start);
        ((EditText) activity.findViewById(R.id.et_end_year)).setText(end);
        click(sort, "确定");
    }

    @Test
    public void aYearRangeOpenAtOneEndFilters() {
        AdvancedSearchActivity activity = search("hypertension");
        // Only a start year: 2020 onward gives 5 results.
        screenYears(activity, "2020", "");
        TestServer.await(() -> activity.findViewById(R.id.rl_screen_result).getVisibility() == View.VISIBLE);
        assertEquals("共检索到 5 条结果", total(activity));
        // Only an end year: up to 2012 gives 6.
        screenYears(activity, "", "2012");
        TestServer.await(() -> total(activity).equals("共检索到 6 条结果"));
    }

    @Test
    public void resetAndConfirmSearchesWithoutTheEarlierYears() {
        AdvancedSearchActivity activity = search("hypertension");
        screenYears(activity, "2020", "2021");
        TestServer.await(() -> total(activity).equals("共检索到 3 条结果"));
        View sort = activity.findViewById(R.id.home_search_sortview);
        click(sort, "筛选");
        // Reset empties the years, so confirming searches with no filter and hides the chips.
        click(sort, "重置");
        click(sort, "确定");
        TestServer.await(() -> activity.findViewById(R.id.rl_screen_result).getVisibility() == View.GONE);
        assertEquals("共检索到 22 条结果", total(activity));
    }

    private static String text(RecyclerView list, int position) {
        // Joins all texts of one chip row into one string.
        return String.join("", texts(CollegeTests.row(list, position)));
    }
}
