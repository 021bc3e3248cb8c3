/*
 * Carries one message exchanged with a WebView page: ids, types, a callback name, a payload and
 * two flags, with Lombok @Data generating accessors.
 */
package com.example.infoxmed_android.bean;

import lombok.Data;

/**
 * 定义与webview交互协议
 */
@Data
public class WebCallBean {
    /**
     * 功能ID
     */
    private int functionId;

    private int shareType;

    /***
     * 数据类型
     */
    private int dataType;

    /**
     * 回调函数名
     */
    private String callbackName;
    /**
     * 数据
     */
    private Object data;
    /**
     * 是否下载
     */
    private boolean isDownload;

    private boolean loop;
}
