/*
 * Has three levels: one evidence database with its name and count, that database's documents by id
 * and title, and each document's matched sentences.
 */
package com.example.infoxmed_android.bean.home.ai;

import java.util.List;

import lombok.Data;

/**
 * 循证智能体（消息类型 50）：一个证据库里找到的证据，number 为条数
 */
@Data
public class WSResponseEvidenceAgentsListBean {
    private String name;
    private String evidence_db;
    private int number;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int id;
        private String title;
        private List<MatchSentencesBean> match_sentences;

        /** 被引用的句子和它的上下文 */
        @Data
        public static class MatchSentencesBean {
            /**
             * id is a String here, unlike the int id on DataBean.
             */
            private String id;
            private String sentence;
            private String prefix_sentence;
            private String tail_sentence;
        }
    }
}
