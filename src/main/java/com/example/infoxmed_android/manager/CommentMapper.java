/*
 * Converts the server's comment list into local first-level comment beans, each holding its own
 * list of second-level reply beans. The single static method walks each top-level item and copies
 * its fields and user info. It then builds the nested replies from that item's children, marking
 * which replies are aimed at a specific user.
 */
package com.example.infoxmed_android.manager;

import com.example.infoxmed_android.bean.comment.FirstLevelBean;
import com.example.infoxmed_android.bean.comment.GetCommentBean;
import com.example.infoxmed_android.bean.comment.SecondLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：一级评论和二级评论合并为本地数据的mapper</p>
 */
public class CommentMapper {

    /**
     * Returns a new list in the same order as sourceList. A null or empty input yields an empty
     * list rather than null, so callers can iterate without checking.
     */
    public static List<FirstLevelBean> mapToFirstLevel(List<GetCommentBean.DataBean> sourceList) {
        List<FirstLevelBean> list = new ArrayList<>();
        if (sourceList == null || sourceList.isEmpty()) {
            return list;
        }
        for (GetCommentBean.DataBean source : sourceList) {
            FirstLevelBean target = new FirstLevelBean();
            target.setId(source.getId());
            target.setContent(source.getContent());
            // The local beans store user ids as Strings, so the id is converted here; child ids
            // and reply-user ids below are converted the same way.
            target.setUserId(String.valueOf(source.getUserId()));
            target.setCreateTime(source.getCreatedTime());
            //设置用户名称和头像
            if (source.getUser() != null) {
              //设置用户信息
                target.setUser(source.getUser());
                // Name and avatar are copied only when a user object exists; otherwise they keep
                // the bean defaults.
                target.setUserName(source.getUser().getName());
                target.setHeadImg(source.getUser().getHeader());
            }
            target.setLikeCount(source.getLikeCount());
            target.setIsLike(source.getIsLike());
            target.setAuthor(source.isAuthor());

            // This list is built even when there are no children, so every FirstLevelBean gets a
            // non-null reply list, possibly empty.
            List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
            if (source.getChildren() != null) {
                for (GetCommentBean.DataBean.ChildrenBean childrenBean : source.getChildren()) {
                    SecondLevelBean secondLevelBean = new SecondLevelBean();
                    secondLevelBean.setId(childrenBean.getId());
                    secondLevelBean.setContent(childrenBean.getContent());
                    secondLevelBean.setUserId(String.valueOf(childrenBean.getUserId())); // 注意类型
                    secondLevelBean.setCreateTime(childrenBean.getCreatedTime());
                    secondLevelBean.setUser(childrenBean.getUser());
                    secondLevelBean.setCommentId(childrenBean.getCommentId());

                    // getReplyUser already returns this type, so the instanceof test is true
                    // exactly when a reply user is present. In that case isReply becomes 1;
                    // otherwise it is 0 and the reply-user fields stay unset.
                    if (childrenBean.getReplyUser() instanceof GetCommentBean.DataBean.ChildrenBean.ReplyUserBean) {
                        GetCommentBean.DataBean.ChildrenBean.ReplyUserBean replyUserBean = childrenBean.getReplyUser();
                        secondLevelBean.setReplyUserId(String.valueOf(replyUserBean.getId())); // 注意类型
                        secondLevelBean.setReplyUserName(replyUserBean.getName());
                        secondLevelBean.setIsReply(1);
                        secondLevelBean.setReplyUserBean(replyUserBean);
                    } else {
                        secondLevelBean.setIsReply(0);
                    }

                    //设置用户名称和头像

                    if (childrenBean.getUser() != null) {
                        // The child's user object is set above even when null, but name and avatar
                        // are copied only when it exists.
                        secondLevelBean.setUserName(childrenBean.getUser().getName());
                        secondLevelBean.setHeadImg(childrenBean.getUser().getHeader());
                    }
                    secondLevelBean.setLikeCount(childrenBean.getLikeCount());
                    secondLevelBean.setIsLike(childrenBean.getIsLike());
                    secondLevelBean.setAuthor(childrenBean.isAuthor());
                    secondLevelBeans.add(secondLevelBean);
                }
            }
            target.setSecondLevelBeans(secondLevelBeans);
            list.add(target);
        }

        return list;
    }
}
