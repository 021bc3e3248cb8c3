/*
 * Runs a chat screen where user text goes out over the shared SSE client and streamed replies come
 * back as EventBus events that fill a RecyclerView held inside a NestedScrollView. sendMessage
 * builds the request through AIChatManager, sends it, then appends the user's item and an empty
 * placeholder; update() (event 1059) fills that placeholder in place and re-enables input when a
 * reply finishes. The flags isFristSend, isCanSend and isShowStopCanSend gate sending, stopping
 * and resetting. mAttachmentsMap gathers upload data, the reasoning flag and selected libraries
 * for the next send. Evidence (type 50) and entity (type 57) data build up during one reply and
 * are trimmed and attached when the stop tag arrives. initViews must run before loadData, because
 * loadData uses the views it finds and the touch and scroll listeners it installs.
 */
package com.example.infoxmed_android.fragment.home;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.OnAiItemClickListener;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.ContentAttachmentBean;
import com.example.infoxmed_android.bean.EntityRecognitionBean;
import com.example.infoxmed_android.bean.PromptExamplesBean;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatDataManager;
import com.example.infoxmed_android.manager.qiniu.UploadFileHelper;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.chat.FileSelectorHelper;
import com.example.infoxmed_android.weight.chat.titlebar.AiChatHomeTitleBarView;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;
import com.google.gson.Gson;
import com.mass.wheelview.util.PixelUtil;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;
import com.yf.module_data.home.ai.WSResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the listener passed to the bottom input view, the chat adapter and the
 * file selector helper, which is why it implements these callback interfaces. Several of the
 * callbacks are left empty.
 */
public class NewAiFragment extends BasesFragment implements NewAgentChatEditTextBottomView.onChatBottomListener, BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean>, AiChatHomeTitleBarView.onChatTitleBarListener, OnAiItemClickListener, FileSelectorHelper.OnFileUploadSuccessListener {

    private RecyclerviewChatAdapter mRecyclerviewChatAdapter;
    private RecyclerView mRecyclerviewChat;
    private NewAgentChatEditTextBottomView mCustomChatBottomView;

    private ChatSSEClient mSseClient;
    private AIChatManager mAiChatManager;
    private AiChatDataManager mAiChatDataManager;
    /**
     * Stays true from the start of a conversation until its first send. While it is true, reply
     * events are ignored, setNewChat refuses to run, and the welcome-text response may rewrite
     * item 0.
     */
    private boolean isFristSend = true;
    private boolean isDeepThinking = false;
    /**
     * The same list instance is handed to the adapter's constructor. setNewChat clears it, the
     * 1068 handler reads its last element, and getInstructionExample writes its first.
     */
    private List<AiChartMessageBean> chatMessageList = new ArrayList<>();
    /**
     * The field is static, so every instance shares it and getMCurrentConversationType can read it
     * without a fragment. This class never reassigns it, and the selected-library attachment in
     * sendMessage applies only when it equals 6.
     */
    private static int mCurrentConversationType = 6;
    /**
     * Keys used in this class are path, filetype and url (from uploads), reasoning (deep thinking)
     * and tools (selected libraries). The same map instance is given to FileSelectorHelper, so
     * both sides see the same entries.
     */
    private Map<String, Object> mAttachmentsMap = new HashMap<>();
    private List<HistoryUsageAssistantBean> historyUsageAssistantBeanList = new ArrayList<>();
    private UploadFileHelper mUploadFileHelper;
    /**
     * Set by onSelectPictureListener just before the camera launches, and read back in
     * handleCameraResult so the helper knows which URI the photo was written to.
     */
    private Uri mImageUri;

    /**
     * Updated from each streamed reply's message id and passed as the first argument of the next
     * send. A null value means the next send starts a new conversation.
     */
    private String mSessionId;
    /**
     * Taken from every reply and from event 1063. stopSseReply uses it to ask the server to stop
     * the reply; when it is empty, the stop is applied only locally.
     */
    private String mLinkId;

    /**
     * Holds the most recent reply bean from event 1059. The 1068 handler uses its function id to
     * skip other conversations' stops, and stopSseReply reuses the bean when there is no link id.
     */
    private AiChartMessageBean chatMessageBean;
    private EntityRecognitionBean mEntityRecognitionBean;//本地处理实体的bean
    private List<WSResponseEvidenceAgentsListBean> mWsResponseEvidenceAgentsListBeanList;//引证响应的bean
    /**
     * Becomes false when a message is sent and true again when a reply completes, is stopped or
     * the chat is reset. sendMessage does nothing while it is false.
     */
    private boolean isCanSend = true;
    /**
     * setNewChat sets this to false so that the next termination event (1068) does not append stop
     * text to the fresh welcome item. Both the 1068 handler and onPauseListener set it back to
     * true.
     */
    private boolean isShowStopCanSend = true;
    private NestedScrollView mNestedScrollView;
    private FileSelectorHelper mFileSelectorHelper;

    public static int getMCurrentConversationType() {
        return mCurrentConversationType;
    }

    @Override
    public void initViews(View view) {
        // Registration happens here, so update() receives events only once the views exist.
        EventBus.getDefault().register(this);
        mRecyclerviewChat = (RecyclerView) view.findViewById(R.id.recyclerviewChat);
        mCustomChatBottomView = view.findViewById(R.id.customAiEditTextView);
        mNestedScrollView = view.findViewById(R.id.nestedScrollView);
        // Any press or drag on the outer scroll view hides the keyboard. Returning false lets the
        // scroll view still handle the touch and scroll.
        mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        KeyboardUtils.hideSoftInput(getActivity());
                        break;
                }
                return false;
            }
        });
        // On a press, the keyboard is hidden and focus cleared only when the touch falls outside
        // the focused EditText. Raw screen coordinates are compared with the field's global
        // visible rectangle.
        mRecyclerviewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 检查当前焦点是否在EditText上
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus instanceof EditText) {
                            Rect outRect = new Rect();
                            currentFocus.getGlobalVisibleRect(outRect);
                            // 如果点击在EditText外部
                            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                currentFocus.clearFocus();
                                // 隐藏键盘
                                KeyboardUtils.hideSoftInput(getActivity());
                            }
                        }
                        break;
                }
                return false;// 返回false让事件继续传递给RecyclerView
            }
        });
        // Every scroll step triggers a full adapter refresh. It is posted rather than called
        // directly because RecyclerView throws if adapter notifications are made while it is
        // scrolling or computing a layout.
        mRecyclerviewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 滚动时刷新适配器
                recyclerView.post(() -> {
                    try {
                        mRecyclerviewChatAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("RecyclerViewUpdate", "刷新适配器错误", e);
                    }
                });
            }
        });

        // The lambda reads the static field each time it is called, so the bottom view always gets
        // the current conversation type rather than a copied value.
        mCustomChatBottomView.setOnGetFunctionIdkListener(() -> mCurrentConversationType);
    }

    /**
     * Both launchers are field initializers so they are registered while the fragment is being
     * constructed, which the Activity Result API requires before the fragment is created. Each one
     * routes its result to the matching handler below.
     */
    private final ActivityResultLauncher<Uri> mCameraResultLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), this::handleCameraResult);
    private final ActivityResultLauncher<Intent> mFileResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handleFileSelectionResult);

    @Override
    public void loadData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The SSE client is a process-wide singleton, so stops and link cancellations act on the
        // same connection that other screens use.
        mSseClient = ChatSSEClient.getInstance();
        mAiChatManager = new AIChatManager(getContext());
        mAiChatDataManager = new AiChatDataManager(getContext());
        // The type must be set before getHandleConversationType is called further down, because
        // that call builds the welcome item for this type.
        mAiChatManager.setCurrentConversationType(mCurrentConversationType);

        mRecyclerviewChatAdapter = new RecyclerviewChatAdapter(getContext(), chatMessageList, this);
        this.mUploadFileHelper = new UploadFileHelper(getActivity());
        mRecyclerviewChat.setAdapter(mRecyclerviewChatAdapter);
        // Removing the item animator keeps the streaming item from animating on each in-place
        // update.
        mRecyclerviewChat.setItemAnimator(null);
        mRecyclerviewChat.setLayoutManager(layoutManager);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);// 内容从顶部开始显示
        mRecyclerviewChat.addItemDecoration(new ItemDecorationPowerful(LinearLayoutManager.VERTICAL, ContextCompat.getColor(getContext(), R.color.color_00000000), PixelUtil.dip2px(getContext(), 19), true));
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling;
        // autoScroll scrolls that outer view, not the RecyclerView.
        mRecyclerviewChat.setNestedScrollingEnabled(false);//禁用嵌套滑动

        // The first item is the welcome entry. getInstructionExample later replaces its content
        // with the prompt examples fetched from the server.
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());

        // The helper shares mAttachmentsMap and calls back onFileUploadSuccess, which merges the
        // upload info into the map again and marks the bottom view as uploaded.
        mFileSelectorHelper = new FileSelectorHelper(getContext(), mCustomChatBottomView,mUploadFileHelper,mAttachmentsMap);
        mFileSelectorHelper.setUploadSuccess(this);
        mCustomChatBottomView.setSendContentListener(this);
        mCustomChatBottomView.setSettingDeepSeek(false);
        mCustomChatBottomView.setSettingDatabase(true, mCurrentConversationType);
        getInstructionExample();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_new_ai;
    }


    /**
     * Starts a fresh conversation. It refuses when nothing has been sent yet, or while a
     * deep-thinking reply is still running; a reply running without deep thinking is simply
     * dropped from view.
     */
    public void setNewChat() {
        if (isFristSend) {
            ToastUtils.showShort("当前已是新对话");
            return;
        }
        if (!isCanSend && isDeepThinking) {
            ToastUtils.showShort("思考中不能停止");
            return;
        }
        // Turning this off stops the next 1068 handler from writing stop text onto the new welcome
        // item.
        isShowStopCanSend = false;
        isCanSend = true;
        mCustomChatBottomView.setCanSendStatus(true);
        // The local list is cleared first, then the adapter's messages and views, and only after
        // that is the welcome item for the current type re-added. This keeps item 0 as the welcome
        // entry that getInstructionExample updates.
        chatMessageList.clear();//新对话清空数据
        mAiChatManager.setCurrentConversationType(mCurrentConversationType);
        mRecyclerviewChatAdapter.clearAllMessages();
        mRecyclerviewChatAdapter.clearAllViews(mRecyclerviewChat);
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());

        // These resets make the next sendMessage behave as a first send: it clears the welcome
        // item, logs the event and sends with a null session id and the manager's new flag set.
        isFristSend = true;
        mSessionId = null;
        mLinkId = null;
        mAiChatManager.setIsNew();
        mCustomChatBottomView.setFocusable();
        mCustomChatBottomView.setResetDeepSeekButton();
        //重新获取欢迎词数据
        getInstructionExample();
    }


    @Override
    public void onFileUploadSuccess(String filePath, Map<String, Object> attachmentInfo) {
        if (attachmentInfo != null && !attachmentInfo.isEmpty()) {
            mAttachmentsMap.putAll(attachmentInfo);
        }

        mCustomChatBottomView.setUploadSuccess();
    }
    /**
     * 处理单个文件选择结果
     */
    private void handleFileSelectionResult(ActivityResult result) {
        mFileSelectorHelper.handleFileSelectionResult(result);
    }

    /**
     * 处理拍摄结果
     */
    private void handleCameraResult(Boolean success) {
        mFileSelectorHelper.handleCameraResult(success, mImageUri);
    }

    //通讯输入框回调
    @Override
    public void onSendListener(String message) {
        sendMessage(message);
    }

    @Override
    public void onCancelTalking() {

    }

    @Override
    public void onIsTalking() {

    }

    @Override
    public void onSelectPictureListener() {
        // A MediaStore row is inserted first so the camera has a content URI to write into. The
        // display name uses the current time in milliseconds, for example photo_ followed by the
        // millisecond count, so repeated shots get different names.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + TimeUtils.getNowMills());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        mCameraResultLauncher.launch(mImageUri);
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onSelectPhotosListener() {
        // 打开系统文件选择器选择单张图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*"); // 只选择图片类型
        // 注意：不要添加 EXTRA_ALLOW_MULTIPLE，这样就只能选择一个文件
        mFileResultLauncher.launch(intent);
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onSelectFileListener() {
        // 打开系统文件选择器选择单个文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); // 设置文件类型，*/* 表示所有类型，也可以设置为具体的类型，如 "image/*", "application/pdf", "text/plain" 等

        intent.addCategory(Intent.CATEGORY_OPENABLE); // 确保是可打开的文件
        // 可以指定多个文件类型，使用 EXTRA_MIME_TYPES
        String[] mimeTypes = {
                "image/*",
                "application/msword",                    // DOC
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // DOCX
                "application/vnd.ms-powerpoint",        // PPT
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", // PPTX
                "application/pdf"                       // PDF
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // 注意：不要添加 EXTRA_ALLOW_MULTIPLE，这样就只能选择一个文件
        mFileResultLauncher.launch(intent);
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onPauseListener() {
        //暂停发送文字
        //获取最后一个数据进行补充
        stopSseReply();
        isShowStopCanSend = true;
        isCanSend = true;
        mCustomChatBottomView.setCanSendStatus(true);
        mCustomChatBottomView.setSendComplete(true);
    }

    @Override
    public void onDeleteAttachmentsListenerListener() {
        // The upload's "path", "filetype" and "url" are removed; "tools" stays in the map.
        mAttachmentsMap.remove("path");
        mAttachmentsMap.remove("filetype");
        mAttachmentsMap.remove("url");
        mCustomChatBottomView.setResetDeepSeekButton();
    }

    @Override
    public void onDeepThinking(boolean isDeepSeekStart) {
        isDeepThinking = isDeepSeekStart;
        if (isDeepSeekStart) {
            mAttachmentsMap.put("reasoning", 1);
        } else {
            mAttachmentsMap.remove("reasoning");
        }
    }


    /**
     * Sends one user message. The order is: guard on isCanSend, clear the input, handle the first
     * send, update tools, build and send the request, mark the conversation as old, append the
     * user item and an empty reply placeholder, lock input, schedule removal of the upload keys,
     * then scroll.
     */
    private void sendMessage(String message) {

        if (!isCanSend) {
            return;
        }
        KeyboardUtils.hideSoftInput(getActivity());
        mCustomChatBottomView.setEditTextContent();
        mCustomChatBottomView.getEditText().clearFocus();
        // On the first send of a conversation, the welcome item is removed and the usage event is
        // logged exactly once.
        if (isFristSend) {
            mRecyclerviewChatAdapter.clearAllMessages();
            isFristSend = false;
            //首次发送时埋点
            DotUtile.addUserUA(getActivity(), "AI$032$001");
        }
        //会话类型为6时附带选中的资料库
        if (mCurrentConversationType == 6) {
            // For type 6, a non-empty library selection is sent under tools; otherwise any earlier
            // tools entry is removed so a stale selection is not sent again.
            if (mAiChatDataManager.getSelectionLibrary(mCurrentConversationType) != null && !mAiChatDataManager.getSelectionLibrary(mCurrentConversationType).isEmpty()) {
                mAttachmentsMap.put("tools", mAiChatDataManager.getSelectionLibrary(mCurrentConversationType));
            } else {
                mAttachmentsMap.remove("tools");
            }

        } else {
            mAttachmentsMap.remove("tools");
        }
        AiChartMessageBean sendData;
        // The attachment overload is chosen whenever the map has any key, for example only
        // {reasoning=1}. An empty map uses the plain overload.
        if (mAttachmentsMap != null && !mAttachmentsMap.isEmpty()) {
            sendData = mAiChatManager.getSendMessageData(mSessionId, 1, mCurrentConversationType, message, mAiChatManager.getIsNew(), mAttachmentsMap);
        } else {
            sendData = mAiChatManager.getSendMessageData(mSessionId, 1, mCurrentConversationType, message, mAiChatManager.getIsNew());
        }
        mSseClient.sendMessage(sendData);

        // After this call getIsNew reports an existing conversation, so the placeholder built a
        // few lines below, and every later send, use the old-conversation flag.
        mAiChatManager.setOldIsNew();//改为老会话
        mRecyclerviewChatAdapter.addChatMessageList(sendData);

        //添加空数据
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", mAiChatManager.getIsNew()));
        isCanSend = false;
        mCustomChatBottomView.setCanSendStatus(false);
        mCustomChatBottomView.setSendComplete(false);
        mCustomChatBottomView.setResetExternalResetAttachment();//重置附件的上传状态

        // One second after sending, the upload keys are removed so the same file is not attached
        // to the next message. The reasoning and tools keys stay in the map.
        if (mAttachmentsMap != null && !mAttachmentsMap.isEmpty()) {
            //移除发出去的文档类型和path
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mAttachmentsMap.containsKey("path")) {
                    mAttachmentsMap.remove("path");
                }
                if (mAttachmentsMap.containsKey("filetype")) {
                    mAttachmentsMap.remove("filetype");
                }
                if (mAttachmentsMap.containsKey("url")) {
                    mAttachmentsMap.remove("url");
                }
            }, 1000);
        }
        //添加后要刷新下拉视图底部
        autoScroll();
    }

    @Override
    public void onPracticeSiteClick() {

    }

    @Override
    public void onStartPracticingClick() {

    }

    @Override
    public void onItemQuestionClick(String question) {
    }
    /**
     * Handles events on the main thread, switching on the event id. Unknown ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean bean) {
        switch (bean.getId()) {
            case 1059: {
                //会话回复的消息
                if (isFristSend) {
                    return;
                }
                if (bean.getObject() instanceof WSResponseBean) {
                    return;
                }
                // Any object that is not a WSResponseBean is cast to AiChartMessageBean, so the
                // sender must post that type for event 1059.
                chatMessageBean = (AiChartMessageBean) bean.getObject();
                if (chatMessageBean == null) {
                    return;
                }
                // The link id is taken from every reply bean, even those that the type filters
                // below then drop.
                mLinkId = chatMessageBean.getLinkId();
                int functionId = chatMessageBean.getFunctionId();
                int messageType = chatMessageBean.getMessageType();
                if (messageType == 24) {
                    return;
                }
                //只处理当前会话类型的消息
                if (functionId != 117 && messageType != 25 && messageType != 26 && messageType != 27
                        && messageType != 31 && messageType != 32 && messageType != 33
                        && functionId == mCurrentConversationType) {
                    // Types 8, 38 and 47 are handled as streamed text. If the last item is already
                    // type 8 the chunk goes into it; otherwise a new type-8 item is created from
                    // the chunk's content.
                    if (messageType == 8 || messageType == 38 || messageType == 47) {
                        //流式文本
                        AiChartMessageBean lastMessage = mRecyclerviewChatAdapter.getLastMessage();
                        if (lastMessage != null && lastMessage.getMessageType() == 8) {
                            mRecyclerviewChatAdapter.notifyLastItem(chatMessageBean);
                        } else {
                            mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, 8, String.valueOf(chatMessageBean.getContent())));
                        }
                        mSessionId = chatMessageBean.getMessageId();
                        // For these types the content must be a String. Matching
                        // AiFragment.stopTag marks the end of the reply, and this is where
                        // evidence and entity data collected during the reply are attached.
                        if (((String) chatMessageBean.getContent()).equals(AiFragment.stopTag)) {
                            boolean hasEvidence = mWsResponseEvidenceAgentsListBeanList != null && !mWsResponseEvidenceAgentsListBeanList.isEmpty();
                            boolean hasEntity = mEntityRecognitionBean != null;
                            if (hasEvidence || hasEntity) {
                                //取出回复中引用的链接id
                                String content = (String) lastMessage.getContent();
                                List<String> linkIds = new ArrayList<>();
                                // Captures the target inside the parentheses of each
                                // markdown-style link. For example, "[1](a12) x [2](b7) [3](a12)"
                                // yields a12, b7, a12, which becomes the set {a12, b7}.
                                Matcher matcher = Pattern.compile("\\[.*?]\\((.*?)\\)").matcher(content);
                                while (matcher.find()) {
                                    linkIds.add(matcher.group(1));
                                }
                                linkIds = linkIds.stream().distinct().collect(Collectors.toList());
                                Set<String> linkIdSet = new HashSet<>(linkIds);
                                //只保留被回复引用到的引证（只有实体识别时没有引证）
                                if (!hasEvidence) {
                                    mWsResponseEvidenceAgentsListBeanList = new ArrayList<>();
                                }
                                // Each evidence agent keeps only the data items that have at least
                                // one match sentence whose id is in the link set, and an agent
                                // left with none is removed. For example, items with sentence ids
                                // a12 and c3 against {a12, b7} keep only the first.
                                Iterator<WSResponseEvidenceAgentsListBean> iterator = mWsResponseEvidenceAgentsListBeanList.iterator();
                                while (iterator.hasNext()) {
                                    WSResponseEvidenceAgentsListBean agentsBean = iterator.next();
                                    List<WSResponseEvidenceAgentsListBean.DataBean> matchedData = new ArrayList<>();
                                    for (WSResponseEvidenceAgentsListBean.DataBean dataBean : agentsBean.getData()) {
                                        boolean matched = false;
                                        for (WSResponseEvidenceAgentsListBean.DataBean.MatchSentencesBean sentence : dataBean.getMatch_sentences()) {
                                            if (linkIdSet.contains(sentence.getId())) {
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (matched) {
                                            matchedData.add(dataBean);
                                        }
                                    }
                                    if (matchedData.isEmpty()) {
                                        iterator.remove();
                                        continue;
                                    }
                                    agentsBean.setData(matchedData);
                                }
                                // The trimmed evidence and the entity data are attached to the
                                // reply, and a type-50 item is added when there was evidence; both
                                // fields are then cleared so the next reply starts empty.
                                lastMessage.setAttachment(new ContentAttachmentBean(mWsResponseEvidenceAgentsListBeanList, mEntityRecognitionBean));
                                if (hasEvidence) mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(4, mCurrentConversationType, 50, mWsResponseEvidenceAgentsListBeanList));
                                mWsResponseEvidenceAgentsListBeanList = null;
                                mEntityRecognitionBean = null;
                            }
                            // The stop tag ends the reply whether or not there was evidence, so
                            // sending is enabled again here.
                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            mCustomChatBottomView.setSendComplete(true);
                        }
                    } else if (messageType == 7) {
                        // A type-7 reply replaces the last item and finishes the reply.
                        mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                        isCanSend = true;
                        mCustomChatBottomView.setCanSendStatus(true);
                        mCustomChatBottomView.setSendComplete(true);
                    } else if (messageType == 28) {
                        // For type 28, only two contents matter. "成功" just refreshes the last
                        // item, while "数据发送完成" is rewritten to "成功" before refreshing and also
                        // finishes the reply; any other content is ignored.
                        if (chatMessageBean.getContent().equals("成功")) {
                            mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                        } else if (chatMessageBean.getContent().equals("数据发送完成")) {
                            chatMessageBean.setContent("成功");
                            mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            mCustomChatBottomView.setSendComplete(true);
                        }
                    } else if (messageType == 49) {
                        mRecyclerviewChatAdapter.EVIDENCErefreshLastItem(chatMessageBean);
                    } else if (messageType == 50) {
                        //引证数据，累计引证条数
                        if (mWsResponseEvidenceAgentsListBeanList == null) {
                            mWsResponseEvidenceAgentsListBeanList = new ArrayList<>();
                        }
                        // Evidence can arrive in several type-50 events, so the lists are
                        // accumulated until the stop tag. The badge on the last item is the sum of
                        // getNumber across all of them; for example, agents with 3 and 5 give 8.
                        mWsResponseEvidenceAgentsListBeanList.addAll((List<WSResponseEvidenceAgentsListBean>) chatMessageBean.getContent());
                        if (mWsResponseEvidenceAgentsListBeanList != null && !mWsResponseEvidenceAgentsListBeanList.isEmpty()) {
                            int total = 0;
                            for (WSResponseEvidenceAgentsListBean agentsBean : mWsResponseEvidenceAgentsListBeanList) {
                                total += agentsBean.getNumber();
                            }
                            AiChartMessageBean lastMessage = mRecyclerviewChatAdapter.getLastMessage();
                            lastMessage.setAttachment(total);
                            mRecyclerviewChatAdapter.EVIDENCErefreshLastItem(lastMessage);
                        }
                    } else if (messageType == 57) {
                        //实体识别，在回复内容中标记疾病和药品
                        if (mRecyclerviewChatAdapter.getLastMessage().getMessageType() == 8) {
                            mEntityRecognitionBean = (EntityRecognitionBean) chatMessageBean.getContent();
                            String markedContent = buildMarkedContent((String) mRecyclerviewChatAdapter.getLastMessage().getContent(), (EntityRecognitionBean) chatMessageBean.getContent());
                            List<?> messageList = mRecyclerviewChatAdapter.getChatMessageList();
                            if (((AiChartMessageBean) messageList.get(messageList.size() - 1)).getMessageType() == 8) {
                                AiChartMessageBean messageBean = (AiChartMessageBean) messageList.get(messageList.size() - 1);
                                messageBean.setContent(markedContent);
                                mRecyclerviewChatAdapter.notifyLastItem(messageBean);
                            } else if (((AiChartMessageBean) messageList.get(messageList.size())).getMessageType() == 8) {
                                AiChartMessageBean messageBean = (AiChartMessageBean) messageList.get(messageList.size());
                                messageBean.setContent(markedContent);
                                mRecyclerviewChatAdapter.notifyLastItem(messageBean);
                            }
                        }
                    } else {
                        // Any other reply type that passes the filter replaces the last item and
                        // finishes the reply.
                        mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                        isCanSend = true;
                        mCustomChatBottomView.setCanSendStatus(true);
                        mCustomChatBottomView.setSendComplete(true);
                    }
                    autoScroll();
                }
                break;
            }
            // Event 1063 replaces the link id that stopSseReply will use.
            case 1063:
                //更新链接id
                mLinkId = bean.getMessage();
                break;
            case 1065:
                //重置会话
                mRecyclerviewChatAdapter.clearAllMessages();
                mAiChatManager.setCurrentConversationType(mCurrentConversationType);
                mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
                isFristSend = true;
                mSessionId = null;
                mLinkId = null;
                mAiChatManager.setIsNew();
                break;
            case 1068:
                //对话终止
                if (chatMessageBean != null && chatMessageBean.getFunctionId() != mCurrentConversationType) {
                    return;
                }
                if (isShowStopCanSend) {
                    // After 200 ms, AiFragment.endTag is appended to the last item's string
                    // content, or used alone when that content is empty, and sending is enabled
                    // again. This needs chatMessageList to be non-empty.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AiChartMessageBean lastBean = chatMessageList.get(chatMessageList.size() - 1);
                            if (lastBean.getContent() instanceof String) {
                                String content = (String) lastBean.getContent();
                                String stopContent = !StringUtils.isEmpty(content) ? content + AiFragment.endTag : AiFragment.endTag;
                                AiChartMessageBean stopBean = mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", "", stopContent, mAiChatManager.getIsNew(), null);
                                stopBean.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(stopBean);
                            }
                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            mCustomChatBottomView.setSendComplete(true);
                            autoScroll();
                        }
                    }, 200);
                }
                // The flag is set back to true even when this stop was suppressed, so only the
                // first 1068 after setNewChat is skipped.
                isShowStopCanSend = true;
                break;
            case 1069:
                //重新发送消息
                if (bean.getObject() != null) {
                    AiChartMessageBean resendBean = (AiChartMessageBean) bean.getObject();
                    AiChartMessageBean resendData = mAiChatManager.getSendMessageData(resendBean.getMessageId(), 1, mCurrentConversationType, (String) resendBean.getContent(), mAiChatManager.getIsNew());
                    mSseClient.sendMessage(resendData);
                    mAiChatManager.setOldIsNew();
                    mRecyclerviewChatAdapter.addChatMessageList(resendBean);
                    mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", mAiChatManager.getIsNew()));
                    isCanSend = false;
                    mCustomChatBottomView.setCanSendStatus(false);
                    mCustomChatBottomView.updateInputLayout(false);
                    mCustomChatBottomView.setResetExternalResetAttachment();
                    autoScroll();
                }
                break;
            case 1088:
                //发送消息
                sendMessage(bean.getMessage());
                break;
            case 1089:
                //设置输入框底部文字
                mCustomChatBottomView.setBottomTextView(bean.getMessage());
                break;
        }
    }

    /**
     * Adds a one-time global layout listener so the scroll runs after the next layout pass, when
     * the content's bottom includes newly added items. The listener then removes itself.
     */
    public void autoScroll() {
        // 使用ViewTreeObserver监听布局变化
        mNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mNestedScrollView.smoothScrollTo(0,
                                mNestedScrollView.getChildAt(0).getBottom());
                        mNestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    //在内容中标记实体（疾病、药品）
    public static String buildMarkedContent(String content, EntityRecognitionBean bean) {
        if (TextUtils.isEmpty(content) || bean == null) {
            return content;
        }

        // 处理疾病
        if (bean.getDiseases() != null) {
            for (EntityRecognitionBean.DiseasesBean disease : bean.getDiseases()) {
                String diseaseName = disease.getDisease_name();
                if (!TextUtils.isEmpty(diseaseName) && content.contains(diseaseName)) {
                    String newText = diseaseName + "[^疾病" + disease.getId() + "]";
                    content = content.replace(diseaseName, newText);
                }
            }
        }

        // 处理药品
        if (bean.getDrugs() != null) {
            for (EntityRecognitionBean.DrugsBean drug : bean.getDrugs()) {
                String drugName = drug.getMed_name();
                if (!TextUtils.isEmpty(drugName) && content.contains(drugName)) {
                    String newText = drugName + "[^药品" + drug.getId() + "]";
                    content = content.replace(drugName, newText);
                }
            }
        }

        return content;
    }

    /**
     * Ends the current reply in one of two ways. With a link id, the server is asked to stop, and
     * on success the last item is closed with endTag after 300 ms. Without one, the last item is
     * replaced at once with a local stop bean.
     */
    private void stopSseReply() {
        if (!StringUtils.isEmpty(this.mLinkId)) {
            OkHttpUtil.stopSseReply(this.mLinkId, new NetworkCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The UI update is posted to the main looper, so it runs on the main thread
                    // whatever thread the callback came from. The link is cancelled straight away,
                    // before that delayed update runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //直接进行获取最后的一个，可能消息还在进行
                            AiChartMessageBean messageBean = mRecyclerviewChatAdapter.getLastMessage();
                            if (messageBean.getContent() instanceof String) {
                                String content = (String) messageBean.getContent();
                                if (!StringUtils.isEmpty(content)) {
                                    // The end tag is added only once. For example, "abc" becomes
                                    // "abc" followed by endTag, a string that already ends with
                                    // endTag stays as it is, and empty content becomes endTag
                                    // alone.
                                    if (!content.endsWith(AiFragment.endTag)) {
                                        content += AiFragment.endTag;
                                    }
                                } else {
                                    content = AiFragment.endTag;
                                }
                                messageBean.setContent(content);
                                messageBean.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(messageBean);
                            } else if (messageBean.getMessageType() == 49) {
                                AiChartMessageBean contentBean = mAiChatManager.getSendMessageData(0, mCurrentConversationType, mAiChatManager.getTitle(), AIChatManager.getHeadUrl(mCurrentConversationType), AiFragment.endTag, mAiChatManager.getIsNew(), null);
                                contentBean.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(contentBean);
                            }

                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            autoScroll();
                        }
                    }, 300);
                    mSseClient.CancelLinks(mLinkId);

                }

                @Override
                public void onError(Exception e) {

                }
            });

        } else {
            //没有链接id时，直接在本地追加终止消息
            if (chatMessageBean == null) {
                chatMessageBean = new AiChartMessageBean();
            }
            chatMessageBean.setFunctionType(0);
            chatMessageBean.setMessageType(1);
            chatMessageBean.setContent(AiFragment.endTag);
            chatMessageBean.setStop(true);
            mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
            isCanSend = true;
            mCustomChatBottomView.setCanSendStatus(true);
            autoScroll();
        }
    }


    @Override
    public void onTitleBarLeftListener() {

    }

    @Override
    public void onTitleBarRightListener() {

    }

    @Override
    public void onTitleBarSwitchListener(int position) {

    }

    @Override
    public void onTemplateRefresh() {

    }

    @Override
    public void onItemClick(BaseViewHolder holder, int position, AiChatSmartBottomFunctionBean data, Object extraType) {
    }

    @Override
    public void onItemLongClick(BaseViewHolder holder, int position, AiChatSmartBottomFunctionBean data, Object extraType) {

    }

    //欢迎词数据
    private void getInstructionExample() {
        LogUtils.d("-----------", "请求接口");
        Map<String, Object> param = new HashMap<>();
        param.put("pageSize", 5);
        param.put("functionId", mCurrentConversationType);

        OkHttpUtils.build()
                .postAsync(Urls.BASEURL + "infoxmed20/getPromptExamples", param)
                .setCallback(new OkHttpUtils.OkHttpCallback() {

                    @Override
                    public void onResponse(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            LogUtils.d("-----------", "接口" + result);
                            PromptExamplesBean promptExamplesBean = new Gson().fromJson(result, PromptExamplesBean.class);
                            //第一条是欢迎词，发送之后就不是了
                            if (isFristSend && !chatMessageList.isEmpty()) {
                                chatMessageList.get(0).setContent(promptExamplesBean.getData());
                                mRecyclerviewChatAdapter.notifyItemChanged(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    @Override
    public void onCallPhoneListener() {

    }

    @Override
    public void onBottomFunctionListener(int position) {

    }

    @Override
    public void onItemPPTClick(String comefrom, String param) {

    }
}
