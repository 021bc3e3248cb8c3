/*
 * Title, message and two-button alert that several dialogs here extend by passing fixed texts. The
 * texts are kept from the constructor and applied in onCreate. A null cancel text hides the cancel
 * button. Cancel only closes, and confirm closes and then calls the listener.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;

/**
 * 提示对话框：标题、内容、取消与确认按钮，确认时回调 OnListener
 */
public class ServiceAlertDialog extends Dialog {

    private final String mTitle;
    private final String mMessage;
    /**
     * Null means a confirm-only dialog.
     */
    private final String mCancelText;
    private final String mConfirmText;
    /**
     * May stay null; confirm then only dismisses.
     */
    private onListener mListener;

    public ServiceAlertDialog(@NonNull Context context, String title, String message, String cancelText, String confirmText) {
        super(context);
        this.mTitle = title;
        this.mMessage = message;
        this.mCancelText = cancelText;
        this.mConfirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_alert);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // 没有取消文字时只留确认按钮
        if (mCancelText == null) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setText(mCancelText);
        tvConfirm.setText(mConfirmText);
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            // Dismissing first means the listener runs with this dialog already gone, so it can
            // open another dialog without the two overlapping.
            dismiss();
            if (mListener != null) {
                mListener.OnListener();
            }
        });
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    public interface onListener {
        void OnListener();
    }
}
