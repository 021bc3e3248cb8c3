/*
 * Draws a gray vertical line, with a dot at its middle, beside each visible RecyclerView row whose
 * tag is a TestBean and that contains a tvCode TextView. Sizes are converted from dp to pixels
 * once in the constructor. onDraw runs under the rows on each draw pass and walks only the rows
 * currently attached.
 */
package com.example.infoxmed_android.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.TestBean;

public class ChapterDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int lineWidth; // 竖线宽度
    private final int circleRadius; // 圆点半径
    private final int offsetStart; // 到RecyclerView左边的距离
    public ChapterDecoration(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY); // 设置画笔颜色为灰色
        lineWidth = dpToPx(context, 2); // 2dp的线宽
        // The line and the dot share this paint, so this stroke width applies to the line, and the
        // dot is drawn in the paint's default fill style.
        paint.setStrokeWidth(lineWidth);
        circleRadius = dpToPx(context, 4); // 4dp的圆点
        offsetStart = dpToPx(context, 24); // 24dp从左边开始偏移
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // 获取子View的TestBean位置信息
            Object childTag = child.getTag();
            if (childTag instanceof TestBean) {
                TextView textView = child.findViewById(R.id.tvCode);
                if (textView != null) {
                    // Example: tvCode with left 40 and right 100 in a row whose left is 0 gives
                    // 100 + (40 - 0) / 2 = 120.
                    int centerX = textView.getRight() + (textView.getLeft() - child.getLeft()) / 2;// 竖线的x坐标
                    int topY = child.getTop();
                    int bottomY = child.getBottom();
                    int centerY = (topY + bottomY) / 2; // 子View的垂直中间位置
                    // 绘制竖线
                    c.drawLine(centerX, topY, centerX, bottomY, paint);
                    // 绘制圆点
                    c.drawCircle(centerX, centerY, circleRadius, paint);
                }
            }
        }
    }
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 4dp at density 2.625 is 10.5,
        // which becomes 11.
        return (int) (dp * density + 0.5f);
    }
}
