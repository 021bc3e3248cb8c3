/*
 * Marks a list row as the expand-more kind: getItemType always returns
 * CommentsComponentAdapter.TYPE_COMMENT_MORE, so a multi-type adapter gives this row that layout.
 */
package com.example.infoxmed_android.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.infoxmed_android.adapter.CommentsComponentAdapter;

import lombok.Data;

/**
 * 评论列表里“展开更多回复”的一行
 */
@Data
public class CommentMoreBean implements MultiItemEntity {
    /** 所属一级评论的下标 */
    private int position;
    /** 这一行在列表中的下标 */
    private int positionCount;

    @Override
    public int getItemType() {
        return CommentsComponentAdapter.TYPE_COMMENT_MORE;
    }
}
