/*
 * Reply row under a parent comment, holding reply-target and like data and reporting the
 * child-comment view type; equality and hashing rest on id alone, so two replies with one id count
 * as one in collections.
 */
package com.example.infoxmed_android.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.infoxmed_android.adapter.CommentsComponentAdapter;

import lombok.Data;

@Data
public class SecondLevelBean implements MultiItemEntity {


    private int id;
    private int commentId;
    private String headImg;
    private String userName;
    private String userId;
    private String content;
    private String createTime;
    private long likeCount;
    private int isLike;
    private String replyUserName;
    private String replyUserId;
    private int isReply;//是不是回复
    private boolean author;
    private GetCommentBean.DataBean.ChildrenBean.ReplyUserBean replyUserBean;
    private GetCommentBean.DataBean.ChildrenBean.UserBeanX user;


    @Override
    public boolean equals(Object o) {
        //equals()方法和hashCode()方法默认判断对象是否相等时直接判断对象的地址值，如果重写其中一个方法，就必须重写另外一个方法。通常这两个方法是成对都写的
        boolean result = false;
        if (o == null) {
            return result;
        }
        if (!(o instanceof SecondLevelBean)) {
            return result;
        }
        // Only id is compared, so two beans with equal id match even when content differs.
        if (((SecondLevelBean) o).getId() == this.id) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Returning id keeps this consistent with equals: equal ids give equal hashes.
        return id;
    }

    @Override
    public int getItemType() {
        return CommentsComponentAdapter.TYPE_COMMENT_CHILD;
    }
}
