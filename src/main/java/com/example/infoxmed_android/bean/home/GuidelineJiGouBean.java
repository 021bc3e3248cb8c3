/*
 * Lists organizations as id and association pairs, the same two values that ContactsBean's
 * constructor takes to build a pinyin sort key.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 全部指南制定者（机构）
 */
@Data
public class GuidelineJiGouBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String association;
    }
}
