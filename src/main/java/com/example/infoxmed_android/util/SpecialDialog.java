/*
 * Dialog that shows an image loaded from a URL and reports which of its two controls was tapped.
 * Each tap first dismisses the dialog, then calls the listener if one is set.
 */
package com.example.infoxmed_android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.infoxmed_android.R;

/**
 * 活动弹窗：显示活动图片，点图片为 sure，点关闭为 dismiss，两者都关闭弹窗
 */
public class SpecialDialog extends Dialog {
    /**
     * Optional and may be set at any time before a tap. With no listener, a tap only closes the
     * dialog.
     */
    private DialogClickListener mListener;

    public SpecialDialog(Context context, String imageUrl) {
        super(context);
        // The layout must contain views with ids iv_special and tv_close. Otherwise findViewById
        // returns null and setting the click listeners throws.
        setContentView(R.layout.dialog_special);
        ImageView ivSpecial = findViewById(R.id.iv_special);
        GlideUtils.loadImage(context, imageUrl, ivSpecial);
        ivSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.sure();
                }
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.dismiss();
                }
            }
        });
    }

    public void setDialogClickListener(DialogClickListener listener) {
        mListener = listener;
    }

    public interface DialogClickListener {
        void dismiss();

        void sure();
    }
}
