/*
 * Wraps a list whose elements each hold just one prompt string, beside code and msg.
 */
package com.example.infoxmed_android.bean;

import java.util.List;

import lombok.Data;

/**
 * 智能体的提问样例
 */
@Data
public class PromptExamplesBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String prompt;
    }
}
