// Stand-in for XPopup's XPopupImageLoader (library not served here): loads the image viewer's pictures.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);

    /** 保存图片时取得图片文件，在子线程调用 */
    File getImageFile(Context context, Object url);
}
