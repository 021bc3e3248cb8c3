/*
 * Paged list of guidelines for one framer. Each page request posts the framer id, an empty
 * keyword, the page number and the page size to the search endpoint. success hands each non-empty
 * page to the adapter, switches from loading to the list on the first one, and turns load-more off
 * once a page comes back short or empty. error shows the empty view on the first load, and on
 * later loads steps the page back. Tapping a row opens GuideDetailsActivity with the guide id and
 * sends a tracking call.
 */
package com.example.infoxmed_android.activity.home.guide;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.adapter.GuideAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.my.GuiDeListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 一个指南制定者（机构）的指南，分页；extras："title" 制定者名字，"framerId"
 */
public class GuiDeJiGouActivity extends BaseActivity implements MyView, BaseViewHolder.OnItemClickListener<GuiDeListBean.DataBean> {

    private CustomRefreshRecyclerView mCustomRecyclerView;
    private GuideAdapter guideAdapter;
    /**
     * One map reused by every request; each getList call overwrites all four keys.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private int mFramerId;
    /**
     * 1-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * True until the first non-empty page arrives. It is passed to refreshAdapter and decides
     * whether an empty result or an error shows the empty view.
     */
    private boolean isFirst = true;

    @Override
    public int intiLayout() {
        return R.layout.activity_gui_de_ji_gou;
    }

    @Override
    public void initView() {
        // framerId defaults to 0 when the extra is absent, and that value is sent as is.
        mFramerId = getIntent().getIntExtra("framerId", 0);
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomRecyclerView = findViewById(R.id.custom_recycler_view);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(this, R.color.color_F5F7FB), ConvertUtils.dp2px(10));
        guideAdapter = new GuideAdapter(this, R.layout.layout_item_guide, null);
        guideAdapter.setOnItemClickListener(this);
        mCustomRecyclerView.setAdapter(guideAdapter);
        mCustomRecyclerView.setOnLoadMoreListener(new CustomRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before getList, since getList reads pageNum when it builds the body.
                pageNum++;
                getList();
            }
        });
    }

    @Override
    public void initData() {
        // The loading state stays up until success or error swaps it for the list or the empty
        // view.
        mCustomRecyclerView.setShowLoading();
        getList();
    }

    private void getList() {
        map.put("keywords", "");
        map.put("framerId", mFramerId);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        presenter.getpost("guideline/searchEs", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuiDeListBean.class);
    }

    @Override
    public void success(Object data) {
        if (data instanceof GuiDeListBean) {
            List<GuiDeListBean.DataBean> list = ((GuiDeListBean) data).getData();
            if (list != null && !list.isEmpty()) {
                guideAdapter.refreshAdapter(list, isFirst);
                if (isFirst) {
                    isFirst = false;
                    mCustomRecyclerView.showRecyclerView();
                }
                // Ends the load-more spinner for every non-empty page, the first one included.
                mCustomRecyclerView.finishLoadMore();
                // 不足一页：没有更多了
                if (list.size() < pageSize) {
                    // Example with pageSize 10: a page of 7 rows turns loading off. A full page of
                    // 10 leaves it on, and the following request may then come back empty, which
                    // is handled below.
                    mCustomRecyclerView.setLoadMoreEnabled(false);
                }
            } else if (isFirst) {
                // Nothing on the first page: show the empty view instead of the list.
                mCustomRecyclerView.showEmptyView();
            } else {
                // An empty later page means the previous full page was the last one.
                mCustomRecyclerView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void error(String msg) {
        // A failed first load shows the same empty view as a first load that returns no rows.
        if (isFirst) {
            mCustomRecyclerView.showEmptyView();
        } else {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. For example, if page 3 fails, pageNum goes back to 2 and the next scroll
            // requests 3.
            pageNum--;
            mCustomRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object type) {
        // When NoDoubleClick.check(500) returns true, the tap does nothing.
        if (NoDoubleClick.check(500)) return;
        Bundle bundle = new Bundle();
        bundle.putInt(GuideDetailsActivity.GUIDE_ID, itemData.getId());
        IntentUtils.getIntents().Intent(this, GuideDetailsActivity.class, bundle);
        // Tracking call with "7", the guide id and the stored user id, sent right after the detail
        // screen is started.
        DotUtile.requestRetrofit("7", itemData.getId(), SpzUtils.getStringsUserId());
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, GuiDeListBean.DataBean itemData, Object type) {
    }
}
