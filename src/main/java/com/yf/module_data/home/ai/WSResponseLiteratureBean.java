/*
 * Lombok @Data holder of six fields for one literature record; totalHits and the publish time are
 * strings, and only id is numeric.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * AI 回答里检索到的一篇文献；totalHits 为这次检索的命中总数
 */
@Data
public class WSResponseLiteratureBean {
    private String totalHits;
    private int id;
    private String docTitle;
    private String docTitleZh;
    private String docSourceJournal;
    private String docPublishTime;
}
