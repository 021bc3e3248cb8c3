/*
 * Lombok @Data class with no fields, so it carries no properties.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

@Data
public class WSResponseYkbQuestionBean {
}
