/*
 * Initialises the two utility libraries with the application context when the process starts. It
 * then builds the single Room database, which is kept in a static field and handed out by
 * getDatabase.
 */
package com.example.infoxmed_android;

import android.app.Application;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;
import com.example.infoxmed_android.sqlite.AppDatabase;
import com.hjq.toast.ToastUtils;

public class App extends Application {

    /**
     * Set once in onCreate and shared by every caller of getDatabase.
     */
    private static AppDatabase mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        ToastUtils.init(this);
        mDatabase = Room.databaseBuilder(this, AppDatabase.class, "infoxmed.db").build();
    }

    /**
     * 本地数据库：使用记录、工作流任务、每日使用时长。查询须在 AppExecutors / AppThreadManager 的数据库线程执行。
     */
    public static AppDatabase getDatabase() {
        return mDatabase;
    }
}
