/*
 * Plain Lombok data holder whose generated getters and setters carry the banner state from
 * MyFragment to its banner row.
 */
package com.example.infoxmed_android.bean.my;

import com.example.infoxmed_android.enums.CertificationType;

import lombok.Data;

/**
 * “我的”页横幅的数据：是否登录、是否会员、认证类型
 */
@Data
public class MyFragmentBean {
    private boolean login;
    private boolean vip;
    private CertificationType certificationType;
}
