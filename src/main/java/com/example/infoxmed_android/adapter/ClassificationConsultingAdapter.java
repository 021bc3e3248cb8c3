/*
 * Adapter for the category strip. It binds each string to a text view, marks the row at mSelected
 * as selected with white text and the rest with grey, and passes taps to the listener by position.
 * A tap does not move the selection by itself; the owner calls setSelected, which redraws every
 * row.
 */
package com.example.infoxmed_android.adapter;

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
 * 科教资料的分类菜单（横向），选中的一项高亮
 */
public class ClassificationConsultingAdapter extends RecyclerView.Adapter<ClassificationConsultingAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mList;
    /**
     * Index into mList. A value outside 0 to size-1 leaves every row unselected.
     */
    private int mSelected;
    private onListener listener;

    public ClassificationConsultingAdapter(Context context, List<String> list, int selected) {
        mContext = context;
        mList = list;
        mSelected = selected;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /** 选中第 position 项 */
    public void setSelected(int position) {
        // Redraws every row, because both the old and the new selected row change.
        mSelected = position;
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
        // Text colour follows the selected flag on every bind, so a recycled view never keeps the
        // white of a row that was selected before.
        holder.mTvName.setTextColor(ContextCompat.getColor(mContext, position == mSelected ? R.color.color_FFFFFF : R.color.color_666666));
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, not taken from the bound position,
                    // so the index stays correct after items move. It can be NO_POSITION (-1)
                    // while the row is being removed.
                    listener.OnListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * The callback receives only the tapped index; the caller maps it back to its own list.
     */
    public interface onListener {
        void OnListener(int position);
    }
}
