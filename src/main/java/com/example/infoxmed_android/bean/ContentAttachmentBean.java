/*
 * Pairs the evidence lists with the recognized diseases and drugs in one object.
 * @AllArgsConstructor takes them in field order, evidence list first.
 */
package com.example.infoxmed_android.bean;

import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 回答的附件：正文引用到的证据和识别出的疾病、药品，点击正文里的链接时用
 */
@Data
@AllArgsConstructor
public class ContentAttachmentBean {
    private List<WSResponseEvidenceAgentsListBean> wsResponseEvidenceAgentsListBeanList;
    private EntityRecognitionBean entityRecognitionBean;
}
