/*
 * Speed-reading tab that renders the speed-reading text held in the static
 * DocumentDetailsActivity.mSpeedReading with the Markwon instance passed in.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;
import com.example.infoxmed_android.bean.DocumentBean;

import io.noties.markwon.Markwon;

/**
 * 速读 tab：显示这篇文献已收到的速读内容（DocumentDetailsActivity.mSpeedReading）
 */
public class AiChatLiteratureSpeedReadingView extends FrameLayout {

    public AiChatLiteratureSpeedReadingView(Context context, DocumentBean.DataBean dataBean, Markwon markDown) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ai_chat_markdown_layout, this, true);
        // Text is shown only when a stored speed reading exists and belongs to this document id;
        // otherwise the inflated layout stays as it is.
        if (DocumentDetailsActivity.mSpeedReading != null && DocumentDetailsActivity.mSpeedReading.getDocumentId() == dataBean.getId()) {
            markDown.setMarkdown(findViewById(R.id.markdownView), DocumentDetailsActivity.mSpeedReading.getText());
        }
    }
}
