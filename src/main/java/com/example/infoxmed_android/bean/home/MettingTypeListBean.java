/*
 * Lists meeting types with id, type, Chinese title and logo; Lombok gives the boolean select the
 * accessors isSelect() and setSelect().
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 国际会议的类型（ACC、ADA、ESC……）
 */
@Data
public class MettingTypeListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String type;
        private String titleZh;
        private String logo;
        /** 本地的选中状态 */
        private boolean select;
    }
}
