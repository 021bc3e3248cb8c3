/*
 * Room table keyed on the pair of userId and functionId, so a second row for the same pair
 * conflicts with the first.
 */
package com.example.infoxmed_android.bean.home.ai;

import androidx.room.Entity;

import lombok.Data;

/**
 * 智能体使用记录：每个用户每个智能体一行，updateTime 为最近一次使用
 */
@Data
@Entity(tableName = "history_usage_assistant", primaryKeys = {"userId", "functionId"})
public class HistoryUsageAssistantBean {
    private int userId;
    private int functionId;
    private long updateTime;
}
