/*
 * List widget built in code: a SwipeRefreshLayout wraps a frame holding a vertical RecyclerView,
 * an empty-state text and a centred progress bar. Each show method makes exactly one of the three
 * visible. Pull-to-refresh works only while a refresh listener is set; it forwards to that
 * listener, and the caller ends it with finishRefresh. Load-more fires once when the list cannot
 * scroll further down, then stays blocked until finishLoadMore or setLoadMoreEnabled clears the
 * flag.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 + 上拉加载更多的列表：刷新布局里放 RecyclerView、空数据提示和加载中提示。
 */
public class CustomRefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private ProgressBar mLoadingView;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Switch for load-more, on by default. When false, checkLoadMore never fires, e.g. after the
     * last page.
     */
    private boolean mLoadMoreEnabled = true;
    /**
     * True from a load-more request until finishLoadMore or setLoadMoreEnabled. This stops
     * repeated scroll events from requesting the same page again.
     */
    private boolean mLoadingMore;

    public CustomRefreshRecyclerView(Context context) {
        super(context);
        // The code-only constructor makes the view fill its parent. The XML constructor takes its
        // size from the layout attributes.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView(context);
    }

    public CustomRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The three children overlap in one frame, so visibility alone decides which one shows.
        FrameLayout content = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        content.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无数据");
        mEmptyView.setTextColor(Color.parseColor("#999999"));
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(GONE);
        content.addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(context);
        mLoadingView.setVisibility(GONE);
        content.addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        // SwipeRefreshLayout works with a single child, so the three views sit inside the inner
        // frame.
        mSwipeRefreshLayout.addView(content, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 列表没滚到顶部时不触发下拉刷新
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) ->
                mRecyclerView.getVisibility() == VISIBLE && mRecyclerView.canScrollVertically(-1));
        // 没有设置刷新监听的列表不能下拉
        mSwipeRefreshLayout.setEnabled(false);
        // The listener is always attached, but pulls happen only once setOnRefreshListener enables
        // the layout. Over the empty or loading view, the callback above reports no upward scroll
        // because the list is hidden, so a pull can still start there.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) check, so scrolling up near the bottom never
                // triggers a load.
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 内容不满一屏时上拉也能加载更多
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * 滑到列表底部时加载下一页
     */
    private void checkLoadMore() {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        // Any one of these returns early: load-more disabled, a load already in flight, no
        // listener, no adapter or an empty one, or rows still below (canScrollVertically(1) is
        // true). An empty list never triggers load-more, so the first page has to come from a
        // refresh or a direct request.
        if (!mLoadMoreEnabled || mLoadingMore || mOnLoadMoreListener == null
                || adapter == null || adapter.getItemCount() == 0 || mRecyclerView.canScrollVertically(1)) {
            return;
        }
        // The flag is set before the callback, so a scroll event arriving during onLoadMore
        // returns early.
        mLoadingMore = true;
        mOnLoadMoreListener.onLoadMore();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setItemDecoration(int orientation, int color, int size) {
        // Adds one more decoration each call. Calling again stacks decorations rather than
        // replacing them.
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(orientation, color, size));
    }

    public void setItemDecoration(int orientation, int color, int size, boolean showLast) {
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(orientation, color, size, showLast));
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        // Passing null also disables the pull gesture.
        mSwipeRefreshLayout.setEnabled(listener != null);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        // Also clears the in-flight flag, so a load-more can fire again once enabled.
        mLoadingMore = false;
    }

    public void finishLoadMore() {
        // Call this after every load-more finishes, success or failure. Otherwise no further page
        // is ever requested.
        mLoadingMore = false;
    }

    public void finishRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void showRecyclerView() {
        mRecyclerView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    public void showEmptyView() {
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
    }

    /**
     * 重新搜索时先显示加载中，结果回来后 showRecyclerView / showEmptyView
     */
    public void setShowLoading() {
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
    }

    public void setRecyclerViewTop() {
        // Jumps to the first row without animation.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 搜索结果列表：空页面提示没有搜到
     */
    public void setServiceSearch() {
        // Changes only the empty-state text. showEmptyView must still be called to display it.
        mEmptyView.setText("没有找到相关内容");
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
