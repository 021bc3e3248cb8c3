/*
 * Shows the items the user follows in three tabs. Search (type 1) and journal (type 2) each fetch
 * one unpaged list into one adapter. All (type 3) fetches 20-row pages of another list into a
 * second adapter, with pull-to-refresh and load-more. The chosen tab is kept in type and saved
 * across recreation. requestData restyles the tab buttons and rewrites the shared hashMap body
 * before posting. success and error first close the loading popup and the refresh indicators, then
 * success picks the adapter by reply class. Event 1079 and onRestart both reload the current tab.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.AiAttentionLeadingDynamicAdapter;
import com.example.infoxmed_android.adapter.home.chat.AiLeadingEdgeListAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.AiAttentionLeadingDynamicBean;
import com.example.infoxmed_android.bean.AiLeadingEdgeListBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.loading.LoadingPopupManager;
import com.example.infoxmed_android.view.MyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yf.module_data.event.EventMessageBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Ai关注的首页动态页面
 */
public class AiAttentionLeadingDynamicActivity extends BaseActivity implements View.OnClickListener, MyView {
    private static final Logger log = LogManager.getLogger(AiAttentionLeadingDynamicActivity.class);
    private TextView tvAddAttention;
    private TextView tvAddAttention1;
    private RecyclerView recyclerView;
    /**
     * Bound to this activity, so replies for tabs 1 and 2 go straight to success; tab 3 uses a
     * fresh presenter for each request instead.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noDataLin;
    /**
     * Holds the unpaged lists for tabs 1 and 2; success swaps it into the RecyclerView when such a
     * reply has data.
     */
    private AiAttentionLeadingDynamicAdapter aiAttentionLeadingDynamicAdapter;
    private LoadingPopupManager loadingPopupManager;
    private AiLeadingEdgeListAdapter aiLeadingEdgeListAdapter;

    private TextView tvAll;
    private TextView tvSearch;
    private TextView tvJournal;
    private TextView tvName;

    /**
     * Request body reused by every requestData call; each branch adds or removes keys so the type
     * and paging keys of one tab do not leak into another.
     */
    HashMap<String, Object> hashMap = new HashMap<>();
    private int type = 3;//1(搜索)、2(期刊)、3(ai)
    /**
     * pageSize is also the threshold for the last page: a later tab-3 page with fewer rows ends
     * load-more.
     */
    private int pageSize = 20;
    /**
     * One-based page for tab 3: load-more raises it, while refresh, the All tab, event 1079 and
     * onRestart reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Number of followed items passed to the add screen. The count request sets it, at the start
     * and after each follow or unfollow (1079).
     */
    private int size = 0;
    /** 正在处理的答复是第几页（tab 3） */
    private int answerPage = 1;

    @Override
    public void initView() {
        // Must happen before any event can arrive; onDestroy undoes it.
        EventBus.getDefault().register(this);//此处要注册!!!!!!
        tvAddAttention = findViewById(R.id.tv_add_attention);
        tvAddAttention1 = findViewById(R.id.tv_add_attention1);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvAddAttention.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_attention_leading_dynamic);
        findViewById(R.id.title_leftIco).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));

        tvAll = findViewById(R.id.tv_all);
        tvSearch = findViewById(R.id.tv_search);
        tvJournal = findViewById(R.id.tv_journal);
        noDataLin = findViewById(R.id.noDataLin);
        tvName = findViewById(R.id.tv_name);
        tvAll.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvJournal.setOnClickListener(this);
        tvAddAttention1.setOnClickListener(this);

        aiAttentionLeadingDynamicAdapter = new AiAttentionLeadingDynamicAdapter(false);
        aiLeadingEdgeListAdapter = new AiLeadingEdgeListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts on the tab-3 adapter; success may later switch it to the other adapter.
        recyclerView.setAdapter(aiLeadingEdgeListAdapter);

        loadingPopupManager = new LoadingPopupManager(this);

        // Refresh always reloads tab 3 from page 1; requestData enables refresh and load-more only
        // on that tab.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            requestData(3);
        });
        // The page is raised before the request; the error handler in requestData lowers it again
        // if that page fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            requestData(3);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 恢复的类型要在 initData 的请求之前读出
        if (savedInstanceState != null) type = savedInstanceState.getInt("type_key", 3);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The count and list requests run side by side, so size stays 0 until the count reply is
        // handled.
        getFollowedDocumentJournalCount();
        // Uses the type restored in onCreate, or 3 on a fresh start.
        requestData(type);
    }

    /**
     * 获取用户关注的 Document和Journal (AI首页里面是AI关注)
     */
    private void getFollowedDocumentJournalCount() {
        OkHttpUtil.getMySubtoDocumentJournal(new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // size changes only for a reply of this class with non-null data; any other reply
                // or an error keeps the old count.
                if (object instanceof AiAttentionLeadingDynamicBean) {
                    AiAttentionLeadingDynamicBean aiAttentionLeadingDynamicBean = (AiAttentionLeadingDynamicBean) object;
                    if (aiAttentionLeadingDynamicBean.getData() != null) {
                       size=aiAttentionLeadingDynamicBean.getData().size();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessageBean event) {
        // Only id 1079 is handled; any other id is ignored.
        switch (event.getId()) {
            case 1079:
                //推荐列表关注/取关 Document、Journal的状态。 重新请求接口
                getFollowedDocumentJournalCount();
                if (type == 1){
                    requestData(1);
                }else if (type == 2){
                    requestData(2);
                }else {
                    // Tab 3 restarts at page 1 so the reply replaces the list instead of
                    // appending; tabs 1 and 2 have no paging.
                    pageNum = 1;
                    requestData(3);
                }
                break;
        }
    }

    //保存当前选中的类型
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key, with default 3, in onCreate and onRestoreInstanceState.
        outState.putInt("type_key", type);
    }

    //恢复选中的类型
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the first request has already used the value read
        // there; this sets the same value again.
        type = savedInstanceState.getInt("type_key",3);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current tab when the user comes back, such as from the add screen; the
        // follow count is not requested here.
        if (type == 1){
            requestData(1);
        }else if (type == 2){
            requestData(2);
        }else {
            pageNum = 1;
            requestData(3);
        }
    }

    /**
     * @param type 1：search 2:journal 3:所有
     */
    private void requestData(int type) {
        // Shown for every request and dismissed in success or error.
        loadingPopupManager.showLoadingPopup(0);
        if (type == 1) {
            hashMap.put("type", "1");
            setSelect(tvSearch);
            setNoSelect(tvJournal);
            setNoSelect(tvAll);
            // Tabs 1 and 2 send only a type. For example, after tab 3 page 2 the body is
            // {pageNum:2, pageSize:20}; switching to search leaves {type:"1"}.
            hashMap.remove("pageNum");
            hashMap.remove("pageSize");
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            presenter.getpost("infoxmed20/getMySubtoDocumentJournal", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(hashMap))), AiAttentionLeadingDynamicBean.class);
        } else if (type == 2) {
            hashMap.put("type", "2");
            setSelect(tvJournal);
            setNoSelect(tvAll);
            setNoSelect(tvSearch);
            hashMap.remove("pageNum");
            hashMap.remove("pageSize");
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            presenter.getpost("infoxmed20/getMySubtoDocumentJournal", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(hashMap))), AiAttentionLeadingDynamicBean.class);
        } else {
            // The paged list is requested without a type key.
            hashMap.remove("type");
            setSelect(tvAll);
            setNoSelect(tvJournal);
            setNoSelect(tvSearch);
            hashMap.put("pageNum", pageNum);
            hashMap.put("pageSize", pageSize);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            // 答复按它所请求的页处理：翻页后才到的第 1 页仍替换列表
            int page = pageNum;
            // The anonymous view captures page. On success it records answerPage before passing
            // the reply on, so success replaces or appends by the page that was actually asked
            // for, not by the current pageNum.
            new MyPresenterImpl(new MyView() {
                @Override
                public void success(Object data) {
                    answerPage = page;
                    AiAttentionLeadingDynamicActivity.this.success(data);
                }

                @Override
                public void error(String msg) {
                    // 没拿到的页，下次加载更多再要
                    if (page > 1 && pageNum == page) pageNum--;
                    AiAttentionLeadingDynamicActivity.this.error(msg);
                }
            }).getpost("infoxmed20/getMySubtoDocumentJournalListNew", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(hashMap))), AiLeadingEdgeListBean.class);
        }
    }

    /**
     * Restores the unselected look; requestData applies it to both tabs that were not chosen.
     */
    private void setNoSelect(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color_000000));
        tv.setBackgroundResource(R.drawable.shape_f8_6dp);
    }

    private void setSelect(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        tv.setBackgroundResource(R.drawable.dp8_4b_shape);
    }


    @Override
    public void onClick(View v) {
        // Both add buttons open the add screen with the current tab and the last known follow
        // count.
        if (v.getId() == R.id.tv_add_attention || v.getId() == R.id.tv_add_attention1) {
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            bundle.putInt("size",size);
            IntentUtils.getIntents().Intent(this, AiAddAttentionLeadingActivity.class,bundle);
        } else if (v.getId() == R.id.title_leftIco) {
            finish();
        } else if (v.getId() == R.id.tv_all) {
            //所有
            type = 3;
            // Only the All tab pages, so switching to it starts again at page 1.
            pageNum = 1;
            requestData(3);
        } else if (v.getId() == R.id.tv_search) {
            //搜索
            type = 1;
            requestData(1);
        } else if (v.getId() == R.id.tv_journal) {
            //期刊
            type = 2;
            requestData(2);
        }
    }

    @Override
    public void success(Object o) {
        // Handles replies from both presenters, so the loading popup and both indicators are
        // closed before the class is checked.
        loadingPopupManager.dismissLoadingPopup();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (o != null) {
            if (o instanceof AiAttentionLeadingDynamicBean) {
                AiAttentionLeadingDynamicBean aiAttentionLeadingDynamicBean = (AiAttentionLeadingDynamicBean) o;
                // Null or empty data shows the empty view; the refresh area's visibility is left
                // as it was.
                if (aiAttentionLeadingDynamicBean.getData() != null && !aiAttentionLeadingDynamicBean.getData().isEmpty()) {
                    noDataLin.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    aiAttentionLeadingDynamicAdapter.setData(aiAttentionLeadingDynamicBean.getData());
                    // Replaces whichever adapter the list held, such as the tab-3 adapter shown at
                    // start.
                    recyclerView.setAdapter(aiAttentionLeadingDynamicAdapter);
                } else {
                    noDataLin.setVisibility(View.VISIBLE);
                    tvName.setText("您尚未关注任何内容,\n关注后有新文献发表时,会提醒您。");
                    recyclerView.setVisibility(View.GONE);
                }

            } else if (o instanceof AiLeadingEdgeListBean) {
                AiLeadingEdgeListBean aiLeadingEdgeListBean = (AiLeadingEdgeListBean) o;
                // A reply whose code is not 0 changes nothing apart from the indicators already
                // closed.
                if (aiLeadingEdgeListBean.getCode() == 0) {
                    if (aiLeadingEdgeListBean.getData().getStatus() == 0) {
                        if (aiLeadingEdgeListBean.getData().getRecords() != null && !aiLeadingEdgeListBean.getData().getRecords().isEmpty()) {
                            // Page 1 replaces the rows and later pages append. For example, a
                            // page-2 reply with 13 rows is appended and, being under 20, ends
                            // load-more.
                            if (answerPage == 1) {
                                aiLeadingEdgeListAdapter.setData(aiLeadingEdgeListBean.getData().getRecords());
                            } else {
                                aiLeadingEdgeListAdapter.addData(aiLeadingEdgeListBean.getData().getRecords());
                                if (aiLeadingEdgeListBean.getData().getRecords().size() < pageSize) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            noDataLin.setVisibility(View.GONE);
                            tvAddAttention1.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(aiLeadingEdgeListAdapter);
                        } else {
                            // An empty later page ends load-more; an empty page 1 leaves the view
                            // unchanged.
                            if (answerPage > 1) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else if (aiLeadingEdgeListBean.getData().getStatus() == -1) {
                        // Status -1 means nothing is followed. The refresh area is hidden until a
                        // list is shown again, and the second add button is shown.
                        refreshLayout.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        tvAddAttention1.setVisibility(View.VISIBLE);
                        tvName.setText("您尚未关注任何内容,\n关注后有新文献发表时,会提醒您。");
                    } else if (aiLeadingEdgeListBean.getData().getStatus() == -2) {
                        // Status -2 shows the empty view with another message and hides both the
                        // refresh area and the second add button.
                        noDataLin.setVisibility(View.VISIBLE);
                        tvName.setText("今天暂无最新发表文献");
                        refreshLayout.setVisibility(View.GONE);
                        tvAddAttention1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void error(String msg) {
        // Only the popup and indicators are cleared; the list and its visibility keep their last
        // state and no message is shown.
        loadingPopupManager.dismissLoadingPopup();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so no event is delivered after the screen is
        // gone.
        EventBus.getDefault().unregister(this);//销毁注册
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ai_attention_leading_dyanmic;
    }
}
