package com.example.infoxmed_android;

import com.blankj.utilcode.util.SPUtils;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.net.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * 测试用的 App：每个测试从空的偏好存储和新的 EventBus 开始（SPUtils 的实例跨测试留着上一个测试存的值，
 * 默认 EventBus 留着上一个测试的订阅者，它们会接着处理这个测试的事件；之前打开的首页的计时器也停下）
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        Launcher.stopTimers();
        // 上一个测试还没答完的请求和对话流（同一个 OkHttp 调度器，同一主机最多 5 个）会让这个测试的请求排队
        OkHttpUtils.getClient().dispatcher().cancelAll();
        SPUtils.getInstance().clear();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // 像新进程那样：AI 助手页的当前智能体（静态字段，跨测试留着）回到默认的智能问答
            Field type = AiFragment.class.getDeclaredField("mCurrentConversationType");
            type.setAccessible(true);
            type.setInt(null, 8);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
