/*
 * Lists followed or recommended searches and journals, with each row showing a type word and a
 * name. In recommend mode, a follow button shows 已关注 and a selected state when the bean is
 * subscribed, and 关注 otherwise. A tap on the button hands the bean to the listener. The adapter
 * never changes isSub itself, so the row updates only after the caller changes the bean and
 * refreshes.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.AiAttentionLeadingDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * AI关注的检索和期刊。isRecommend 为 true 时是推荐关注列表，每行带关注/已关注按钮
 */
public class AiAttentionLeadingDynamicAdapter extends RecyclerView.Adapter<AiAttentionLeadingDynamicAdapter.ViewHolder> {
    private final boolean isRecommend;
    /**
     * Starts empty, so a bind before setData shows nothing. setData replaces it with the caller's
     * list by reference, not with a copy.
     */
    private List<AiAttentionLeadingDynamicBean.DataBean> mList = new ArrayList<>();
    private onListener mListener;

    public AiAttentionLeadingDynamicAdapter(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setData(List<AiAttentionLeadingDynamicBean.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_attention_leading_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiAttentionLeadingDynamicBean.DataBean bean = mList.get(position);
        // Type 1 shows 检索, and every other value shows 期刊.
        holder.tvType.setText(bean.getType() == 1 ? "检索" : "期刊");
        holder.tvName.setText(bean.getName());
        holder.tvFollow.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        // The text and the selected state are set even when the button is hidden, so a recycled
        // row always matches its bean.
        holder.tvFollow.setText(bean.isSub() ? "已关注" : "关注");
        holder.tvFollow.setSelected(bean.isSub());
        holder.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvName;
        TextView tvFollow;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            // The name is written into the view with id tv_title.
            tvName = itemView.findViewById(R.id.tv_title);
            tvFollow = itemView.findViewById(R.id.tv_follow);
        }
    }

    public interface onListener {
        void OnListener(AiAttentionLeadingDynamicBean.DataBean bean);
    }
}
