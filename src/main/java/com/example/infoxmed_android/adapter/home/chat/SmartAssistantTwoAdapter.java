/*
 * Shows agents as grid cells with an icon, title, subtitle and a hot tag. The adapter keeps its
 * own copy of the list, which refreshAdapter replaces. Tapping a cell sends that agent's
 * functionId to AiChatJumpManager.handleFunctionClick, which decides where to navigate.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.GlideUtils;
import com.yf.module_data.home.ai.AiChatMenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能体宫格：图标、名称、简介，热门的带标记；点击打开该智能体
 */
public class SmartAssistantTwoAdapter extends RecyclerView.Adapter<SmartAssistantTwoAdapter.ViewHolder> {
    private final Context mContext;
    private final List<AiChatMenuItemBean.DataBean.SecondBean> mList = new ArrayList<>();

    public SmartAssistantTwoAdapter(Context context, int type) {
        mContext = context;
    }

    /**
     * Passing null clears the grid rather than failing.
     */
    public void refreshAdapter(List<AiChatMenuItemBean.DataBean.SecondBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_smart_assistant_two, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiChatMenuItemBean.DataBean.SecondBean bean = mList.get(position);
        holder.mTvTitle.setText(bean.getTitle());
        holder.mTvSubTitle.setText(bean.getSubTitle());
        // The hot tag's visibility is reset on every bind, so recycled cells do not keep a stale
        // tag.
        holder.mTvHot.setVisibility(bean.isHot() ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(mContext, bean.getSubImg(), holder.mIvHead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only functionId is forwarded; the rest of the bean is used just for display.
                AiChatJumpManager.handleFunctionClick(mContext, bean.getFunctionId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mTvHot;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            mTvHot = itemView.findViewById(R.id.tv_hot);
        }
    }
}
