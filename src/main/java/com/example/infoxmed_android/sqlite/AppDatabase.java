/*
 * Room database with three entity tables at schema version 1. MyDao is the single access point,
 * and Room generates its implementation.
 */
package com.example.infoxmed_android.sqlite;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;

@Database(entities = {HistoryUsageAssistantBean.class, WorkFlowTaskBean.class, TodayUserTimeBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract MyDao MyDao();
}
