/*
 * Receives tab taps from CommonTabLayout, split into selecting another tab and reselecting.
 */
package com.example.infoxmed_android.weight.tablayout.listener;

public interface OnTabSelectListener {
    /**
     * 点击了另一个 tab
     */
    void onTabSelect(int position);

    /**
     * 再次点击当前 tab
     */
    void onTabReselect(int position);
}
