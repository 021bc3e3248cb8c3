/*
 * Static helpers for Robolectric tests of the discovery tab. They add fixture rows to the Store of
 * the running TestServer backend and log a user in by writing token and userId through SpzUtils.
 * They also find and click views by their visible text and drive RecyclerView and
 * SwipeRefreshLayout by hand. click, scrollToEnd, pull and row all idle the main Looper before
 * returning, so callbacks the app posted have run before the caller inspects the screen. seed
 * checks for an existing row, so repeated calls against the same Store add the fixtures once.
 */
package com.example.infoxmed_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yf.module_base.util.sp.SpzUtils;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 发现页测试用：社区的批量数据、登录、按文字找控件、列表滑到底 */
public class CollegeTests {

    /** 科研写作再加 21 份资料，儿科 21 个帖子（李医生发的）和 21 个问答（赵研究员问的），李医生收藏帖子 1、赞过帖子 3，认证为研究院的赵研究员和他的帖子 130，再加一个没有名字的科室（只写一次） */
    public static void seed() {
        // The Store belongs to the running backend and outlives a single test, so the fixtures are
        // guarded by checking whether department 4 already exists.
        Store store = TestServer.start().store;
        // The class lock makes the check and the additions one step, so two callers cannot both
        // pass the check and seed twice.
        synchronized (CollegeTests.class) {
            if (store.find("departments", 4) != null) return;
            store.list("departments").add(json("{id: 4, name: '儿科'}"));
            store.list("departments").add(json("{id: 5}"));
            store.list("users").add(json("{id: 40, phone: '13800000040', name: '赵研究员', header: '', hospital: '华山医院', company: '医学研究院', title: '研究员', certificationType: '5', certificationTypeValue: '研究院', follows: []}"));
            store.list("posts").add(json("{id: 130, userId: 40, type: 0, department: '内分泌科', title: '新药研究进展', content: '一类新药的二期结果。', likeCount: 0, collectCount: 0, verify: 1}"));
            store.list("collects").add(json("{userId: 2, category: 0, itemId: 1}"));
            store.list("likes").add(json("{userId: 2, category: 0, itemId: 3}"));
            // The loop runs for i from 100 to 120, which is 21 rounds. It adds documents 100–120,
            // case posts 100–120 by user 2, and Q&A posts 140–160 by user 40 (i + 40). Post 130
            // falls in the gap between 120 and 140, so no post ids collide.
            for (int i = 100; i <= 120; i++) {
                store.list("collegeDocuments").add(json("{id: " + i + ", classify: '2', title: '科研资料" + i + "', author: '科研处', pages: 2}"));
                store.list("posts").add(json("{id: " + i + ", userId: 2, type: 1, department: '儿科', title: '儿科病例" + i + "', content: '病例讨论', likeCount: 0, collectCount: 0, verify: 1}"));
                store.list("posts").add(json("{id: " + (i + 40) + ", userId: 40, type: 5, department: '儿科', title: '儿科问答" + i + "', content: '用药问题', likeCount: 0, collectCount: 0, verify: 1}"));
            }
        }
    }

    /** 打开应用，点底栏的“发现” */
    public static CollegeFragment openCollege() {
        // Launcher.open starts the backend and idles the main Looper once before the bottom-bar
        // tab is tapped.
        return Launcher.tab(Launcher.open(), "发现", CollegeFragment.class);
    }

    /** 点“发现”页的标签，返回它的页面 */
    public static <T extends Fragment> T tab(CollegeFragment college, String title, Class<T> page) {
        // After click returns, the Looper has been idled, so the tab's child fragment is expected
        // to be attached. The first instance of page wins, whether or not it is visible.
        click(college.getView().findViewById(R.id.tabLayout), title);
        for (Fragment fragment : college.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return page.cast(fragment);
        }
        throw new AssertionError(title);
    }

    public static JsonObject json(String text) {
        // Gson's parseString is lenient, which is why the fixtures can use unquoted keys and
        // single-quoted strings.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** 像登录页那样存下 token 和用户 id；userId 为 0 时退出登录 */
    public static void login(int userId) {
        // A new token is issued by the backend Store for userId. For 0 the token is an empty
        // string, while userId is still stored as "0".
        SpzUtils.putString("token", userId == 0 ? "" : TestServer.start().store.newToken(userId));
        SpzUtils.putString("userId", String.valueOf(userId));
    }

    /** 树里所有显示中的文字 */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, with a parent before its children. getVisibility checks only this view, so
        // recursion stops at the first view that is not VISIBLE and drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** 显示这段文字的控件，没有为 null */
    public static TextView withText(View view, String text) {
        // Returns the first exact match in depth-first order, so when two views show the same
        // text, the one earlier in the tree is found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 点显示这段文字的控件（或它可点的上层） */
    public static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) throw new AssertionError("no view shows " + text + " in " + texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Idling runs anything performClick posted, such as fragment transactions, before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first RecyclerView. Unlike texts and withText it ignores
     * visibility, and it returns null when there is none.
     */
    public static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 手指往上拖到列表底部（到底时加载更多） */
    public static void scrollToEnd(RecyclerView list) {
        // Moving up 100 px first makes the following scroll a real move toward the end, even if
        // the list already sat at its bottom. The 100000 px is clamped by RecyclerView at the last
        // item.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 断网时滑到底（这一页加载失败），恢复网络后再滑，直到列表有 count 行：失败的页要重新请求，不能跳过 */
    public static void loadMoreAfterAFailure(RecyclerView list, int count) {
        // Pointing Urls.BASEURL at a closed port makes the page request fired by this scroll fail.
        TestServer.network(false);
        scrollToEnd(list);
        TestServer.network(true);
        // Each poll either sees exactly count rows and stops, or scrolls to the end again to
        // request the failed page once more. Because the check is equality, ending up with more
        // than count rows also runs into await's 20 s timeout.
        TestServer.await(() -> {
            if (list.getAdapter().getItemCount() == count) return true;
            scrollToEnd(list);
            return false;
        });
    }

    /** 最近一次 Toast 的文字（AndroidUtilCode 的 Toast 把文字放在自己的布局里） */
    public static String toast() {
        // ShadowToast only knows toasts shown since Robolectric reset its state; null means none
        // was shown.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // The text is null when the toast was given a custom view instead of setText, so the texts
        // inside that view are joined with no separator.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : String.join("", texts(toast.getView()));
    }

    /** 下拉刷新：转圈并通知刷新监听（Robolectric 不画界面，下拉动画走不完，这里替它收尾） */
    public static void pull(SwipeRefreshLayout layout) {
        // setRefreshing(true) only shows the spinner and does not call the listener. So the
        // private mListener field is read by reflection and onRefresh is invoked directly.
        layout.setRefreshing(true);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field turns into a test failure rather than a silently
            // skipped refresh.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 第 position 行（先滚到它） */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout. Because Robolectric does not draw, the list is
        // measured and laid out at its current size by hand so the holder at position gets bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
