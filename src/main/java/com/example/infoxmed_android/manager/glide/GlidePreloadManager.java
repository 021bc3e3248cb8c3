/*
 * Warms Glide's cache at startup by issuing preload requests for the live-streaming icon and for
 * each default agent's avatar.
 */
package com.example.infoxmed_android.manager.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.manager.chat.AIChatManager;

/**
 * 启动时预加载首页用 Glide 显示的图片：直播按钮和默认智能体的头像
 */
public class GlidePreloadManager {
    /**
     * Agent ids whose avatars are preloaded; getHeadUrl ignores the id, so all four load the same
     * URI.
     */
    private static final int[] DEFAULT_AGENTS = {111, 2143, 5538134, 318};
    private final Context mContext;

    public GlidePreloadManager(Context context) {
        mContext = context;
    }

    public void preloadAllImages() {
        Glide.with(mContext).load(R.mipmap.icon_live_streaming).preload();
        for (int functionId : DEFAULT_AGENTS) {
            Glide.with(mContext).load(AIChatManager.getHeadUrl(functionId)).preload();
        }
    }
}
