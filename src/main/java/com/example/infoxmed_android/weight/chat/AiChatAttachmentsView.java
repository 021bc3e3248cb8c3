/*
 * Preview row for an attached file: it shows the file name, a state text updated with upload
 * progress or a parse failure, and a delete button that calls back to the owner.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;

import java.io.File;

/**
 * 输入框上方的附件预览：文件名、上传/解析状态和删除按钮
 */
public class AiChatAttachmentsView extends FrameLayout {

    private final TextView mTvState;
    private onAttachmentsListener mListener;

    public AiChatAttachmentsView(Context context, String attachmentsPath) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_ai_chat_attachments, this, true);
        TextView tvName = findViewById(R.id.tv_name);
        mTvState = findViewById(R.id.tv_state);
        // Only the last path segment is shown; a path ending in /docs/a.pdf shows a.pdf.
        tvName.setText(new File(attachmentsPath).getName());
        findViewById(R.id.iv_delete).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeleteAttachmentsListener();
            }
        });
    }

    public void setDeleteAttachmentsListener(onAttachmentsListener listener) {
        this.mListener = listener;
    }

    /**
     * @param progress 0~1
     */
    public void setAnimationViewProgress(double progress) {
        // The fraction is truncated to a whole percent: 0.456 shows "45%".
        mTvState.setText((int) (progress * 100) + "%");
    }

    public void setParsingState() {
        mTvState.setText("解析失败");
    }

    public interface onAttachmentsListener {
        void onDeleteAttachmentsListener();
    }
}
