/*
 * Turns grouped chat history into one flat list that RecyclerView can show with a single row type.
 * flatten builds two lists of equal length: one for items and one for group names. Only the first
 * item of each group carries a name, and every other slot holds null. Binding uses the name slot
 * to decide whether the group header is shown. Tapping a title passes the session id and function
 * id to the listener set by setListener.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.ChatHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史会话列表：按组展开，每组第一行上方显示组名
 */
public class ChatHistoryListAdapter extends RecyclerView.Adapter<ChatHistoryListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Same length and index as mItems, with a name only at positions that start a group.
     */
    private final List<String> mGroupNames = new ArrayList<>();
    private final List<ChatHistoryBean.DataBean.GroupListBean> mItems = new ArrayList<>();
    private onListener listener;

    public ChatHistoryListAdapter(Context context, List<ChatHistoryBean.DataBean> parentList) {
        mContext = context;
        flatten(parentList);
    }

    public void setParentList(List<ChatHistoryBean.DataBean> parentList) {
        flatten(parentList);
        notifyDataSetChanged();
    }

    /**
     * For groups A with 2 items and B with 1, this gives mGroupNames [A, null, B] and three items.
     * A group with a null or empty list adds nothing, so its name never appears.
     */
    private void flatten(List<ChatHistoryBean.DataBean> parentList) {
        mGroupNames.clear();
        mItems.clear();
        // A null input leaves both lists empty, so the adapter shows zero rows.
        if (parentList == null) return;
        for (ChatHistoryBean.DataBean group : parentList) {
            if (group.getGroupList() == null) continue;
            for (int i = 0; i < group.getGroupList().size(); i++) {
                mGroupNames.add(i == 0 ? group.getGroupName() : null);
                mItems.add(group.getGroupList().get(i));
            }
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatHistoryBean.DataBean.GroupListBean item = mItems.get(position);
        String groupName = mGroupNames.get(position);
        // Visibility is set on every bind because recycled rows may still show a header from an
        // earlier group.
        holder.mTvGroupName.setVisibility(groupName == null ? View.GONE : View.VISIBLE);
        holder.mTvGroupName.setText(groupName);
        holder.mTvTitle.setText(item.getTitle());
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener is required; without one, taps on a title do nothing.
                if (listener != null) {
                    listener.OnListener(item.getSessionId(), item.getFunctionId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvGroupName;
        TextView mTvTitle;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvGroupName = itemView.findViewById(R.id.tv_group_name);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface onListener {
        void OnListener(String sId, int functionId);
    }
}
