/*
 * One-button notice that a guide was saved on the device; the null cancel text hides the cancel
 * button.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 指南下载成功的提示
 */
public class DownloadSuccessDialog extends ServiceAlertDialog {

    public DownloadSuccessDialog(@NonNull Context context, String id) {
        super(context, "下载成功", "指南已保存到本机，可随时阅读和分享", null, "我知道了");
    }
}
