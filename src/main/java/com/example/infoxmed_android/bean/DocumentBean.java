/*
 * Holds one paper's detail record: identifiers, titles and abstracts in two languages, authors,
 * journal, DOI, docIf as a double, and citedBy as a count.
 */
package com.example.infoxmed_android.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 文献详情
 */
@Data
public class DocumentBean {
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private int id;
        private String pmid;
        private String qiniuUrl;
        private String docTitle;
        private String docTitleZh;
        private String docAuthor;
        private String docSourceJournal;
        private String docDoi;
        private double docIf;
        private String docPublishTime;
        private String docPublishType;
        private String docKeywords;
        private String docAbstract;
        private String docAbstractZh;
        private int citedBy;
        private String zkyArea;
    }
}
