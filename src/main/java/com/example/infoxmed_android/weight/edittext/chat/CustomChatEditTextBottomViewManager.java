/*
 * Styles the deep-thinking toggle and the attachment button under the chat input. updateUI sets
 * the selected state, the colours and the attachment icon together. The two Placement methods only
 * recolour the toggle and leave its selected state and the attachment icon unchanged.
 */
package com.example.infoxmed_android.weight.edittext.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.shape.ShapeUtils;

/**
 * 深度思考按钮与附件按钮的外观：开启深度思考时按钮高亮、附件按钮置灰（深度思考不能上传文件）；
 * 已上传文件时深度思考按钮置灰（Placement），发送后恢复。
 */
public class CustomChatEditTextBottomViewManager {

    private final Context mContext;
    private final TextView mTvDeepSeek;
    private final ImageView mIvAttachments;

    public CustomChatEditTextBottomViewManager(Context context, TextView deepSeekButton, ImageView attachmentsButton) {
        this.mContext = context;
        this.mTvDeepSeek = deepSeekButton;
        this.mIvAttachments = attachmentsButton;
        // Starts in the off look so the buttons are styled before any user action.
        updateUI(false);
    }

    public void updateUI(boolean isDeepSeek) {
        mTvDeepSeek.setSelected(isDeepSeek);
        // On gives a light blue background, blue text and the greyed attachment icon; off gives
        // light grey, dark text and the normal icon.
        setDeepSeekLook(isDeepSeek ? R.color.color_E1ECFF : R.color.color_F3F3F3, isDeepSeek ? R.color.color_286BE7 : R.color.color_333333);
        mIvAttachments.setImageResource(isDeepSeek ? R.mipmap.icon_ai_char_attachments_placement : R.mipmap.icon_ai_char_attachments);
    }

    public void setNoDeepSeekPlacement() {
        // Grey text marks the toggle as unavailable while a file is attached.
        setDeepSeekLook(R.color.color_F3F3F3, R.color.color_999999);
    }

    public void setYesDeepSeekPlacement() {
        setDeepSeekLook(R.color.color_F3F3F3, R.color.color_333333);
    }

    /**
     * Builds a new rounded background with a 14dp radius on every call.
     */
    private void setDeepSeekLook(int backgroundColor, int textColor) {
        mTvDeepSeek.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(14), ContextCompat.getColor(mContext, backgroundColor)));
        mTvDeepSeek.setTextColor(ContextCompat.getColor(mContext, textColor));
    }
}
