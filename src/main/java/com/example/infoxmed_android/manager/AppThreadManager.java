/*
 * Runs a Callable on the database thread and posts its result or its exception back to the main
 * thread through a Handler, so the callback can touch views.
 */
package com.example.infoxmed_android.manager;

import android.os.Handler;
import android.os.Looper;

import com.example.infoxmed_android.util.AppExecutors;

import java.util.concurrent.Callable;

/**
 * 在数据库线程执行任务，结果回到主线程
 */
public class AppThreadManager {

    private static final AppThreadManager INSTANCE = new AppThreadManager();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AppThreadManager getInstance() {
        return INSTANCE;
    }

    public <T> void executeDbTask(Callable<T> task, DbCallback<T> callback) {
        AppExecutors.runOnDbThread(() -> {
            try {
                T result = task.call();
                mMainHandler.post(() -> callback.onComplete(result));
            } catch (Exception e) {
                // Any exception thrown by the task reaches onError and does not escape on the
                // worker thread.
                mMainHandler.post(() -> callback.onError(e));
            }
        });
    }

    public interface DbCallback<T> {
        void onComplete(T result);

        void onError(Exception e);
    }
}
