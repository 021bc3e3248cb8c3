/*
 * Shows an examination message as text; null content shows as an empty string.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

//检验
public class FromUserMsgeXaminationViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;

    public FromUserMsgeXaminationViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public static void fromMsgUserExaminationLayout(FromUserMsgeXaminationViewHolder holder, AiChartMessageBean messageBean, int position) {
        // String.valueOf turns content of any type into display text.
        holder.mTvContent.setText(messageBean.getContent() == null ? "" : String.valueOf(messageBean.getContent()));
    }
}
