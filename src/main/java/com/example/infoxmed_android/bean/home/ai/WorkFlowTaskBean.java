/*
 * Room table work_flow_task keyed on sessionId, so saving again with the same session targets the
 * same row.
 */
package com.example.infoxmed_android.bean.home.ai;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * 工作流任务（参会PPT、科研空白点挖掘）：按会话 id 存一行
 */
@Data
@Entity(tableName = "work_flow_task")
public class WorkFlowTaskBean {
    /**
     * sessionId is public and non-null because Room needs a non-null primary key; the other fields
     * are private with Lombok accessors.
     */
    @PrimaryKey
    @NonNull
    public String sessionId = "";
    private String taskId;
    private String taskName;
    private String taskDesc;
    private String taskIcon;
    private int taskStatus;
}
