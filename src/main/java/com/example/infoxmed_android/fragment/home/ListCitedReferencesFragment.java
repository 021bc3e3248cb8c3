/*
 * Shows a paged list of documents fetched from "home/getCitedNetList" for the name and pmid stored
 * in the fragment arguments. loadData builds the adapter and requests page 1. Pull-to-refresh is
 * off; the refresh layout's load-more raises pageNum and calls getLiteratureData again. The async
 * callback either fills the adapter or shows the no-data view. On a failed request it rolls
 * pageNum back so the same page is retried.
 */
package com.example.infoxmed_android.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.DocumentAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.view.WrapContentRecyclerView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;
import java.util.List;

public class ListCitedReferencesFragment extends BasesFragment implements BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean> {

    /**
     * Pages hold up to 100 items; pageNum starts at 1 and only load-more raises it.
     */
    private int pageNum = 1, pageSize = 100;
    private WrapContentRecyclerView mRecyclerView;
    private DocumentAdapter mDocumentAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * mNoDataLinView is shown when page 1 comes back empty. mLinNoData is hidden after any
     * response that parses.
     */
    private LinearLayout mNoDataLinView, mLinNoData;
    private HashMap<String, Object> map = new HashMap<>();

    /**
     * The request reads "name" and "pmid" back through getArguments, so the fragment has to be
     * made here. Without arguments, getArguments() is null and the first request fails.
     */
    public static ListCitedReferencesFragment newInstance(String name,String pmid) {
        Bundle args = new Bundle();
        args.putString("name",name);
        args.putString("pmid",pmid);
        ListCitedReferencesFragment fragment = new ListCitedReferencesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mNoDataLinView = view.findViewById(R.id.noDataLin);
        mLinNoData = view.findViewById(R.id.lin_nodata);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(false);
        // pageNum is raised before the request; onError lowers it again if the request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            getLiteratureData();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(LinearLayoutManager.VERTICAL, getActivity().getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10)));
    }

    @Override
    public int getLayout() {
        return R.layout.journal_search_layout;
    }

    @Override
    public void loadData() {
        // The adapter is created here rather than in initViews, just before the first request, so
        // responses always find it set.
        mDocumentAdapter = new DocumentAdapter(getActivity(), R.layout.item_homeliterature, null);
        mDocumentAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mDocumentAdapter);
        getLiteratureData();
    }

    private void getLiteratureData() {
        // The shared map is rewritten on each call with the same pmid and name and the current
        // page.
        map.put("pmid", getArguments().getString("pmid"));
        map.put("name",getArguments().getString("name"));
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "home/getCitedNetList", map).setCallback(new OkHttpUtils.OkHttpCallback() {

            @Override
            public void onError(Exception e) {
                mRefreshLayout.finishLoadMore();
                // The guard keeps pageNum at 1 or more. A failed page 2 drops back to 1, and the
                // next load-more asks for 2 again.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    LiteratureBean literatureBean = new Gson().fromJson(result, LiteratureBean.class);
                    if (literatureBean != null) {
                        List<LiteratureBean.DataBean> databeanList = literatureBean.getData();
                        if (databeanList != null && !databeanList.isEmpty()) {
                            // Page 1 calls refreshAdapter with true and later pages with false, so
                            // the adapter can tell the first page from appended ones.
                            if (pageNum == 1) {
                                mDocumentAdapter.refreshAdapter(databeanList, true);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mDocumentAdapter.refreshAdapter(databeanList, false);
                            }
                        } else {
                            if (pageNum == 1) {
                                mRecyclerView.setVisibility(View.GONE);
                                mNoDataLinView.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                // An empty later page means the list is complete: load-more is
                                // switched off and a "no more" toast is shown.
                                mRefreshLayout.setEnableLoadMore(false);
                                ToastUtils.showShort("暂无更多");
                            }
                        }
                        mLinNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object itemType) {
        if (NoDoubleClick.check(500)) return;//防止重复点击

        DotUtile.requestRetrofit("1", itemData.getId(), SpzUtils.getStringsUserId());
        // The document id is passed as a string, with null as the third argument.
        IntentUtils.getIntents().toDocumentDetailsActivity(getContext(), String.valueOf(itemData.getId()), null);
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object itemType) {

    }
}
