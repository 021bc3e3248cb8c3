/*
 * Shows a list of recent literature records, one row each with a title and a journal-plus-date
 * line. The adapter owns its own list, and the two methods that change it send different
 * notifications. setData replaces everything and redraws all rows. addData appends and animates
 * only the new rows, which suits paging.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.AiLeadingEdgeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * AI关注的最新文献：中文标题（没有时英文标题）、期刊和发表时间
 */
public class AiLeadingEdgeListAdapter extends RecyclerView.Adapter<AiLeadingEdgeListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The adapter owns this list and copies entries in, so later changes to a caller's list do not
     * reach it.
     */
    private final List<AiLeadingEdgeListBean.RecordsBean> mList = new ArrayList<>();

    public AiLeadingEdgeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the list, then calls notifyDataSetChanged, because the old and new row
     * counts may differ.
     */
    public void setData(List<AiLeadingEdgeListBean.RecordsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The insert range starts at the old size. For example, with 10 rows and 5 new ones it calls
     * notifyItemRangeInserted(10, 5), and rows 0 to 9 are not rebound.
     */
    public void addData(List<AiLeadingEdgeListBean.RecordsBean> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ai_leading_edge_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AiLeadingEdgeListBean.RecordsBean bean = mList.get(position);
        // A null or empty Chinese title falls back to the original title.
        holder.tvTitle.setText(TextUtils.isEmpty(bean.getDocTitleZh()) ? bean.getDocTitle() : bean.getDocTitleZh());
        // The journal and publish time share one TextView, separated by two spaces.
        holder.tvSource.setText(bean.getDocSourceJournal() + "  " + bean.getDocPublishTime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSource;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSource = itemView.findViewById(R.id.tv_source);
        }
    }
}
