/*
 * Nests data, DataBean and SecondBean, but neither nested class declares any field.
 */
package com.example.infoxmed_android.bean.home.ai;

import lombok.Data;

/**
 * 欢迎页的提示
 */
@Data
public class AiChatHomeTipBean {
    private DataBean data;

    @Data
    public static class DataBean {
        @Data
        public static class SecondBean {
        }
    }
}
