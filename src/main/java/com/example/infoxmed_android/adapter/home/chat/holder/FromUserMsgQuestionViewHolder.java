/*
 * Shows suggested questions as tappable rows. Content can be a List, where each element becomes
 * one row, or any other object, which is split on newlines. A tap sends that row's text to
 * onItemQuestionClick.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.OnAiItemClickListener;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//推荐问题（消息类型 53）：每行一个问题，点击交给 onItemQuestionClick
public class FromUserMsgQuestionViewHolder extends RecyclerView.ViewHolder {
    private final OnAiItemClickListener mListener;
    private final LinearLayout mLlQuestions;

    public FromUserMsgQuestionViewHolder(View itemView, OnAiItemClickListener listener) {
        super(itemView);
        mListener = listener;
        mLlQuestions = itemView.findViewById(R.id.ll_questions);
    }

    public void bind(AiChartMessageBean messageBean, int position) {
        List<Object> questions = new ArrayList<>();
        if (messageBean.getContent() instanceof List) {
            questions.addAll((List<?>) messageBean.getContent());
        } else if (messageBean.getContent() != null) {
            // For example, "A\nB" gives two rows. Java's split drops trailing empty strings, but
            // blank lines in the middle still give empty rows.
            questions.addAll(Arrays.asList(String.valueOf(messageBean.getContent()).split("\n")));
        }
        // Rows are cleared before adding, because the holder is recycled.
        mLlQuestions.removeAllViews();
        for (Object question : questions) {
            TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_chat_text, mLlQuestions, false);
            textView.setText(String.valueOf(question));
            textView.setOnClickListener(v -> mListener.onItemQuestionClick(String.valueOf(question)));
            mLlQuestions.addView(textView);
        }
    }
}
