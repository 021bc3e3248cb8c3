/*
 * Lists agents as functionId and title pairs inside the usual code and msg envelope.
 */
package com.example.infoxmed_android.bean.home.ai;

import java.util.List;

import lombok.Data;

/**
 * 推荐的智能体
 */
@Data
public class AiModelListBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private int functionId;
        private String title;
    }
}
