// Stand-in for XPopup's SmartGlideImageLoader (library not served here): loads through Glide.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private int mPlaceholderResId;

    public SmartGlideImageLoader() {
    }

    public SmartGlideImageLoader(int placeholderResId) {
        mPlaceholderResId = placeholderResId;
    }

    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        if (mPlaceholderResId != 0) {
            request = request.placeholder(mPlaceholderResId).error(mPlaceholderResId);
        }
        request.into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object url) {
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
