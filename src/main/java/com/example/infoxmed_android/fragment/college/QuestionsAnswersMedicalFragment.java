/*
 * Shows a paged list of forum posts filtered by types 5 and by a department picked from a
 * horizontal header strip. loadData fetches the department names for the header and the first page
 * of posts; the two requests run at the same time and their replies may arrive in either order.
 * Refresh, load-more and header clicks each change PAGE_NUM (and the department for a click) and
 * then call getData, so these fields are the shared request state. Each reply is tied to the page
 * number it asked for, and a reply for an outdated page is ignored. An EventBus event with id 1083
 * adjusts the collect and like counts of matching rows in place.
 */
package com.example.infoxmed_android.fragment.college;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.base.HeadClassificationAdapter;
import com.example.infoxmed_android.adapter.college.QuestionsAnswersMedicalListAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.net.Dot;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.TokenInterceptor;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.LogUtil;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.google.gson.Gson;
import com.yf.module_data.event.EventMessageBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own refresh, load-more and header-click listener, so all three paths end in getData.
 */
public class QuestionsAnswersMedicalFragment extends BasesFragment implements CustomRefreshRecyclerView.OnLoadMoreListener, CustomRefreshRecyclerView.OnRefreshListener , HeadClassificationAdapter.onListener {
    private RecyclerView mHeadRecyclerView;
    private HeadClassificationAdapter mHeadClassificationAdapter;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private QuestionsAnswersMedicalListAdapter mQuestionsAnswersMedicalListAdapter;
    /**
     * One-based page sent as pageNum. onLoadMore raises it, onRefresh and OnListener reset it to
     * 1, and onError steps a failed later page back.
     */
    private int PAGE_NUM= 1;
    /**
     * Page size sent as pageSize. A first page shorter than this turns load-more off.
     */
    private int PAGE_COUNT  = 20;
    /**
     * Department names for the header. The field is null until getHeadData assigns it, so the
     * header adapter is created with null and receives the names later through setmList.
     */
    private List<String> list;
    /**
     * Sent as the "types" filter. loadData sets it to the single value 5 before the first getData.
     */
    private List<Integer> types;
    /**
     * An empty string until a header item is clicked; sent as "department".
     */
    private String mDepartmentName = "";

    @Override
    public void initViews(View view) {
        // Needed for update to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mHeadRecyclerView = view.findViewById(R.id.head_recyclerView);
        mCustomRecyclerView = view.findViewById(R.id.customRecyclerView);
        mCustomRecyclerView.setOnRefreshListener(this);
        mCustomRecyclerView .setOnLoadMoreListener(this);
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(getContext(), R.color.color_F5F7FB), ConvertUtils.dp2px(10));
        mHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The list adapter starts with no data, and the first page fills it through setList.
        mQuestionsAnswersMedicalListAdapter  = new QuestionsAnswersMedicalListAdapter(getContext(), null);
        mCustomRecyclerView.setAdapter(mQuestionsAnswersMedicalListAdapter);
        mCustomRecyclerView.showRecyclerView();
        mHeadClassificationAdapter = new HeadClassificationAdapter(getActivity(),list);
        mHeadRecyclerView.setAdapter(mHeadClassificationAdapter); //头布局的adapter
        mHeadClassificationAdapter.setListener(this);// 点击监听
        int dividerColor = ContextCompat.getColor(getContext(), R.color.color_F5F7FB);// 设置分割线颜色
        ItemDecorationPowerful item = new ItemDecorationPowerful(LinearLayoutManager.HORIZONTAL, dividerColor, ConvertUtils.dp2px(10));// 10为分割线的厚度
        mHeadRecyclerView.addItemDecoration(item);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_questions_answers_medical;
    }

    @Override
    public void loadData() {
        types = new ArrayList<>();
        types.add(5);
        getHeadData();
        getData();
    }

    private void getHeadData() {
        OkHttpClient mOkHttpClient;
        // Each getHeadData call builds its own client, with TokenInterceptor and retry on
        // connection failure, plus a Retrofit instance on Urls.BASEURL.
        mOkHttpClient = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).retryOnConnectionFailure(true).build();
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(Urls.BASEURL)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Dot mRequest = mRetrofit.create(Dot.class);
        retrofit2.Call<ResponseBody> call = mRequest.add("system/getDepartmentList");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String json = null;
                // An error status such as 401 or 500 comes without a body; the header stays as it was.
                if (response.body() == null) return;
                try {
                    json = response.body().string();
                    JSONObject  object= new JSONObject(json);
                    // A missing "data" array throws JSONException, which the catch below handles,
                    // and the header adapter is not updated.
                    JSONArray jsonArrayData = object.getJSONArray("data");
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                        // Only the first key is used; an element with no keys is skipped.
                        if (jsonObjectData.length() == 0) continue;
                        // Example: the data [{"Cardiology":…},{"Surgery":…}] gives the header list
                        // ["Cardiology","Surgery"].
                        String key = jsonObjectData.keys().next();
                        list.add(key);
                    }
                    // Replaces the header items only after the whole array has parsed.
                    mHeadClassificationAdapter.setmList(list);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
    private void getData() {
        // 答复按它所请求的页处理：刷新或换科室之后才到的旧页不要
        int page = PAGE_NUM;
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", PAGE_NUM);
        params.put("pageSize", PAGE_COUNT );
        params.put("department", mDepartmentName);
        params.put("types", types);
        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "infoxmed20/forums/app/appGetShareNewList", params)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        // Example: load-more raises PAGE_NUM to 3, then a refresh sets it to 1
                        // before page 3 answers; the page-3 reply sees 3 != 1 and returns without
                        // touching the list or the indicators.
                        if (page != PAGE_NUM) return;
                        // A blank result changes nothing here, not even the refresh or load-more
                        // indicators.
                        if (StringUtils.isNotBlank(result)) {
                            LogUtil.d("getAppShareList", "result = " + result);
                            try {
                                MyCreationBean bean = new Gson().fromJson(result, MyCreationBean.class);
                                // A missing data object throws a NullPointerException, which the
                                // catch below handles like a parse error.
                                List<MyCreationBean.DataBean.ListBean> listData = bean.getData().getList();
                                // After the check above, PAGE_NUM equals the requested page, so
                                // this branch is a first page from refresh, a department change or
                                // loadData.
                                if (PAGE_NUM == 1) {
                                    if (listData != null && listData.size() > 0) {
                                        mQuestionsAnswersMedicalListAdapter.setList(listData);
                                        mCustomRecyclerView.showRecyclerView();
                                        // Example: 12 items (fewer than 20) mean no further page,
                                        // so load-more is disabled. Exactly 20 keeps it on, and an
                                        // empty next page then shows the "no more" toast below.
                                        if (listData.size() < PAGE_COUNT ) {
                                            mCustomRecyclerView.setLoadMoreEnabled(false);
                                        }
                                    } else {
                                        // An empty first page shows the empty view without calling
                                        // setList.
                                        mCustomRecyclerView.showEmptyView();
                                    }
                                    mCustomRecyclerView.finishRefresh(); // 结束刷新
                                } else {
                                    if (listData != null && listData.size() > 0) {
                                        // Later pages are appended to the rows already shown.
                                        mQuestionsAnswersMedicalListAdapter.addList(listData);
                                    } else {
                                        // 设置是否允许加载更多
                                        mCustomRecyclerView.setLoadMoreEnabled(false);
                                        ToastUtils.showShort("暂无更多");
                                    }
                                    mCustomRecyclerView.finishLoadMore();
                                }
                            } catch (Exception e) {
                                // Any parse or null error ends both indicators, so neither spinner
                                // is left running.
                                LogUtils.e("dialogueTread", "Error processing dialogue feedback: " + e.getMessage(), e);
                                mCustomRecyclerView.finishRefresh();
                                mCustomRecyclerView.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // 这一页没拿到：下次加载更多重新请求它
                        if (page > 1 && page == PAGE_NUM) PAGE_NUM--;
                        mCustomRecyclerView.finishRefresh();
                        mCustomRecyclerView.finishLoadMore();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and getData captures this value for its stale
        // check.
        PAGE_NUM++;
        getData();
    }

    @Override
    public void onRefresh() {
        PAGE_NUM= 1;
        // Load-more is turned back on because an earlier short or empty page may have disabled it.
        mCustomRecyclerView.setLoadMoreEnabled(true);
        getData();
    }

    /**
     * 刷新收藏和点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // Only events with id 1083 are handled. Their messages value is matched against each row's
        // getId().
        if (messageEvent.getId() == 1083) {
            int messages = messageEvent.getMessages();
            int collect;
            int like;
            // The collect value is 1 to add a collect and 0 to remove one; a null object becomes
            // -1, which leaves the collect state untouched. The like value below follows the same
            // rule.
            if (messageEvent.getObject()!= null) {
                collect = (int) messageEvent.getObject();
            } else {
                collect = -1;
            }
            if (messageEvent.getObject1()!= null) {
                like = (int) messageEvent.getObject1();
            } else {
                like = -1;
            }
            List<MyCreationBean.DataBean.ListBean> dataBeansList = mQuestionsAnswersMedicalListAdapter.getDataBeansList();
            if (dataBeansList != null && !dataBeansList.isEmpty()) {
                for (int i = 0; i < dataBeansList.size(); i++) {
                    // Example: collect 1 and a null like raise collectCount by one, set ifCollect
                    // to 1 and leave the like fields alone. The loop continues after a match, so
                    // every row with this id is updated.
                    if (messages == dataBeansList.get(i).getId()) {
                        if (collect == 1) {
                            dataBeansList.get(i).setCollectCount(dataBeansList.get(i).getCollectCount() + 1);
                        } else if (collect == 0) {
                            dataBeansList.get(i).setCollectCount(dataBeansList.get(i).getCollectCount() - 1);
                        }
                        if (like == 1) {
                            dataBeansList.get(i).setLikeCount(dataBeansList.get(i).getLikeCount() + 1);
                        } else if (like == 0) {
                            dataBeansList.get(i).setLikeCount(dataBeansList.get(i).getLikeCount() - 1);
                        }
                        if (collect != -1) {
                            dataBeansList.get(i).setIfCollect(collect);
                        }
                        if (like != -1) {
                            dataBeansList.get(i).setIfLike(like);
                        }
                        // Redraws only the changed row.
                        mQuestionsAnswersMedicalListAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is cleared after super.onDestroy, and the subscription is removed next so no
        // event arrives afterwards.
        mQuestionsAnswersMedicalListAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnListener(String departmentName) {
        // A header click switches the department filter and restarts from page 1 with load-more
        // enabled.
        mDepartmentName = departmentName;
        PAGE_NUM = 1;
        mCustomRecyclerView.setLoadMoreEnabled(true);
        getData();
    }
}
