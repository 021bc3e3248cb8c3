/*
 * Lists feedback entries, each with the user's content, the reply and an isRead int, with code and
 * msg beside the list.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 我的反馈：isRead 为 0 的是未读的回复
 */
@Data
public class MessageBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String content;
        private String reply;
        private int isRead;
    }
}
