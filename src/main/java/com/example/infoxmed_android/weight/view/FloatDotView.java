/*
 * Keeps the most recently constructed bubble in the static instance and shows a count as text. The
 * static dismiss detaches that bubble from its parent if it is attached, and always clears
 * instance.
 */
package com.example.infoxmed_android.weight.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;

import java.util.List;

/**
 * 悬浮的任务气泡：显示进行中的工作流任务数，同一时间只有一个（instance）
 */
public class FloatDotView extends AppCompatTextView {

    public static FloatDotView instance;

    public FloatDotView(Context context) {
        super(context);
        instance = this;
    }

    public void updateTaskCount(List<WorkFlowTaskBean> list) {
        // Shows the size of the whole list passed in.
        setText(String.valueOf(list.size()));
    }

    public static void dismiss() {
        if (instance != null && instance.getParent() != null) {
            ((ViewGroup) instance.getParent()).removeView(instance);
        }
        instance = null;
    }
}
