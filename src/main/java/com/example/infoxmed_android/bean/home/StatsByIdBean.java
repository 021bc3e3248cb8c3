/*
 * Holds the view, like and collect counts, and the current user's ifLike and ifCollect ints,
 * inside the code and msg envelope.
 */
package com.example.infoxmed_android.bean.home;

import lombok.Data;

/**
 * 浏览、喜欢、收藏的数量，以及当前用户是否喜欢、收藏（1 是 0 否）
 */
@Data
public class StatsByIdBean {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int viewCount;
        private int likeCount;
        private int collectCount;
        private int ifLike;
        private int ifCollect;
    }
}
