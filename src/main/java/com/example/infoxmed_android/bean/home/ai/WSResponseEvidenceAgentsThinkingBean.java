package com.example.infoxmed_android.bean.home.ai;

import lombok.Data;

/**
 * 循证智能体的思考步骤（消息类型 49），status 为 "Working" 或 "Done"
 */
@Data
public class WSResponseEvidenceAgentsThinkingBean {
    private String id;
    private String status;
    private String display;
}
