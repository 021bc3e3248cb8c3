/*
 * Process-wide singleton for literature search filters: an ordered list of selected conditions,
 * plus a sort order and a time range. getCondition flattens the conditions into the filter string
 * sent to search. clearAll resets every field.
 */
package com.example.infoxmed_android.manager.list;

import com.example.infoxmed_android.bean.SearchAgeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文献检索的筛选状态（排序、时间范围、已选条件），筛选栏写入，检索页读出
 */
public class SearchScreenListManager {
    private static final SearchScreenListManager INSTANCE = new SearchScreenListManager();
    /**
     * Conditions in insertion order; that order carries into the filter string.
     */
    private final List<SearchAgeBean> mList = new ArrayList<>();
    private int mSort;
    private long mStartTime;
    private long mEndTime;

    public static SearchScreenListManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, so edits made by callers change the shared state.
     */
    public List<SearchAgeBean> getList() {
        return mList;
    }

    /**
     * Matches the type string exactly. The result is a new list, which is empty when nothing
     * matches.
     */
    public List<SearchAgeBean> getListForType(String type) {
        List<SearchAgeBean> list = new ArrayList<>();
        for (SearchAgeBean bean : mList) {
            if (type.equals(bean.getType())) {
                list.add(bean);
            }
        }
        return list;
    }

    public void add(SearchAgeBean bean) {
        mList.add(bean);
    }

    public void addForIndex(int index, SearchAgeBean bean) {
        mList.add(index, bean);
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStratTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    /**
     * 提交给检索的 filter：每个带值的条件（时间除外）写成 "字段:值"，以 ";" 隔开，如 "doc_if:3$$5;qiniu_url:1"
     */
    public String getCondition() {
        StringBuilder condition = new StringBuilder();
        for (SearchAgeBean bean : mList) {
            // Conditions with an empty value and the time condition are skipped; time is carried
            // by the start and end fields instead.
            if (!bean.getValue().isEmpty() && !"time".equals(bean.getType())) {
                // The separator goes only before the second and later entries, e.g. doc_if=3$$5,
                // time=…, qiniu_url=1 gives "doc_if:3$$5;qiniu_url:1".
                condition.append(condition.length() > 0 ? ";" : "").append(bean.getType()).append(":").append(bean.getValue());
            }
        }
        return condition.toString();
    }

    /**
     * Sort and times return to 0, the same values as a fresh instance.
     */
    public void clearAll() {
        mList.clear();
        mSort = 0;
        mStartTime = 0;
        mEndTime = 0;
    }
}
