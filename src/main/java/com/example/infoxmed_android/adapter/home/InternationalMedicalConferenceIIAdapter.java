/*
 * Shows the conference beans of one type. Each row has a Chinese title, an original title joined
 * to the meeting year by two spaces, and the content text. Rows live in the adapter's own
 * ArrayList: the constructor and setData copy the given beans into it, and addData appends a page
 * and notifies only the new range.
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
import com.example.infoxmed_android.bean.home.ai.MettingByTypeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个类型下的国际会议：中文名、英文名和年份、内容
 */
public class InternationalMedicalConferenceIIAdapter extends RecyclerView.Adapter<InternationalMedicalConferenceIIAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Final and owned by the adapter. Replacing the data clears and refills it, so later changes
     * to a caller's list do not affect the rows, although the beans themselves are shared.
     */
    private final List<MettingByTypeListBean.DataBean> mList = new ArrayList<>();

    public InternationalMedicalConferenceIIAdapter(Context context, List<MettingByTypeListBean.DataBean> list) {
        this.mContext = context;
        // A null initial list leaves the adapter empty.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setData(List<MettingByTypeListBean.DataBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MettingByTypeListBean.DataBean> list) {
        // The start is taken before addAll. For example, 10 rows plus 5 new ones notifies an
        // insert at position 10 with a count of 5.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_international_medical_conference_ii, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MettingByTypeListBean.DataBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitleZh());
        holder.tvSubTitle.setText(bean.getTitle() + "  " + bean.getMeetingYear());
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvContent;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
