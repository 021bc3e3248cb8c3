/*
 * Lombok data holder; content and attachment are untyped Objects, so each consumer casts them
 * itself.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * 对话流推送的消息信封
 */
@Data
public class WSResponseBean {
    private int functionId;
    private int messageType;
    private String sessionId;
    private String linkId;
    private String ts;
    private Object content;
    private String reasoningContent;
    private Object attachment;
}
