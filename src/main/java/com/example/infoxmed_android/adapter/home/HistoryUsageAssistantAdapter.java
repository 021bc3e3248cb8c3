/*
 * Shows assistants as icon and title rows keyed by function id. The title comes from the
 * AIChatManager passed in by the caller, and the icon URL comes from AIChatManager's static
 * getHeadUrl and is loaded with GlideUtils. A tap reports the function id to the listener. The
 * list is held by reference, and isDefaultList is fixed for each adapter instance.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.util.GlideUtils;

import java.util.List;

/**
 * 最近使用的智能体（图标和名称）；isDefaultList 为 true 时是没有记录时的推荐项，标出“推荐”
 */
public class HistoryUsageAssistantAdapter extends RecyclerView.Adapter<HistoryUsageAssistantAdapter.ViewHolder> {

    private final Context mContext;
    private final List<HistoryUsageAssistantBean> mList;
    /**
     * Decides the tag for the whole adapter: either every row shows the tag or none does.
     */
    private final boolean isDefaultList;
    /**
     * Supplied by the caller rather than built here, so the caller decides which manager instance
     * resolves the titles.
     */
    private final AIChatManager mAiChatManager;
    private onListener mListener;

    public HistoryUsageAssistantAdapter(Context context, List<HistoryUsageAssistantBean> list, boolean isDefaultList, AIChatManager aiChatManager) {
        this.mContext = context;
        this.mList = list;
        this.isDefaultList = isDefaultList;
        this.mAiChatManager = aiChatManager;
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_usage_assistant, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The id is read once per bind and captured by the click lambda, so a tap reports the id
        // of the bean last bound to this row.
        int functionId = mList.get(position).getFunctionId();
        holder.tvTitle.setText(mAiChatManager.getTitleForFunctionId(functionId));
        holder.tvTag.setVisibility(isDefaultList ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(mContext, AIChatManager.getHeadUrl(functionId), holder.ivIcon);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnListener(functionId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTag;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface onListener {
        void OnListener(int functionId);
    }
}
