/*
 * Document answer pane that asks for a mind map outline, sending its tab title as the question as
 * soon as it is created.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;

import com.example.infoxmed_android.bean.DocumentBean;

/**
 * 思维导图 tab：由文献生成层级大纲
 */
public class AiChatMindMappingView extends AiChatDocumentAnswerView {

    public AiChatMindMappingView(Context context, DocumentBean.DataBean dataBean) {
        super(context, dataBean, "思维导图");
        ask("思维导图");
    }
}
