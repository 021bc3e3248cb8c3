/*
 * Binds each clinical guideline in a chat reply to one row, showing both titles, framer, source,
 * department and publish time. The rows come from the BaseAdapter superclass. The adapter
 * registers its own item click listener in the constructor, so callers do not need to set one.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.yf.module_data.home.ai.WSResponseGuiDeBean;

/**
 * 对话里的临床指南列表：点一条打开指南详情
 */
public class AiChatGuiDeAdapter extends BaseAdapter<WSResponseGuiDeBean> {

    public AiChatGuiDeAdapter(Context context, int itemLayoutId, Object type) {
        super(context, itemLayoutId, type);
        setOnItemClickListener(new BaseViewHolder.OnItemClickListener<WSResponseGuiDeBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, WSResponseGuiDeBean itemData, Object type) {
                // When NoDoubleClick.check(500) returns true, the tap is dropped before any Bundle
                // is built, so nothing is launched.
                if (NoDoubleClick.check(500)) return;
                Bundle bundle = new Bundle();
                // The guideline id is the only value handed to GuideDetailsActivity, under its
                // GUIDE_ID key.
                bundle.putInt(GuideDetailsActivity.GUIDE_ID, itemData.getId());
                IntentUtils.getIntents().Intent(mContext, GuideDetailsActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, WSResponseGuiDeBean itemData, Object type) {
            }
        });
    }

    @Override
    public void bind(BaseViewHolder viewHolder, WSResponseGuiDeBean itemData, int position) {
        viewHolder.setText(R.id.tv_en_title, itemData.getTitleEn());
        viewHolder.setText(R.id.tv_cn_title, itemData.getTitleCn());
        viewHolder.setText(R.id.tv_framer, "制定者：" + itemData.getFramer());
        // Both a null and an empty provenance show "----", so the label never ends in blank or
        // "null" text.
        viewHolder.setText(R.id.tv_source, "出处：" + (itemData.getProvenance() == null || itemData.getProvenance().isEmpty() ? "----" : itemData.getProvenance()));
        viewHolder.setText(R.id.tv_department, "科室：" + itemData.getEjks());
        // The raw publish time goes through DateUtils.getDateToMinuteStrings before it is shown.
        viewHolder.setText(R.id.tv_time, "发表时间：" + DateUtils.getDateToMinuteStrings(itemData.getDocPublishTime()));
    }
}
