package com.example.infoxmed_android.activity.home.chat;

/**
 * 搜索历史会话：即历史会话页（ChatHistoryActivity），左侧抽屉的搜索按钮以这个名字打开它
 */
public class SearchConversationHistory extends ChatHistoryActivity {
}
