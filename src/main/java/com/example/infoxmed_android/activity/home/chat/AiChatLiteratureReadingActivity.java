/*
 * Shows a bare page whose layout is only the shared title bar, titled 文献订阅, whose left icon closes
 * it; nothing is loaded.
 */
package com.example.infoxmed_android.activity.home.chat;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;

/**
 * 文献订阅：打开时不带参数，只显示页面标题
 */
public class AiChatLiteratureReadingActivity extends BaseActivity {
    @Override
    public int intiLayout() {
        return R.layout.include_title_bar;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("文献订阅");
        findViewById(R.id.title_leftIco).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
