/*
 * Has two levels: each DataBean is a named group, and each GroupListBean inside it is one session
 * with its id, functionId, title and updateTime.
 */
package com.example.infoxmed_android.bean.home.ai;

import java.util.List;

import lombok.Data;

/**
 * 历史会话：按日期分组（今天、昨天……），每组是该时段的会话
 */
@Data
public class ChatHistoryBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String groupName;
        private List<GroupListBean> groupList;

        @Data
        public static class GroupListBean {
            private String sessionId;
            private int functionId;
            private String title;
            /**
             * A long, unlike the string times used in other beans.
             */
            private long updateTime;
        }
    }
}
