package com.example.infoxmed_android.bean.home.ai;

import lombok.Data;

/**
 * 对话流中按消息类型解析的内容
 */
@Data
public class AiClientSeeDataBean {
}
