/*
 * Shows progress text for a blank-spot task; null content shows as an empty string.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

//空白点挖掘的进度（消息类型 28）：成功、失败或进行中
public class FromUserMsgeBlankSpotLoadingViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;

    public FromUserMsgeBlankSpotLoadingViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public static void fromMsgBlankSpotLoadingLayout(FromUserMsgeBlankSpotLoadingViewHolder holder, AiChartMessageBean messageBean, int position) {
        // String.valueOf turns content of any type into display text.
        holder.mTvContent.setText(messageBean.getContent() == null ? "" : String.valueOf(messageBean.getContent()));
    }
}
