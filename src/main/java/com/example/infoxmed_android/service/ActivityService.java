/*
 * Does no work: each start calls stopSelf(startId) and returns START_NOT_STICKY, so the service
 * ends at once and is not recreated after being killed.
 */
package com.example.infoxmed_android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 活动服务：首页在开启活动（"isShow" 为 1）时启动；现在没有要后台处理的活动，启动后即停止
 */
public class ActivityService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
