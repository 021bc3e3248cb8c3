package com.example.infoxmed_android;

import com.blankj.utilcode.util.SPUtils;

/** 测试用的 App：每个测试从空的偏好存储开始（SPUtils 的实例跨测试留着上一个测试存的值） */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.getInstance().clear();
    }
}
