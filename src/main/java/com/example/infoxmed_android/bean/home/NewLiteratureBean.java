/*
 * Holds one page of keyword search hits plus the total count. ListBean keeps snake_case names and
 * carries the same paper fields as LiteratureBean.DataBean, apart from letMeSelect and click.
 */
package com.example.infoxmed_android.bean.home;

import java.util.List;

import lombok.Data;

/**
 * 文献检索（search/home/keywords）：total 为命中总数，list 为当前页，字段为检索库的字段名
 */
@Data
public class NewLiteratureBean {
    private DataBean data;

    @Data
    public static class DataBean {
        /**
         * total counts all hits, not just this page; for example, a total of 45 at 10 per page
         * means 5 pages.
         */
        private int total;
        private List<ListBean> list;
    }

    @Data
    public static class ListBean {
        private int id;
        private String qiniu_url;
        private String doc_title;
        private String doc_title_zh;
        private String doc_publish_type;
        private int cited_by;
        private String zky_area;
        private String doc_keywords;
        private String doc_author;
        private String doc_source_journal;
        private String doc_doi;
        private double doc_if;
        private String doc_publish_time;
    }
}
