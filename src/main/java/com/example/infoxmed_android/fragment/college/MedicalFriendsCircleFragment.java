/*
 * Shows a paged feed of shared posts filtered by department, with a horizontal department menu
 * above it. loadData fixes the post types, then fetches the department list through a one-off
 * Retrofit call and the first feed page through OkHttpUtils; the two requests run independently.
 * Refresh and a department tap reset PAGE_NUM to 1, while load more advances it. Each feed reply
 * is checked against the page it asked for, so replies that a refresh or department change has
 * made stale are dropped. The fragment registers with EventBus in initViews and unregisters in
 * onDestroy, and an event with id 1083 patches the collect and like state of one post in place.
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
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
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
import java.util.Iterator;
import java.util.List;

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
 * 医圈fragment
 */
public class MedicalFriendsCircleFragment extends BasesFragment implements CustomRefreshRecyclerView.OnLoadMoreListener, CustomRefreshRecyclerView.OnRefreshListener, HeadClassificationAdapter.onListener {

    /**
     * PAGE_NUM is the page of the latest feed request; getData captures it so that replies can be
     * matched to their request.
     */
    private int PAGE_NUM = 1;
    private int PAGE_COUNT = 20;
    /**
     * Sent as "department" in every feed request; it stays an empty string until a menu item is
     * chosen.
     */
    private String mDepartmentName = "";
    private NewCollegeAdapter mNewCollegeAdapter;
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private RecyclerView mHeadRecyclerView;
    /**
     * Still null when the menu adapter is built in initViews; the department reply replaces it and
     * hands the new list to the adapter.
     */
    private List<String> list;
    private HeadClassificationAdapter mHeadClassificationAdapter;
    /**
     * The post types sent as "types"; they are set in loadData before the first getData call reads
     * them.
     */
    private List<Integer> types;

    @Override
    public int getLayout() {
        return R.layout.layout_medical_friends_circle;
    }

    @Override
    public void initViews(View parentView) {

        // Paired with the unregister call in onDestroy, which keeps update receiving events for
        // the fragment's lifetime.
        EventBus.getDefault().register(this);

        mHeadRecyclerView = parentView.findViewById(R.id.head_recyclerView);

        mCustomRecyclerView = parentView.findViewById(R.id.customRecyclerView);
        mCustomRecyclerView.setOnRefreshListener(this);
        mCustomRecyclerView.setOnLoadMoreListener(this);
        mCustomRecyclerView.setItemDecoration(RecyclerView.VERTICAL, ContextCompat.getColor(getContext(), R.color.color_F5F7FB), ConvertUtils.dp2px(10));

        mHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mNewCollegeAdapter = new NewCollegeAdapter(getContext(), null, false);
        mCustomRecyclerView.setAdapter(mNewCollegeAdapter);

        // At this point list is null, so the menu starts out empty.
        mHeadClassificationAdapter = new HeadClassificationAdapter(getActivity(), list);
        mHeadRecyclerView.setAdapter(mHeadClassificationAdapter);
        mHeadClassificationAdapter.setListener(this);

        ItemDecorationPowerful itemDecorationPowerful = new ItemDecorationPowerful(RecyclerView.HORIZONTAL, ContextCompat.getColor(getContext(), R.color.color_F5F7FB), ConvertUtils.dp2px(10));
        mHeadRecyclerView.addItemDecoration(itemDecorationPowerful);
    }


    @Override
    public void loadData() {

        // Every feed request sends types 0 through 4.
        types = new ArrayList<>();
        types.add(0);
        types.add(1);
        types.add(2);
        types.add(3);
        types.add(4);

        getHeadData();

        getData();
    }

    /**
     * 获取科室分类数据
     */
    private void getHeadData() {
        // A new client and Retrofit instance are built for this single call, with TokenInterceptor
        // attached to the client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .retryOnConnectionFailure(true)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.BASEURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Dot dot = retrofit.create(Dot.class);
        Call<ResponseBody> call = dot.add("system/getDepartmentList");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status (for example 500) comes without a body; the menu stays as it was.
                if (response.body() == null) return;
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // Each element of "data" contributes the first key its iterator returns as a
                    // department name; for example, an element shaped like {"A": …} adds "A", and
                    // an element with no keys is skipped.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject department = jsonArray.getJSONObject(i);
                        Iterator<String> keys = department.keys();
                        if (!keys.hasNext()) continue;
                        String name = keys.next();
                        list.add(name);
                    }
                    // The adapter's list is replaced wholesale with the freshly built one.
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


    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onError rolls it back if that same request
        // fails.
        PAGE_NUM += 1;
        getData();
    }


    @Override
    public void onRefresh() {
        // A refresh starts again from page 1 and re-enables load more, which an earlier short or
        // empty page may have disabled.
        PAGE_NUM = 1;
        mCustomRecyclerView.setLoadMoreEnabled(true);
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // In event 1083, messages carries the post id, object carries the collect flag and object1
        // carries the like flag, and -1 marks a flag that was not sent. A flag of 1 adds one to
        // its count and 0 subtracts one: with ifLike 1 and likeCount 5, the count becomes 6 and
        // ifLike is stored as 1. The loop does not break, so every row with a matching id is
        // updated and redrawn.
        if (messageEvent.getId() == 1083) {
            int id = messageEvent.getMessages();
            int ifLike = -1;
            int ifCollect = -1;
            if (messageEvent.getObject() != null) {
                ifCollect = (int) messageEvent.getObject();
            }
            if (messageEvent.getObject1() != null) {
                ifLike = (int) messageEvent.getObject1();
            }
            List<MyCreationBean.DataBean.ListBean> listBeans = mNewCollegeAdapter.getDataBeansList();
            if (listBeans != null && !listBeans.isEmpty()) {
                for (int i = 0; i < listBeans.size(); i++) {
                    if (id == listBeans.get(i).getId()) {
                        if (ifCollect == 1) {
                            listBeans.get(i).setCollectCount(listBeans.get(i).getCollectCount() + 1);
                        } else if (ifCollect == 0) {
                            listBeans.get(i).setCollectCount(listBeans.get(i).getCollectCount() - 1);
                        }
                        if (ifLike == 1) {
                            listBeans.get(i).setLikeCount(listBeans.get(i).getLikeCount() + 1);
                        } else if (ifLike == 0) {
                            listBeans.get(i).setLikeCount(listBeans.get(i).getLikeCount() - 1);
                        }
                        if (ifCollect != -1) {
                            listBeans.get(i).setIfCollect(ifCollect);
                        }
                        if (ifLike != -1) {
                            listBeans.get(i).setIfLike(ifLike);
                        }
                        mNewCollegeAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mNewCollegeAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Choosing a department restarts paging at page 1 and re-enables load more for the new filter.
     */
    @Override
    public void OnListener(String name) {

        mDepartmentName = name;
        PAGE_NUM = 1;
        mCustomRecyclerView.setLoadMoreEnabled(true);
        getData();

    }


    private void getData() {
        // 答复按它所请求的页处理：刷新或换科室之后才到的旧页不要
        int page = PAGE_NUM;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", PAGE_NUM);
        params.put("pageSize", PAGE_COUNT);
        params.put("department", mDepartmentName);
        params.put("types", types);

        OkHttpUtils.build()
                .postAsync( Urls.BASEURL+"infoxmed20/forums/app/appGetShareNewList" , params)
                .setCallback(new OkHttpUtils.OkHttpCallback() {
                    @Override
                    public void onResponse(String result) {
                        // For example, load more requests page 3 and the user refreshes before the
                        // reply arrives; PAGE_NUM is then 1, so the page-3 reply is ignored.
                        if (page != PAGE_NUM) return;
                        // A blank result is ignored.
                        if (StringUtils.isNotBlank(result)) {
                            LogUtil.d("getAppShareList", "result = " + result);
                            try {
                                Gson gson = new Gson();
                                MyCreationBean myCreationBean = gson.fromJson(result, MyCreationBean.class);
                                MyCreationBean.DataBean data = myCreationBean.getData();
                                List<MyCreationBean.DataBean.ListBean> list = data.getList();
                                // Page 1 replaces the list. With PAGE_COUNT 20, a first page of 7
                                // items disables load more, and an empty first page shows the
                                // empty view.
                                if (PAGE_NUM == 1) {
                                    if (list != null && list.size() > 0) {
                                        mNewCollegeAdapter.setDataBeans(list);
                                        mCustomRecyclerView.showRecyclerView();
                                        if (list.size() < PAGE_COUNT) {
                                            mCustomRecyclerView.setLoadMoreEnabled(false);
                                        }
                                    } else {
                                        mCustomRecyclerView.showEmptyView();
                                    }
                                    mCustomRecyclerView.finishRefresh();
                                } else {
                                    // Later pages are appended. Here only an empty page disables
                                    // load more, so a short later page leaves it enabled until the
                                    // next request returns nothing.
                                    if (list != null && list.size() > 0) {
                                        mNewCollegeAdapter.addDataBeans(list);
                                    } else {
                                        mCustomRecyclerView.setLoadMoreEnabled(false);
                                        ToastUtils.showShort("暂无更多");
                                    }
                                    mCustomRecyclerView.finishLoadMore();
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or reading data is logged, and the
                                // indicators are stopped here instead.
                                LogUtils.e("dialogueTread", "Error processing dialogue feedback: " + e.getMessage(), e);
                                mCustomRecyclerView.finishRefresh();
                                mCustomRecyclerView.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // 这一页没拿到：下次加载更多重新请求它
                        if (page > 1 && page == PAGE_NUM) PAGE_NUM -= 1;
                        // Both indicators are stopped because the failed request may have been
                        // either a refresh or a load more.
                        mCustomRecyclerView.finishRefresh();
                        mCustomRecyclerView.finishLoadMore();
                    }
                });
    }

}
