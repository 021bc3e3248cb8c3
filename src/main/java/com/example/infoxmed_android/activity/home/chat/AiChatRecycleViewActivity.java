package com.example.infoxmed_android.activity.home.chat;

/**
 * 智能体的对话页（"functionId"、"title"，或历史会话 "sId"）
 */
public class AiChatRecycleViewActivity extends ChatActivity {
}
