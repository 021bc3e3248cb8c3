/*
 * Envelope with code and msg around one DataBean, which holds an int status and a url string.
 */
package com.example.infoxmed_android.bean;

import lombok.Data;

/**
 * 直播信息：status 为 1 时正在直播，url 为直播地址
 */
@Data
public class StreamingInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {
        private int status;
        private String url;
    }
}
