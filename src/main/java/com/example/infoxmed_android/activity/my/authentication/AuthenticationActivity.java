/*
 * Static identity verification screen. It fills the shared title-and-tips layout with a title, a
 * back action and a fixed line about verified roles, and loads nothing.
 */
package com.example.infoxmed_android.activity.my.authentication;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 身份认证
 */
public class AuthenticationActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("身份认证").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("认证医生、学生等身份，享受更多权益");
    }

    @Override
    public void initData() {
    }
}
