package com.example.infoxmed_android.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that caches child views by id in a SparseArray, so repeated lookups in bind skip
 * findViewById, and offers shortcuts for text and visibility. OnItemClickListener is the callback
 * type that BaseAdapter calls.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A missing id stores null, so the lookup is repeated on every call for that id.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the view found is not a TextView.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /** false 时 GONE */
    public void setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** false 时 INVISIBLE */
    public void setInVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * type 为创建适配器时传入的第三个参数
     */
    public interface OnItemClickListener<T> {
        /**
         * position is the adapter position read at click time and may be -1.
         */
        void onItemClick(BaseViewHolder viewHolder, int position, T itemData, Object type);

        void onItemLongClick(BaseViewHolder viewHolder, int position, T itemData, Object type);
    }
}
