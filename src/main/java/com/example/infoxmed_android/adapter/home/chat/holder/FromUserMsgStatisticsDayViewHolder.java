/*
 * Shows a daily statistics message as text; null content shows as an empty string.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

//日常统计
public class FromUserMsgStatisticsDayViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;

    public FromUserMsgStatisticsDayViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public static void fromMsgUserStatisticsDayLayout(FromUserMsgStatisticsDayViewHolder holder, AiChartMessageBean messageBean, int position) {
        // Uses String.valueOf, so non-string content is shown in its string form.
        holder.mTvContent.setText(messageBean.getContent() == null ? "" : String.valueOf(messageBean.getContent()));
    }
}
