/*
 * Room queries for assistant usage history, workflow tasks and daily usage-time records.
 */
package com.example.infoxmed_android.sqlite;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;

import java.util.List;

@Dao
public interface MyDao {

    /** 同一用户再次使用同一智能体时只更新使用时间 */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHistoryUsageAssistant(HistoryUsageAssistantBean bean);

    /** 某用户 since 之后使用过的智能体，最近的在前 */
    @Query("SELECT * FROM history_usage_assistant WHERE userId = :userId AND updateTime >= :since ORDER BY updateTime DESC")
    List<HistoryUsageAssistantBean> getByUserIdRecentMonth(int userId, long since);

    /**
     * Returns every row with no filter and no ordering.
     */
    @Query("SELECT * FROM work_flow_task")
    List<WorkFlowTaskBean> getAllWorkFlowTask();

    /**
     * Deletes every row with this sessionId. When no row matches, nothing happens.
     */
    @Query("DELETE FROM work_flow_task WHERE sessionId = :sessionId")
    void deleteWorkFlowTaskById(String sessionId);

    @Insert
    void insertTodayUserTime(TodayUserTimeBean bean);
}
