package com.example.infoxmed_android.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * 首页的“数据库”页
 */
public class HomeFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_tab;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("数据库");
    }

    @Override
    public void loadData() {
    }

    /**
     * 是否显示着二级页面（返回键先关闭它）
     */
    public boolean isTwoLevel() {
        return false;
    }

    /**
     * 关闭二级页面
     */
    public void finish() {
    }
}
