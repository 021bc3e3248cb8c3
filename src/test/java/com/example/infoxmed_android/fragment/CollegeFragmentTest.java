/*
 * Robolectric tests of the college screen's tabs against the test server. The CollegeTests helpers
 * seed data, log in as a given user, open the college fragment, select tabs, and find rows and
 * click views by their text. The tests cover documents by category with paging and a PDF that
 * needs login, the friends circle by department with refresh and paging, the Q&A list, an
 * unreachable server, a failing department menu, and reporting a post. Loads are asynchronous, so
 * each test polls with TestServer.await.
 */
package com.example.infoxmed_android.fragment;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.row;
import static com.example.infoxmed_android.CollegeTests.scrollToEnd;
import static com.example.infoxmed_android.CollegeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.college.PDFActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.fragment.college.MedicalDataFragment;
import com.example.infoxmed_android.fragment.college.MedicalFriendsCircleFragment;
import com.example.infoxmed_android.fragment.college.QuestionsAnswersMedicalFragment;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.server.Backend;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollegeFragmentTest {
    /**
     * Read to find the report record the app posts.
     */
    private Backend mBackend;
    private CollegeFragment mCollege;

    @Before
    public void setUp() {
        // The order matters: the server starts and is seeded, and login happens before the college
        // opens, so its first loads see the seeded data as user 0.
        mBackend = TestServer.start();
        CollegeTests.seed();
        CollegeTests.login(0);
        mCollege = CollegeTests.openCollege();
    }

    /**
     * Selects the tab with this title and returns its fragment as the given class.
     */
    private <T extends Fragment> T tab(String title, Class<T> page) {
        return CollegeTests.tab(mCollege, title, page);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void documentsByCategoryPagedAndThePdfNeedsLogin() {
        View page = tab("资料", MedicalDataFragment.class).getView();
        // recycler takes the inner RecyclerView out of the custom refresh widget.
        RecyclerView list = recycler(page.findViewById(R.id.customRefreshRecyclerView));
        // The first category shows two documents.
        TestServer.await(() -> texts(page).contains("心肺复苏操作要点"));
        assertEquals(2, count(list));

        // This category has more than one page: 20 rows load first, and the paging helper is given
        // 22 as the total the list should reach.
        click(page.findViewById(R.id.relativeLayoutMenu), "科研写作");
        TestServer.await(() -> count(list) == 20);
        CollegeTests.loadMoreAfterAFailure(list, 22);

        // As user 0, tapping a document opens the login screen instead of the PDF.
        row(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mCollege.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // After logging in as user 1, the same row opens PDFActivity with document id "3".
        CollegeTests.login(1);
        row(list, 0).performClick();
        Intent intent = shadowOf(mCollege.getActivity()).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        // The PDF page shows the document's title and department, and the await ends once the PDF
        // view reports four pages.
        assertTrue(texts(pdf.getWindow().getDecorView()).containsAll(List.of("临床研究论文写作", "科研处")));
        PDFView pdfView = pdf.findViewById(R.id.pdfView);
        TestServer.await(() -> pdfView.getPageCount() == 4);
    }

    @Test
    public void friendsCircleByDepartmentWithRefreshAndPaging() {
        View page = tab("医圈", MedicalFriendsCircleFragment.class).getView();
        RecyclerView list = recycler(page.findViewById(R.id.customRecyclerView));
        RecyclerView head = page.findViewById(R.id.head_recyclerView);
        // The first load gives 20 posts and four departments in the header list.
        TestServer.await(() -> count(list) == 20 && count(head) == 4 && texts(head).containsAll(List.of("心血管内科", "内分泌科", "呼吸内科", "儿科")));

        // Choosing a department reloads the list with only its two posts.
        click(head, "内分泌科");
        TestServer.await(() -> count(list) == 2);
        assertTrue(texts(list).containsAll(List.of("新药研究进展", "糖尿病用药心得")));

        // This department has 21 posts: the first page holds 20, one scroll loads the last one,
        // and a further scroll gets the no-more toast.
        click(head, "儿科");
        TestServer.await(() -> count(list) == 20);
        scrollToEnd(list);
        TestServer.await(() -> count(list) == 21);
        scrollToEnd(list);
        TestServer.await(() -> "暂无更多".equals(CollegeTests.toast()));

        // The SwipeRefreshLayout sits two levels above the list; pulling it reloads the first page
        // of 20.
        CollegeTests.pull((SwipeRefreshLayout) list.getParent().getParent());
        TestServer.await(() -> count(list) == 20);
        CollegeTests.loadMoreAfterAFailure(list, 21);
    }

    @Test
    public void questionsAndAnswersListOnlyQuestions() {
        View page = tab("问答", QuestionsAnswersMedicalFragment.class).getView();
        RecyclerView list = recycler(page.findViewById(R.id.customRecyclerView));
        TestServer.await(() -> count(list) == 20 && texts(page.findViewById(R.id.head_recyclerView)).contains("心血管内科"));
        CollegeTests.loadMoreAfterAFailure(list, 22);

        // One department has no questions and shows the empty text; choosing the next one must
        // bring the list back into view with its single question.
        click(page.findViewById(R.id.head_recyclerView), "心血管内科");
        TestServer.await(() -> texts(page).contains("暂无数据"));
        click(page.findViewById(R.id.head_recyclerView), "呼吸内科");
        TestServer.await(() -> count(list) == 1 && list.getVisibility() == View.VISIBLE);
        assertTrue(texts(list).contains("肺炎疗程怎么定？"));
    }

    @Test
    public void anUnreachableServerStopsTheRefresh() {
        MedicalFriendsCircleFragment page = tab("医圈", MedicalFriendsCircleFragment.class);
        RecyclerView list = recycler(page.getView().findViewById(R.id.customRecyclerView));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent().getParent();
        TestServer.await(() -> count(list) > 0);
        // BASEURL is static, so it is pointed at a closed local port for this test and restored in
        // finally, even when the await fails.
        String baseUrl = Urls.BASEURL;
        Urls.BASEURL = "http://127.0.0.1:1/";
        try {
            CollegeTests.pull(refresh);
            // The test passes once the refresh spinner stops after the failed request.
            TestServer.await(() -> !refresh.isRefreshing());
        } finally {
            Urls.BASEURL = baseUrl;
        }
    }

    /** 科室菜单的请求出错（HTTP 500，答复没有内容）：医圈和问答的菜单空着，列表照常，不崩 */
    @Test
    public void aDepartmentMenuErrorLeavesTheMenusEmpty() {
        // The error is set up before the college is opened again, so the department menu fails
        // from its very first request.
        TestServer.serverError("system/getDepartmentList");
        mCollege = CollegeTests.openCollege();
        View circle = tab("医圈", MedicalFriendsCircleFragment.class).getView();
        View questions = tab("问答", QuestionsAnswersMedicalFragment.class).getView();
        // The await also waits one second past the lists loading, so a late menu response would
        // land before the menus are counted as empty.
        long end = System.currentTimeMillis() + 1000;
        TestServer.await(() -> count(recycler(circle.findViewById(R.id.customRecyclerView))) > 0
                && count(recycler(questions.findViewById(R.id.customRecyclerView))) > 0 && System.currentTimeMillis() > end);
        assertEquals(0, count(circle.findViewById(R.id.head_recyclerView)));
        assertEquals(0, count(questions.findViewById(R.id.head_recyclerView)));
    }

    @Test
    public void reportingAPostsAuthor() {
        // Reports are filed as user 3, which the reporter field must show.
        CollegeTests.login(3);
        View page = tab("医圈", MedicalFriendsCircleFragment.class).getView();
        RecyclerView list = recycler(page.findViewById(R.id.customRecyclerView));
        TestServer.await(() -> count(list) > 0);
        int reports = mBackend.store.list("reports").size();
        // Tapping 举报 opens a popup in the activity's window, and submitting "其他" with no content
        // is refused by a toast.
        click(row(list, 0), "举报");
        View popup = mCollege.getActivity().getWindow().getDecorView();
        click(popup, "其他");
        click(popup, "提交");
        assertEquals("请填写举报内容", CollegeTests.toast());
        ((EditText) popup.findViewById(R.id.et_content)).setText("广告");
        click(popup, "提交");
        TestServer.await(() -> "举报成功".equals(CollegeTests.toast()));
        // The new report is found by index from the count taken before submitting.
        JsonObject report = mBackend.store.list("reports").get(reports);
        // The report names the first post's author, and the reporter is stored apart; the test
        // expects type 6 for the "其他" choice.
        assertEquals(((NewCollegeAdapter) list.getAdapter()).getDataBeansList().get(0).getUserId(), report.get("userId").getAsInt());
        assertEquals(6, report.get("type").getAsInt());
        assertEquals("广告", report.get("content").getAsString());
        assertEquals(3, report.get("reporter").getAsInt());
    }
}
