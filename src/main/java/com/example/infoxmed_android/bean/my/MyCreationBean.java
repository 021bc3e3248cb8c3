/*
 * Wraps a list of posts two levels down, under data and then list. Each ListBean carries the
 * post's text and department, the author's name and header, and counts for likes, collects and
 * comments.
 */
package com.example.infoxmed_android.bean.my;

import java.util.List;

import lombok.Data;

/**
 * 社区帖子列表（医圈、问答、个人主页的笔记/收藏/赞过）
 */
@Data
public class MyCreationBean {
    private int code;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<ListBean> list;

        @Data
        public static class ListBean {
            private int id;
            private int userId;
            private int type;
            private String title;
            private String content;
            private String department;
            /**
             * createdTime is a String, not a numeric timestamp, and ifLike and ifCollect below are
             * ints.
             */
            private String createdTime;
            private String name;
            private String header;
            private int certificationType;
            private int likeCount;
            private int collectCount;
            private int commentCount;
            private int ifLike;
            private int ifCollect;
        }
    }
}
