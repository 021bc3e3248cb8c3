/*
 * One-button notice that a guide has already been downloaded; the null cancel text leaves
 * ServiceAlertDialog showing only the confirm button.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 指南已经下载过的提示
 */
public class DownloadAlreadyDialog extends ServiceAlertDialog {

    public DownloadAlreadyDialog(@NonNull Context context, String id) {
        super(context, "已下载", "该指南已经下载过了", null, "我知道了");
    }
}
