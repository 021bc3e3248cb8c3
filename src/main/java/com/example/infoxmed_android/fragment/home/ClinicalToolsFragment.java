/*
 * Static page that only supplies its layout; it has no view setup and no data loading.
 */
package com.example.infoxmed_android.fragment.home;

import android.view.View;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BasesFragment;

/**
 * 循证决策助手的“临床工具”页
 */
public class ClinicalToolsFragment extends BasesFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_clinical_tools;
    }

    @Override
    public void initViews(View parentView) {
    }

    @Override
    public void loadData() {
    }
}
