/*
 * Guideline search screen. A pair of tabs switches between the title-search and framer-search
 * child fragments, which share one container. A keyword typed in the search box either opens a
 * results overlay or starts literature retrieval. loadData adds the title page and colours the
 * tabs, so it depends on the views bound in initViews. The tab fragments are added once and
 * afterwards only shown or hidden. isTwoLevel and finish let the host test for the overlay and
 * close it.
 */
package com.example.infoxmed_android.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.BarUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.AdvancedSearchActivity;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.fragment.guide.GuiDeiHomeSearchFragment;
import com.example.infoxmed_android.fragment.guide.search.FramerSearchFragment;
import com.example.infoxmed_android.fragment.guide.search.GuiDeSearchFragment;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.IntentUtils;
import com.hjq.toast.ToastUtils;

/**
 * 数据库：指南搜索（按标题、按制定者）、关键词搜索结果（二级页面）、文献检索与国际会议入口
 */
public class HomeFragment extends BasesFragment implements View.OnClickListener {

    private EditText mEtHomeSearch;
    /**
     * Container for the second-level results; its visibility is the only record of whether that
     * layer is open.
     */
    private LinearLayout mLinTwoLevel;
    private TextView mTitleText;
    private TextView mTvGuideTitle, mTvGuideFramer;
    /**
     * Created in loadData. The framer page stays null until the framer tab is chosen for the first
     * time.
     */
    private GuiDeSearchFragment mGuiDeSearchFragment;
    private FramerSearchFragment mFramerSearchFragment;

    @Override
    public int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View view) {
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        mEtHomeSearch = view.findViewById(R.id.et_home_search);
        mLinTwoLevel = view.findViewById(R.id.lin_two_level);
        mTitleText = view.findViewById(R.id.title_text);
        mTvGuideTitle = view.findViewById(R.id.tv_guide_title);
        mTvGuideFramer = view.findViewById(R.id.tv_guide_framer);
        view.findViewById(R.id.title_leftIco).setOnClickListener(this);
        view.findViewById(R.id.tv_home_search).setOnClickListener(this);
        view.findViewById(R.id.tv_literature).setOnClickListener(this);
        view.findViewById(R.id.tv_conference).setOnClickListener(this);
        mTvGuideTitle.setOnClickListener(this);
        mTvGuideFramer.setOnClickListener(this);
        // The keyboard's search key runs the same search as the search button. Other actions are
        // returned unhandled, so their default behaviour still applies.
        mEtHomeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {
        mGuiDeSearchFragment = new GuiDeSearchFragment();
        // The title page is added but never hidden here; showGuide later toggles it against the
        // framer page with show and hide.
        getChildFragmentManager().beginTransaction().add(R.id.fl_guide, mGuiDeSearchFragment).commit();
        selectTab(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_leftIco) {
            // The back icon only closes the second-level layer through finish; it does not close
            // the host activity.
            finish();
        } else if (id == R.id.tv_home_search) {
            search();
        } else if (id == R.id.tv_literature) {
            // 文献检索：搜索框里的关键词
            String condition = keyword();
            // keyword has already shown a toast and returned null for a blank box, so nothing
            // opens in that case.
            if (condition != null) {
                Bundle bundle = new Bundle();
                bundle.putString("condition", condition);
                IntentUtils.getIntents().Intent(getActivity(), AdvancedSearchActivity.class, bundle);
            }
        } else if (id == R.id.tv_conference) {
            // 国际会议首页（ICM首页）：登录、会员与认证的检查在 AiChatJumpManager 里
            AiChatJumpManager.handleFunctionClick(getActivity(), 10004);
        } else if (id == R.id.tv_guide_title || id == R.id.tv_guide_framer) {
            // Both tabs share this branch; the boolean is true for the title tab and false for the
            // framer tab.
            showGuide(id == R.id.tv_guide_title);
        }
    }

    /** 搜索框里的关键词，为空时提示并返回 null */
    private String keyword() {
        // Trimming makes a box that holds only spaces count as empty.
        String trim = mEtHomeSearch.getText().toString().trim();
        if (trim.isEmpty()) {
            ToastUtils.show(getString(R.string.search_empty));
            return null;
        }
        return trim;
    }

    /** 关键词搜索指南：结果作为二级页面 */
    private void search() {
        String trim = keyword();
        if (trim == null) {
            return;
        }
        // The header shows the trimmed keyword, e.g. typing "  diabetes " shows "diabetes".
        mTitleText.setText(trim);
        // replace is used instead of add, so a second search swaps out the previous results
        // fragment instead of stacking on top of it.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_two_level, GuiDeiHomeSearchFragment.newInstance(trim)).commit();
        mLinTwoLevel.setVisibility(View.VISIBLE);
    }

    /** 按标题 / 按制定者：制定者页第一次选中时才创建 */
    private void showGuide(boolean title) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The framer page is created and added to the same container only on its first selection;
        // every later switch only toggles visibility.
        if (!title && mFramerSearchFragment == null) {
            mFramerSearchFragment = new FramerSearchFragment();
            transaction.add(R.id.fl_guide, mFramerSearchFragment);
        }
        // In the framer case the field cannot be null here, because the block above has just set
        // it if needed.
        transaction.show(title ? mGuiDeSearchFragment : mFramerSearchFragment);
        Fragment hidden = title ? mFramerSearchFragment : mGuiDeSearchFragment;
        // On a switch to the title tab before the framer page exists, hidden is null and no hide
        // is queued.
        if (hidden != null) {
            transaction.hide(hidden);
        }
        transaction.commit();
        // The colours are updated even when the chosen tab was already showing.
        selectTab(title);
    }

    private void selectTab(boolean title) {
        // The selected tab gets the highlight colour and the other gets grey; these two lines
        // always set opposite colours.
        mTvGuideTitle.setTextColor(ContextCompat.getColor(requireContext(), title ? R.color.color_4B639F : R.color.color_666666));
        mTvGuideFramer.setTextColor(ContextCompat.getColor(requireContext(), title ? R.color.color_666666 : R.color.color_4B639F));
    }

    /**
     * 是否正显示二级页面（返回键先关闭它）
     */
    public boolean isTwoLevel() {
        // The null check means a call made before initViews has bound the views reports false.
        return mLinTwoLevel != null && mLinTwoLevel.getVisibility() == View.VISIBLE;
    }

    /**
     * 关闭二级页面
     */
    public void finish() {
        // Finds whatever results fragment search placed in the overlay container, if any.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_two_level);
        if (fragment != null) {
            // Allowing state loss lets the removal go through even after the host has saved its
            // state, where a plain commit would throw.
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The layer is hidden even when no fragment was found, so it always ends up closed.
        mLinTwoLevel.setVisibility(View.GONE);
    }
}
