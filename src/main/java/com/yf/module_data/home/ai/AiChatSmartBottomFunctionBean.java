/*
 * Three independent boolean flags with Lombok accessors, all false on construction.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * 输入框下方的功能项：check 可选，click 已选，clickReverseElection 可取消选择
 */
@Data
public class AiChatSmartBottomFunctionBean {
    private boolean check;
    private boolean click;
    private boolean clickReverseElection;
}
