/*
 * Lazily builds one XPopup loading view per manager and reuses it. The first show creates it from
 * R.layout.layout_loading, later shows reopen the same view, and dismiss acts only once it exists.
 */
package com.example.infoxmed_android.util.loading;

import android.content.Context;

import com.example.infoxmed_android.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

/**
 * 页面请求数据时的加载弹窗。构造时只保存 Context（页面 onCreate 之前也可以创建），弹窗在第一次显示时才创建。
 */
public class LoadingPopupManager {
    private final Context mContext;
    private BasePopupView mLoadingPopup;

    public LoadingPopupManager(Context context) {
        mContext = context;
    }

    /**
     * @param type 加载样式，目前只有 0（转圈 + 加载中）
     */
    public void showLoadingPopup(int type) {
        if (mLoadingPopup == null) {
            mLoadingPopup = new XPopup.Builder(mContext)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .asCustom(new BasePopupView(mContext) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_loading;
                        }
                    });
        }
        mLoadingPopup.show();
    }

    public void dismissLoadingPopup() {
        // Before the first show there is no popup, so this does nothing.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
    }
}
