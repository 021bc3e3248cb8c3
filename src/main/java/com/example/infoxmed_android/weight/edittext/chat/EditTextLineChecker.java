/*
 * Watches the chat input and keeps the send button's icon and three listener signals in step with
 * it. Every edit re-picks the icon and reports whether the trimmed text is empty. After the next
 * layout pass it also reports whether the line count is above maxLineCount. Callers change the
 * reply and call-mode flags through setCanSendStatus, which re-picks the icon at once.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.infoxmed_android.R;

/**
 * 监听输入框：行数超过 maxLineCount 时通知显示展开按钮，内容变化时通知刷新按钮排列，
 * 并按能否发送、是否打电话模式设置发送按钮的图标（回复中为停止，空内容的电话模式为电话，否则为发送）。
 */
public class EditTextLineChecker implements TextWatcher {

    /**
     * False while a reply is in progress, which shows the stop icon.
     */
    private boolean isCanSend;
    private boolean isCallPhone;
    private final EditText mEditText;
    private final ImageView mSendButton;
    private final int maxLineCount;
    private final OnLineCountExceededListener mListener;

    public EditTextLineChecker(boolean isCanSend, boolean isCallPhone, EditText editText, ImageView sendButton, int maxLineCount, OnLineCountExceededListener listener) {
        this.isCanSend = isCanSend;
        this.isCallPhone = isCallPhone;
        this.mEditText = editText;
        this.mSendButton = sendButton;
        this.maxLineCount = maxLineCount;
        this.mListener = listener;
        // Registering here means the caller only has to construct the object; the initial icon is
        // set before any typing.
        mEditText.addTextChangedListener(this);
        updateSendButton();
    }

    /**
     * Call mode is updated first so the single-argument overload redraws with both new values.
     */
    public void setCanSendStatus(boolean canSend, boolean isCallPhone) {
        this.isCallPhone = isCallPhone;
        setCanSendStatus(canSend);
    }

    public void setCanSendStatus(boolean canSend) {
        this.isCanSend = canSend;
        updateSendButton();
    }

    /**
     * Checked in priority order. When sending is not allowed, the stop icon shows whatever the
     * text. Next, call mode with blank text such as "   " gives the phone icon. Anything else
     * gives the send icon.
     */
    private void updateSendButton() {
        if (!isCanSend) {
            mSendButton.setImageResource(R.mipmap.icon_ai_chart_stop);
        } else if (isCallPhone && TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            mSendButton.setImageResource(R.mipmap.icon_call_phone);
        } else {
            mSendButton.setImageResource(R.mipmap.icon_ai_chart_send);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSendButton();
        // Reports true when the text is empty after trimming.
        mListener.onEditTextChange(TextUtils.isEmpty(s.toString().trim()));
        // 行数在重新排版后才准确
        mEditText.post(() -> {
            // The comparison is strictly greater. With maxLineCount 3, a three-line input reports
            // not exceeded and a fourth line reports exceeded.
            if (mEditText.getLineCount() > maxLineCount) {
                mListener.onLineCountExceeded();
            } else {
                mListener.onLineCountNotExceeded();
            }
        });
    }

    public interface OnLineCountExceededListener {
        void onLineCountExceeded();

        void onLineCountNotExceeded();

        void onEditTextChange(boolean isEmpty);
    }
}
