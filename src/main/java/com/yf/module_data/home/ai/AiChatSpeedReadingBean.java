/*
 * Lombok adds accessors and a constructor taking text, then documentId.
 */
package com.yf.module_data.home.ai;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 文献速读的文本与其文献 id
 */
@Data
@AllArgsConstructor
public class AiChatSpeedReadingBean {
    private String text;
    private int documentId;
}
