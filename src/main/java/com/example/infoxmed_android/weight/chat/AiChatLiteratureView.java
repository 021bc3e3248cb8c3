/*
 * One literature entry in an AI answer: a numbered title, the Chinese title, journal and publish
 * time, and a click that opens the document detail page by id.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.IntentUtils;
import com.yf.module_data.home.ai.WSResponseLiteratureBean;

/**
 * AI 回答里的一篇文献：序号、标题、中文标题、来源，点开文献详情
 */
public class AiChatLiteratureView extends FrameLayout {

    public AiChatLiteratureView(Context context, WSResponseLiteratureBean bean, int index) {
        super(context);
        // index is zero-based: index 0 is shown as "1. " before the title, and journal and publish
        // time are joined by two spaces.
        LayoutInflater.from(context).inflate(R.layout.ai_chat_literature_view, this, true);
        ((TextView) findViewById(R.id.tv_title)).setText((index + 1) + ". " + bean.getDocTitle());
        ((TextView) findViewById(R.id.tv_zh_title)).setText(bean.getDocTitleZh());
        ((TextView) findViewById(R.id.tv_journal)).setText(bean.getDocSourceJournal() + "  " + bean.getDocPublishTime());
        setOnClickListener(v -> IntentUtils.getIntents().toDocumentDetailsActivity(context, String.valueOf(bean.getId()), null));
    }
}
