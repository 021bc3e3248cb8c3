/*
 * Static screen for the points poster. It fills the shared title-and-tips layout with a title, a
 * back action and a fixed invitation hint, and loads no data.
 */
package com.example.infoxmed_android.activity.my;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 积分海报
 */
public class MovablePosterActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("积分海报").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("分享海报邀请好友，赚取积分");
    }

    @Override
    public void initData() {
    }
}
