/*
 * Item decoration that draws a vertical line from each visible row's status icon down to the next
 * row's icon, centred on the row's line container. The icon used is the arc view when it is
 * visible, otherwise the done icon.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 时间轴：在 lineContainer 的水平中线上，把每一行的状态图标（转圈或完成图标）与下一行的连起来
 */
public class TimelineDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mArcId, mDoneId, mLineContainerId;

    public TimelineDecoration(Context context, int lineWidthDp, @ColorRes int lineColor, @IdRes int arcId, @IdRes int doneIconId, @IdRes int lineContainerId) {
        mPaint.setColor(ContextCompat.getColor(context, lineColor));
        // Stroke width is converted from dp to pixels; 2 dp at density 3 gives 6 px.
        mPaint.setStrokeWidth(lineWidthDp * context.getResources().getDisplayMetrics().density);
        mArcId = arcId;
        mDoneId = doneIconId;
        mLineContainerId = lineContainerId;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop stops one short of the last visible child, which has no next row to connect to.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            View next = parent.getChildAt(i + 1);
            View container = child.findViewById(mLineContainerId);
            // Rows without the container view are skipped and get no line below them.
            if (container == null) {
                continue;
            }
            float x = child.getLeft() + container.getLeft() + container.getWidth() / 2f;
            float startY = child.getTop() + container.getTop() + iconOf(child).getBottom();
            // The next row's end point reuses this row's container top, so rows are expected to
            // place the container at the same offset.
            float endY = next.getTop() + container.getTop() + iconOf(next).getTop();
            c.drawLine(x, startY, x, endY, mPaint);
        }
    }

    private View iconOf(View child) {
        View arc = child.findViewById(mArcId);
        return arc.getVisibility() == View.VISIBLE ? arc : child.findViewById(mDoneId);
    }
}
