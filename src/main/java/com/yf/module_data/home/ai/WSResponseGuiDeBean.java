/*
 * Lombok data holder with an int id and string fields such as titleCn, titleEn and docPublishTime.
 */
package com.yf.module_data.home.ai;

import lombok.Data;

/**
 * 对话答复里的一条临床指南
 */
@Data
public class WSResponseGuiDeBean {
    private int id;
    private String titleCn;
    private String titleEn;
    private String framer;
    private String provenance;
    private String ejks;
    private String docPublishTime;
    private String qiniuUrl;
}
