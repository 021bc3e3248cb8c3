/*
 * Hosts three swipeable pages under a sliding tab strip. initViews builds a title list and a
 * fragment list and hands both to a pager adapter. loadData does nothing.
 */
package com.example.infoxmed_android.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.viewpager.PageAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.fragment.college.MedicalDataFragment;
import com.example.infoxmed_android.fragment.college.MedicalFriendsCircleFragment;
import com.example.infoxmed_android.fragment.college.QuestionsAnswersMedicalFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：资料、医圈、问答三个页面
 */
public class CollegeFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_college;
    }

    @Override
    public void initViews(View view) {
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        SlidingTabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        List<String> titles = new ArrayList<>();
        titles.add("资料");
        titles.add("医圈");
        titles.add("问答");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MedicalDataFragment());
        fragments.add(new MedicalFriendsCircleFragment());
        fragments.add(new QuestionsAnswersMedicalFragment());
        // The child fragment manager makes the three pages children of this fragment rather than
        // of the activity.
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), fragments, titles));
        // Must run after setAdapter, because the tab strip reads its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void loadData() {
    }
}
