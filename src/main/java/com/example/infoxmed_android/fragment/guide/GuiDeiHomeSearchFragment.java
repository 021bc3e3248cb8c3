/*
 * Shows paged guideline search results for a keyword passed in through newInstance. loadData
 * builds the refreshable list inside the layout's RelativeLayout and requests page 1. Each
 * load-more gesture goes through mHandler, which raises pageNum and repeats the request. The
 * presenter answers through success or error, which share pageNum and isFirst with the request
 * code to decide whether to fill the list, show the empty view, end paging or step pageNum back.
 * Tapping a result opens the guide details screen for a logged-in user.
 */
package com.example.infoxmed_android.fragment.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.adapter.GuideAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.my.GuiDeListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GuiDeiHomeSearchFragment extends BasesFragment implements MyView, BaseViewHolder.OnItemClickListener<GuiDeListBean.DataBean> {
    
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private RelativeLayout mRelativeLayout;
    private GuideAdapter guideAdapter;
    /**
     * Keyword read from the arguments in loadData and sent unchanged with every page request.
     */
    private String trim;
    /**
     * Request body reused across pages: getSearchList overwrites the same three keys each time, so
     * the JSON carries the current page.
     */
    private HashMap<String, Object> map=new HashMap<>();
    private MyPresenterImpl presenter=new MyPresenterImpl(this);
    /**
     * 1-based page index, raised before each load-more request and lowered again in error when
     * that request fails.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * True until the first non-empty page arrives. It decides whether results replace or extend
     * the list and whether a failure shows the empty view. Nothing in this class sets it back to
     * true.
     */
    private boolean isFirst=true;
    /**
     * Limits the second DotUtile label call to the first tap on a result while this fragment
     * instance lives.
     */
    private boolean isFirstClick=true;

    /**
     * Stores the keyword under "trim". loadData reads it from getArguments(), so a fragment
     * created any other way has no arguments to read.
     */
    public static GuiDeiHomeSearchFragment newInstance(String trim) {
        Bundle bundle = new Bundle();
        bundle.putString("trim",trim);
        GuiDeiHomeSearchFragment fragment = new GuiDeiHomeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayout() {
        return R.layout.layout_literature_collection;
    }

    @Override
    public void initViews(View view) {
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relative);

    }

    @Override
    public void loadData() {
        trim = getArguments().getString("trim");
        DotUtile.addUserUA(getActivity(),"[APP]指南普通搜索");
        // The list view is created in code and added into mRelativeLayout, so initViews must
        // already have found that container.
        mCustomRecyclerView = new CustomRefreshRecyclerView(getActivity());
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL,getActivity().getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10),true);
        mRelativeLayout.addView(mCustomRecyclerView);
        // The adapter starts with no data; the first successful page fills it through
        // refreshAdapter.
        guideAdapter = new GuideAdapter(getActivity(), R.layout.layout_item_guide,null);
        guideAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(guideAdapter);
        getSearchList();

        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is routed through mHandler as message 1 instead of calling
                // getSearchList directly; the handler does the page increment.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });

    }
    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object type) {
        // A true result means this tap came within 500 ms of the previous one, and it is ignored.
        if (NoDoubleClick.check(500)) {
            return;
        }
        // A user who is not logged in gets no navigation; isLogin is inherited from BasesFragment.
        if (isLogin()){
            if (isFirstClick){
                isFirstClick=false;
                DotUtile.addUserUA(getActivity(),"[APP]指南普通搜索有效");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("guide_id", itemData.getId());
            IntentUtils.getIntents().Intent(getActivity(), GuideDetailsActivity.class,bundle);
            // After the details screen is started, passes "7", the guide id and the stored user id
            // to DotUtile.requestRetrofit.
            DotUtile.requestRetrofit("7", itemData.getId(), SpzUtils.getStringsUserId());
        }
    }
    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object type) {

    }

    @Override
    public void success(Object data) {
        if (data instanceof GuiDeListBean){
            List<GuiDeListBean.DataBean> list = ((GuiDeListBean) data).getData();
            if (list != null && list.size() > 0) {
                // isFirst separates the first page, which replaces the adapter contents, from
                // later pages, which are passed with false and added after them. An empty first
                // page shows the empty view; an empty later page ends paging.
                if (isFirst) {
                    mCustomRecyclerView.showRecyclerView();
                    guideAdapter.refreshAdapter(list, isFirst);
                    isFirst = false;
                    // Fewer than pageSize items means this was the last page; for example, 7 of 10
                    // disables load-more at once.
                    if (list.size() < pageSize) {
                        mCustomRecyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    mCustomRecyclerView.finishLoadMore();
                    guideAdapter.refreshAdapter(list, isFirst);
                    //数据不足一页代表没有更多数据
                    if (list.size() < pageSize) {
                        mCustomRecyclerView.setLoadMoreEnabled(false);
                        //false表示没有更多加载
                    }
                }
            } else {
                if (isFirst) {
                    mCustomRecyclerView.showEmptyView();
                } else {
                    mCustomRecyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void error(String error) {
        if (isFirst) {
            mCustomRecyclerView.showEmptyView();
        } else {
            // Undoes the increment made in mHandler so the next load-more asks for the same page
            // again. If page 3 fails, pageNum goes back to 2 and the next gesture requests 3.
            pageNum--;
            mCustomRecyclerView.finishLoadMore();
        }
    }
    
    private void getSearchList() {
        map.put("keywords",trim);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // Posts the map as JSON with keywords, pageNum and pageSize to guideline/searchEs. The
        // presenter parses the reply as GuiDeListBean and calls success or error on this fragment.
        presenter.getpost("guideline/searchEs",RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuiDeListBean.class);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so each
     * load-more request starts from that thread's message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pageNum++;
                getSearchList();
            }
        }
    };

}
