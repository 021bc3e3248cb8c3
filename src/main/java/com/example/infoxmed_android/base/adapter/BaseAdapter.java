/*
 * RecyclerView adapter for a single item layout. It owns the data list, inflates mItemLayoutId for
 * every row, and hands each element to the subclass's bind. Row clicks and long presses go to one
 * listener, together with the type tag given at construction.
 */
package com.example.infoxmed_android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器：子类在 bind 中绑定数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    private final int mItemLayoutId;
    /**
     * Opaque tag passed unchanged to the listener, which lets one listener tell several adapters
     * apart.
     */
    private final Object mType;
    private BaseViewHolder.OnItemClickListener<T> mOnItemClickListener;

    public BaseAdapter(Context context, int itemLayoutId, Object type) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mType = type;
    }

    public abstract void bind(BaseViewHolder viewHolder, T itemData, int position);

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /** 替换全部数据 */
    public void refreshAdapter(List<T> data) {
        refreshAdapter(data, true);
    }

    /** isFirst 为 true 时替换，否则追加 */
    public void refreshAdapter(List<T> data, boolean isFirst) {
        // For example, refreshAdapter(page2, false) keeps page 1 and appends page 2, while
        // refreshAdapter(null) just empties the list.
        if (isFirst) {
            mDataList.clear();
        }
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void refreshAdapter(int position) {
        // Only redraws the row from mDataList, so the caller must have changed the element at that
        // position first.
        notifyItemChanged(position);
    }

    public void clearAdaper() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T itemData = mDataList.get(position);
        bind(holder, itemData, position);
        // Listeners are set again on every bind, replacing the ones left from the row's previous
        // item.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // position is re-read at click time, while itemData is the element captured at
                // bind time; getAdapterPosition returns -1 while the row is being removed.
                mOnItemClickListener.onItemClick(holder, holder.getAdapterPosition(), itemData, mType);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(holder, holder.getAdapterPosition(), itemData, mType);
            }
            // Returning true consumes the long press, so no normal click fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
