/*
 * A single background thread for database work: tasks run one at a time, in the order they were
 * submitted.
 */
package com.example.infoxmed_android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库线程：本地数据库的读写都在这一个线程上执行
 */
public class AppExecutors {

    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void runOnDbThread(Runnable runnable) {
        DB_EXECUTOR.execute(runnable);
    }
}
