/*
 * Drives a horizontal list of department names with a single highlighted entry. mSelected holds
 * the highlighted position, with -1 meaning none. A tap stores the tapped position, rebinds every
 * row so that only that row is selected and drawn in white text, and then reports the name to the
 * listener. Replacing the list through setmList clears the selection.
 */
package com.example.infoxmed_android.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;

import java.util.List;

/**
 * 社区列表顶部的科室菜单（横向），点中的科室高亮
 */
public class HeadClassificationAdapter extends RecyclerView.Adapter<HeadClassificationAdapter.ViewHolder> {
    private final Context mContext;
    private List<String> mList;
    /**
     * -1 matches no position, so nothing is highlighted until the first tap.
     */
    private int mSelected = -1;
    private onListener listener;

    public HeadClassificationAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public void setmList(List<String> list) {
        mList = list;
        // The old index would point at an unrelated entry in the new list, so the selection starts
        // over.
        mSelected = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTvName.setText(mList.get(position));
        holder.mTvName.setSelected(position == mSelected);
        holder.mTvName.setTextColor(ContextCompat.getColor(mContext, position == mSelected ? R.color.color_FFFFFF : R.color.color_666666));
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at tap time rather than the position
                // captured at bind, which can be stale after the list changes.
                mSelected = holder.getAdapterPosition();
                // A full refresh is needed because the previously selected row also has to be
                // rebound to drop its highlight.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.OnListener(mList.get(mSelected));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface onListener {
        void OnListener(String name);
    }
}
