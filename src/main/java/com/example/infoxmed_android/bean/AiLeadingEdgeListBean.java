/*
 * Nests a status and a record list inside the usual code and msg envelope. Each RecordsBean holds
 * one article's id, its titles in two languages, its journal and its publish time as strings.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * AI关注的最新文献：status 0 有结果，-1 尚未关注任何内容，-2 今天暂无最新发表文献
 */
@Data
public class AiLeadingEdgeListBean {
    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int status;
        private List<RecordsBean> records;
    }

    @Data
    public static class RecordsBean {
        private int id;
        private String docTitle;
        private String docTitleZh;
        private String docSourceJournal;
        private String docPublishTime;
    }
}
