/*
 * Static screen for image duplicate checking. It fills the shared title-and-tips layout with a
 * title, a back action on the left icon and a fixed hint line, and loads no data.
 */
package com.example.infoxmed_android.activity.home;

import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 图片查重
 */
public class DuplicateCheckingPicturesActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_tips;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("图片查重").setLeftIcoListening(v -> finish());
        ((TextView) findViewById(R.id.tv_tips)).setText("上传图片，检查与已发表文献中的图片是否重复");
    }

    @Override
    public void initData() {
    }
}
