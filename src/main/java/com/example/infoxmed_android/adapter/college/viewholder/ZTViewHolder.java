/*
 * Binds a chat message bean to a single text view. Null content becomes an empty string, and
 * anything else is turned into text with String.valueOf before it is set.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

//消息类型 39 的内容
public class ZTViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;

    public ZTViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public static void fromMsgZTLayout(ZTViewHolder holder, AiChartMessageBean messageBean, int position) {
        holder.mTvContent.setText(messageBean.getContent() == null ? "" : String.valueOf(messageBean.getContent()));
    }
}
