/*
 * Supplies ViewPager pages and tab titles, matched by index, from two lists given by the caller.
 */
package com.example.infoxmed_android.adapter.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面：每页一个 Fragment，标题给 SlidingTabLayout 显示；换一个适配器时旧的 Fragment 随之移除
 */
public class PageAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's lists are used directly; titles must have at least as many entries as
     * fragments.
     */
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public PageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behavior, only the visible page reaches RESUMED, and the other pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
