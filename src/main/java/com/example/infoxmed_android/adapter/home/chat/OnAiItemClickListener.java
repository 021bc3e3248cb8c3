/*
 * Callbacks from chat message rows for PPT, suggested questions, practice and template refresh.
 */
package com.example.infoxmed_android.adapter.home.chat;

/**
 * 对话列表条目的点击
 */
public interface OnAiItemClickListener {
    void onItemPPTClick(String message, String content);

    void onItemQuestionClick(String content);

    void onPracticeSiteClick();

    void onStartPracticingClick();

    void onTemplateRefresh();
}
