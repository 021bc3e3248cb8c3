/*
 * Holds a list of figures for a paper. Only DataBean is Serializable, so single figures, not the
 * wrapper, can be put in a Bundle.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 文献的图表：img_path 为图片地址，title 为图题（可带 HTML）
 */
@Data
public class ChartBean {
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private int id;
        private String img_path;
        private String title;
    }
}
