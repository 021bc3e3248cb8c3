/*
 * Question input for the document answer pane: the input layout is inflated into the same frame
 * after the answer layout, and send passes the trimmed question to ask.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;

/**
 * 对话PDF tab：就这篇文献提问，回答显示在上方
 */
public class AiChatConversationPDFView extends AiChatDocumentAnswerView {

    public AiChatConversationPDFView(Context context, DocumentBean.DataBean dataBean) {
        super(context, dataBean, "对话PDF");
        LayoutInflater.from(context).inflate(R.layout.layout_conversation_pdf_input, this, true);
        EditText etQuestion = findViewById(R.id.et_question);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String question = etQuestion.getText().toString().trim();
            // Blank input is ignored; the field is cleared before the question is sent.
            if (!question.isEmpty()) {
                etQuestion.setText("");
                ask(question);
            }
        });
    }
}
