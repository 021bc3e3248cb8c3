package com.example.infoxmed_android.weight.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 会员专享的提示
 */
public class MmemberDialog extends ServiceAlertDialog {

    public MmemberDialog(@NonNull Context context) {
        super(context, "会员专享", "该功能仅对会员开放", null, "我知道了");
    }

    public MmemberDialog builder() {
        return this;
    }
}
