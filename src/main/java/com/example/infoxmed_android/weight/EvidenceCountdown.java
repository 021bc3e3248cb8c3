/*
 * Drives a TextView countdown on a main-thread Handler. Each mTick shows the current value, then,
 * while above zero, decrements it and reposts itself one second later. start cancels any pending
 * tick and runs one immediately; pause cancels without resetting, so a later start resumes from
 * the same value.
 */
package com.example.infoxmed_android.weight;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * 循证检索的预计剩余时间：每秒减一，到 0 为止；pause 后停在当前值
 */
public class EvidenceCountdown {
    private static final int TOTAL_SECONDS = 120;
    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSeconds = TOTAL_SECONDS;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is decremented, so the first frame is 02:00. 00:00 is
            // shown last, with no further posts.
            show();
            if (mSeconds > 0) {
                mSeconds--;
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public EvidenceCountdown(TextView textView) {
        mTextView = textView;
    }

    public void start() {
        // Removing first keeps a repeated start from running two tick chains, which would count
        // down twice as fast.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    private void show() {
        // E.g. 75 seconds formats as 01:15.
        mTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", mSeconds / 60, mSeconds % 60));
    }
}
