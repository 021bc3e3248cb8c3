/*
 * Shows one guideline author per search result row. It prefers the server's highlighted
 * association text, parsed from HTML by SearchHighlightUtile, over the plain association.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.GuidelineJiGouSearchBean;
import com.example.infoxmed_android.util.SearchHighlightUtile;

/**
 * 指南制定者搜索结果：关键词高亮
 */
public class FramerSearchAdapter extends BaseAdapter<GuidelineJiGouSearchBean.DataBean> {

    public FramerSearchAdapter(Context context, int itemLayoutId, Object type) {
        super(context, itemLayoutId, type);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, GuidelineJiGouSearchBean.DataBean itemData, int position) {
        String highLight = itemData.getHighLightAssociation();
        // StringUtils.isEmpty is true for null and for an empty string, so both fall back to the
        // plain association name.
        viewHolder.setText(R.id.tv_name, StringUtils.isEmpty(highLight) ? itemData.getAssociation() : SearchHighlightUtile.parseHtml(highLight));
    }
}
