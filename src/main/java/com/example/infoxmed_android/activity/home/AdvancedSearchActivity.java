/*
 * Runs a paged literature search for the keywords and type passed in the intent. It posts them to
 * "search/home/keywords" together with a sort order, filter text and time range, and shows the
 * results in a load-more list. Filter and sort values start from the SearchScreenListManager
 * singleton, and later changes arrive through the HomeSearchSortView callbacks; each change calls
 * requestData, which rebuilds the shared parameter map from page 1. onLoadMore reuses that map
 * with only the page number raised, so appended pages match the last full request. success uses
 * the isFirst flag to tell a fresh result set from an appended page, and error steps the page
 * counter back.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;
import com.example.infoxmed_android.adapter.LiteratureSearchAdapter;
import com.example.infoxmed_android.adapter.SearchScreenResultAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.bean.home.NewLiteratureBean;
import com.example.infoxmed_android.manager.DocumentManager;
import com.example.infoxmed_android.manager.list.SearchScreenListManager;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.util.loading.LoadingPopupManager;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.HomeSearchSortView;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.yf.module_data.event.EventMessageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdvancedSearchActivity extends BaseActivity implements MyView, HomeSearchSortView.onListener, LiteratureSearchAdapter.onListener, CustomRefreshRecyclerView.OnLoadMoreListener {
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private LoadingPopupManager loadingPopupManager;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private LiteratureSearchAdapter homeLiteratureAdapter;
    /**
     * Parameters of the last requestData. onLoadMore changes only "pageNum" in this map, so
     * nothing else may alter it between the two calls.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Page last requested. Each requestData resets it to 1, onLoadMore raises it, and error lowers
     * it again.
     */
    private int PAGE_NUM = 1;
    /**
     * Sent as "pageSize", so each request asks for 20 items.
     */
    private int PAGE_COUNT = 20;
    private boolean isFirstClick = true;//是否为第一次点击
    private List<LiteratureBean.DataBean> pageItems = new ArrayList<>();
    /**
     * True means the next success is a fresh result set: replace the list and show the empty view
     * if nothing came back. False means it is a page to append. Sort and filter changes and
     * clearing the filters set it back to true.
     */
    private boolean isFirst = true;
    private String condition;
    private String type;
    private TextView mSearchCriteria;
    private StringBuilder mKeyWords;
    private HomeSearchSortView mHomeSearchSortview;
    private LinearLayout mNoDatalayout;
    /**
     * Sent as "order". A sort value of 5, whether from the singleton or from the sort bar, is
     * stored as 0.
     */
    private int sortType = 0;//排序
    /**
     * Sent as "filter". It becomes an empty string when OnListenerScreen gets no filter text and
     * both times are 0.
     */
    private String mFilterText;
    /**
     * startTimes and entTimes are sent as "startTime" and "endTime". OnListenerScreen sets both to
     * 0 when no range is chosen.
     */
    private long startTimes;
    private long entTimes;
    private long ultimatelysStarTime;
    private long ultimatelysEndTime;
    private String timeType;
    private RecyclerView rvScreenResult;
    private TextView tvClear;
    private RelativeLayout rlScreenResult;

    @Override
    public int intiLayout() {
        return R.layout.activity_advanced_search;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("高级搜索").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Either extra may be absent. An empty condition only skips the header text; requestData
        // still puts condition into the map as it is.
        condition = getIntent().getStringExtra("condition");
        type = getIntent().getStringExtra("type");
        mCustomRecyclerView = findViewById(R.id.customRecyclerView);
        mHomeSearchSortview = findViewById(R.id.home_search_sortview);
        mSearchCriteria = findViewById(R.id.searchCriteria);
        mNoDatalayout = findViewById(R.id.noDataLin);
        rvScreenResult = findViewById(R.id.rv_screen_result);
        tvClear = findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The singleton must be cleared before initSearchScreen, because that method
                // re-reads filter, sort and times from it. isFirst is set to true so the reply
                // replaces the list instead of appending to it.
                SearchScreenListManager.getInstance().clearAll();
                isFirst = true;
                rvScreenResult.setVisibility(View.GONE);
                if (mHomeSearchSortview != null) {
                    mHomeSearchSortview.initCondition();
                }
                initSearchScreen();
                requestData();
                // This is the same event 1078 that onDestroy posts.
                EventBus.getDefault().post(new EventMessageBean(1078));
            }
        });
        rlScreenResult = findViewById(R.id.rl_screen_result);
        // When condition is null or empty, the header keeps the text from the layout.
        if (condition != null && !condition.isEmpty()) {
            mSearchCriteria.setText(condition);
        }

        ItemDecorationPowerful itemDecoration = new ItemDecorationPowerful(
                RecyclerView.VERTICAL, getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10));

        mHomeSearchSortview.setisshow();
        mHomeSearchSortview.setActivity(this);
        mHomeSearchSortview.setListener(this);

        // The adapter starts on the still-empty pageItems list. Later data reaches it only through
        // setData or addData in success.
        homeLiteratureAdapter = new LiteratureSearchAdapter(this, pageItems);

        mCustomRecyclerView.setRefreshing(false);
        mCustomRecyclerView.setServiceSearch();
        mCustomRecyclerView.setOnLoadMoreListener(this);

        //设置adapter
        mCustomRecyclerView.setAdapter(homeLiteratureAdapter);

        // Items are separated by 10 dp gaps in color F5F7FB.
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10));

    }

    @Override
    public void initData() {
        DotUtile.addUserUA(this, "[APP]文献搜索");
        // The popup must exist before requestData runs, because requestData shows it. The clear
        // button and the sort bar callbacks also call requestData, so they depend on this line
        // having run.
        loadingPopupManager = new LoadingPopupManager(this);

        // Filters are copied from the singleton before the first request, so a selection made
        // earlier is carried into it.
        initSearchScreen();
        requestData();

        // Item taps reach OnListener(int, DataBean) only after this registration.
        homeLiteratureAdapter.setListener(this);

    }

    /**
     * Copies filter text, sort and time range from the singleton into the fields. Sort uses the
     * same mapping as OnListener(int): a stored 3 gives sortType 3, and a stored 5 gives 0.
     */
    private void initSearchScreen() {
        mFilterText = String.valueOf(SearchScreenListManager.getInstance().getCondition());
        if (SearchScreenListManager.getInstance().getSort() == 5) {
            sortType = 0;
        } else {
            sortType = SearchScreenListManager.getInstance().getSort();
        }

        startTimes = SearchScreenListManager.getInstance().getStartTime();
        entTimes = SearchScreenListManager.getInstance().getEndTime();
    }

    /**
     * When the singleton holds selections, they are shown as chips that wrap left to right;
     * otherwise the panel is hidden. A new adapter is built on every success, so the chips follow
     * the current selection.
     */
    private void initSearchScreenResult() {
        if (!SearchScreenListManager.getInstance().getList().isEmpty()) {
            rlScreenResult.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rvScreenResult.setLayoutManager(layoutManager);
            SearchScreenResultAdapter resultAdapter = new SearchScreenResultAdapter(this, SearchScreenListManager.getInstance().getList());
            rvScreenResult.setAdapter(resultAdapter);
        } else {
            rlScreenResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void success(Object object) {
        // Only NewLiteratureBean replies are handled here.
        if (object instanceof NewLiteratureBean) {
            loadingPopupManager.dismissLoadingPopup();
            NewLiteratureBean bean = (NewLiteratureBean) object;
            initSearchScreenResult();
            // pageItems now refers to the newly mapped page, not to the list the adapter was
            // created with.
            pageItems = DocumentManager.mapFromNew(bean);
            // Example: a fresh request returns 20 items with a total of 153, so the list is
            // replaced, the count shows 153, and the next onLoadMore appends page 2. With 0 items,
            // the empty view is shown and the count is cleared.
            if (isFirst) {
                if (pageItems != null && pageItems.size() > 0) {
                    mCustomRecyclerView.showRecyclerView();
                    mNoDatalayout.setVisibility(View.GONE);
                    homeLiteratureAdapter.setData(pageItems);
                    mHomeSearchSortview.setSearchNum(bean.getData().getTotal());
                } else {
                    mCustomRecyclerView.showEmptyView();
                    mHomeSearchSortview.setclearAwayNum();
                }
                // isFirst is cleared even after an empty result. Any later reply without a new
                // requestData is therefore appended.
                isFirst = false;
            } else {
                // The load-more state is ended before the page is appended, and the count is
                // refreshed from the reply's total.
                mCustomRecyclerView.finishLoadMore();
                homeLiteratureAdapter.addData(pageItems);
                mHomeSearchSortview.setSearchNum(bean.getData().getTotal());
            }
        }
    }

    @Override
    public void error(String string) {
        // Example: if loading page 3 fails, PAGE_NUM drops back to 2, so the next onLoadMore asks
        // for page 3 again. A failed first page stays at 1, and isFirst keeps its value.
        loadingPopupManager.dismissLoadingPopup();
        mCustomRecyclerView.finishLoadMore();
        if (PAGE_NUM > 1) PAGE_NUM--;
    }

    /**
     * 数字按千位分隔格式化
     *
     * @param d
     * @return
     */
    public static String qianweifenge(double d) {
        // Groups thousands with the locale's separator, shows no decimals and rounds half-even.
        // For example, 1234567.5 becomes "1,234,568" in a locale that uses commas.
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(d);
    }

    /**
     * 关闭页面
     */
    public void revampOnclike(View view) {
        // The view argument is not used.
        finish();
    }

    @Override
    public void OnListener(int pos) {
        // A new sort starts a fresh result set. Position 5 is sent as order 0 and any other
        // position as it is; for example, pos 2 sends order 2.
        isFirst = true;
        if (pos == 5) {
            sortType = 0;
        } else {
            sortType = pos;
        }
        requestData();
    }

    @Override
    public void OnListenerScreen(String filterText, long startTimes, long entTimes) {
        //时间筛选
        isFirst = true;
        // When the filter text is non-empty or either time is non-zero, all three values are taken.
        // Otherwise the filter text and both times are cleared, as the filter bar shows.
        if ((filterText != null && !filterText.isEmpty()) ||
                (startTimes != 0 || entTimes != 0)) {
            // Example: empty filter text with a start time of 0 and a nonzero end time still keeps
            // all three values, because one time is nonzero.
            mFilterText = filterText;
            this.entTimes = entTimes;
            this.startTimes = startTimes;
        } else {
            mFilterText = "";
            this.startTimes = this.entTimes = 0;
        }

        requestData();
    }

    @Override
    public void OnListener(int pos, LiteratureBean.DataBean item) {
        // A tap is dropped before any logging or navigation whenever NoDoubleClick.check(500L)
        // returns true.
        if (NoDoubleClick.check(500L)) {
            return;
        }
        //判断是否是第一次点击
        if (isFirstClick) {
            //更改为不是第一次
            isFirstClick = !isFirstClick;
            // Logged only for the first tap that passes the check in this activity instance.
            DotUtile.addUserUA(this, "[APP]文献搜索有效");
        }
        Bundle bundle = new Bundle();
        // The detail screen receives the item id as a string under DOCUMENT_ID.
        bundle.putString(DocumentDetailsActivity.DOCUMENT_ID, String.valueOf(item.getId()));
        IntentUtils.getIntents().Intent(this, DocumentDetailsActivity.class, bundle);
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Every call restarts at page 1 and rebuilds the map from the current fields, so values
        // left from an earlier sort or filter are dropped.
        loadingPopupManager.showLoadingPopup(0);
        PAGE_NUM = 1;
        map.clear();
        map.put("keywords", condition);
        map.put("order", sortType);
        map.put("filter", mFilterText);
        map.put("pageNum", PAGE_NUM);
        map.put("pageSize", PAGE_COUNT);
        map.put("type", type);
        map.put("startTime", startTimes);
        map.put("endTime", entTimes);
        // The map is serialized to JSON and posted as a UTF-8 JSON body, with NewLiteratureBean as
        // the expected reply type.
        presenter.getpost("search/home/keywords", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), NewLiteratureBean.class);
    }

    @Override
    public void onLoadMore() {
        // Only pageNum changes, so keywords, order, filter and times stay as they were at the last
        // requestData. No loading popup is shown for extra pages.
        map.put("pageNum", ++PAGE_NUM);
        // The raised page number stays as it is until error lowers it after a failure.
        presenter.getpost("search/home/keywords", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), NewLiteratureBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts event 1078 when the screen is destroyed; the clear button posts the same event.
        EventBus.getDefault().post(new EventMessageBean(1078));
    }
}
