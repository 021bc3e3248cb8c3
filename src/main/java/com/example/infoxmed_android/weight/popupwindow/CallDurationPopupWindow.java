/*
 * Shows the length of a finished call and closes itself three seconds after it appears.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Locale;

/**
 * 通话结束后标题栏下方的通话时长提示，3 秒后自动关闭
 */
public class CallDurationPopupWindow extends BasePopupView {

    private final int mDuration;

    public CallDurationPopupWindow(@NonNull FragmentActivity activity, int durationSeconds) {
        super(activity);
        this.mDuration = durationSeconds;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_call_duration;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvDuration = findViewById(R.id.tv_duration);
        // Splits whole seconds into minutes and seconds with no hour field, e.g. 125 gives 02:05
        // and 3725 gives 62:05.
        tvDuration.setText(String.format(Locale.CHINA, "通话时长 %02d:%02d", mDuration / 60, mDuration % 60));
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The timer starts in onShow rather than onCreate, so the three seconds count from when
        // the popup is visible.
        postDelayed(this::dismiss, 3000);
    }
}
