/*
 * Item decoration that reserves spacing around RecyclerView items in getItemOffsets and then fills
 * that reserved space with one solid colour in onDraw. The orientation value picks the layout: 0
 * adds space to the right, 2 spreads it between grid columns and rows, and any other value adds
 * space below.
 */
package com.example.infoxmed_android.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：orientation 0 横向列表（item 右侧），1 纵向列表（item 下方），2 网格（行列之间）。
 * showLastLine 为 true 时最后一个 item 后面也留出分割线。
 */
public class ItemDecorationPowerful extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;
    private static final int GRID = 2;

    private final int mOrientation;
    private final int mSize;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();

    public ItemDecorationPowerful(int orientation, int color, int size) {
        this(orientation, color, size, false);
    }

    public ItemDecorationPowerful(int orientation, int color, int size, boolean showLastLine) {
        mOrientation = orientation;
        mSize = size;
        mShowLastLine = showLastLine;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The last adapter item gets no gap unless mShowLastLine is set; the grid branch ignores
        // this value.
        int gap = position == state.getItemCount() - 1 && !mShowLastLine ? 0 : mSize;
        if (mOrientation == HORIZONTAL) {
            outRect.set(0, 0, gap, 0);
        } else if (mOrientation == GRID) {
            int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 2;
            // Example with 3 columns and mSize 30: column 0 gets left 0 and right 20, column 1
            // left 10 and right 10, column 2 left 20 and right 0, so each column gives up 20 px;
            // rows after the first get 30 on top.
            int column = position % spanCount;
            // 每列分到的左右间距之和相同，列宽保持一致
            outRect.set(column * mSize / spanCount, position >= spanCount ? mSize : 0,
                    mSize - (column + 1) * mSize / spanCount, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A fully transparent colour skips drawing altogether.
        if (mPaint.getAlpha() == 0 || parent.getLayoutManager() == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // The decorated bounds include the offsets set in getItemOffsets, so these four
            // rectangles above, below, left and right of the child paint exactly the reserved gap.
            canvas.drawRect(mBounds.left, mBounds.top, mBounds.right, child.getTop(), mPaint);
            canvas.drawRect(mBounds.left, child.getBottom(), mBounds.right, mBounds.bottom, mPaint);
            canvas.drawRect(mBounds.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            canvas.drawRect(child.getRight(), child.getTop(), mBounds.right, child.getBottom(), mPaint);
        }
    }
}
