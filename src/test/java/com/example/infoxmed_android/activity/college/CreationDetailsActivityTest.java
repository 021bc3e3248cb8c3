/*
 * Drives the college post-detail screen end to end under Robolectric against an in-process test
 * backend. setUp starts the backend, seeds it, signs in as user 3 and opens the college page.
 * openPost then walks from the circle tab's department menu to a post and builds the detail
 * activity from the intent that tap started. It also plays the H5 page's part: it hands over the
 * post data and reports loading done. Tests act on the detail views and compare the screen with
 * the backend store, reading counts and follow lists before and after each action. Two tests build
 * the activity directly to cover data that arrives too early or too late.
 */
package com.example.infoxmed_android.activity.college;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.row;
import static com.example.infoxmed_android.CollegeTests.texts;
import static com.example.infoxmed_android.CollegeTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.fragment.college.MedicalFriendsCircleFragment;
import com.example.infoxmed_android.server.Backend;
import com.example.infoxmed_android.server.CollegeArea;
import com.yf.module_base.util.sp.SpzUtils;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreationDetailsActivityTest {
    /**
     * Backend from TestServer.start(); tests read and edit its store directly to compare with what
     * the screen shows.
     */
    private Backend mBackend;
    /**
     * College page opened in setUp and passed to openPost by each test that goes through the feed.
     */
    private CollegeFragment mCollege;

    @Before
    public void setUp() {
        // Started before seeding and login so both act on this backend.
        mBackend = TestServer.start();
        CollegeTests.seed();
        // Tests below read user 3's follow list and expect the reply hint to name user 3's
        // comments; the guest test switches to 0 itself.
        CollegeTests.login(3);
        mCollege = CollegeTests.openCollege();
    }

    /** 在医圈点某个科室里的帖子，打开详情；再像 H5 页面那样把帖子数据交给 App、报告加载完成 */
    public static CreationDetailsActivity openPost(CollegeFragment college, String department, String title) {
        // The circle tab's page holds both the department menu and the post list.
        View page = CollegeTests.tab(college, "医圈", MedicalFriendsCircleFragment.class).getView();
        RecyclerView head = page.findViewById(R.id.head_recyclerView);
        // recycler unwraps the RecyclerView inside the custom list view.
        RecyclerView list = recycler(page.findViewById(R.id.customRecyclerView));
        // 科室菜单和第一页各自请求：都到了再点科室，否则晚到的第一页会盖掉科室的帖子
        TestServer.await(() -> texts(head).contains(department) && list.getAdapter().getItemCount() > 0);
        click(head, department);
        TestServer.await(() -> texts(list).contains(title));
        click(list, title);
        // The tap only queued an intent; building from that same intent keeps its "id" extra for
        // the URL check and the share data.
        Intent intent = shadowOf(college.getActivity()).getNextStartedActivity();
        CreationDetailsActivity post = Robolectric.buildActivity(CreationDetailsActivity.class, intent).setup().get();
        WebView web = post.findViewById(R.id.webView);
        String id = intent.getStringExtra("id");
        // The WebView URL must end with category 2, the post id and the stored token, e.g. id "1"
        // and token t gives "...category=2&id=1&token=t"; otherwise fail with the real URL as the
        // message.
        if (!shadowOf(web).getLastLoadedUrl().endsWith("category=2&id=" + id + "&token=" + SpzUtils.getString("token"))) {
            throw new AssertionError(shadowOf(web).getLastLoadedUrl());
        }
        // Stands in for the H5 page: builds the post's share payload from the store for this post
        // id and the signed-in user id, and passes its JSON text to getShareData.
        post.getShareData(CollegeArea.shareData(TestServer.start().store, Integer.parseInt(id), Integer.parseInt(SpzUtils.getUserID())).toString());
        // Reports the page fully loaded after the data, so the screen has both when it reacts.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Runs the main-looper work the two calls posted, so the views are filled before the post
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    /**
     * Reads the current text of the TextView with this id on the detail page.
     */
    private static String text(CreationDetailsActivity post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostShowsItsPageAndTheAuthorCard() {
        CreationDetailsActivity post = openPost(mCollege, "心血管内科", "高血压病例分享");
        assertEquals("高血压病例分享", text(post, R.id.tv_title));
        assertEquals("张医生", text(post, R.id.tv_name));
        assertEquals("医生", text(post, R.id.tv_user_title));
        assertEquals("心血管内科", text(post, R.id.tv_hospital));
        assertEquals("主任医师", text(post, R.id.tv_occupation));
        // The like, collect and share bar shows once data and load are both in.
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_function).getVisibility());
    }

    @Test
    public void aResearchersCardShowsTheCompany() {
        // An author from a research institute shows the institute and company in the hospital and
        // occupation slots.
        CreationDetailsActivity post = openPost(mCollege, "内分泌科", "新药研究进展");
        assertEquals("研究院", text(post, R.id.tv_user_title));
        assertEquals("医学研究院", text(post, R.id.tv_hospital));
        assertEquals("研究员", text(post, R.id.tv_occupation));
    }

    @Test
    public void followAndUnfollowTheAuthor() {
        CreationDetailsActivity post = openPost(mCollege, "心血管内科", "高血压病例分享");
        TextView follow = post.findViewById(R.id.tv_attention);
        // Whether user 3 already follows user 1 decides the first expected label, so the test
        // holds from either starting state.
        boolean following = mBackend.store.find("users", 3).getAsJsonArray("follows").contains(new JsonPrimitive(1));
        TestServer.await(() -> (following ? "已关注" : "关注").equals(follow.getText().toString()));
        // Each tap flips both the label and user 3's follow list; two taps end where the test
        // began.
        follow.performClick();
        TestServer.await(() -> (following ? "关注" : "已关注").equals(follow.getText().toString()));
        assertEquals(!following, mBackend.store.find("users", 3).getAsJsonArray("follows").contains(new JsonPrimitive(1)));
        follow.performClick();
        TestServer.await(() -> (following ? "已关注" : "关注").equals(follow.getText().toString()));
        assertEquals(following, mBackend.store.find("users", 3).getAsJsonArray("follows").contains(new JsonPrimitive(1)));
    }

    @Test
    public void likeAndCollectShowBackInTheFeed() {
        CreationDetailsActivity post = openPost(mCollege, "内分泌科", "糖尿病用药心得");
        RecyclerView feed = recycler(CollegeTests.tab(mCollege, "医圈", MedicalFriendsCircleFragment.class).getView().findViewById(R.id.customRecyclerView));
        int position = 0;
        while (((NewCollegeAdapter) feed.getAdapter()).getDataBeansList().get(position).getId() != 2) position++;
        int row = position;
        // Counts are read before tapping so expectations are relative, e.g. likeCount 5 means "6"
        // after the like and "5" after the unlike.
        int likes = mBackend.store.find("posts", 2).get("likeCount").getAsInt();
        int collects = mBackend.store.find("posts", 2).get("collectCount").getAsInt();

        post.findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> text(post, R.id.tv_give_like).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, mBackend.store.find("posts", 2).get("likeCount").getAsInt());
        post.findViewById(R.id.rl_collect).performClick();
        TestServer.await(() -> text(post, R.id.tv_collection_number).equals(String.valueOf(collects + 1)));
        assertEquals(collects + 1, mBackend.store.find("posts", 2).get("collectCount").getAsInt());

        // The feed row already shows the new counts without a reload, so the detail page must pass
        // them back to the feed.
        View item = row(feed, row);
        assertEquals(String.valueOf(likes + 1), ((TextView) item.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(String.valueOf(collects + 1), ((TextView) item.findViewById(R.id.tv_collect_count)).getText().toString());

        // A second like tap takes the like back; wait for the store first, then for the feed row
        // to return to the starting count.
        post.findViewById(R.id.rl_like).performClick();
        TestServer.await(() -> mBackend.store.find("posts", 2).get("likeCount").getAsInt() == likes);
        TestServer.await(() -> ((TextView) row(feed, row).findViewById(R.id.tv_like_count)).getText().toString().equals(String.valueOf(likes)));
    }

    @Test
    public void commentAndReplyButNotEmpty() {
        CreationDetailsActivity post = openPost(mCollege, "心血管内科", "高血压病例分享");
        View comments = post.findViewById(R.id.fl_comment);
        // Seeded replies render as "回复 name : text"; waiting on one means the comment list has
        // loaded.
        TestServer.await(() -> texts(comments).contains("回复 张医生 : 谢谢老师。"));
        assertTrue(texts(comments).containsAll(List.of("评论 3", "血压控制目标是多少？", "一般先降到 140/90 以下。")));
        // A comment's like count sits in the parent of its content text.
        assertEquals("2", ((TextView) ((View) withText(comments, "血压控制目标是多少？").getParent()).findViewById(R.id.tv_like_count)).getText().toString());
        View authorsReply = (View) withText(comments, "一般先降到 140/90 以下。").getParent();
        // The reply by the post's author carries the visible author tag.
        assertEquals(View.VISIBLE, authorsReply.findViewById(R.id.tv_is_author).getVisibility());

        // Opens the comment input from the function bar's comment button.
        post.findViewById(R.id.ll_function).findViewById(R.id.tv_comments).performClick();
        click(post.getWindow().getDecorView(), "发送");
        // Sending an empty comment only shows this toast.
        assertEquals("请输入评论内容", CollegeTests.toast());
        ((EditText) post.findViewById(R.id.et_view)).setText("学习了");
        click(post.getWindow().getDecorView(), "发送");
        // The new comment appears and the header count goes from 3 to 4.
        TestServer.await(() -> texts(comments).contains("学习了") && texts(comments).contains("评论 4"));
        // After a successful send the input view is gone from the window.
        assertNull(post.findViewById(R.id.et_view));

        // Replying to a comment puts the comment author's name into the input hint.
        click((View) withText(comments, "学习了").getParent(), "回复");
        assertEquals("回复 @ 王同学", ((EditText) post.findViewById(R.id.et_view)).getHint().toString());
        ((EditText) post.findViewById(R.id.et_view)).setText("同问");
        click(post.getWindow().getDecorView(), "发送");
        TestServer.await(() -> texts(comments).contains("同问"));
        // A reply to a reply is shown with the replied-to name, as "回复 王同学 : 好的".
        click((View) withText(comments, "同问").getParent(), "回复");
        ((EditText) post.findViewById(R.id.et_view)).setText("好的");
        click(post.getWindow().getDecorView(), "发送");
        TestServer.await(() -> texts(comments).contains("回复 王同学 : 好的"));
    }

    @Test
    public void moreRepliesShowInPlaceOfTheirRow() {
        // Adds the extra comments only if comment 60 is not in the store yet, under a lock on this
        // class.
        synchronized (CreationDetailsActivityTest.class) {
            if (mBackend.store.find("comments", 60) == null) {
                // Comment 60 is top-level on post 2 (commentId 0); replies 61 to 63 point to it
                // through commentId 60.
                mBackend.store.list("comments").add(CollegeTests.json("{id: 60, chatForumsId: 2, userId: 3, content: '请问肾功能不全时怎么减量？', commentId: 0, replyCommentId: 0, likeCount: 0}"));
                for (int i = 61; i <= 63; i++) {
                    mBackend.store.list("comments").add(CollegeTests.json("{id: " + i + ", chatForumsId: 2, userId: 1, content: '回复" + i + "', commentId: 60, replyCommentId: 0, likeCount: 0}"));
                }
            }
        }
        CreationDetailsActivity post = openPost(mCollege, "内分泌科", "糖尿病用药心得");
        View comments = post.findViewById(R.id.fl_comment);
        List<String> replies = List.of("回复61", "回复62", "回复63");
        TestServer.await(() -> texts(comments).contains("展开更多回复"));
        // Before expanding, only two of the three replies show.
        assertEquals(2, replies.stream().filter(texts(comments)::contains).count());
        click(comments, "展开更多回复");
        TestServer.await(() -> texts(comments).containsAll(replies));
        // After expanding, all three show and the expand row is gone from its place.
        assertFalse(texts(comments).contains("展开更多回复"));
    }

    @Test
    public void shareThePost() {
        CreationDetailsActivity post = openPost(mCollege, "心血管内科", "高血压病例分享");
        post.findViewById(R.id.rl_share).performClick();
        // The share target starts a chooser whose EXTRA_INTENT holds the actual send intent.
        click(post.getWindow().getDecorView(), "微信好友");
        Intent chooser = shadowOf(post).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("高血压病例分享"));
        // The shared text carries the title and ends with the link for post 1 with isWx=true.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("category=2&isWx=true&id=1"));
    }

    /** 页面加载完了却还没交帖子数据：点头像、点赞、收藏、分享、关注和滑动都等数据，不崩；外站链接交给浏览器，不在带 info 接口的 WebView 里打开 */
    @Test
    public void beforeThePostsDataAndOutsideLinks() {
        // Built directly with id "1" and getShareData never called, so the page loads with no post
        // data.
        CreationDetailsActivity post = Robolectric.buildActivity(CreationDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        WebView web = post.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        NestedScrollView scroll = post.findViewById(R.id.nestedScrollView);
        // A 3000 px child, then measure and layout at the current size, gives the scroll view
        // room; without it scrollTo(0, 300) would clamp.
        scroll.getChildAt(0).setMinimumHeight(3000);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(scroll.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(scroll.getHeight(), View.MeasureSpec.EXACTLY));
        scroll.layout(scroll.getLeft(), scroll.getTop(), scroll.getRight(), scroll.getBottom());
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        // Taps on the avatar, like, collect, share and follow before data arrives must neither
        // crash nor start any page.
        for (int id : new int[]{R.id.iv_head, R.id.rl_like, R.id.rl_collect, R.id.rl_share, R.id.tv_attention}) post.findViewById(id).performClick();
        assertNull(shadowOf(post).getNextStartedActivity());

        String page = shadowOf(web).getLastLoadedUrl();
        // An outside link is claimed (true), the WebView keeps its page, and an intent with the
        // link is started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/page", shadowOf(post).getNextStartedActivity().getDataString());
        // A link on the app's own H5 host is loaded in the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.app.example/pages/#/user");
        assertEquals("https://h5.app.example/pages/#/user", shadowOf(web).getLastLoadedUrl());
    }

    /** WebView 比页面活得久：关掉详情后 H5 才交来的帖子数据（排着的和新来的）不崩 */
    @Test
    public void theDataArrivesAfterThePostIsClosed() {
        // The controller is kept so the activity can be destroyed and still be reached afterward.
        ActivityController<CreationDetailsActivity> controller = Robolectric.buildActivity(CreationDetailsActivity.class, new Intent().putExtra("id", "1")).setup();
        String data = CollegeArea.shareData(mBackend.store, 1, 3).toString();
        // One hand-over is queued before destroy and runs on idle after it; the second comes in
        // after destroy; neither may crash.
        controller.get().getShareData(data);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().getShareData(data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGuestGoesBackWithoutSigningIn() {
        // Signs in as user 0, checked here as a guest.
        CollegeTests.login(0);
        CreationDetailsActivity post = openPost(mCollege, "心血管内科", "高血压病例分享");
        post.findViewById(R.id.rl_like).performClick();
        // A guest's like opens the login page.
        assertEquals(LoginActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Back only finishes the page and starts nothing.
        post.findViewById(R.id.title_leftIco).performClick();
        assertTrue(post.isFinishing());
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
