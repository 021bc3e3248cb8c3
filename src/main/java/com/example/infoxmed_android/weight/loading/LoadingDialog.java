/*
 * Loading dialog with a message line over a transparent window background, which the user cannot
 * dismiss.
 */
package com.example.infoxmed_android.weight.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.layout_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(message);
        // Back presses do not close it; callers must call close.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Checks isShowing first, so calling it twice, or before show, does nothing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
