/*
 * Document answer pane that asks for a PPT outline, sending its tab title as the question as soon
 * as it is created.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;

import com.example.infoxmed_android.bean.DocumentBean;

/**
 * 生成PPT tab：由文献生成 PPT 大纲
 */
public class AiChatLiteraturePPTView extends AiChatDocumentAnswerView {

    public AiChatLiteraturePPTView(Context context, DocumentBean.DataBean dataBean) {
        super(context, dataBean, "生成PPT");
        ask("生成PPT");
    }
}
