/*
 * Shows literature search results with the row layout and binding inherited from DocumentAdapter,
 * and feeds it rows through refreshAdapter: setData passes true and addData passes false. A tap
 * marks the bean as clicked, redraws that one row and then hands the position and bean to the
 * caller's listener.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;

import java.util.List;

/**
 * 文献检索结果：条目同文献列表（item_homeliterature），点过的标题变浅
 */
public class LiteratureSearchAdapter extends DocumentAdapter {

    public LiteratureSearchAdapter(Context context, List<LiteratureBean.DataBean> list) {
        // The super constructor gets no list. The first results are loaded right after, through
        // the same refreshAdapter call with true that setData uses.
        super(context, R.layout.item_homeliterature, null);
        refreshAdapter(list, true);
    }

    /** 换成新的结果 */
    public void setData(List<LiteratureBean.DataBean> list) {
        refreshAdapter(list, true);
    }

    /** 追加下一页 */
    public void addData(List<LiteratureBean.DataBean> list) {
        refreshAdapter(list, false);
    }

    public void setListener(onListener listener) {
        setOnItemClickListener(new BaseViewHolder.OnItemClickListener<LiteratureBean.DataBean>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object type) {
                // The flag is set before notifyItemChanged so that the rebind of this row already
                // sees it. The caller's listener runs last.
                itemData.setClick(true);
                notifyItemChanged(position);
                listener.OnListener(position, itemData);
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, LiteratureBean.DataBean itemData, Object type) {
            }
        });
    }

    public interface onListener {
        void OnListener(int pos, LiteratureBean.DataBean item);
    }
}
