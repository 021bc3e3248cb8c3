/*
 * Bottom sheet with two share targets and a cancel button, all handled by one onClick. A share
 * target builds a web card from the four constructor values and sends it through the share SDK.
 * Every button dismisses the sheet.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享弹框：把网页（标题、描述、图标）分享给微信好友或朋友圈
 */
public class SharePop extends BottomPopupView implements View.OnClickListener {
    private final String mTitle;
    private final String mDescription;
    private final String mUrl;
    private final String mIconUrl;

    public SharePop(@NonNull Context context, String title, String description, String url, String iconUrl) {
        super(context);
        mTitle = title;
        mDescription = description;
        mUrl = url;
        mIconUrl = iconUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_share_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than cancel counts as a share; only tv_wechat maps to WEIXIN, so every
        // other id goes to WEIXIN_CIRCLE.
        if (v.getId() != R.id.tv_cancel) {
            UMWeb web = new UMWeb(mUrl);
            web.setTitle(mTitle);
            web.setDescription(mDescription);
            web.setThumb(new UMImage(getContext(), mIconUrl));
            // The cast requires the popup to be built with an Activity context; any other Context
            // type throws ClassCastException here.
            new ShareAction((Activity) getContext())
                    .setPlatform(v.getId() == R.id.tv_wechat ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        }
        dismiss();
    }
}
