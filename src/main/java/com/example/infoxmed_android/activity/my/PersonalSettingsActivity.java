/*
 * Static screen for personal settings. It fills the shared title-and-tips layout with a title, a
 * back action and a fixed hint about profile fields, and loads no data.
 */
package com.example.infoxmed_android.activity.my;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 个人设置
 */
public class PersonalSettingsActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("个人设置").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("完善您的生日、医院、职称等个人资料");
    }

    @Override
    public void initData() {
    }
}
