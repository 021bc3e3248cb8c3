/*
 * Renders an AI answer in two parts. The reasoning text is shown only when it is non-empty. The
 * markdown body is rendered through the shared Markwon instance.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.yf.module_data.home.ai.AiChartMessageBean;

import io.noties.markwon.Markwon;

//AI 的回答：深度思考的内容和 markdown 正文，正文的 tag 为附件（引用和实体），供链接点击时使用
public class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
    private final Markwon mMarkwon;
    private final TextView mTvReasoning;
    private final TextView mTvContent;

    public FromUserMsgViewHolder(View itemView, Markwon markwon) {
        super(itemView);
        mMarkwon = markwon;
        mTvReasoning = itemView.findViewById(R.id.tv_reasoning);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public void fromMsgUserLayout(FromUserMsgViewHolder holder, AiChartMessageBean messageBean, String previousContent, int position, RecyclerviewChatAdapter adapter) {
        String reasoning = messageBean.getReasoningContent();
        holder.mTvReasoning.setVisibility(StringUtils.isEmpty(reasoning) ? View.GONE : View.VISIBLE);
        holder.mTvReasoning.setText(reasoning);
        // Content that is not a String is treated as empty.
        String content = messageBean.getContent() instanceof String ? (String) messageBean.getContent() : "";
        holder.mTvContent.setTag(messageBean.getAttachment());
        // Empty content shows the thinking placeholder only while the message is not stopped; a
        // stopped empty answer renders an empty body.
        if (StringUtils.isEmpty(content) && !messageBean.isStop()) {
            holder.mTvContent.setText(R.string.ai_chart_thinking);
        } else {
            mMarkwon.setMarkdown(holder.mTvContent, content);
        }
    }
}
