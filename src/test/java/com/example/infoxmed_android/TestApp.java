package com.example.infoxmed_android;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 测试用的 App：每个测试从空的偏好存储和新的 EventBus 开始（SPUtils 的实例跨测试留着上一个测试存的值，
 * 默认 EventBus 留着上一个测试的订阅者，它们会接着处理这个测试的事件）
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.getInstance().clear();
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
