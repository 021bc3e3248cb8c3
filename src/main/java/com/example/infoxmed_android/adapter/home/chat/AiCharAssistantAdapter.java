/*
 * Colors each function chip by its state. The item background is rebuilt on every bind as a 12dp
 * rounded rectangle whose fill depends on the bean's flags, and the item's selected state follows
 * isClick.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;

/**
 * 输入框上方的功能单选项：已选的高亮，不可选的置灰
 */
public class AiCharAssistantAdapter extends BaseAdapter<AiChatSmartBottomFunctionBean> {

    public AiCharAssistantAdapter(Context context, int itemLayoutId, Object type) {
        super(context, itemLayoutId, type);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, AiChatSmartBottomFunctionBean itemData, int position) {
        // isClick takes precedence over isCheck. For example, isClick false with isCheck true
        // picks color_E1ECFF, and both false picks color_F3F3F3.
        int color = itemData.isClick() ? R.color.color_286BE7 : itemData.isCheck() ? R.color.color_E1ECFF : R.color.color_F3F3F3;
        viewHolder.itemView.setSelected(itemData.isClick());
        viewHolder.itemView.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(mContext, color)));
    }
}
