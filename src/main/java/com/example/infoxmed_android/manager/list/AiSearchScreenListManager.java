/*
 * A second singleton of the filter state that inherits all behaviour, so its filters are stored
 * apart from the base instance's.
 */
package com.example.infoxmed_android.manager.list;

/**
 * AI 回答里的文献检索带去检索页的筛选状态，与普通检索的分开保存
 */
public class AiSearchScreenListManager extends SearchScreenListManager {
    private static final AiSearchScreenListManager INSTANCE = new AiSearchScreenListManager();

    public static AiSearchScreenListManager getInstance() {
        return INSTANCE;
    }
}
