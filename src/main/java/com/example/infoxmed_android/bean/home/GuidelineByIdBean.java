/*
 * Holds one guideline's detail: Chinese and English titles, framer and framerId, provenance, ejks
 * and keshi, publish time, abstracts, pmid, qiniuUrl and an int status.
 */
package com.example.infoxmed_android.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * 指南详情
 */
@Data
public class GuidelineByIdBean {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private int id;
        private int docId;
        private String titleCn;
        private String titleEn;
        private String framer;
        private int framerId;
        private String provenance;
        private String ejks;
        private String keshi;
        private String docPublishTime;
        private String docAbstract;
        private String docAbstractZh;
        private String pmid;
        private String qiniuUrl;
        private int status;
    }
}
