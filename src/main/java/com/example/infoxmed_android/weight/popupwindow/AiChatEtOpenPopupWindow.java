/*
 * Shows a bottom sheet whose EditText is prefilled with the caller's text. Close only dismisses.
 * Send hands the current text to OnEtOpenListener and then dismisses, so a closed sheet returns
 * nothing to the caller.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 展开的全屏输入框：带着当前内容编辑，发送时把内容交给 onOpenSendClick
 */
public class AiChatEtOpenPopupWindow extends BottomPopupView {

    private final String mCurrentText;
    private final OnEtOpenListener mListener;

    public AiChatEtOpenPopupWindow(@NonNull Context context, String currentText, OnEtOpenListener listener) {
        super(context);
        this.mCurrentText = currentText;
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_ai_chat_et_open;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText etContent = findViewById(R.id.et_content);
        etContent.setText(mCurrentText);
        // Puts the cursor after the prefilled text so typing continues at the end.
        etContent.setSelection(etContent.length());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_send).setOnClickListener(v -> {
            // The listener is called without a null check, so the constructor must be given one;
            // empty input arrives as an empty string.
            mListener.onOpenSendClick(etContent.getText().toString());
            dismiss();
        });
    }

    public interface OnEtOpenListener {
        void onOpenSendClick(String content);
    }
}
