/*
 * Single-line scrolling text showing total usage time; the stored "time" seconds are read and
 * formatted once, when the view is built.
 */
package com.example.infoxmed_android.weight.marquee;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.infoxmed_android.util.DateUtils;
import com.yf.module_base.util.sp.SpzUtils;

/**
 * 跑马灯：一行滚动的文字，显示累计使用时长（"time"，秒）
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        setText("您已累计使用 " + DateUtils.convertSecondsToTime((int) SpzUtils.getLong("time", 0)));
        // 选中时才滚动
        setSelected(true);
    }

    public void stopViewAnimator() {
        // Clearing the selection stops the scrolling; the text stays in place.
        setSelected(false);
    }
}
