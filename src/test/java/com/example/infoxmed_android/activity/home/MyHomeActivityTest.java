/*
 * Robolectric test of an author's home page, reached by tapping the avatar on a post in the
 * college feed and building the activity from the intent that tap started. It checks the profile
 * header against the backend store, pages the post list, switches tabs and toggles follow twice.
 * After each follow tap it compares the button label with the logged-in user's follows array.
 */
package com.example.infoxmed_android.activity.home;

import static com.example.infoxmed_android.CollegeTests.click;
import static com.example.infoxmed_android.CollegeTests.recycler;
import static com.example.infoxmed_android.CollegeTests.scrollToEnd;
import static com.example.infoxmed_android.CollegeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.college.CreationDetailsActivity;
import com.example.infoxmed_android.activity.college.CreationDetailsActivityTest;
import com.example.infoxmed_android.server.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {

    /**
     * Reads the shown text of the view with this id; a cast failure means the id is not a
     * TextView.
     */
    private static String text(MyHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void authorsHomeWithProfileCountsTabsPagingAndFollow() {
        Backend backend = TestServer.start();
        CollegeTests.seed();
        CollegeTests.login(1);
        // 从发现页医圈里李医生的帖子点他的头像
        CreationDetailsActivity details = CreationDetailsActivityTest.openPost(CollegeTests.openCollege(), "内分泌科", "糖尿病用药心得");
        details.findViewById(R.id.iv_head).performClick();
        // Building from the started intent gives the home page whatever extras the details page
        // put there, not hand-made ones.
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = recycler(home.findViewById(R.id.rv_content));
        // Waits on both the name and a first page of 20 rows, so no later check races either load.
        TestServer.await(() -> "李医生".equals(text(home, R.id.tv_name)) && list.getAdapter().getItemCount() == 20);
        // The expected like count is the sum over every stored post whose userId is 2; e.g. posts
        // with 3 and 5 likes give "8".
        int likes = 0;
        for (JsonObject post : backend.store.list("posts")) {
            if (post.get("userId").getAsInt() == 2) likes += post.get("likeCount").getAsInt();
        }
        assertEquals(String.valueOf(likes), text(home, R.id.tv_zan_count));
        assertEquals("0", text(home, R.id.tv_attention_count));
        assertEquals("华山医院", text(home, R.id.tv_hospital_name));
        assertEquals(" | 主治医师", text(home, R.id.tv_department_name));
        assertEquals("认证医生", text(home, R.id.tv_authentication));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_label).getVisibility());

        // The first scroll to the end loads 2 more rows (22 in all); the second finds none and the
        // page says so with a toast.
        scrollToEnd(list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 22);
        scrollToEnd(list);
        TestServer.await(() -> "暂无更多".equals(CollegeTests.toast()));

        click(home.findViewById(R.id.tab_layout), "收藏");
        TestServer.await(() -> list.getAdapter().getItemCount() == 1 && texts(list).contains("高血压病例分享"));
        // In the favourites tab the first row's label view is GONE, while on the first tab it was
        // VISIBLE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_label).getVisibility());
        click(home.findViewById(R.id.tab_layout), "赞过");
        TestServer.await(() -> texts(list).contains("肺炎疗程怎么定？"));
        click(home.findViewById(R.id.tab_layout), "笔记");
        TestServer.await(() -> list.getAdapter().getItemCount() == 20);
        // On the notes tab a failed load-more is followed by a retry that must still reach 22
        // rows.
        CollegeTests.loadMoreAfterAFailure(list, 22);

        TextView follow = home.findViewById(R.id.tv_attention);
        TestServer.await(() -> follow.getText().length() > 0);
        // The starting follow state is read from the button rather than assumed; two taps must
        // bring both label and follows array back to it.
        boolean following = "已关注".equals(follow.getText().toString());
        assertEquals(following, backend.store.find("users", 1).getAsJsonArray("follows").contains(new JsonPrimitive(2)));
        follow.performClick();
        TestServer.await(() -> (following ? "+关注" : "已关注").equals(follow.getText().toString()));
        assertEquals(!following, backend.store.find("users", 1).getAsJsonArray("follows").contains(new JsonPrimitive(2)));
        follow.performClick();
        TestServer.await(() -> (following ? "已关注" : "+关注").equals(follow.getText().toString()));
        assertEquals(following, backend.store.find("users", 1).getAsJsonArray("follows").contains(new JsonPrimitive(2)));
    }
}
