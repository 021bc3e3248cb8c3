/*
 * Binds a science-education material bean to its row by writing the title and the author into two
 * text views. The layout id and type come from the caller and go straight to BaseAdapter.
 */
package com.example.infoxmed_android.adapter.college;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.PublicDataBean;

/**
 * 科教资料列表：标题和作者
 */
public class PublicDataAdapter extends BaseAdapter<PublicDataBean.DataBean> {

    public PublicDataAdapter(Context context, int itemLayoutId, Object type) {
        super(context, itemLayoutId, type);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, PublicDataBean.DataBean itemData, int position) {
        viewHolder.setText(R.id.tv_title, itemData.getTitle());
        viewHolder.setText(R.id.tv_author, itemData.getAuthor());
    }
}
