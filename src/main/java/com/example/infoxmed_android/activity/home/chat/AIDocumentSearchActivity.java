/*
 * Runs the parent advanced literature search with the AI answer's filters. Before the parent
 * screen is created, it copies the filter list, sort and time range from the AI filter manager
 * into the shared search filter manager. It also maps "keyWords" onto the parent's "condition"
 * extra, and it clears the shared filters again when destroyed.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.os.Bundle;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.AdvancedSearchActivity;
import com.example.infoxmed_android.manager.list.AiSearchScreenListManager;
import com.example.infoxmed_android.manager.list.SearchScreenListManager;

/**
 * AI 回答里文献检索的"更多"/"筛选"：以回答的关键词（"keyWords"）和 AiSearchScreenListManager 里的排序、
 * 时间和筛选条件做文献检索；"isPopup" 为 true 时打开筛选栏
 */
public class AIDocumentSearchActivity extends AdvancedSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchScreenListManager screen = SearchScreenListManager.getInstance();
        AiSearchScreenListManager aiScreen = AiSearchScreenListManager.getInstance();
        // Clearing first keeps filters left over from an earlier search from mixing with the
        // copied ones.
        screen.clearAll();
        screen.getList().addAll(aiScreen.getList());
        screen.setSort(aiScreen.getSort());
        screen.setStratTime(aiScreen.getStartTime());
        screen.setEndTime(aiScreen.getEndTime());
        // Done before super.onCreate, so the parent already sees the copied filters and the
        // condition extra when it builds its screen.
        getIntent().putExtra("condition", getIntent().getStringExtra("keyWords"));
        super.onCreate(savedInstanceState);
        // The filter button can only be clicked here, after super.onCreate has set the content
        // view.
        if (getIntent().getBooleanExtra("isPopup", false)) {
            findViewById(R.id.tv_screen).performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 检索条件只用于这一页，不带给文献检索
        SearchScreenListManager.getInstance().clearAll();
    }
}
