/*
 * Shows the AI chat history as groups named by groupName, fetched 20 per page from
 * "infoxmed20/getChatHistoryList3". Each page is merged into mChatHistoryList through
 * mergeByGroupName, so a group that spans two pages stays one entry. The adapter is then handed
 * that same list again. EventBus messages reload from page 1 (1091, 1001) or clear and hide the
 * list (1000). A tapped entry is routed by its function id: an event for some ids, an activity for
 * the others. Registration happens in initViews and ends in onDestroy.
 */
package com.example.infoxmed_android.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.home.chat.ChatActivity;
import com.example.infoxmed_android.adapter.home.chat.ChatHistoryListAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.home.ai.ChatHistoryBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能对话历史文献
 */
public class LiteratureChartViewFragment extends BasesFragment implements CustomRefreshRecyclerView.OnLoadMoreListener {
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private int pageNum = 1, pageSize = 20;
    private Map<String, Object> map = new HashMap<>();
    /**
     * The single list the adapter shows. It is only mutated in place: merged into, or cleared by
     * events.
     */
    private List<ChatHistoryBean.DataBean> mChatHistoryList = new ArrayList<>();
    private ChatHistoryListAdapter chatHistoryListAdapter;

    @Override
    public void initViews(View view) {
        // Paired with the unregister in onDestroy, so events keep arriving for as long as the
        // fragment instance lives.
        EventBus.getDefault().register(this);
        mCustomRecyclerView = view.findViewById(R.id.customRefreshRecyclerView);
    }

    @Override
    public int getLayout() {
        return R.layout.literature_chart_view_layout;
    }

    @Override
    public void loadData() {
        // Pull-to-refresh is off; this fragment's onLoadMore handles paging.
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setOnLoadMoreListener(this);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, ContextCompat.getColor(getActivity(), R.color.color_FFFFFF), ConvertUtils.dp2px(10));
        chatHistoryListAdapter = new ChatHistoryListAdapter(getActivity(), mChatHistoryList);
        mCustomRecyclerView.setAdapter(chatHistoryListAdapter);
        chatHistoryListAdapter.setListener(new ChatHistoryListAdapter.onListener() {
            @Override
            public void OnListener(String sId, int id) {
                // The bundle carries functionId and sId, and only the two activity branches use
                // it.
                Bundle bundle = new Bundle();
                bundle.putInt("functionId", id);
                bundle.putString("sId", sId);
                // Ids 0, 1, 2, 3 and 6 open no screen here. Instead they post an EventMessageBean
                // built from the id and 1064, carrying sId.
                if (id == 0 || id == 1 || id == 2 || id == 3 || id == 6) {
                    EventMessageBean eventMessageBean = new EventMessageBean(id, 1064);
                    eventMessageBean.setObject(sId);
                    EventBus.getDefault().post(eventMessageBean);
                } else if (id == 318 || id == 5538134) {
                    IntentUtils.getIntents().Intent(getActivity(), ChatActivity.class, bundle);
                } else {
                    IntentUtils.getIntents().Intent(getActivity(), AiChatRecycleViewActivity.class, bundle);
                }
            }
        });
        getChatHistoryList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        getChatHistoryList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent != null) {
            // Both reload events reset to page 1 and empty the list before fetching, so the merge
            // starts fresh. 1001 also makes the list visible again.
            if (messageEvent.getId() == 1091) {
                pageNum = 1;
                mChatHistoryList.clear();
                getChatHistoryList();
            } else if (messageEvent.getId() == 1001) {
                mCustomRecyclerView.setVisibility(View.VISIBLE);
                pageNum = 1;
                mChatHistoryList.clear();
                getChatHistoryList();
            } else if (messageEvent.getId() == 1000) {
                mChatHistoryList.clear();
                mCustomRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void getChatHistoryList() {
        // The map is cleared first, so the body only ever holds pageNum and pageSize.
        map.clear();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/getChatHistoryList3", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                Log.e("TAG", "onResponse: " + e.toString());
                mCustomRecyclerView.finishLoadMore();
                // The guard keeps pageNum at 1 or more; a failed later page is asked for again on
                // the next load-more.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    LogUtils.d("result" + result);
                    ChatHistoryBean chatHistoryBean = new Gson().fromJson(result, ChatHistoryBean.class);
                    if (chatHistoryBean.getData() != null && !chatHistoryBean.getData().isEmpty()) {

                        List<ChatHistoryBean.DataBean> dataBeanList = chatHistoryBean.getData();
                        mCustomRecyclerView.showRecyclerView();
                        // The merge changes mChatHistoryList in place, so its return value is not
                        // needed here.
                        mergeByGroupName(mChatHistoryList, dataBeanList);
                        chatHistoryListAdapter.setParentList(mChatHistoryList);
                    } else {
                        // An empty page 1 shows the empty view. An empty later page only toasts;
                        // load-more stays on.
                        if (pageNum == 1) {
                            mCustomRecyclerView.showEmptyView();
                        } else {
                            ToastUtils.showShort("暂无更多");
                        }
                    }
                    // Runs for both outcomes, so the load-more spinner stops whether or not rows
                    // arrived.
                    mCustomRecyclerView.finishLoadMore();
                }
            }
        });
    }

    // 合并原列表和新列表（支持复用已有对象）
    public static List<ChatHistoryBean.DataBean> mergeByGroupName(
            List<ChatHistoryBean.DataBean> originalList,
            List<ChatHistoryBean.DataBean> newList) {

        // 如果原列表为 null，初始化为空列表
        if (originalList == null) {
            originalList = new ArrayList<>();
        }

        // 建立 groupName -> 对象的映射（使用原列表中的对象）
        Map<String, ChatHistoryBean.DataBean> groupMap = new HashMap<>();
        // If the original list holds two items with the same groupName, the later one wins the map
        // slot and receives the new rows.
        for (ChatHistoryBean.DataBean item : originalList) {
            groupMap.put(item.getGroupName(), item);
        }

        // 遍历新列表进行合并
        if (newList != null) {
            // Example: original [A:{a1,a2}] merged with new [A:{a3}, B:{b1}] gives A:{a1,a2,a3},
            // then B:{b1} added at the end. Group order follows first appearance.
            for (ChatHistoryBean.DataBean newItem : newList) {
                String groupName = newItem.getGroupName();
                List<ChatHistoryBean.DataBean.GroupListBean> newSubList = newItem.getGroupList();

                if (groupMap.containsKey(groupName)) {
                    // 已存在：合并 groupList 到原对象
                    ChatHistoryBean.DataBean existing = groupMap.get(groupName);
                    List<ChatHistoryBean.DataBean.GroupListBean> existingSubList = existing.getGroupList();

                    // 如果原子列表为 null，创建新列表
                    if (existingSubList == null) {
                        existingSubList = new ArrayList<>();
                        // The new sub-list is stored back on the object, so the rows added next
                        // stay attached to it.
                        existing.setGroupList(existingSubList); // 更新原对象
                    }

                    // 合并子列表（直接加到原对象中）
                    existingSubList.addAll(newSubList);
                } else {
                    // 不存在：新建对象并添加到原列表
                    ChatHistoryBean.DataBean newCopy = new ChatHistoryBean.DataBean();
                    newCopy.setGroupName(groupName);
                    // Copies the response's sub-list, so rows merged into this group later do not
                    // change the response object.
                    newCopy.setGroupList(new ArrayList<>(newSubList)); // 复制子列表
                    originalList.add(newCopy);
                    // Registering the copy lets a second item with the same groupName in the same
                    // newList merge into it instead of becoming a duplicate group.
                    groupMap.put(groupName, newCopy);
                }
            }
        }

        // Returns the caller's own list instance, or a new list when null was passed in.
        return originalList; // 返回修改后的原列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
