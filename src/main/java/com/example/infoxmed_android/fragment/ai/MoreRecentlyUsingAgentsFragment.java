/*
 * Shows the current user's recently used agents in a refreshable list. The list is loaded from the
 * local database and reloaded when certain EventBus messages arrive. Both loadData and the event
 * handler go through getDate. getDate queries the last 30 days on the database thread, then builds
 * the adapter on the UI thread. When the query returns nothing, it falls back to four fixed
 * function IDs. The list view and chat manager are created in initViews, so initViews must run
 * before any load or event.
 */
package com.example.infoxmed_android.fragment.ai;

import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.HistoryUsageAssistantAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.AppExecutors;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreRecentlyUsingAgentsFragment extends BasesFragment {

    private CustomRefreshRecyclerView mCustomRecyclerView;
    private HistoryUsageAssistantAdapter historyUsageAssistantAdapter;
    private AIChatManager aiChatManager;

    @Override
    public int getLayout() {
        return R.layout.layout_more_recently_using_agents;
    }

    @Override
    public void initViews(View view) {
        // Registered here so that update receives posted EventMessageBean events; the handler uses
        // mCustomRecyclerView, which is assigned on the next line.
        EventBus.getDefault().register(this);
        mCustomRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
        mCustomRecyclerView.setItemDecoration(1, getActivity().getColor(R.color.color_FFFFFF), ConvertUtils.dp2px(26), true);
        // One manager instance is shared by every adapter that getDate builds.
        aiChatManager = new AIChatManager(getContext());
    }

    @Override
    public void loadData() {
        getDate();
    }

    /**
     * Runs on the main thread because it changes view visibility. Ids 1001 and 1092 show the list
     * and reload it, and id 1000 only hides it; a null message or any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.getId() == 1001 || messageEvent.getId() == 1092) {
                mCustomRecyclerView.setVisibility(View.VISIBLE);
                getDate();
            } else if (messageEvent.getId() == 1000) {

                mCustomRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void getDate() {
        AppExecutors.runOnDbThread(() -> {

            // Thirty days in milliseconds is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which
            // exceeds Integer.MAX_VALUE, so the leading 30L keeps the product in long arithmetic.
            long oneMonthAgo = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000);
            // The stored user ID string is parsed to an int for the query; a non-numeric value
            // throws NumberFormatException on the database thread.
            List<HistoryUsageAssistantBean> historyUsageAssistantListData = App.getDatabase().MyDao().getByUserIdRecentMonth(Integer.parseInt(SpzUtils.getUserID()), oneMonthAgo);
            // Only the query runs on the database thread; the adapter is built and set on the UI
            // thread.
            ThreadUtils.runOnUiThread(() -> {
            if (historyUsageAssistantListData != null && !historyUsageAssistantListData.isEmpty()) {
                historyUsageAssistantAdapter = new HistoryUsageAssistantAdapter(getContext(), historyUsageAssistantListData, false, aiChatManager);
            } else {
                // Nothing used in the past month: show a default set of agents
                List<HistoryUsageAssistantBean> listData = new ArrayList<>();
                HistoryUsageAssistantBean bean1 = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean bean2 = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean bean3 = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean bean4 = new HistoryUsageAssistantBean();

                // The fallback beans carry only a function ID, added in this fixed order.
                bean1.setFunctionId(111);
                bean2.setFunctionId(2143);
                bean3.setFunctionId(5538134);
                bean4.setFunctionId(318);

                listData.add(bean1);
                listData.add(bean2);
                listData.add(bean3);
                listData.add(bean4);
                // The third argument is true only for this fallback set and false for database
                // rows.
                historyUsageAssistantAdapter = new HistoryUsageAssistantAdapter(getContext(), listData, true, aiChatManager);
            }
            // Each click forwards the clicked value to AiChatJumpManager together with this
            // fragment's context.
            historyUsageAssistantAdapter.setListener(value -> AiChatJumpManager.handleFunctionClick(getContext(), value));
                mCustomRecyclerView.setAdapter(historyUsageAssistantAdapter);
                mCustomRecyclerView.showRecyclerView();
                // Stops any refresh indicator and disables paging, since the whole month arrives
                // from one query.
                mCustomRecyclerView.setRefreshing(false);
                mCustomRecyclerView.setLoadMoreEnabled(false);
            });
        });
    }
}
