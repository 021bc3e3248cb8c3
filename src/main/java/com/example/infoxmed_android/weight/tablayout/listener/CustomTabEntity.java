/*
 * Supplies each tab's title and the drawable resource ids that CommonTabLayout shows.
 */
package com.example.infoxmed_android.weight.tablayout.listener;

/**
 * CommonTabLayout 的一个 tab：标题和选中/未选中图标（0 表示没有图标）
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
