/*
 * Lists the top guidelines by id with Chinese and English titles, inside the code and msg
 * envelope.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 热门指南 Top10
 */
@Data
public class GuidelineTopBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String titleCn;
        private String titleEn;
    }
}
