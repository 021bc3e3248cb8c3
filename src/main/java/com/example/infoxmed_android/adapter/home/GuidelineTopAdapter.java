/*
 * Renders the hot guideline ranking, where each row shows its rank and a title.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.GuidelineTopBean;

/**
 * 热门指南 Top10：名次和标题（没有中文标题时显示英文标题）
 */
public class GuidelineTopAdapter extends BaseAdapter<GuidelineTopBean.DataBean> {

    public GuidelineTopAdapter(Context context, int itemLayoutId, Object type) {
        super(context, itemLayoutId, type);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, GuidelineTopBean.DataBean itemData, int position) {
        // Ranks are 1-based and come from the adapter position, so position 0 shows 1.
        viewHolder.setText(R.id.tv_number, String.valueOf(position + 1));
        String title = itemData.getTitleCn();
        // Both null and an empty string count as a missing Chinese title here.
        viewHolder.setText(R.id.tv_title, title == null || title.isEmpty() ? itemData.getTitleEn() : title);
    }
}
