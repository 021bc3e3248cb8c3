/*
 * Hosts ViewBigPictureFragment in the content frame under a fixed "view large image" title. The
 * fragment receives the "url" and "title" extras.
 */
package com.example.infoxmed_android.activity.home;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.college.ViewBigPictureFragment;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 查看大图："url" 为图片地址，"title" 为图题（可带 HTML），图题可以翻译
 */
public class ViewBigPictureActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_title_content;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("查看大图").setLeftIcoListening(v -> finish());
    }

    @Override
    public void initData() {
        // null2Length0 turns a missing title into an empty string, so the fragment gets "" rather
        // than null; the url extra is passed as it is.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ViewBigPictureFragment.newInstance(
                getIntent().getStringExtra("url"), StringUtils.null2Length0(getIntent().getStringExtra("title")))).commit();
    }
}
