/*
 * Puts SmartAssistant1Fragment into the content frame under a fixed agents title with a back
 * action. The fragment does all the listing and opening of agents; this activity holds no state of
 * its own.
 */
package com.example.infoxmed_android.activity.home.chat;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.ai.SmartAssistant1Fragment;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 智能体菜单：按所选部门列出智能体（SmartAssistant1Fragment），点一个打开它
 */
public class SmartAssistantMenuActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_smart_assistant_menu;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("智能体").setLeftIcoListening(v -> finish());
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, SmartAssistant1Fragment.newInstance()).commit();
    }
}
