/*
 * Updates the hint, the animation and the cancel view while the user holds the speak button.
 * handleActionMove takes touch positions during the drag and switches between the send and cancel
 * hints. handleActionEnd resets the hint and the cancel view and notifies the listener.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.yf.module_base.manager.xf.VoiceToTextManager;

/**
 * 按住说话的界面状态：手指在输入框内提示“松手发送，上移取消”，移出输入框提示“松手取消”；
 * 松手后收起动画并通知说话结束。识别本身由 VoiceToTextManager 完成。
 */
public class VoiceRecognitionManager2 {

    private final TextView mTvVoiceHint;
    private final LottieAnimationView mAnimationView;
    /**
     * Optional; both handlers skip it when it is null.
     */
    private final View mCancelView;
    private final TextView mTvSpeak;
    private final onTalkingListener mListener;

    public VoiceRecognitionManager2(Context context, VoiceToTextManager voiceManager, TextView voiceHint, LottieAnimationView animationView, View cancelView, RelativeLayout speakLayout, TextView speakButton, onTalkingListener listener) {
        this.mTvVoiceHint = voiceHint;
        this.mAnimationView = animationView;
        this.mCancelView = cancelView;
        this.mTvSpeak = speakButton;
        this.mListener = listener;
    }

    /**
     * x、y 为按住说话按钮内的触点坐标
     */
    public void handleActionMove(View box, float x, float y) {
        // Inside the box gives the send hint, shows the animation and hides the cancel view.
        // Outside gives the cancel hint, hides the animation while keeping its space, and shows
        // the cancel view.
        boolean within = isWithinBounds(box, x, y);
        mTvVoiceHint.setText(within ? "松手发送，上移取消" : "松手取消");
        mAnimationView.setVisibility(within ? View.VISIBLE : View.INVISIBLE);
        if (mCancelView != null) {
            mCancelView.setVisibility(within ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 触点（按住说话按钮内的坐标）是否落在 box 内
     */
    public boolean isWithinBounds(View box, float x, float y) {
        int[] speak = new int[2];
        int[] target = new int[2];
        mTvSpeak.getLocationOnScreen(speak);
        box.getLocationOnScreen(target);
        // Turns button-relative touch coordinates into screen coordinates before comparing. A
        // button at (100, 1800) and a touch at (20, -300) give (120, 1500), which falls inside a
        // box at (0, 1400) sized 1080 by 400. Points on the edges count as inside.
        float screenX = speak[0] + x;
        float screenY = speak[1] + y;
        return screenX >= target[0] && screenX <= target[0] + box.getWidth()
                && screenY >= target[1] && screenY <= target[1] + box.getHeight();
    }

    public void handleActionEnd() {
        mTvVoiceHint.setText("");
        mAnimationView.setVisibility(View.VISIBLE);
        if (mCancelView != null) {
            mCancelView.setVisibility(View.GONE);
        }
        // Called wherever the finger was released, inside or outside the box.
        mListener.onFinishedSpeakingListener();
    }

    public interface onTalkingListener {
        void onFinishedSpeakingListener();

        void onCancelTalkingListener();
    }
}
