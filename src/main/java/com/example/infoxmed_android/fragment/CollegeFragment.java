package com.example.infoxmed_android.fragment;

import android.view.View;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * 首页的“发现”页
 */
public class CollegeFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_tab;
    }

    @Override
    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("发现");
    }

    @Override
    public void loadData() {
    }
}
