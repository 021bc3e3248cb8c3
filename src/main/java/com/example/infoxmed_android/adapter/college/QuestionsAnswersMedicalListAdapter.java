/*
 * Reuses the community post list for questions and answers, with the certification label turned
 * off. setList replaces the rows with a copy of the given list and refreshes everything; addList
 * appends and notifies only the inserted range.
 */
package com.example.infoxmed_android.adapter.college;

import android.content.Context;

import com.example.infoxmed_android.adapter.home.NewCollegeAdapter;
import com.example.infoxmed_android.bean.my.MyCreationBean;

import java.util.List;

/**
 * 问答列表：与医圈同样的帖子条目
 */
public class QuestionsAnswersMedicalListAdapter extends NewCollegeAdapter {

    public QuestionsAnswersMedicalListAdapter(Context context, List<MyCreationBean.DataBean.ListBean> list) {
        super(context, list, false);
    }

    public void setList(List<MyCreationBean.DataBean.ListBean> list) {
        setDataBeans(list);
    }

    public void addList(List<MyCreationBean.DataBean.ListBean> list) {
        addDataBeans(list);
    }
}
