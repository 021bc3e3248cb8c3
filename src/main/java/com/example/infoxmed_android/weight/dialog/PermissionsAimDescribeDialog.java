/*
 * Two-button explanation shown after a permission is refused. The permission name goes into the
 * heading and the purpose becomes the body. Confirm runs the listener.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 权限被拒后说明用途的对话框，“去设置”时回调 OnListener（打开系统权限页）
 */
public class PermissionsAimDescribeDialog extends ServiceAlertDialog {

    public PermissionsAimDescribeDialog(@NonNull Context context, String title, String purpose) {
        super(context, "需要" + title + "权限", purpose, "取消", "去设置");
    }

    /**
     * Same single callback as the parent's listener, so it can be passed straight to setListener.
     */
    public interface onListener extends ServiceAlertDialog.onListener {
    }
}
