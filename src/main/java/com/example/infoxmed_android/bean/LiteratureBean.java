/*
 * Holds a list of paper summaries that share many fields with DocumentBean.DataBean, plus
 * letMeSelect and a click flag; unlike that class, DataBean here is not Serializable.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 文献列表
 */
@Data
public class LiteratureBean {
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String qiniuUrl;
        private String docTitle;
        private String docTitleZh;
        private int letMeSelect;
        private String docPublishType;
        //是否点击过
        private boolean click;
        /**
         * citedBy and zkyArea mirror the detail bean's fields of the same names.
         */
        private int citedBy;
        private String zkyArea;
        private String docKeywords;
        private String docAuthor;
        private String docSourceJournal;
        private String docDoi;
        private double docIf;
        private String docPublishTime;
    }
}
