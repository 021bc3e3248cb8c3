/*
 * Carries code, msg and the followed or suggested items. Lombok's @Data generates the accessors,
 * and the boolean isSub gets isSub() and setSub().
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * AI关注：关注的检索和期刊（type 1 检索、2 期刊），以及推荐关注列表
 */
@Data
public class AiAttentionLeadingDynamicBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int type;
        private String name;
        /** 是否已关注 */
        private boolean isSub;
    }
}
