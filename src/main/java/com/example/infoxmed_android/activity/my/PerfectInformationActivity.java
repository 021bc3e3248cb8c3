/*
 * Static screen for completing profile information. It fills the shared title-and-tips layout with
 * a title, a back action and a fixed prompt line, and loads nothing.
 */
package com.example.infoxmed_android.activity.my;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 完善信息
 */
public class PerfectInformationActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("完善信息").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("请完善您的个人信息，以便为您推荐相关内容");
    }

    @Override
    public void initData() {
    }
}
