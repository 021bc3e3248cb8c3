/*
 * One page of meetings, each with an id, Chinese and original titles, meetingYear as a string, and
 * content.
 */
package com.example.infoxmed_android.bean.home.ai;

import java.util.List;

import lombok.Data;

/**
 * 某一类型的国际会议，分页
 */
@Data
public class MettingByTypeListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String titleZh;
        private String title;
        private String meetingYear;
        private String content;
    }
}
