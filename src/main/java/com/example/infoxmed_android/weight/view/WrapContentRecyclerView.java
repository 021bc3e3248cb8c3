/*
 * Changes only how the height limit reaches RecyclerView's measuring; the width spec passes
 * through as given.
 */
package com.example.infoxmed_android.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 高度随内容：不超过给定的高度（超出时自己滚动），不限高度时全部展开
 */
public class WrapContentRecyclerView extends RecyclerView {

    public WrapContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An exact height becomes an upper bound, e.g. EXACTLY 400 px becomes AT_MOST 400 px, so
        // three 80 px rows measure 240 px with an auto-measuring layout manager.
        super.onMeasure(widthSpec, MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.AT_MOST) : heightSpec);
    }
}
