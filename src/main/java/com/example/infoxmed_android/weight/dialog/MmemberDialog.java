/*
 * Member-only notice that reuses ServiceAlertDialog's layout and inserts a NoVipView card directly
 * below the message.
 */
package com.example.infoxmed_android.weight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.weight.chat.NoVipView;

/**
 * 会员专享的提示，内容下方是非会员卡片（开通会员；认证得会员或免费得会员）
 */
public class MmemberDialog extends ServiceAlertDialog {

    public MmemberDialog(@NonNull Context context) {
        super(context, "会员专享", "该功能仅对会员开放", null, "我知道了");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message's parent is the content container, and adding at the message's index plus
        // one places the card right after the message, ahead of what followed it.
        ViewGroup content = (ViewGroup) findViewById(R.id.tv_message).getParent();
        content.addView(new NoVipView(getContext()), content.indexOfChild(findViewById(R.id.tv_message)) + 1);
    }

    /**
     * Returns this same instance so calls can be chained.
     */
    public MmemberDialog builder() {
        return this;
    }
}
