/*
 * Base class for screens that fills the three abstract hooks in onCreate. It also hides the soft
 * keyboard when a touch lands outside the focused EditText, which can be turned off. It reads
 * login, member and birthday state through SystemUtil and SpzUtils. A permission helper sends a
 * granted or denied result to two overridable callbacks, one call for each permission.
 */
package com.example.infoxmed_android.base;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.yf.module_base.util.sp.SpzUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面基类：onCreate 中依次 setContentView(intiLayout())、initView()、initData()
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Holds the runtime subclass name, so each screen logs under its own class.
     */
    protected String TAG = getClass().getSimpleName();
    private boolean mDisappearKeyboard = true;

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent before setContentView, so it applies to the first
        // layout.
        if (isUseFullScreenMode()) {
            BarUtils.transparentStatusBar(this);
        }
        // initView runs after the layout is set, so findViewById works there, and initData runs
        // after the views exist.
        setContentView(intiLayout());
        initView();
        initData();
    }

    /** 全屏（内容延伸到状态栏下） */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /** 点击输入框以外的区域时收起键盘 */
    public void setDisappearKeyboard(boolean disappearKeyboard) {
        mDisappearKeyboard = disappearKeyboard;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one tap hides the keyboard once and moves or ups are not
        // tested.
        if (mDisappearKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                // getGlobalVisibleRect and getRawX/getRawY can be compared directly. The event is
                // always passed on to super, so hiding the keyboard does not consume it.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    KeyboardUtils.hideSoftInput(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isLogin() {
        return SystemUtil.isLogin();
    }

    /** 会员（登录时写入 "ishy"），应用自身从不授予 */
    public boolean isVip() {
        return SpzUtils.getBoolean("ishy", false);
    }

    /** 今天是否是用户生日（"birthday" 为 yyyy-MM-dd，未设置时为 "未设置"） */
    public boolean isBirthday() {
        String birthday = SpzUtils.getString("birthday");
        // For example, "1990-05-12" gives "05-12", which must equal today's "MM-dd". Any value
        // shorter than 10 characters, such as the unset marker, returns false.
        return birthday.length() >= 10 && birthday.substring(5, 10).equals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date()));
    }

    /**
     * When the permission is already held, onPermissionGranted runs at once and no system dialog
     * is shown.
     */
    public void requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // If grantResults is shorter than permissions, as with a cancelled request that
            // returns empty arrays, each unmatched permission is reported as denied.
            if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permissions[i]);
            } else {
                onPermissionDenied(permissions[i]);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to act once a permission is available.
     */
    public void onPermissionGranted(String permission) {
    }

    /**
     * Empty by default; subclasses override it to handle refusal.
     */
    public void onPermissionDenied(String permission) {
    }
}
