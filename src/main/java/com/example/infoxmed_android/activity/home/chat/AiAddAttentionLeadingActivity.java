/*
 * Lists recommended searches and journals to follow, and toggles their follow state. initData
 * posts the "type" filter to fetch the list. A tap on an item posts that item's type and name to
 * the subscribe endpoint. success tells the two replies apart by class. The tapped item is held in
 * mSubBean between the tap and the reply. On a zero code its sub flag is flipped, the followed
 * count is adjusted and shown, the list is redrawn and event 1079 is posted.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.AiAttentionLeadingDynamicAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.AiAttentionLeadingDynamicBean;
import com.example.infoxmed_android.bean.SuccesBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.view.MyView;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 添加关注：推荐关注的检索和期刊（"type" 1 检索、2 期刊、3 全部），关注/取关后关注数随之变化，
 * 并通知 AI关注页面（1079）重新请求
 */
public class AiAddAttentionLeadingActivity extends BaseActivity implements MyView {
    /**
     * Filter sent with the list request: 1, 2 or 3, with 3 as the default when the extra is
     * absent.
     */
    private int type;
    /** 已关注的数量 */
    private int size;
    private TextView mTvCount;
    private AiAttentionLeadingDynamicAdapter mAdapter;
    /** 正在关注/取关的一项 */
    private AiAttentionLeadingDynamicBean.DataBean mSubBean;
    private MyPresenterImpl presenter = new MyPresenterImpl(this);

    @Override
    public int intiLayout() {
        return R.layout.activity_ai_add_attention_leading;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("添加关注").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        type = getIntent().getIntExtra("type", 3);
        // Starts from the caller's count, 0 by default, and afterwards changes only locally, by
        // one for each successful toggle.
        size = getIntent().getIntExtra("size", 0);
        mTvCount = findViewById(R.id.tv_count);
        mTvCount.setText("已关注 " + size + " 项");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created empty; rows arrive later through setData in success.
        mAdapter = new AiAttentionLeadingDynamicAdapter(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new AiAttentionLeadingDynamicAdapter.onListener() {
            @Override
            public void OnListener(AiAttentionLeadingDynamicBean.DataBean bean) {
                // Only the latest tapped item is held, and each SuccesBean reply is applied to
                // whatever item this field holds when the reply arrives.
                mSubBean = bean;
                HashMap<String, Object> map = new HashMap<>();
                // The same endpoint serves both follow and unfollow. The body carries no direction
                // flag, so success flips the local state instead.
                map.put("type", bean.getType());
                map.put("name", bean.getName());
                presenter.getpost("infoxmed20/subtoDocumentJournal", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), SuccesBean.class);
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // The filter is sent as a string, for example "3".
        map.put("type", String.valueOf(type));
        presenter.getpost("infoxmed20/getRecommendDocumentJournal", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), AiAttentionLeadingDynamicBean.class);
    }

    @Override
    public void success(Object o) {
        // A list reply with null data is ignored, and the adapter keeps its current rows.
        if (o instanceof AiAttentionLeadingDynamicBean && ((AiAttentionLeadingDynamicBean) o).getData() != null) {
            mAdapter.setData(((AiAttentionLeadingDynamicBean) o).getData());
        } else if (o instanceof SuccesBean) {
            SuccesBean bean = (SuccesBean) o;
            // On a non-zero code the server message is shown, and the flag, the count and the list
            // all stay unchanged.
            if (bean.getCode() != 0) {
                ToastUtils.showShort(bean.getMsg());
                return;
            }
            mSubBean.setSub(!mSubBean.isSub());
            // Example: the count is 4 and the item was not followed. After the flip isSub is true,
            // so the count becomes 5; unfollowing the same item brings it back to 4.
            size += mSubBean.isSub() ? 1 : -1;
            mTvCount.setText("已关注 " + size + " 项");
            // Redraws the whole list, because the position of mSubBean is not tracked.
            mAdapter.notifyDataSetChanged();
            // Posted only after a successful toggle, so listeners for 1079 reload only when the
            // follow list has really changed.
            EventBus.getDefault().post(new EventMessageBean(1079));
        }
    }

    @Override
    public void error(String msg) {
        ToastUtils.showShort(msg);
    }
}
