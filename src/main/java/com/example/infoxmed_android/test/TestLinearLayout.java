/*
 * A LinearLayout that gives every child added to it a click listener, which reports that child's
 * position to one listener.
 */
package com.example.infoxmed_android.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 调试页的按钮列表：点击子 View 时回调它的下标
 */
public class TestLinearLayout extends LinearLayout {
    private onListener mListener;

    public TestLinearLayout(Context context) {
        super(context);
    }

    public TestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any click listener the child already had. The index is looked up at click
        // time, so it reflects later insertions and removals.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setListener is called.
                if (mListener != null) {
                    mListener.OnListener(indexOfChild(view));
                }
            }
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public interface onListener {
        void OnListener(int index);
    }
}
