/*
 * Thin static wrappers over Glide that load a URL or a Drawable into an ImageView, optionally
 * cropped to a circle or with rounded corners. Each call starts a new request tied to the given
 * Context's lifecycle.
 */
package com.example.infoxmed_android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadGif(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context).load(drawable).into(imageView);
    }

    /**
     * Same request as loadImage, with no transformation applied.
     */
    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadHeadCircleImage(Context context, String url, ImageView imageView) {
        // Delegates to loadCircleImage, so both give the same circle crop.
        loadCircleImage(context, url, imageView);
    }

    /** 圆角图片 */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView) {
        // The 6 dp radius is converted to pixels for the screen density, e.g. 18 px at density 3.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(6)))).into(imageView);
    }
}
