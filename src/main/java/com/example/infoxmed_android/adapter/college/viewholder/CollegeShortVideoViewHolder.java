/*
 * Holds one text view for a chat message row and writes the message content into it. Null content
 * shows as an empty string, and non-null content goes through String.valueOf, so any content type
 * prints as text.
 */
package com.example.infoxmed_android.adapter.college.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.yf.module_data.home.ai.AiChartMessageBean;

//综述写作
public class CollegeShortVideoViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvContent;

    public CollegeShortVideoViewHolder(View itemView) {
        super(itemView);
        mTvContent = itemView.findViewById(R.id.tv_content);
    }

    public static void fromMsgBlankSpotLoadingLayout(CollegeShortVideoViewHolder holder, AiChartMessageBean messageBean, int position) {
        holder.mTvContent.setText(messageBean.getContent() == null ? "" : String.valueOf(messageBean.getContent()));
    }
}
