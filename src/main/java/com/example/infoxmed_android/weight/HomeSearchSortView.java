/*
 * Sort bar and filter panel for the literature search results. Tapping a button in the sort group
 * stores its position as the sort value on the SearchScreenListManager singleton and reports it
 * through onListener. The screen label opens and closes the filter panel, and confirming rebuilds
 * the manager's condition list from the impact-factor checkboxes, the full-text choice and the
 * year range before reporting the condition text and time range. setActivity must be called for
 * the keyboard to be hidden on confirm, and setListener for any result to reach the page.
 */
package com.example.infoxmed_android.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.manager.list.SearchScreenListManager;
import com.example.infoxmed_android.util.DateUtils;

/**
 * 文献检索的排序（相关性、影响因子、发表日期、被引用）和筛选（影响因子、原文/摘要、发表年份），
 * 选择写入 SearchScreenListManager 并告诉检索页
 */
public class HomeSearchSortView extends LinearLayout implements View.OnClickListener {
    private final RadioGroup mRgSort;
    private final TextView mTvScreen, mTvSearchNum;
    private final LinearLayout mLinScreen, mLinIf;
    private final RadioGroup mRgPdf;
    private final EditText mEtStartYear, mEtEndYear;
    private Activity mActivity;
    private onListener mListener;

    public HomeSearchSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_search_sort, this, true);
        mRgSort = findViewById(R.id.rg_sort);
        mTvScreen = findViewById(R.id.tv_screen);
        mTvSearchNum = findViewById(R.id.tv_search_num);
        mLinScreen = findViewById(R.id.lin_screen);
        mLinIf = findViewById(R.id.lin_if);
        mRgPdf = findViewById(R.id.rg_pdf);
        mEtStartYear = findViewById(R.id.et_start_year);
        mEtEndYear = findViewById(R.id.et_end_year);
        // Every child of the sort group gets this view as its click listener, so onClick tells
        // them apart only by elimination and index; a child that skipped this loop would not sort.
        for (int i = 0; i < mRgSort.getChildCount(); i++) {
            mRgSort.getChildAt(i).setOnClickListener(this);
        }
        mTvScreen.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_screen) {
            mLinScreen.setVisibility(mLinScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v.getId() == R.id.tv_reset) {
            resetScreen();
        } else if (v.getId() == R.id.tv_confirm) {
            confirmScreen();
        } else {
            // 排序：按钮的位置即排序值
            int sort = mRgSort.indexOfChild(v);
            // The index depends on the child order in the layout: the first button gives 0 and the
            // fourth gives 3, matching the values documented on OnListener.
            SearchScreenListManager.getInstance().setSort(sort);
            if (mListener != null) {
                mListener.OnListener(sort);
            }
        }
    }

    private void resetScreen() {
        // Assumes every child of the impact-factor row is a CheckBox; any other view there would
        // throw on the cast.
        for (int i = 0; i < mLinIf.getChildCount(); i++) {
            ((CheckBox) mLinIf.getChildAt(i)).setChecked(false);
        }
        mRgPdf.check(R.id.rb_pdf_all);
        mEtStartYear.setText("");
        mEtEndYear.setText("");
    }

    /**
     * 选中的条件换掉之前的，有条件时以"已应用筛选条件:"开头
     */
    private void confirmScreen() {
        SearchScreenListManager manager = SearchScreenListManager.getInstance();
        // The list is cleared first, so each confirm replaces the whole condition set rather than
        // adding to it; the sort value is stored apart and is untouched.
        manager.getList().clear();
        for (int i = 0; i < mLinIf.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) mLinIf.getChildAt(i);
            if (checkBox.isChecked()) {
                // Each checked box adds one doc_if condition, with its label as the first field
                // and its tag as the third.
                manager.add(new SearchAgeBean(checkBox.getText().toString(), "", (String) checkBox.getTag(), false, "doc_if"));
            }
        }
        // The all option adds nothing, so only an explicit yes or no limits full text.
        if (mRgPdf.getCheckedRadioButtonId() == R.id.rb_pdf_yes) {
            manager.add(new SearchAgeBean("原文", "", "1", false, "qiniu_url"));
        } else if (mRgPdf.getCheckedRadioButtonId() == R.id.rb_pdf_no) {
            manager.add(new SearchAgeBean("摘要", "", "0", false, "qiniu_url"));
        }
        // An empty year field yields 0, which below means no bound; both values are stored on the
        // manager even when 0.
        long startTime = yearToTime(mEtStartYear, "-01-01");
        long endTime = yearToTime(mEtEndYear, "-12-31");
        manager.setStratTime(startTime);
        manager.setEndTime(endTime);
        if (startTime != 0) {
            manager.add(new SearchAgeBean(String.valueOf(startTime), "开始时间", "time", false, "time"));
        }
        if (endTime != 0) {
            manager.add(new SearchAgeBean(String.valueOf(endTime), "结束时间", "time", false, "time"));
        }
        // The header goes in at index 0 only when there is at least one condition, so an empty
        // filter leaves the list empty.
        if (!manager.getList().isEmpty()) {
            manager.addForIndex(0, new SearchAgeBean("已应用筛选条件:", "", "", false, "select"));
        }
        mLinScreen.setVisibility(GONE);
        if (mActivity != null) {
            KeyboardUtils.hideSoftInput(mActivity);
        }
        if (mListener != null) {
            mListener.OnListenerScreen(manager.getCondition(), startTime, endTime);
        }
    }

    /** 年份（如 2020）加上月日转成毫秒，没填为 0 */
    private long yearToTime(EditText editText, String monthDay) {
        // Example: "2020" with "-01-01" becomes DateUtils.dateToLong("2020-01-01"); a field
        // holding only spaces trims to empty and returns 0.
        String year = editText.getText().toString().trim();
        return year.isEmpty() ? 0 : DateUtils.dateToLong(year + monthDay);
    }

    /** 回到默认：按相关性排序，筛选清空收起 */
    public void initCondition() {
        // check() does not fire the buttons' click listener, so neither the manager's sort value
        // nor the listener is updated here.
        mRgSort.check(R.id.rb_sort_relevance);
        resetScreen();
        mLinScreen.setVisibility(GONE);
    }

    /** 显示筛选入口 */
    public void setisshow() {
        mTvScreen.setVisibility(VISIBLE);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public void setSearchNum(int total) {
        mTvSearchNum.setText("共检索到 " + total + " 条结果");
        mTvSearchNum.setVisibility(VISIBLE);
    }

    public void setclearAwayNum() {
        mTvSearchNum.setText("");
        mTvSearchNum.setVisibility(GONE);
    }

    public interface onListener {
        /** 排序：0 相关性，1 影响因子，2 发表日期，3 被引用 */
        void OnListener(int pos);

        void OnListenerScreen(String filterText, long startTimes, long entTimes);
    }
}
