/*
 * Translation tab that shows, as plain text, the document title and its Chinese title, a blank
 * line, then the abstract and its Chinese abstract.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;

/**
 * 翻译 tab：标题和摘要的原文与中文对照
 */
public class AiChatLiteratureTranslationView extends FrameLayout {

    public AiChatLiteratureTranslationView(Context context, DocumentBean.DataBean dataBean) {
        super(context);
        // The Markdown layout is reused, but the text below is set directly without Markdown
        // rendering.
        LayoutInflater.from(context).inflate(R.layout.ai_chat_markdown_layout, this, true);
        ((TextView) findViewById(R.id.markdownView)).setText(dataBean.getDocTitle() + "\n" + dataBean.getDocTitleZh()
                + "\n\n" + dataBean.getDocAbstract() + "\n" + dataBean.getDocAbstractZh());
    }
}
