package com.example.infoxmed_android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * 数据库：指南搜索（按标题、按制定者）、关键词搜索结果（二级页面）、文献检索与国际会议入口
 */
public class HomeFragment extends BasesFragment implements View.OnClickListener {

    private EditText mEtHomeSearch;
    private LinearLayout mLinTwoLevel;
    private TextView mTitleText;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View view) {
        mEtHomeSearch = view.findViewById(R.id.et_home_search);
        mLinTwoLevel = view.findViewById(R.id.lin_two_level);
        mTitleText = view.findViewById(R.id.title_text);
        view.findViewById(R.id.title_leftIco).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_leftIco) {
            finish();
        }
    }

    /**
     * 是否正显示二级页面（返回键先关闭它）
     */
    public boolean isTwoLevel() {
        return mLinTwoLevel != null && mLinTwoLevel.getVisibility() == View.VISIBLE;
    }

    /**
     * 关闭二级页面
     */
    public void finish() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_two_level);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        mLinTwoLevel.setVisibility(View.GONE);
    }
}
