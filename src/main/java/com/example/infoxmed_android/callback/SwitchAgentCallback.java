/*
 * Single-method callback that passes the chosen agent's conversation type as an int.
 */
package com.example.infoxmed_android.callback;

/**
 * 选择智能体的回调，type 为对话类型
 */
public interface SwitchAgentCallback {
    void switchAgent(int type);
}
