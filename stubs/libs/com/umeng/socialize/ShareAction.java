// Stand-in for Umeng share's ShareAction (share SDK not rebuilt here): share() goes out as an ACTION_SEND chooser with
// the web link as text, or the image file through the app's FileProvider.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMImage mImage;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (mWeb != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.title);
            intent.putExtra(Intent.EXTRA_TEXT, mWeb.title + "\n" + mWeb.description + "\n" + mWeb.url);
        } else if (mImage.file != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mImage.file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mImage.url);
        }
        // Only the chooser title depends on the platform here, while Umeng's share() passes the
        // media straight to the chosen platform's app through its SDK and opens no system chooser.
        mActivity.startActivity(Intent.createChooser(intent, mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE ? "分享到朋友圈" : "分享到微信"));
    }
}
