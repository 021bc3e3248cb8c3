/*
 * Lets the user browse all guideline framers in a letter-indexed list or search them by keyword
 * with paged results. loadData shows a loading dialog and requests the full list, which success
 * turns into sorted ContactsBean rows with sticky letter headers and a side letter bar. The search
 * button or a chosen suggestion resets paging, swaps the full list for the result panel and calls
 * getSearchList. Load-more goes through mHandler, which raises pageNum first. Both requests answer
 * through the shared success and error, which tell the replies apart by bean class, and clearing
 * the edit text brings the full list back.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.guide.GuiDeJiGouActivity;
import com.example.infoxmed_android.adapter.home.FramerSearchAdapter;
import com.example.infoxmed_android.adapter.home.GuideJiGouAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.bean.home.GuidelineJiGouBean;
import com.example.infoxmed_android.bean.home.GuidelineJiGouSearchBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.util.SearchHighlightUtile;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.NetSuggestionProvider;
import com.example.infoxmed_android.weight.SuggestionSearchView;
import com.example.infoxmed_android.weight.loading.LoadingDialog;
import com.example.infoxmed_android.weight.sidebar.SideBar;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FramerSearchFragment extends BasesFragment implements MyView, View.OnClickListener, BaseViewHolder.OnItemClickListener<GuidelineJiGouSearchBean.DataBean> {
    
    private EditText mEtContent;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    /**
     * Full framer list. Its row positions match namelist indexes, and the side bar scroll relies
     * on that.
     */
    private RecyclerView mRecycleview;
    private SideBar sbIndex;
    private FramerSearchAdapter framerSearchAdapter;
    private HashMap<String, Object> map=new HashMap<>();
    private MyPresenterImpl presenter=new MyPresenterImpl(this);
    private GuideJiGouAdapter guideJiGouAdapter;
    private int pageNum = 1;
    /**
     * Page size for keyword search; a reply shorter than this ends paging.
     */
    private int pageSize = 20;
    private LoadingDialog loadingDialog;
    /**
     * True while the next search reply is page 1. A new search or clearing the text resets it, and
     * the first non-empty page sets it to false.
     */
    private boolean isFirst = true;
    private boolean isFirstClick=true;
    private String keywords;

    /**
     * Rows of the full list, filled and sorted when the framer list arrives. GuideJiGouAdapter and
     * the side bar lookup both read it, and onDestroy clears it.
     */
    private List<ContactsBean> namelist=new ArrayList<>();
    private FrameLayout mRecycleViewSearch;
    /**
     * Holds the full list. It is visible when no search is active and hidden while search results
     * are on screen.
     */
    private RelativeLayout mRelativelayout;
    private FrameLayout mFvAssociativeSearch;

    @Override
    public int getLayout() {
        return R.layout.layout_framer_search;
    }

    @Override
    public void initViews(View view) {
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);
        mRecycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        sbIndex = (SideBar) view.findViewById(R.id.sb_index);
        mRelativelayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        mRecycleViewSearch = (FrameLayout) view.findViewById(R.id.recycleView_search);
        mFvAssociativeSearch = (FrameLayout) view.findViewById(R.id.fv_associative_search);
        mRecycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tvSearch.setOnClickListener(this);
        mFvAssociativeSearch.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(8), ConvertUtils.dp2px(8), 0, 0, getContext().getColor(R.color.color_FFFFFF)));

        // The search result list is created in code and placed in mRecycleViewSearch, which stays
        // hidden until a search starts.
        mCustomRecyclerView = new CustomRefreshRecyclerView(getActivity());
        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL,getActivity().getColor(R.color.color_F1F1F1), ConvertUtils.dp2px(1));
        mRecycleViewSearch.addView(mCustomRecyclerView);
        framerSearchAdapter = new FramerSearchAdapter(getActivity(), R.layout.item_framer_search,null);
        framerSearchAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(framerSearchAdapter);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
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
                // Emptying the box undoes a search: old results are cleared, the full list
                // returns, and the next search starts again from page 1 with isFirst set.
                // Non-empty edits do nothing here.
                if (s.toString().isEmpty()) {
                    isFirst = true;
                    pageNum = 1;
                    framerSearchAdapter.clearAdaper();
                    mRelativelayout.setVisibility(View.VISIBLE);
                    mRecycleViewSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initSuggestion();
    }

    private void initSuggestion() {
        // Suggestions come from NetSuggestionProvider, follow the text in mEtContent and are shown
        // inside mFvAssociativeSearch.
        SuggestionSearchView searchView=new SuggestionSearchView(getActivity(),mFvAssociativeSearch);
        searchView.setSuggestionProvider(new NetSuggestionProvider());
        searchView.attachTo(mEtContent);
        searchView.setOnSuggestionSelectedListener(keyword -> {
            // Span tags are stripped from the highlighted suggestion before it becomes the search
            // text. The steps that follow match the search button except for its empty-text check.
            searchView.setTextContent(SearchHighlightUtile.removeSpanTags(keyword),false);
            isFirst = true;
            pageNum = 1;
            getSearchList();
            mCustomRecyclerView.setShowLoading();
            // Load-more is turned back on because an earlier search may have disabled it after a
            // short page.
            mCustomRecyclerView.setLoadMoreEnabled(true);
            mRelativelayout.setVisibility(View.GONE);
            mFvAssociativeSearch.setVisibility(View.GONE);
            mRecycleViewSearch.setVisibility(View.VISIBLE);
            DotUtile.addUserUA(getActivity(),"[APP]指南制定者搜索");
        });

    }

    /**
     * 侧边字母栏：滚动到首个拼音以该字母开头的条目
     * <p>
     * 注意：列表需要先按首字母排序
     */
    private SideBar.OnTouchingLetterChangedListener mSBTouchListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String str) {
            char c = str.charAt(0);//str参数就是我们SlideBar中传过来的字母了，所以这里的charAt(0)得到的就是字母，而不是它在字母表中的位置
            for (int i = 0; i < namelist.size(); i++) {
                // Linear scan for the first row whose pinyin starts with the touched letter;
                // because namelist is sorted, this is the top of that letter's group. If no row
                // matches, the list does not move.
                if (namelist.get(i).pinyin.charAt(0) == c) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecycleview.getLayoutManager();
                    // Offset 0 puts the found row at the top of the view.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    };
    @Override
    public void loadData() {
        // The dialog closes when the framer list arrives or when any request fails.
        loadingDialog = new LoadingDialog(getActivity(), "加载中");
        loadingDialog.show();
        // The side bar listener is set here, but the bar stays invisible until a non-empty list
        // arrives.
        sbIndex.setOnTouchingLetterChangedListener(mSBTouchListener);
        // Requests the full framer list; the reply reaches success as a GuidelineJiGouBean.
        presenter.getpost("guideline/getJigou",RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuidelineJiGouBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof GuidelineJiGouBean) {
            GuidelineJiGouBean bean=(GuidelineJiGouBean) data;
            // The dialog is closed whether or not the list has rows.
            loadingDialog.close();
            if (bean.getData() != null && bean.getData().size() > 0) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    namelist.add(new ContactsBean(bean.getData().get(i).getId(),bean.getData().get(i).getAssociation()));
                }
                // Sorting puts namelist in the order that the side bar lookup and the letter
                // headers expect; ContactsBean supplies the ordering.
                Collections.sort(namelist);
                DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                        .setHeight(R.dimen.dp_0_5)      //区分高度
                        .setLeftPadding(R.dimen.dp_20)//左边距
                        .setColorResource(R.color.color_F1F1F1)
                        .build();
                mRecycleview.setHasFixedSize(true);
                mRecycleview.addItemDecoration(divider);
                guideJiGouAdapter = new GuideJiGouAdapter(getActivity(), namelist);
                //吸顶的字母分组头
                StickyHeaderDecoration decoration = new StickyHeaderDecoration(guideJiGouAdapter);
                // Index 1 places the sticky headers after the divider added just above in the
                // decoration list.
                mRecycleview.addItemDecoration(decoration, 1);
                mRecycleview.setAdapter(guideJiGouAdapter);
                // With an empty reply, the list gets no adapter and the side bar stays hidden.
                sbIndex.setVisibility(View.VISIBLE);
            }
        }else if (data instanceof GuidelineJiGouSearchBean){
            List<GuidelineJiGouSearchBean.DataBean> list = ((GuidelineJiGouSearchBean) data).getData();
            if (list != null && list.size() > 0) {
                if (isFirst) {
                    mCustomRecyclerView.showRecyclerView();
                    framerSearchAdapter.refreshAdapter(list, isFirst);
                    isFirst = false;
                    // For example, 13 results against a pageSize of 20 are all shown and load-more
                    // is turned off.
                    if (list.size() < pageSize) {
                        mCustomRecyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    mCustomRecyclerView.finishLoadMore();
                    framerSearchAdapter.refreshAdapter(list, isFirst);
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
        // Both the full-list request and the search request end here on failure, so the dialog is
        // closed in either case.
        loadingDialog.close();
        if (isFirst) {
            mCustomRecyclerView.showEmptyView();
        } else {
            // Steps back the increment from mHandler so the next load-more asks for the same page
            // again.
            pageNum--;
            mCustomRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            if (NoDoubleClick.check(500)) {
                return;
            }
            // An empty box only shows a toast; no paging state is reset.
            if (mEtContent.getText().toString().isEmpty()) {
                ToastUtils.show("请输入搜索内容");
            } else {
                // A new search restarts at page 1 with isFirst set, so the first reply replaces
                // any earlier results.
                isFirst = true;
                pageNum = 1;
                getSearchList();
                // setShowLoading runs after the request is sent; the reply then switches the list
                // to results or to the empty view.
                mCustomRecyclerView.setShowLoading();
                mCustomRecyclerView.setLoadMoreEnabled(true);
                mRelativelayout.setVisibility(View.GONE);
                mFvAssociativeSearch.setVisibility(View.GONE);
                mRecycleViewSearch.setVisibility(View.VISIBLE);
                DotUtile.addUserUA(getActivity(),"[APP]指南制定者搜索");
            }
        }
    }
    
    private void getSearchList() {
        // Clearing first leaves only the three keys of this request in the body.
        map.clear();
        // The keyword is read from the edit text for page 1; load-more pages keep the text of the
        // original search.
        if (pageNum == 1) keywords = mEtContent.getText().toString();
        map.put("keywords",keywords);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // The reply is parsed as GuidelineJiGouSearchBean, which is how success tells it apart
        // from the full-list reply.
        presenter.getpost("guideline/searchJigou",RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuidelineJiGouSearchBean.class);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the load-more listener. pageNum is raised before the request,
            // so getSearchList reuses the saved keyword instead of rereading the edit text.
            if (msg.what == 1) {
                pageNum++;
                getSearchList();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the fragment goes away before any reply arrives, and empties
        // namelist, which the adapter and side bar read.
        loadingDialog.close();
        namelist.clear();
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, GuidelineJiGouSearchBean.DataBean itemData, Object type) {
        // Taps within 500 ms of the previous one are ignored.
        if (NoDoubleClick.check(500)) {
            return;
        }
        // Only the first result tap in this fragment's life sends the second DotUtile label;
        // unlike the guideline search, no login check comes first.
        if (isFirstClick){
            isFirstClick=false;
            DotUtile.addUserUA(getActivity(),"[APP]指南制定者搜索有效");
        }
        Bundle bundle = new Bundle();
        // GuiDeJiGouActivity receives the framer's association as "title" and its id as
        // "framerId".
        bundle.putString("title",itemData.getAssociation());
        bundle.putInt("framerId",itemData.getId());
        IntentUtils.getIntents().Intent(getActivity(), GuiDeJiGouActivity.class,bundle);
    }
    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, GuidelineJiGouSearchBean.DataBean itemData, Object type) {

    }
}
