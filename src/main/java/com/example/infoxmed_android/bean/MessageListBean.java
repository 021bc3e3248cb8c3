/*
 * A single flat message record; modifiedTime is a long, unlike the string times in other beans.
 */
package com.example.infoxmed_android.bean;

import lombok.Data;

/**
 * 系统消息（Info 团队、数据库更新、活动福利）：modifiedTime 晚于上次查看的为新消息
 */
@Data
public class MessageListBean {

    private int id;
    private String title;
    private String content;
    private long modifiedTime;
}
