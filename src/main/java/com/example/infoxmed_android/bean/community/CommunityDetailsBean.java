/*
 * Flat record of one post and its author. It holds ids, the author's profile fields, the title and
 * introduction, and int like, collect and verify values along with their counts.
 */
package com.example.infoxmed_android.bean.community;

import lombok.Data;

/**
 * 帖子详情：H5 页面通过 getShareData 交给 App 的数据
 */
@Data
public class CommunityDetailsBean {
    private int id;
    private int type;
    private int userId;
    private String name;
    private String header;
    private String hospital;
    private String company;
    private String school;
    private String major;
    private String userTitle;
    private String secondLevel;
    private int certificationtype;
    private String title;
    private String introduction;
    private int ifLike;
    private int likeCount;
    private int ifCollect;
    private int collectCount;
    private int verify;
}
