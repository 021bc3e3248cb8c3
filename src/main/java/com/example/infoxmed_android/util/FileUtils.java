/*
 * Derives a file name from a URL, and saves a bitmap as a PNG into the shared image collection
 * through MediaStore, showing a toast with the result.
 */
package com.example.infoxmed_android.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /** 链接最后一段作为文件名（去掉参数） */
    public static String getNameFromUrl(String url) {
        // Example: "a/b/c.pdf?x=1" gives "c.pdf". A string with no slash is returned whole, minus
        // any query.
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 图片存入系统相册 */
    public static void saveToSystemGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each saved image a distinct display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when MediaStore cannot create the entry, so nothing is written.
        if (uri == null) {
            ToastUtil.showImageToas(context, "保存失败");
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.showImageToas(context, "已保存到相册");
        } catch (IOException e) {
            ToastUtil.showImageToas(context, "保存失败");
        }
    }
}
