// Stand-in for XPopup's ImageViewerPopupView (library not served here): a full-screen pager of the images, loaded through
// the given XPopupImageLoader; a tap closes it, the save button stores the image in the gallery.
package com.lxj.xpopup.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> mUrls;
    private final int mPosition;
    private final boolean mIsInfinite;
    private final boolean mIsShowSaveBtn;
    private final int mBgColor;
    private final OnSrcViewUpdateListener mSrcViewUpdateListener;
    private final XPopupImageLoader mImageLoader;
    private final OnImageViewerLongPressListener mLongPressListener;
    private ViewPager mViewPager;
    private TextView mTvIndex;

    public ImageViewerPopupView(@NonNull Context context, List<Object> urls, int position, boolean isInfinite, boolean isShowSaveBtn, int bgColor,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader, OnImageViewerLongPressListener longPressListener) {
        super(context);
        mUrls = urls;
        mPosition = position;
        mIsInfinite = isInfinite && urls.size() > 1;
        mIsShowSaveBtn = isShowSaveBtn;
        mBgColor = bgColor;
        mSrcViewUpdateListener = srcViewUpdateListener;
        mImageLoader = imageLoader;
        mLongPressListener = longPressListener;
        mContentContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mContentContainer.setBackgroundColor(mBgColor);
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // 循环时给一个足够大的页数，页码对图片数取余
                return mIsInfinite ? mUrls.size() * 1000 : mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                int realPosition = position % mUrls.size();
                // A plain ImageView is used, so the image cannot be pinch-zoomed, unlike XPopup's
                // viewer, which shows each image in a zoomable view.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Only a tap closes the viewer here; XPopup's viewer can also be dragged down to
                // close.
                imageView.setOnClickListener(v -> dismiss());
                if (mLongPressListener != null) {
                    imageView.setOnLongClickListener(v -> {
                        mLongPressListener.onLongPressed(ImageViewerPopupView.this, realPosition);
                        return true;
                    });
                }
                container.addView(imageView);
                mImageLoader.loadImage(realPosition, mUrls.get(realPosition), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
                if (mSrcViewUpdateListener != null) {
                    mSrcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position % mUrls.size());
                }
            }
        });
        mContentContainer.addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTvIndex = new TextView(getContext());
        mTvIndex.setTextColor(Color.WHITE);
        mTvIndex.setPadding(0, 48, 0, 0);
        mContentContainer.addView(mTvIndex, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mViewPager.setCurrentItem(mIsInfinite ? mUrls.size() * 500 + mPosition : mPosition, false);
        showIndex();
        if (mIsShowSaveBtn) {
            TextView tvSave = new TextView(getContext());
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setPadding(48, 48, 48, 48);
            tvSave.setOnClickListener(v -> saveImage(mUrls.get(mViewPager.getCurrentItem() % mUrls.size())));
            mContentContainer.addView(tvSave, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }

    private void showIndex() {
        mTvIndex.setVisibility(mUrls.size() > 1 ? VISIBLE : GONE);
        mTvIndex.setText((mViewPager.getCurrentItem() % mUrls.size() + 1) + "/" + mUrls.size());
    }

    /** 在子线程取得图片文件，写入系统相册 */
    private void saveImage(Object url) {
        Context context = getContext().getApplicationContext();
        new Thread(() -> {
            boolean saved = false;
            File file = mImageLoader.getImageFile(context, url);
            if (file != null) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        Files.copy(file.toPath(), out);
                        saved = true;
                    } catch (Exception e) {
                        resolver.delete(uri, null, null);
                    }
                }
            }
            boolean result = saved;
            post(() -> Toast.makeText(context, result ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
