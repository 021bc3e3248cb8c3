package com.example.infoxmed_android.activity.home.chat;

/**
 * 评估类智能体的新对话页（"functionId"、"title"）
 */
public class NewChatActivity extends ChatActivity {
}
