/*
 * Static scan screen. It fills the shared title-and-tips layout with a title, a back action and a
 * fixed hint to place the code in the frame, and does no scanning.
 */
package com.example.infoxmed_android.activity.my;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("扫一扫").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("将二维码放入框内，即可自动扫描");
    }

    @Override
    public void initData() {
    }
}
