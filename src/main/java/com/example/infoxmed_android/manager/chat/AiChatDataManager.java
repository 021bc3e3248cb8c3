/*
 * Reads an agent's selected libraries from shared preferences, keyed by its function id.
 */
package com.example.infoxmed_android.manager.chat;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话用的资料库：每个智能体选中的资料库（发送时作为 "tools"）存在 "selection_library_" + functionId 下
 */
public class AiChatDataManager {
    private final Context mContext;

    public AiChatDataManager(Context context) {
        mContext = context;
    }

    public List<String> getSelectionLibrary(int functionId) {
        // The stored set is copied into a new list, so callers can edit the list without touching
        // the stored set.
        return new ArrayList<>(SPUtils.getInstance().getStringSet("selection_library_" + functionId));
    }
}
