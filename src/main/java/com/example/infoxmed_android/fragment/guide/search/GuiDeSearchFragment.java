/*
 * Runs the guideline title search screen. On load it attaches the suggestion popup and requests
 * the top-10 guidelines. It then shows the search results page by page. A search starts from the
 * search button or from a picked suggestion: each resets isFirst and pageNum, then calls
 * getSearchList. Load-more goes through mHandler, which advances pageNum and calls getSearchList
 * again. Every request goes through the presenter, and its answer returns through success or
 * error. There, isFirst decides whether the response is treated as the first page or a later one.
 * Clearing the search box puts back the top-10 view.
 */
package com.example.infoxmed_android.fragment.guide.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.adapter.GuideAdapter;
import com.example.infoxmed_android.adapter.home.GuidelineTopAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.GuidelineTopBean;
import com.example.infoxmed_android.bean.my.GuiDeListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.util.SearchHighlightUtile;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.NetSuggestionProvider;
import com.example.infoxmed_android.weight.SuggestionSearchView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 指南搜索
 */
public class GuiDeSearchFragment extends BasesFragment implements MyView, BaseViewHolder.OnItemClickListener<GuiDeListBean.DataBean>, View.OnClickListener {

    private GuidelineTopAdapter guidelineTopAdapter;
    private EditText mEtContent;
    private LinearLayout mLinearlayoutTop;
    /**
     * One request map shared by the top-10 request and getSearchList; keys put by a search stay in
     * it, so they also travel with any later top-10 request.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private GuideAdapter guideAdapter;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True until a non-empty search response arrives; success and error use it to tell a
     * first-page response from a load-more response.
     */
    private boolean isFirst = true;
    private FrameLayout mRecycleviewSearch;
    private FrameLayout mFvAssociativeSearch;
    /**
     * Makes the "search useful" event below fire on the first result tap only, once per fragment
     * instance.
     */
    private boolean isFirstClick = true;
    /**
     * Holds the query for the whole paging run, so later pages still search the same words after
     * the box text changes.
     */
    private String keywords;
    /**
     * 加载下一页搜索结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is the only one sent, from onLoadMore. pageNum is raised before
            // getSearchList, so that call keeps the stored keywords instead of rereading the box.
            if (msg.what == 1) {
                pageNum++;
                getSearchList();
            }

        }
    };

    @Override
    public void initViews(View view) {
        mEtContent = view.findViewById(R.id.et_content);
        TextView tvSearch = view.findViewById(R.id.tv_search);
        mLinearlayoutTop = view.findViewById(R.id.linearlayout_top);
        mRecycleviewSearch = view.findViewById(R.id.recycleview_search);
        mFvAssociativeSearch = view.findViewById(R.id.fv_associative_search);
        // The result list is built in code and placed inside the recycleview_search container,
        // which is what gets shown and hidden.
        mCustomRecyclerView = new CustomRefreshRecyclerView(getActivity());
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10));
        mRecycleviewSearch.addView(mCustomRecyclerView);
        // The adapter starts with no data; rows arrive only through refreshAdapter in success.
        guideAdapter = new GuideAdapter(getActivity(), R.layout.layout_item_guide, null);
        guideAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(guideAdapter);
        // 动态创建圆角背景
        mFvAssociativeSearch.setBackground(ShapeUtils.createRoundRect(
                ConvertUtils.dp2px(8),
                ConvertUtils.dp2px(8),
                0,
                0,
                getContext().getColor(R.color.color_FFFFFF)));
        // The top list shows the top-10 guidelines returned for the request made in loadData.
        RecyclerView recyclerviewTop = view.findViewById(R.id.recycleview_top);
        guidelineTopAdapter = new GuidelineTopAdapter(getActivity(), R.layout.layout_guideline_top, null);

        recyclerviewTop.setAdapter(guidelineTopAdapter);
        recyclerviewTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerviewTop.addItemDecoration(new ItemDecorationPowerful(LinearLayoutManager.VERTICAL, getActivity().getColor(R.color.color_FFFFFF), ConvertUtils.dp2px(10)));
        tvSearch.setOnClickListener(this);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The callback only posts a message; the page increment and the request then run
                // when mHandler handles it.
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box acts: it restores page 1, clears the results and shows the
                // top list again. Other edits do not trigger a search.
                if (s.toString().isEmpty()) {
                    isFirst = true;
                    pageNum = 1;
                    guideAdapter.clearAdaper();
                    mLinearlayoutTop.setVisibility(View.VISIBLE);
                    mRecycleviewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_guide_search;
    }

    @Override
    public void loadData() {
        // The suggestion view is attached to mEtContent before the top-10 request is sent.
        initSuggestion();
        presenter.getpost("guideline/getGuidelineTop10", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuidelineTopBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof GuidelineTopBean) {
            GuidelineTopBean guidelineTopBean = (GuidelineTopBean) data;
            // When the top-10 data is null, the top list keeps its current visibility and content.
            if (guidelineTopBean.getData() != null) {
                mLinearlayoutTop.setVisibility(View.VISIBLE);
                guidelineTopAdapter.refreshAdapter(guidelineTopBean.getData());
            }
        } else if (data instanceof GuiDeListBean) {
            GuiDeListBean guiDeListBean = (GuiDeListBean) data;
            List<GuiDeListBean.DataBean> databeanList = guiDeListBean.getData();
            if (databeanList != null && databeanList.size() > 0) {
                // Example with pageSize 10: a first page of 7 rows turns load-more off, since no
                // page 2 can exist. A full page of 10 leaves it on, so the next scroll asks for
                // page 2.
                if (isFirst) {
                    mCustomRecyclerView.showRecyclerView();
                    // isFirst is passed to the adapter before being cleared, so the adapter can
                    // tell the first page from appended ones.
                    guideAdapter.refreshAdapter(databeanList, isFirst);
                    isFirst = false;
                    if (databeanList.size() < pageSize) {
                        mCustomRecyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    mCustomRecyclerView.finishLoadMore();
                    guideAdapter.refreshAdapter(databeanList, isFirst);
                    if (databeanList.size() < pageSize) {
                        mCustomRecyclerView.setLoadMoreEnabled(false);
                    }
                }
                // Once results arrive, the suggestion popup is hidden.
                mFvAssociativeSearch.setVisibility(View.GONE);
            } else {
                // An empty later page ends paging. Only an empty first page shows the empty view.
                if (isFirst) {
                    mCustomRecyclerView.showEmptyView();
                } else {
                    mCustomRecyclerView.setLoadMoreEnabled(false);
                }
            }

        }
    }

    @Override
    public void error(String msg) {
        // A failed first page shows the empty view. A failed later page rolls pageNum back, so the
        // next load-more retries it: page 3 fails, pageNum goes back to 2, and the next scroll
        // asks for 3 again.
        if (isFirst) {
            mCustomRecyclerView.showEmptyView();
        } else {
            pageNum--;
            mCustomRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object itemType) {
        // Returns early when NoDoubleClick.check(500) flags the tap as a repeat.
        if (NoDoubleClick.check(500)) return;//防止重复点击
        if (isFirstClick) {
            isFirstClick = false;
            DotUtile.addUserUA(getActivity(), "[APP]指南标题搜索有效");
        }
        Bundle bundle = new Bundle();
        // The detail screen receives the guideline id under the key "guide_id".
        bundle.putInt("guide_id", itemData.getId());
        IntentUtils.getIntents().Intent(getActivity(), GuideDetailsActivity.class, bundle);
        DotUtile.requestRetrofit("7", itemData.getId(), SpzUtils.getStringsUserId());
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object itemType) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_search) {
            if (NoDoubleClick.check(500)) return;//防止重复点击
            // Only a fully empty box is refused; whitespace-only text is still sent as the query.
            if (mEtContent.getText().toString().isEmpty()) {
                ToastUtils.show("请输入搜索内容");
            } else {
                // These resets must come before getSearchList: pageNum 1 is what makes it capture
                // the box text as keywords.
                isFirst = true;
                pageNum = 1;
                getSearchList();
                guideAdapter.clearAdaper();
                mCustomRecyclerView.setShowLoading();
                mLinearlayoutTop.setVisibility(View.GONE);
                // A previous search may have turned load-more off after a short page, so it is
                // turned back on for the new query.
                mCustomRecyclerView.setLoadMoreEnabled(true);
                mRecycleviewSearch.setVisibility(View.VISIBLE);
                DotUtile.addUserUA(getActivity(), "[APP]指南标题搜索");
            }
        }

    }

    private void initSuggestion() {

        // Suggestions are drawn inside the mFvAssociativeSearch frame, which success hides once
        // results arrive.
        SuggestionSearchView searchView = new SuggestionSearchView(getActivity(), mFvAssociativeSearch);
        // 设置联想词提供者（可以从网络或数据库获取）
        searchView.setSuggestionProvider(new NetSuggestionProvider());
        // 绑定到搜索框
        searchView.attachTo(mEtContent);
        searchView.setOnSuggestionSelectedListener(suggestion -> {
            // The chosen suggestion, with its span tags removed, replaces the box text. The search
            // then restarts exactly as the search button does, but without the empty-text or
            // double-tap checks.
            searchView.setTextContent(SearchHighlightUtile.removeSpanTags(suggestion), false);
            isFirst = true;
            pageNum = 1;
            getSearchList();
            guideAdapter.clearAdaper();
            mCustomRecyclerView.setShowLoading();
            mCustomRecyclerView.setLoadMoreEnabled(true);
            mLinearlayoutTop.setVisibility(View.GONE);
            mRecycleviewSearch.setVisibility(View.VISIBLE);
            DotUtile.addUserUA(getActivity(), "[APP]指南标题搜索");
            mFvAssociativeSearch.setVisibility(View.GONE);
        });
    }

    /**
     * 获取搜索列表数据
     */
    private void getSearchList() {
        // keywords is the raw box text of page 1, with no trimming; later pages keep it.
        if (pageNum == 1) keywords = mEtContent.getText().toString();
        // Each call overwrites the same three keys in the shared map, so the body always carries
        // the current page.
        map.put("keywords", keywords);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // The parsed GuiDeListBean or the failure message comes back through success or error.
        presenter.getpost("guideline/searchEs", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuiDeListBean.class);
    }
}
