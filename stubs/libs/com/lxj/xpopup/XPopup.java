// Stand-in for XPopup's XPopup.Builder (library not served here): collects the settings and hands them to the popup
// it shows.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XPopup {

    public static class Builder {
        private final PopupInfo mPopupInfo = new PopupInfo();
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /** 弹窗总是作为View加在页面内容上 */
        public Builder isViewMode(boolean isViewMode) {
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocusEditText) {
            mPopupInfo.autoFocusEditText = autoFocusEditText;
            return this;
        }

        /** 弹窗内容不支持拖拽 */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            mPopupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            mPopupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            mPopupInfo.popupAnimation = popupAnimation;
            return this;
        }

        public Builder animationDuration(int animationDuration) {
            mPopupInfo.animationDuration = animationDuration;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            mPopupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /** 不做模糊背景 */
        public Builder hasBlurBg(boolean hasBlurBg) {
            return this;
        }

        public Builder isClickThrough(boolean isClickThrough) {
            mPopupInfo.isClickThrough = isClickThrough;
            return this;
        }

        public Builder isLightStatusBar(boolean isLightStatusBar) {
            mPopupInfo.isLightStatusBar = isLightStatusBar;
            return this;
        }

        public Builder isCenterHorizontal(boolean isCenterHorizontal) {
            mPopupInfo.isCenterHorizontal = isCenterHorizontal;
            return this;
        }

        public Builder offsetY(int offsetY) {
            mPopupInfo.offsetY = offsetY;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            mPopupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /** 弹窗在页面内容之内，不随键盘上移 */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            return this;
        }

        public Builder isDestroyOnDismiss(boolean isDestroyOnDismiss) {
            mPopupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback xPopupCallback) {
            mPopupInfo.xPopupCallback = xPopupCallback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = mPopupInfo;
            return popupView;
        }

        /** 单张大图 */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn, int bgColor, XPopupImageLoader imageLoader,
                                                  OnImageViewerLongPressListener longPressListener) {
            // srcView and the placeholder colour, stroke and radius are ignored here, so the
            // viewer opens without the zoom out of the tapped image and without the placeholder
            // frame that XPopup's viewer draws from these arguments.
            List<Object> urls = new ArrayList<>();
            urls.add(url);
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(mContext, urls, 0, isInfinite, isShowSaveBtn, bgColor, null, imageLoader, longPressListener));
        }

        /** 多张大图，从currentPosition开始 */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls, boolean isInfinite, boolean isShowPlaceHolder,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                                                  OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader,
                                                  OnImageViewerLongPressListener longPressListener) {
            // srcView, isShowPlaceHolder and the placeholder colour, stroke and radius are dropped
            // here too, unlike XPopup, which animates from srcView and draws a placeholder while
            // an image loads.
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(mContext, urls, currentPosition, isInfinite, isShowSaveBtn, bgColor,
                    srcViewUpdateListener, imageLoader, longPressListener));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls, OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return asImageViewer(srcView, currentPosition, urls, false, true, -1, -1, -1, true, Color.BLACK, srcViewUpdateListener, imageLoader, null);
        }
    }
}
