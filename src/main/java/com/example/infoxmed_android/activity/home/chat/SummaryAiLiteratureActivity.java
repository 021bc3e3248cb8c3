/*
 * Builds an AiChatDocumentAnswerView for the "content" extra with agent id 111 and adds it to the
 * content frame. It then asks that same content at once, so the answer starts as soon as the
 * screen opens.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.widget.FrameLayout;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.weight.chat.AiChatDocumentAnswerView;

/**
 * 文献分析：就 AI 回答的检索词（"content"）请文献检索智能体（111）归纳资料库里的相关文献
 */
public class SummaryAiLiteratureActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_content;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("文献分析").setLeftIcoListening(v -> finish());
    }

    @Override
    public void initData() {
        AiChatDocumentAnswerView answerView = new AiChatDocumentAnswerView(this, getIntent().getStringExtra("content"), 111, null);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(answerView);
        // ask runs after addView, so the answer is written into a view that is already in the
        // layout.
        answerView.ask(getIntent().getStringExtra("content"));
    }
}
