/*
 * Turns each raw JSON message string from a server stream into EventBus events for the chat
 * screens. handleMessage parses the string into a WSResponseBean with Gson and routes it by
 * functionId and messageType. For most messages it builds an AiChartMessageBean through
 * createChatMessageBean, which combines three helpers: parseContentBasedOnType converts the
 * content into typed beans, setFunctionType maps messageType to a function type, and
 * getTitleForFunctionId supplies a title. Function 312 messages are also fed to a lazily created
 * BlankSpaceMessageManager held in a field, whose callbacks post summary messages and clear that
 * field; closeBlankSpaceMessageManager tears it down from outside. handleNewMessage is a shorter
 * path that converts the content in place and posts the parsed bean itself.
 */
package com.example.infoxmed_android.manager.chat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.bean.EntityRecognitionBean;
import com.example.infoxmed_android.bean.home.ai.AiClientSeeDataBean;
import com.example.infoxmed_android.bean.home.ai.AiReviewWriteOutLineBean;
import com.example.infoxmed_android.bean.home.ai.MedicineSeeDataBean;
import com.example.infoxmed_android.bean.home.ai.ProductPipelineDataBean;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.example.infoxmed_android.service.BlankSpaceMessageManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.WSBlankSpotReportResponse;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.AscoGuidelinesBean;
import com.yf.module_data.home.ai.WSResponseBean;
import com.yf.module_data.home.ai.WSResponseClinicalVideosBean;
import com.yf.module_data.home.ai.WSResponseConferenceSummaryBean;
import com.yf.module_data.home.ai.WSResponseDiseaseBean;
import com.yf.module_data.home.ai.WSResponseDrugBean;
import com.yf.module_data.home.ai.WSResponseDrugMarketBean;
import com.yf.module_data.home.ai.WSResponseGuiDeBean;
import com.yf.module_data.home.ai.WSResponseInformationBean;
import com.yf.module_data.home.ai.WSResponseInternationalConferenceBean;
import com.yf.module_data.home.ai.WSResponseJournalBean;
import com.yf.module_data.home.ai.WSResponseLiteratureBean;
import com.yf.module_data.home.ai.WSResponseMedicinesBean;
import com.yf.module_data.home.ai.WSResponseNationalBean;
import com.yf.module_data.home.ai.WSResponseNewDrugsWorldwide;
import com.yf.module_data.home.ai.WSResponseQuickExerciseBean;
import com.yf.module_data.home.ai.WSResponseResearchProgressBean;
import com.yf.module_data.home.ai.WSResponseSurgeryVideoBean;
import com.yf.module_data.home.ai.WSResponseVideoBean;
import com.yf.module_data.home.ai.WSResponseYkbQuestionBean;
import com.yf.module_data.home.ai.more.WSResponseBlankSpotLoadBean;
import com.yf.module_data.home.ai.more.WSResponseConfirmableDataBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton. The only mutable state is the instance and the blank-space manager
 * field, which handleMessage, the manager callbacks and closeBlankSpaceMessageManager all read and
 * write.
 */
public class SSEClientManager {
    private static final String TAG = "SSEClientManager";
    /**
     * Created on first use in getInstance and never reset, so every caller after that shares one
     * object and one mBlankSpaceMessageManager.
     */
    private static SSEClientManager instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists. The
     * inner check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SSEClientManager getInstance() {
        if (instance == null) {
            synchronized (SSEClientManager.class) {
                if (instance == null) {
                    instance = new SSEClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * 接收消息的回调
     */
    public void handleMessage(String msg) {
        LogUtils.d(TAG, "接收消息的回调---------" + msg);
        if (!StringUtils.isEmpty(msg)) {
            Gson gson = new Gson();
            WSResponseBean wsResponseBean = gson.fromJson(msg, WSResponseBean.class);
            // Within function 312, message type 8 is only posted as a chat message, and type 28
            // both feeds the manager and is posted. Every other type is passed to the manager only
            // while one exists.
            if (wsResponseBean.getFunctionId() == 312) {
                if (wsResponseBean.getMessageType() == 8) {
                    EventMessageBean eventMessageBean = new EventMessageBean(1059);
                    eventMessageBean.setObject(createChatMessageBean(wsResponseBean));
                    EventBus.getDefault().post(eventMessageBean);
                } else if (wsResponseBean.getMessageType() == 28) {
                    // The manager is built on the first type-28 message of a run. Later type-28
                    // messages reuse it until a callback or closeBlankSpaceMessageManager sets the
                    // field back to null.
                    if (mBlankSpaceMessageManager == null) {
                        mBlankSpaceMessageManager = new BlankSpaceMessageManager();
                        // All three callbacks post a summary AiChartMessageBean with message type
                        // 28, the title and head URL for the incoming functionId, and the
                        // timestamp turned into a string. setFunctionType(12) is followed by
                        // setFunctionType(setFunctionType(bean)), so the later call decides the
                        // stored value; for a bean whose messageType is 28 both give 12.
                        mBlankSpaceMessageManager.setNotifyCallback(new BlankSpaceMessageManager.NotifyCallback() {
                            @Override
                            public void notifySuccesPage(String type, WSResponseBean wsResponseBean, String content) {
                                AiChartMessageBean aiChartMessageBean = new AiChartMessageBean();
                                aiChartMessageBean.setTitle(SSEClientManager.this.getTitleForFunctionId(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionId(wsResponseBean.getFunctionId());
                                aiChartMessageBean.setContent("成功");
                                aiChartMessageBean.setMessageType(28);
                                aiChartMessageBean.setFunctionType(12);
                                aiChartMessageBean.setTs(String.valueOf(wsResponseBean.getTs()));
                                aiChartMessageBean.setAttachment(content);
                                aiChartMessageBean.setHeadUrl(AIChatManager.getHeadUrl(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionType(setFunctionType(wsResponseBean));
                                EventMessageBean eventMessageBean = new EventMessageBean(null, 1059);
                                eventMessageBean.setObject(aiChartMessageBean);
                                EventBus.getDefault().post(eventMessageBean);
                                // Only when the manager reports the type "跳转" is a second event
                                // with code 1033 posted carrying the same content string. It is
                                // posted after the summary message.
                                if (type.equals("跳转")) {
                                    EventBus.getDefault().post(new EventMessageBean(content, 1033));
                                }
                            }

                            @Override
                            public void notifyData(WSResponseBean wsResponseBean, String content) {
                                AiChartMessageBean aiChartMessageBean = new AiChartMessageBean();
                                aiChartMessageBean.setTitle(SSEClientManager.this.getTitleForFunctionId(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionId(wsResponseBean.getFunctionId());
                                aiChartMessageBean.setContent("数据发送完成");
                                aiChartMessageBean.setMessageType(28);
                                aiChartMessageBean.setFunctionType(12);
                                aiChartMessageBean.setTs(String.valueOf(wsResponseBean.getTs()));
                                aiChartMessageBean.setAttachment(content);
                                aiChartMessageBean.setHeadUrl(AIChatManager.getHeadUrl(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionType(setFunctionType(wsResponseBean));
                                EventMessageBean eventMessageBean = new EventMessageBean(null, 1059);
                                eventMessageBean.setObject(aiChartMessageBean);
                                EventBus.getDefault().post(eventMessageBean);
                                // Only the reference is cleared here.
                                // closeBlankSpaceMessageManager is the path that also unregisters
                                // the manager from EventBus and stops its timer.
                                mBlankSpaceMessageManager = null;
                            }

                            @Override
                            public void notifyFailurePage(WSResponseBean wsResponseBean) {
                                AiChartMessageBean aiChartMessageBean = new AiChartMessageBean();
                                aiChartMessageBean.setTitle(SSEClientManager.this.getTitleForFunctionId(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionId(wsResponseBean.getFunctionId());
                                aiChartMessageBean.setContent("失败");
                                aiChartMessageBean.setMessageType(28);
                                aiChartMessageBean.setFunctionType(12);
                                aiChartMessageBean.setTs(String.valueOf(wsResponseBean.getTs()));
                                aiChartMessageBean.setAttachment(wsResponseBean.getAttachment());
                                aiChartMessageBean.setHeadUrl(AIChatManager.getHeadUrl(wsResponseBean.getFunctionId()));
                                aiChartMessageBean.setFunctionType(setFunctionType(wsResponseBean));
                                EventMessageBean eventMessageBean = new EventMessageBean(null, 1059);
                                eventMessageBean.setObject(aiChartMessageBean);
                                EventBus.getDefault().post(eventMessageBean);
                                EventBus.getDefault().post(new EventMessageBean(null, 1034));
                                mBlankSpaceMessageManager = null;
                            }
                        });
                    }
                    // The manager sees the type-28 message before it is posted as a chat message.
                    // A callback fired synchronously inside onMessageReceived can therefore post
                    // its summary ahead of this message.
                    mBlankSpaceMessageManager.onMessageReceived(wsResponseBean);
                    EventMessageBean eventMessageBean = new EventMessageBean(1059);
                    eventMessageBean.setObject(createChatMessageBean(wsResponseBean));
                    EventBus.getDefault().post(eventMessageBean);
                } else {
                    // With no active manager, function-312 messages other than types 8 and 28 are
                    // dropped without any event.
                    if (mBlankSpaceMessageManager != null) {
                        mBlankSpaceMessageManager.onMessageReceived(wsResponseBean);
                    }
                }
            } else if (wsResponseBean.getFunctionId() == 2111) {
                // For 2111 and 2112 the functionId is the first constructor argument and the bean
                // is posted unconverted. Subscribers receive the content exactly as Gson parsed
                // it, with no typed conversion.
                EventMessageBean eventMessageBean = new EventMessageBean(2111, 1044);
                eventMessageBean.setObject(wsResponseBean);
                EventBus.getDefault().post(eventMessageBean);
            } else if (wsResponseBean.getFunctionId() == 2112) {
                EventMessageBean eventMessageBean = new EventMessageBean(2112, 1044);
                eventMessageBean.setObject(wsResponseBean);
                EventBus.getDefault().post(eventMessageBean);
            } else if (wsResponseBean.getFunctionId() == 10) {
                // Function 10 gets the same conversion as the default branch but is posted under
                // code 1093 instead of 1059.
                EventMessageBean eventMessageBean = new EventMessageBean(1093);
                eventMessageBean.setObject(createChatMessageBean(wsResponseBean));
                EventBus.getDefault().post(eventMessageBean);
            } else {
                // Every other functionId becomes an AiChartMessageBean posted under code 1059.
                EventMessageBean eventMessageBean = new EventMessageBean(1059);
                eventMessageBean.setObject(createChatMessageBean(wsResponseBean));
                EventBus.getDefault().post(eventMessageBean);
            }
        }
    }

    /**
     * Non-null only while a blank-space run is active. It is set in handleMessage on a type-28
     * message and cleared by notifyData, notifyFailurePage and closeBlankSpaceMessageManager.
     */
    private BlankSpaceMessageManager mBlankSpaceMessageManager;

    /**
     * Safe to call when no run is active, since the null check makes it a no-op. The manager is
     * unregistered from EventBus, its timer is stopped and its callback is detached before the
     * reference is dropped, so it keeps no link back to this singleton's anonymous callback.
     */
    public void closeBlankSpaceMessageManager() {
        if (mBlankSpaceMessageManager != null) {
            EventBus.getDefault().unregister(mBlankSpaceMessageManager);
            mBlankSpaceMessageManager.stopTimer();
            mBlankSpaceMessageManager.setNotifyCallback(null);
            mBlankSpaceMessageManager = null;
        }
    }

    /**
     * Copies the identifiers, type, attachment and reasoning text across from the incoming bean
     * and derives the remaining fields through the three helper methods. Example: messageType 3
     * with functionId 312 yields content as a List of WSResponseJournalBean, function type 5 and
     * the title "空白点挖掘".
     */
    public AiChartMessageBean createChatMessageBean(WSResponseBean wsResponseBean) {
        AiChartMessageBean aiChartMessageBean = new AiChartMessageBean();
        aiChartMessageBean.setLinkId(wsResponseBean.getLinkId());
        // The server's sessionId is stored as the chat message's messageId.
        aiChartMessageBean.setMessageId(wsResponseBean.getSessionId());
        aiChartMessageBean.setFunctionId(wsResponseBean.getFunctionId());
        aiChartMessageBean.setMessageType(wsResponseBean.getMessageType());
        aiChartMessageBean.setTs(String.valueOf(wsResponseBean.getTs()));
        aiChartMessageBean.setAttachment(wsResponseBean.getAttachment());
        aiChartMessageBean.setFunctionType(setFunctionType(wsResponseBean));
        // This can be null when parseContentBasedOnType has no case for the message type.
        aiChartMessageBean.setContent(parseContentBasedOnType(wsResponseBean));
        aiChartMessageBean.setReasoningContent(wsResponseBean.getReasoningContent());
        aiChartMessageBean.setHeadUrl(AIChatManager.getHeadUrl(wsResponseBean.getFunctionId()));
        aiChartMessageBean.setTitle(getTitleForFunctionId(wsResponseBean.getFunctionId()));
        return aiChartMessageBean;
    }

    /**
     * Maps each message type to the shape its content should take. Some types keep the content as
     * received; most convert it by serialising the loosely parsed value back to JSON and reading
     * it again with a TypeToken, which carries generic list types that a plain Class cannot.
     * Example: type 2 whose content is a JSON array of two objects becomes a List holding two
     * WSResponseLiteratureBean.
     */
    private Object parseContentBasedOnType(WSResponseBean wsResponseBean) { // 根据 MessageType 解析不同的结构 内容
        Gson gson = new Gson();
        int messageType = wsResponseBean.getMessageType();
        Object content = wsResponseBean.getContent();
        switch (messageType) {
            case 1:
            case 7:
            case 8:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 38:
            case 39:
            case 47:
            case 52:
            case 53:
            case 55:
                // Content for these types is passed through unchanged, whatever Gson produced for
                // it.
                return content;
            case 2:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseLiteratureBean>>() {
                }.getType());
            case 3:
            case 5:
                // Types 3 and 5 share the journal list shape. Likewise 6 and 36 share
                // WSResponseNationalBean, and 23 and 30 share WSResponseConferenceSummaryBean.
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseJournalBean>>() {
                }.getType());
            case 6:
                // Type 6 (and 36 below) is read as a single object, not a list like most other
                // cases.
                return gson.fromJson(gson.toJson(content), new TypeToken<WSResponseNationalBean>() {
                }.getType());
            case 9:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseDiseaseBean>>() {
                }.getType());
            case 10:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseResearchProgressBean>>() {
                }.getType());
            case 11:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseGuiDeBean>>() {
                }.getType());
            case 12:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseDrugBean>>() {
                }.getType());
            case 13:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseVideoBean>>() {
                }.getType());
            case 14:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseInternationalConferenceBean>>() {
                }.getType());
            case 15:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<AscoGuidelinesBean>>() {
                }.getType());
            case 16:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseInformationBean>>() {
                }.getType());
            case 17:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseDrugMarketBean>>() {
                }.getType());
            case 18:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseMedicinesBean>>() {
                }.getType());
            case 19:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseYkbQuestionBean>>() {
                }.getType());
            case 20:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseQuickExerciseBean>>() {
                }.getType());
            case 21:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseNewDrugsWorldwide>>() {
                }.getType());
            case 22:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseClinicalVideosBean>>() {
                }.getType());
            case 23:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseConferenceSummaryBean>>() {
                }.getType());
            case 29:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseSurgeryVideoBean>>() {
                }.getType());
            case 30:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseConferenceSummaryBean>>() {
                }.getType());
            case 36:
                return gson.fromJson(gson.toJson(content), new TypeToken<WSResponseNationalBean>() {
                }.getType());
            case 42:
            case 44:
            case 45:
                // Types 42, 44 and 45 all deserialize into one WSResponseBlankSpotLoadBean.
                return gson.fromJson(gson.toJson(content), new TypeToken<WSResponseBlankSpotLoadBean>() {
                }.getType());
            case 43:
                return gson.fromJson(gson.toJson(content), new TypeToken<WSBlankSpotReportResponse>() {
                }.getType());
            case 46:
                return gson.fromJson(gson.toJson(content), new TypeToken<List<WSResponseConfirmableDataBean>>() {
                }.getType());
            case 48:
                return gson.fromJson(gson.toJson(content), new TypeToken<AiReviewWriteOutLineBean>() {
                }.getType());
            case 49: // 证据链智能体
                // Types 49, 50 and 57 expect the content to arrive as a JSON string and parse that
                // string directly. Content of any other runtime type makes the cast throw
                // ClassCastException.
                return gson.fromJson((String) content, new TypeToken<List<WSResponseEvidenceAgentsThinkingBean>>() {
                }.getType());
            case 50: // 证据链智能体
                return gson.fromJson((String) content, new TypeToken<List<WSResponseEvidenceAgentsListBean>>() {
                }.getType());
            case 51: // 客户洞察
                return gson.fromJson(gson.toJson(content), new TypeToken<List<AiClientSeeDataBean>>() {
                }.getType());
            case 54: //药品洞察
                return gson.fromJson(gson.toJson(content), new TypeToken<List<MedicineSeeDataBean>>() {
                }.getType());
            case 56: // 注册/品管线
                return gson.fromJson(gson.toJson(content), new TypeToken<ProductPipelineDataBean>() {
                }.getType());
            case 57: // 实体识别
                // A plain Class is enough here because the target is a single non-generic bean.
                return gson.fromJson((String) content, EntityRecognitionBean.class);
        }
        // Any type without a case returns null, for example 4, 24, 34, 35, 37, 40 and 41.
        return null;
    }

    /**
     * 根据MessageType找到FunctionType
     */
    private int setFunctionType(WSResponseBean wsResponseBean) {
        // type is never reassigned, so every "return type" below returns 0. That covers 43, 44,
        // 45, 50 and 57, as well as any message type not listed, such as 1 or 8.
        int type = 0;
        int messageType = wsResponseBean.getMessageType();
        switch (messageType) {
            case 3:
                return 5;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 29:
            case 30:
                return 4;
            case 28:
                return 12;
            case 39:
                return 14;
            case 2:
            case 5:
            case 6:
                return 4;
            case 42:
                return 4;
            case 43:
            case 44:
            case 45:
                return type;
            case 54:
                return 4;
            case 7:
                return 9;
            case 46:
                return 4;
            case 49:
                return 6;
            case 48:
                return 4;
            case 36:
                return 4;
            case 50:
                return type;
            case 51:
                return 4;
            case 52:
                return 4;
            case 53:
                return 3;
            case 55:
                return 4;
            case 56:
                return 4;
            case 57:
                return type;
        }
        return type;
    }

    /**
     * 接收新的消息回调
     */
    public void handleNewMessage(String msg) {
        LogUtils.d("ChatSSEClient", "接收消息的回调---------" + msg);
        Gson gson = new Gson();
        WSResponseBean wsResponseBean = gson.fromJson(msg, WSResponseBean.class);
        EventMessageBean eventMessageBean = new EventMessageBean(1059);
        eventMessageBean.setObject(createNewChatMessageBean(wsResponseBean));
        EventBus.getDefault().post(eventMessageBean);
    }

    /**
     * Mutates the passed bean in place and returns the same object. The raw content is replaced by
     * the typed result, or by null for message types that parseContentBasedOnType does not list.
     */
    public WSResponseBean createNewChatMessageBean(WSResponseBean wsResponseBean) {
        wsResponseBean.setContent(parseContentBasedOnType(wsResponseBean));
        return wsResponseBean;
    }

    /**
     * 根据FunctionId找到对应的title
     */
    public String getTitleForFunctionId(int functionId) {
        // This initial empty value is what 514 and 814 return, since their cases break without
        // assigning a title; unknown IDs also get an empty string from the default case.
        String title = "";
        switch (functionId) {
            case 0:
                title = "智能搜索";
                break;
            case 1:
                title = "科研智能体";
                break;
            case 2:
                title = "企业智能体";
                break;
            case 3:
                title = "图书馆智能体";
                break;
            case 4:
                title = "科研智能体2.0";
                break;
            case 6:
                title = "临床顾问";
                break;
            case 111:
                title = "文献检索";
                break;
            case 112:
                title = "文献翻译";
                break;
            case 113:
                title = "对话PDF";
                break;
            case 116:
            case 5538134:
                title = "参会PPT";
                break;
            case 211:
                title = "论文润色";
                break;
            case 212:
                title = "投稿选刊";
                break;
            case 311:
                title = "国自然查找";
                break;
            case 312:
                title = "空白点挖掘";
                break;
            case 313:
                title = "标书撰写";
                break;
            case 314:
                title = "查新评估";
                break;
            case 315:
                title = "数据分析方法";
                break;
            case 316:
                title = "数据处理与分析";
                break;
            case 317:
                title = "省自然搜索";
                break;
            case 318:
                title = "科研空白点挖掘";
                break;
            case 411:
                title = "智能诊断";
                break;
            case 412:
            case 414:
            case 416:
                title = "前沿进展";
                break;
            case 413:
                title = "疾病谱";
                break;
            case 415:
                title = "临床指南";
                break;
            case 511:
                title = "药品说明书";
                break;
            case 514:
                break;
            case 515:
                title = "全球新药";
                break;
            case 612:
                title = "课程学习";
                break;
            case 614:
                title = "规培习题";
                break;
            case 615:
                title = "职称习题";
                break;
            case 616:
            case 617:
                title = "手术视频";
                break;
            case 811:
                title = "肿瘤会议";
                break;
            case 812:
                title = "会议创新";
                break;
            case 814:
                break;
            case 815:
                title = "会议摘要";
                break;
            case 821:
                title = "实时资讯";
                break;
            case 831:
                title = "ASCO指南";
                break;
            case 832:
                title = "实时资讯";
                break;
            case 833:
                title = "医药咨询";
                break;
            case 834:
                title = "全球洞察";
                break;
            case 835:
                title = "政策资讯";
                break;
            case 841:
                title = "NMPA药品";
                break;
            case 842:
                title = "FDA药品";
                break;
            case 861:
                title = "客户洞察";
                break;
            case 862:
                title = "药物洞察";
                break;
            case 863:
                title = "营销物料";
                break;
            case 864:
                title = "产品管线分析";
                break;
            case 2143:
                title = "综述撰写";
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

}
