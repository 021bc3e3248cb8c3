/*
 * Shows the user's message text. When the attachment is a Map, its "url" entry is shown below the
 * message.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.Map;

//用户发出的消息，带附件时显示附件
public class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;
    private final TextView mTvAttachment;

    public ToUserMsgViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
        mTvAttachment = itemView.findViewById(R.id.tv_attachment);
    }

    public static void toMsgUserLayout(ToUserMsgViewHolder holder, AiChartMessageBean messageBean, int position) {
        holder.mTvContent.setText(String.valueOf(messageBean.getContent()));
        // Attachments that are not a Map, or a Map without a "url" entry, count as no attachment.
        Object url = messageBean.getAttachment() instanceof Map ? ((Map<?, ?>) messageBean.getAttachment()).get("url") : null;
        // The attachment view is hidden when there is no url, so its "null" text is never seen.
        holder.mTvAttachment.setVisibility(url == null ? View.GONE : View.VISIBLE);
        holder.mTvAttachment.setText(String.valueOf(url));
    }
}
