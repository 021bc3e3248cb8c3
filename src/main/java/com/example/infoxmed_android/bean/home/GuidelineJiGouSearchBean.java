/*
 * Elements have the same id and association as GuidelineJiGouBean's, plus highLightAssociation, a
 * marked-up copy kept beside the plain text.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 指南制定者搜索结果：highLightAssociation 带 &lt;span&gt; 高亮标记
 */
@Data
public class GuidelineJiGouSearchBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String association;
        private String highLightAssociation;
    }
}
