/*
 * Lists the user's function shortcuts plus one trailing 更多 entry. Each row's id comes from the
 * bean at that position, or is -1 for the extra last row. The title is looked up through an
 * AIChatManager that the adapter builds from the context, and a tap passes the id to the listener.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;

import java.util.List;

/**
 * 输入框下方的常用功能条，最后一项“更多”回调 -1（打开智能体菜单）
 */
public class AiBottomAdapter extends RecyclerView.Adapter<AiBottomAdapter.ViewHolder> {

    private final List<HistoryUsageAssistantBean> mList;
    private final AIChatManager mAiChatManager;
    private onListener mListener;

    public AiBottomAdapter(Context context, List<HistoryUsageAssistantBean> list) {
        this.mList = list;
        this.mAiChatManager = new AIChatManager(context);
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Positions run up to mList.size(), one past the end of the list. For example, with 3
        // beans, positions 0 to 2 take their function ids and position 3 gets -1.
        int id = position < mList.size() ? mList.get(position).getFunctionId() : -1;
        holder.tvTitle.setText(id == -1 ? "更多" : mAiChatManager.getTitleForFunctionId(id));
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnListener(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the 更多 entry, so an empty list still shows one row.
        return mList.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface onListener {
        void OnListener(int id);
    }
}
