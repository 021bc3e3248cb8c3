/*
 * Lists materials by id, title and author; Lombok gives the boolean isSelected the accessors
 * isSelected() and setSelected().
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 某个分类下的科教资料
 */
@Data
public class PublicDataBean {
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String title;
        private String author;
        private boolean isSelected;
    }
}
