/*
 * Prompt asking the user to finish verification first; confirm is routed to the OnListener passed
 * to mOnListener.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 需要先完成认证的提示，“去认证”时回调 onChecked
 */
public class TaskManagementDialog extends ServiceAlertDialog {

    public TaskManagementDialog(@NonNull Context context) {
        super(context, "提示", "完成认证后即可使用该功能", "取消", "去认证");
    }

    public void mOnListener(OnListener listener) {
        // Adapts the one-method OnListener to the parent's listener with a method reference,
        // replacing any listener set earlier.
        setListener(listener::onChecked);
    }

    public interface OnListener {
        void onChecked();
    }
}
