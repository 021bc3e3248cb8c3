/*
 * Checks the load-more behaviour of CustomRefreshRecyclerView on a list of 30 rows, each 100 px
 * tall. Reaching the end fires the listener once. It does not fire again until finishLoadMore, and
 * setLoadMoreEnabled(false) blocks it. The view wraps its list, so findRecyclerView searches the
 * hierarchy for the inner RecyclerView, which the test scrolls directly; mLoadMoreCalls counts
 * listener calls between steps.
 */
package com.example.infoxmed_android.weight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRefreshRecyclerViewTest {
    /**
     * Running count of listener calls, compared after each scroll step.
     */
    private final int[] mLoadMoreCalls = {0};

    @Test
    public void loadsMoreAtTheListEndOnceUntilFinishedAndNeverWhileDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshRecyclerView view = new CustomRefreshRecyclerView(activity);
        view.setOnLoadMoreListener(() -> mLoadMoreCalls[0]++);
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // 30 rows × 100 px = 3000 px of content, which gives the list a middle and an end
                // to scroll to.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(view);
        // Idling lets layout run, so the inner list has children before scrollBy.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = findRecyclerView(view);

        list.scrollBy(0, 300);
        assertEquals("middle of the list", 0, mLoadMoreCalls[0]);
        // 100000 px overshoots, and RecyclerView stops at the last row, so this reaches the end.
        list.scrollBy(0, 100000);
        assertEquals("end of the list", 1, mLoadMoreCalls[0]);
        scrollBackToEnd(list);
        // The listener does not fire again while the page it requested is still loading.
        assertEquals("the page is still loading", 1, mLoadMoreCalls[0]);

        view.finishLoadMore();
        scrollBackToEnd(list);
        assertEquals("next page after finishLoadMore", 2, mLoadMoreCalls[0]);

        view.finishLoadMore();
        // finishLoadMore comes first, so only the disabled flag is left to stop the call.
        view.setLoadMoreEnabled(false);
        scrollBackToEnd(list);
        assertEquals("load more turned off", 2, mLoadMoreCalls[0]);

        view.setLoadMoreEnabled(true);
        scrollBackToEnd(list);
        assertEquals("load more turned on again", 3, mLoadMoreCalls[0]);
    }

    private static void scrollBackToEnd(RecyclerView list) {
        // Moving up 300 px and then back down reaches the end again; scrolling down while already
        // at the end would not move the list.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if none.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
