/*
 * Top-level comment row for a multi-type list adapter, holding author, text, like data and its
 * nested replies.
 */
package com.example.infoxmed_android.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.infoxmed_android.adapter.CommentsComponentAdapter;

import java.util.List;

import lombok.Data;

@Data
public class FirstLevelBean implements MultiItemEntity {
    private int id;
    private String headImg;
    private String userName;
    private String userId;
    private String content;
    private String createTime;
    private long likeCount;
    private int isLike;
    private boolean author;
    private GetCommentBean.DataBean.UserBean user;
    private List<SecondLevelBean> secondLevelBeans;

    @Override
    public int getItemType() {
        return CommentsComponentAdapter.TYPE_COMMENT_PARENT;
    }
}
