package com.example.infoxmed_android.bean.home;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * 每日使用时长：每次计时写入一行，userTime 为本次秒数
 */
@Data
@Entity(tableName = "today_user_time")
public class TodayUserTimeBean {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int userID;
    private String todayTime;
    private long userTime;
}
