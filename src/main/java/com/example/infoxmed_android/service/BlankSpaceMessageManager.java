/*
 * Follows the progress messages of one task and forwards type 28 text to NotifyCallback. It fails
 * the task when 60 seconds pass with no message. Every onMessageReceived restarts the timer.
 * finish unregisters from EventBus, stops the timer, clears the callback and returns it, so data,
 * failure, timeout and a 1065 reset each reach the callback at most once. 成功 and 跳转 notices do not
 * finish, so several can arrive.
 */
package com.example.infoxmed_android.service;

import android.os.Handler;
import android.os.Looper;

import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.WSResponseBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 空白点挖掘的进度消息：类型 28 的内容为 "成功" / "跳转" 开头时通知成功页，"数据发送完成" 时通知数据，
 * "失败" 或 60 秒没有新消息时通知失败；结束时先注销、停表，再回调
 */
public class BlankSpaceMessageManager {
    private static final long TIMEOUT = 60 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NotifyCallback mNotifyCallback;
    private WSResponseBean mLastBean;
    /**
     * The timeout reports the last bean received, which need not be of type 28.
     */
    private final Runnable mTimeout = () -> {
        NotifyCallback callback = finish();
        if (callback != null) {
            callback.notifyFailurePage(mLastBean);
        }
    };

    public interface NotifyCallback {
        void notifySuccesPage(String type, WSResponseBean wsResponseBean, String content);

        void notifyData(WSResponseBean wsResponseBean, String content);

        void notifyFailurePage(WSResponseBean wsResponseBean);
    }

    public BlankSpaceMessageManager() {
        // Registration here is undone only in finish, so a manager that never finishes stays
        // subscribed.
        EventBus.getDefault().register(this);
    }

    public void setNotifyCallback(NotifyCallback notifyCallback) {
        mNotifyCallback = notifyCallback;
    }

    public void onMessageReceived(WSResponseBean wsResponseBean) {
        mLastBean = wsResponseBean;
        // Any message, even one that is not type 28, pushes the deadline back another 60 seconds.
        stopTimer();
        mHandler.postDelayed(mTimeout, TIMEOUT);
        if (wsResponseBean.getMessageType() != 28 || !(wsResponseBean.getContent() instanceof String)) {
            return;
        }
        String content = (String) wsResponseBean.getContent();
        if (content.startsWith("成功") || content.startsWith("跳转")) {
            if (mNotifyCallback != null) {
                // Example: "成功abc" passes type "成功" and content "abc".
                mNotifyCallback.notifySuccesPage(content.substring(0, 2), wsResponseBean, content.substring(2));
            }
        } else if (content.startsWith("数据发送完成")) {
            NotifyCallback callback = finish();
            if (callback != null) {
                // substring(6) strips the six-character prefix 数据发送完成 and keeps what follows.
                callback.notifyData(wsResponseBean, content.substring(6));
            }
        } else if (content.startsWith("失败")) {
            NotifyCallback callback = finish();
            if (callback != null) {
                callback.notifyFailurePage(wsResponseBean);
            }
        }
    }

    /** 对话被重置（1065）时不再等待 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent.getId() == 1065) {
            finish();
        }
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTimeout);
    }

    private NotifyCallback finish() {
        NotifyCallback callback = mNotifyCallback;
        EventBus.getDefault().unregister(this);
        stopTimer();
        mNotifyCallback = null;
        return callback;
    }
}
