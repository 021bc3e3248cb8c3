/*
 * Title bar for a guide's detail page; it inflates the shared title bar layout, sets a fixed title
 * and forwards taps on the back icon to the listener.
 */
package com.example.infoxmed_android.weight.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * 指南详情的标题栏：返回和标题
 */
public class GuideDetailsTitleBarView extends RelativeLayout {

    /**
     * Null until setListener is called; taps before then do nothing.
     */
    private onListener mListener;

    public GuideDetailsTitleBarView(Context context, int guidelineId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.include_title_bar, this, true);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.guide_details);
        findViewById(R.id.title_leftIco).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnListener();
            }
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public interface onListener {
        void OnListener();
    }
}
