/*
 * Lombok data holder whose ints default to 0 and booleans to false; content and attachment are
 * typed Object, so readers must cast them.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * 聊天列表的一条消息：functionType 为列表的条目类型，content / attachment 按 messageType 存放解析后的内容
 */
@Data
public class AiChartMessageBean {
    private String title;
    private String headUrl;
    private String linkId;
    private String messageId;
    private String ts;
    private int functionId;
    private int functionType;
    private int messageType;
    private int typeButton;
    private boolean stop;
    private Object content;
    private String reasoningContent;
    private Object attachment;
    /** 发送时：1 开启新对话，0 接着 messageId（会话 id）的对话 */
    private int isNew;
}
