/*
 * Static screen for the member service agreement. It fills the shared title-and-tips layout with a
 * title, a back action and a fixed consent line, and loads nothing.
 */
package com.example.infoxmed_android.activity.my;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 会员服务协议
 */
public class MemberServiceAgreementActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("会员服务协议").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("开通会员即表示您同意《会员服务协议》");
    }

    @Override
    public void initData() {
    }
}
