/*
 * Reuses all of TestBean's fields and adds totalCount; equals and hashCode include the inherited
 * fields because callSuper is true.
 */
package com.example.infoxmed_android.bean.comment;

import com.example.infoxmed_android.bean.TestBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 帖子的评论：与 TestBean 同一个形状（DataBean、UserBean、ChildrenBean…），另有评论总数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetCommentBean extends TestBean {
    private int totalCount;
}
