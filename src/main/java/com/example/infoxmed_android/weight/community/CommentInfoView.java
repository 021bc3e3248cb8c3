/*
 * Shows a comment's text followed by its time and reply text in a single TextView, keeping the
 * time part on the same line when the measured widths fit and moving it to a new line when they do
 * not.
 */
package com.example.infoxmed_android.weight.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommentInfoView extends LinearLayout {
    private TextView tvContent;

    public CommentInfoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        tvContent = new TextView(context);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvContent.setTextColor(Color.parseColor("#121826"));
        // Adds 2px of extra spacing between lines, with a multiplier of 1.0.
        tvContent.setLineSpacing(2f, 1.0f);
        tvContent.setClickable(true);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        tvContent.setLayoutParams(lp);
        addView(tvContent);

        // 设置整个控件可点击
        setClickable(true);
    }

    /**
     * 设置原始内容和时间
     * @param content 内容文本
     * @param time 时间字符串
     * @param reply 回复文本
     * @param maxWidthPx 最大宽度(px)
     */
    public void setContentTimeReply(String content, String time, String reply, int maxWidthPx) {
        // 获取实际可用宽度
        int availableWidth = maxWidthPx > 0 ? maxWidthPx :
                getResources().getDisplayMetrics().widthPixels - dpToPx(16);

        // 准备时间文本
        String timeText = time  + " " + reply;

        // 计算实际需要的显示宽度
        Paint textPaint = tvContent.getPaint();
        // Widths are measured with the TextView's own paint, so they match its 13sp size; a
        // maxWidthPx of 0 or less falls back to the screen width minus 16dp.
        float contentWidth = textPaint.measureText(content);
        float timeWidth = textPaint.measureText(timeText);

        // 智能组合
        String displayText;
        // Example: content 200px and time text 120px against 300px available gives 320 > 300, so
        // the time moves to a second line; with 180px of content it stays on the first line after
        // a space.
        if (contentWidth + timeWidth > availableWidth) {
            // 空间不足时换行显示
            displayText = content + "\n" + timeText;
        } else {
            // 空间足够时同行显示
            displayText = content + " " + timeText;
        }

        tvContent.setText(displayText);
    }

    private int dpToPx(int dp) {
        // Rounds to nearest: 16dp at density 2.75 gives 44.0 + 0.5 = 44.5, truncated to 44.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
