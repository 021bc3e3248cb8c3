package com.example.infoxmed_android.bean;

import lombok.Data;

/**
 * 通用答复：code 为 0 表示成功，data 随接口而定。
 */
@Data
public class SuccesBean {
    private int code;
    private String msg;
    private Object data;
}
