package com.example.infoxmed_android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;

/**
 * 页面跳转：bundle 作为 extras 传给目标页面
 */
public class IntentUtils {

    /**
     * Created at class load. getIntents always returns this one instance, which holds no state.
     */
    private static final IntentUtils INSTANCE = new IntentUtils();

    public static IntentUtils getIntents() {
        return INSTANCE;
    }

    public void Intent(Context context, Class<?> cls, Bundle bundle) {
        android.content.Intent intent = new android.content.Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an Activity from a non-Activity Context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 文献详情：文献 id，pathOrigin 是进入的路径（可为 null） */
    public void toDocumentDetailsActivity(Context context, String documentId, String pathOrigin) {
        Bundle bundle = new Bundle();
        bundle.putString(DocumentDetailsActivity.DOCUMENT_ID, documentId);
        // A null pathOrigin is still stored under its key, as a null extra.
        bundle.putString(DocumentDetailsActivity.PATH_ORIGIN, pathOrigin);
        Intent(context, DocumentDetailsActivity.class, bundle);
    }
}
