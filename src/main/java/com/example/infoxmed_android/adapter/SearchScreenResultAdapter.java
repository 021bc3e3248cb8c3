/*
 * Renders each chosen filter as a label. A time filter shows its sub name, a full-width colon and
 * the date formatted by DateUtils with format_day; any other filter shows its name as is.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.util.DateUtils;

import java.util.List;

/**
 * 已选的筛选条件，一个条件一个标签；时间显示为 "开始时间：yyyy-MM-dd"
 */
public class SearchScreenResultAdapter extends BaseAdapter<SearchAgeBean> {

    public SearchScreenResultAdapter(Context context, List<SearchAgeBean> list) {
        super(context, R.layout.item_search_screen_result, null);
        refreshAdapter(list, true);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, SearchAgeBean itemData, int position) {
        // Comparing from the literal keeps a null type on the plain branch. For time filters the
        // name must be a decimal timestamp string, otherwise Long.parseLong throws
        // NumberFormatException.
        if ("time".equals(itemData.getType())) {
            viewHolder.setText(R.id.tv_name, itemData.getSubName() + "：" + DateUtils.getDateToMinuteString(DateUtils.format_day, Long.parseLong(itemData.getName())));
        } else {
            viewHolder.setText(R.id.tv_name, itemData.getName());
        }
    }
}
