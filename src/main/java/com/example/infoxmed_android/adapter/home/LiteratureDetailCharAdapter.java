/*
 * Lists an article's charts, with the title rendered from HTML and the image loaded by GlideUtils.
 * There are two tap targets. The image opens ViewBigPictureActivity with the image path and the
 * raw title. A tap on the row goes through BaseAdapter's item click listener, registered in the
 * constructor, and reports only the position.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ViewBigPictureActivity;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;

import java.util.List;

/**
 * 文献的图表：图片和图题；点图片看大图，点这一行交给 onListener
 */
public class LiteratureDetailCharAdapter extends BaseAdapter<ChartBean.DataBean> {
    private onListener mListener;

    public LiteratureDetailCharAdapter(Context context, List<ChartBean.DataBean> list) {
        super(context, R.layout.item_literature_detail_char, null);
        refreshAdapter(list, true);
        setOnItemClickListener(new BaseViewHolder.OnItemClickListener<ChartBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, ChartBean.DataBean itemData, Object type) {
                // The listener can be set after construction or never, so this check makes a row
                // tap without a listener do nothing.
                if (mListener != null) {
                    mListener.OnListener(position);
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, ChartBean.DataBean itemData, Object type) {
            }
        });
    }

    @Override
    public void bind(BaseViewHolder viewHolder, ChartBean.DataBean itemData, int position) {
        viewHolder.setText(R.id.tv_chart_title, Html.fromHtml(itemData.getTitle()));
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_chart);
        GlideUtils.loadImage(mContext, itemData.getImg_path(), imageView);
        // This listener sits on the image view itself. The bundle carries the raw title string,
        // not the HTML-parsed text shown in the row.
        imageView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", itemData.getImg_path());
            bundle.putString("title", itemData.getTitle());
            IntentUtils.getIntents().Intent(mContext, ViewBigPictureActivity.class, bundle);
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public interface onListener {
        void OnListener(int value);
    }
}
