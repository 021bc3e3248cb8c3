/*
 * 与 AI 语音通话的替身：通话是设备服务，这里只有通话界面——计时和挂断，挂断后以事件 1066 报告通话秒数。
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;
import com.lxj.xpopup.core.BasePopupView;
import com.yf.module_data.event.EventMessageBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Popup for a voice-call screen. It shows an mm:ss timer from show until dismiss. On dismiss it
 * tells the listener talking has stopped and posts the elapsed seconds on EventBus.
 */
public class AICallPhonePopupWindow extends BasePopupView {

    private final NewAgentChatEditTextBottomView.onChatBottomListener mListener;
    private TextView mTvTime;
    private int mSeconds;
    /**
     * Re-posts itself every second until removed. 75 seconds shows "01:15", and minutes are not
     * capped, so 3725 shows "62:05".
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d", mSeconds / 60, mSeconds % 60));
            postDelayed(this, 1000);
        }
    };

    public AICallPhonePopupWindow(@NonNull Context context, NewAgentChatEditTextBottomView.onChatBottomListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_ai_call_phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Assigned in onCreate, which XPopup runs before onShow, so the first tick finds the view.
        mTvTime = findViewById(R.id.tv_time);
        // Hang-up only dismisses; stopping the timer and reporting happen in onDismiss.
        findViewById(R.id.tv_hang_up).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Reset so that a popup shown again starts from zero.
        mSeconds = 0;
        postDelayed(mTick, 1000);
        mListener.onIsTalking();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Stopping the tick first freezes mSeconds for the report below.
        removeCallbacks(mTick);
        mListener.onCancelTalking();
        EventBus.getDefault().post(new EventMessageBean(mSeconds, 1066));
    }
}
