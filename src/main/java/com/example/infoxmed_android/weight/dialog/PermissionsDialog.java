/*
 * Dialog pinned to the top of the window while a permission is requested, with the permission name
 * as the title and its purpose underneath; the texts are set in the constructor, before show.
 */
package com.example.infoxmed_android.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * 申请权限时在顶部说明用途：title 为权限名称，subtitle 为用途
 */
public class PermissionsDialog extends Dialog {

    public PermissionsDialog(Context context, String title, String subtitle) {
        super(context);
        setContentView(R.layout.dialog_permissions);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_subtitle)).setText(subtitle);
        getWindow().setGravity(Gravity.TOP);
    }
}
