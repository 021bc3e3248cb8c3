/*
 * Shows a paged list of clinical guidelines matching a keyword and a department, loaded through a
 * presenter. init sets up the refresh list, divider and adapter, then sends the first request. The
 * presenter answers through success or error. onLoadMore bumps the page number and sends the next
 * request. isFirstLoading decides whether a response shows the list or empty view for page one, or
 * ends a load-more for a later page. An empty later page switches load-more off.
 */
package com.example.infoxmed_android.weight.chat.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.AiChatGuiDeAdapter;
import com.example.infoxmed_android.bean.my.GuiDeListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yf.module_data.home.ai.WSResponseGuiDeBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 * 更多临床指南
 */
public class AiChatClinicalGuiDeLinesMoreView extends LinearLayout implements MyView, CustomRefreshRecyclerView.OnLoadMoreListener {

    private String departmentName,keyWords;
    private AiChatGuiDeAdapter aiChatGuiDeAdapter;

    private CustomRefreshRecyclerView mCustomRecyclerView;
    /**
     * 1-based page index, incremented before each load-more request and taken back when it fails.
     * The first request sends 1 and the second load-more sends 3.
     */
    private int pageNum = 1;
    /**
     * Sent unchanged with every request.
     */
    private int pageSize = 10;
    /**
     * Stays true until the first non-empty page arrives, so an empty or failed first response
     * leaves the view in first-load mode.
     */
    private boolean isFirstLoading = true;

    /**
     * Reused for each request and cleared first, so every body carries exactly these four keys.
     */
    private HashMap<String, Object> map = new HashMap<>();

    /**
     * The presenter gets this view as its MyView, which is how success and error are called back.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    public AiChatClinicalGuiDeLinesMoreView(Context context,String keyWords,String departmentName) {
        super(context);
        this.departmentName = departmentName;
        this.keyWords = keyWords;
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.ai_chat_clinical_video_more, this, true);

        mCustomRecyclerView = findViewById(R.id.customRecyclerView);

        mCustomRecyclerView.setOnLoadMoreListener(this);
        // 添加 分 隔器
        mCustomRecyclerView.setItemDecoration(LinearLayoutManager.VERTICAL, ContextCompat.getColor(getContext(), R.color.color_F5F7FB), ConvertUtils.dp2px(10));

        // The adapter starts with no data and is filled only in success.
        aiChatGuiDeAdapter = new AiChatGuiDeAdapter(getContext(),R.layout.layout_item_guide,null);

        mCustomRecyclerView.setRefreshing(false);

        mCustomRecyclerView.setAdapter(aiChatGuiDeAdapter);

        getData();
    }
    @Override
    public void success(Object data) {

        // Responses of any other type are ignored, so the loading state is left as it was.
        if(data instanceof GuiDeListBean){
            List<GuiDeListBean.DataBean> list = ((GuiDeListBean) data).getData();

            if (list != null && !list.isEmpty()) {
                // 创建 Gson 和 TypeToken 对象
                Gson gson = new Gson();

                // A Gson round trip copies each DataBean into a WSResponseGuiDeBean, matching
                // fields by their JSON names; fields not in the source keep their defaults.
                List<WSResponseGuiDeBean> responseGuiDeBean = gson.fromJson(gson.toJson(list), new TypeToken<List<WSResponseGuiDeBean>>(){}.getType());

                // The adapter is told whether this is the first page along with the converted
                // items.
                aiChatGuiDeAdapter.refreshAdapter(responseGuiDeBean,isFirstLoading);

                if (isFirstLoading) {
                    isFirstLoading=false;
                    mCustomRecyclerView.showRecyclerView();
                } else {
                    mCustomRecyclerView.finishLoadMore();
                }
            } else if (isFirstLoading) {
                mCustomRecyclerView.showEmptyView();
            } else {
                mCustomRecyclerView.setLoadMoreEnabled(false);
                ToastUtils.showShort("暂无更多");
            }

        }

    }

    @Override
    public void error(String data) {
        // A failed first page shows the empty view and pageNum stays 1.
        if (isFirstLoading) {
            mCustomRecyclerView.showEmptyView();
        } else {
            // 没拿到的页，下次加载更多再要
            pageNum--;
            mCustomRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the request, so getData sends the next page number.
        pageNum++;
        getData();
    }

    /**
     * A second load-more, for example, posts a JSON body with keywords, departmentName, pageNum 3
     * and pageSize 10.
     */
    private void getData() {
        map.clear();
        map.put("keywords",keyWords);
        map.put("departmentName",departmentName);
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        // 将 JSON 数据和指定的媒体类型（MediaType）打包为请求体
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(map)
        );
        // The response is parsed as GuiDeListBean and handed to success, or the failure text goes
        // to error.
        presenter.getpost("guideline/searchEs",requestBody, GuiDeListBean.class);

    }
}
