/*
 * Models a response with an int code, a msg string and a list of DataBean entries, each holding a
 * UserBean and a list of ChildrenBean entries, which in turn hold a ReplyUserBean and a UserBeanX.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for each class.
 * Every class implements Serializable, so a TestBean and its nested beans can go through Java
 * serialization together, but only while each nested type keeps that interface.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TestBean implements Serializable{

    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private String createdTime;
        private String modifiedTime;
        private int userId;
        private String content;
        private int status;
        private int chatForumsId;
        private int commentId;
        /**
         * Both fields are typed as Object, so they take any value. ChildrenBean instead types
         * replyCommentId as int and replyUser as ReplyUserBean.
         */
        private Object replyCommentId;
        private Object replyUser;
        private UserBean user;
        private boolean author;
        private long likeCount;
        private int isLike;
        /**
         * Nesting stops at one level, because ChildrenBean types its own children field as Object
         * rather than as a list.
         */
        private List<ChildrenBean> children;

        @Data
        public static class UserBean implements Serializable{

            private String title;
            private String school;
            private String name;
            private int certificationType;
            private String secondLevel;
            private String education;
            private String company;
            private String firstLevel;
            private int id;
            private String hospital;
            private String header;
            private String major;
        }

        @Data
        public static class ChildrenBean implements Serializable{

            private int id;
            private String createdTime;
            private String modifiedTime;
            private int userId;
            private String content;
            private int status;
            private int chatForumsId;
            private int commentId;
            private int replyCommentId;
            private Object children;
            private ReplyUserBean replyUser;
            private UserBeanX user;
            private boolean author;
            private long likeCount;
            private int isLike;
            /**
             * ReplyUserBean and UserBeanX declare the same fields as UserBean but are separate
             * types, so a value of one cannot be assigned to another without copying its fields.
             */
            @Data
            public static class ReplyUserBean implements Serializable{

                private String title;
                private String school;
                private String name;
                private int certificationType;
                private String secondLevel;
                private String education;
                private String company;
                private String firstLevel;
                private int id;
                private String hospital;
                private String header;
                private String major;

            }
            @Data
            public static class UserBeanX implements Serializable{

                private String firstLevel;
                private String education;
                private String major;
                private String school;
                private String header;
                private String company;
                private String secondLevel;
                private int id;
                private String name;
                private String title;
                private int certificationType;
                private String hospital;

            }
        }
    }
}
