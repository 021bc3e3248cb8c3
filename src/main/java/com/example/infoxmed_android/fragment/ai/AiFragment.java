/*
 * Runs an AI chat screen: it sends the user's text and optional attachment parameters through a
 * shared SSE client, then shows the streamed reply in a RecyclerView inside a NestedScrollView.
 * Reply chunks and app signals arrive as EventBus events on the main thread. update routes them by
 * event id and message type, appends or rewrites the adapter's last item, and turns sending back
 * on when a reply ends. isCanSend, isFristSend, mSessionId, mLinkId and mAttachmentsMap are reset
 * together whenever the conversation type changes or a new chat starts. The current conversation
 * type, the front instance and MAX_SIZE are static, so onResume gives the stream and the type back
 * to whichever instance last resumed. loadData builds the manager, adapter and helpers that later
 * callbacks use, and it relies on the views that initViews looked up.
 */
package com.example.infoxmed_android.fragment.ai;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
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
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatDataManager;
import com.example.infoxmed_android.manager.qiniu.UploadFileHelper;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.StatusBarUtil;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.chat.FileSelectorHelper;
import com.example.infoxmed_android.weight.chat.titlebar.AiChatHomeTitleBarView;
import com.example.infoxmed_android.weight.dialog.PermissionsAimDescribeDialog;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;
import com.example.infoxmed_android.weight.popupwindow.AICallPhonePopupWindow;
import com.example.infoxmed_android.weight.popupwindow.CallDurationPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ChoosingDepartmentPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.PagerDrawerPopup;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mass.wheelview.util.PixelUtil;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;
import com.yf.module_data.home.ai.WSResponseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ai功能界面
 */
public class AiFragment extends BasesFragment implements
        NewAgentChatEditTextBottomView.onChatBottomListener,
        BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean>,
        AiChatHomeTitleBarView.onChatTitleBarListener,
        OnAiItemClickListener, FileSelectorHelper.OnFileUploadSuccessListener {

    private static final Logger log = LogManager.getLogger(AiFragment.class);

    private AiChatHomeTitleBarView mAiChatHomeTitleBarView;
    /**
     * Created in loadData over chatMessageList. sendMessage appends the user message and a reply
     * placeholder to it, and update rewrites its last item as reply chunks arrive.
     */
    private RecyclerviewChatAdapter mRecyclerviewChatAdapter;
    private NewAgentChatEditTextBottomView mCustomChatBottomView;
    private RecyclerView mRecyclerviewChat;
    private NestedScrollView mNestedScrollView;
    /**
     * Default title. initViews replaces it with the title for the functionId argument when the
     * fragment is opened with arguments.
     */
    private String title = "智能问答";

    /**
     * True while the list shows only the welcome content for a new chat. update drops stream data
     * (event 1059) while it is true. sendMessage sets it to false on the first send, and each
     * new-chat path sets it back to true.
     */
    private boolean isFristSend = true;
    /**
     * Taken from ChatSSEClient.getInstance() in loadData. Sends messages and cancels running
     * replies by link id.
     */
    private ChatSSEClient mSseClient;
    /**
     * Null for a new chat. It is overwritten with the message id of each type 8, 38 or 47 reply
     * chunk and passed to getSendMessageData, so follow-up messages stay in the same session.
     */
    private String mSessionId; //对话ID
    /**
     * Mirrors whether the "reasoning" key is in mAttachmentsMap (see onDeepThinking). Combined
     * with !isCanSend, it blocks switching type, opening the drawer and starting a new chat while
     * a deep-thinking reply is running.
     */
    private boolean isDeepThinking = false;
    /**
     * Static, so every instance reads and writes one value. onResume reloads it from this
     * instance's AIChatManager so that getMCurrentConversationType and the stream filter in update
     * match the page in front.
     */
    private static int mCurrentConversationType = 8; //当前对话类型，默认8：智能问答；2：经营；6：循证智能体；7：PPT智能体
    /**
     * Set to false when a message is sent and back to true when a reply ends, is stopped or the
     * chat is reset. sendMessage returns at once while it is false, so only one request is in
     * flight per screen.
     */
    private boolean isCanSend = true;
    /**
     * When false, the next completion event (1068) does not append endTag to the last item. The
     * 1068 handler sets it back to true after every event, so a false value skips exactly one
     * completion. New-chat and history-load paths set it to false.
     */
    private boolean isShowStopCanSend = true;
    /**
     * Updated from every stream chunk before the chunk is filtered, and from event 1063.
     * stopSseReply uses it to choose between a server-side stop and a local stop.
     */
    private String mLinkId; //停止回复时使用的链接ID
    /**
     * Parameters sent with the next message. This class reads and writes the keys "tools",
     * "reasoning", "path", "filetype" and "url", and onFileUploadSuccess merges whatever the
     * upload returns. The map is passed to FileSelectorHelper in loadData.
     */
    private Map<String, Object> mAttachmentsMap = new HashMap<>(); //存储所有附件参数
    private AIChatManager mAiChatManager;
    /**
     * The fragment's own message list, given to the adapter's constructor. getInstructionExample
     * and the 1068 completion handler read it directly. Event 1064 replaces it with the loaded
     * history.
     */
    private List<AiChartMessageBean> chatMessageList = new ArrayList<>(); //对话内容
    /**
     * Keyed by conversation type. The Pair's first value is the same type and its second is the
     * display title. A type with no entry is ignored by onItemClick and onTitleBarSwitchListener.
     */
    private Map<Integer, Pair<Integer, String>> mPositionToConversationType; // 对话类型映射

    /**
     * Suffix marking a reply as ended or stopped. Appenders check endsWith first, so a reply that
     * is both stopped and completed gets it once.
     */
    public static String endTag = "[对话终止]";
    /**
     * When a type 8, 38 or 47 chunk carries exactly this content, the reply is finished:
     * references and entity marks are attached, and sending is turned back on.
     */
    public static String stopTag = "[stop]";

    /**
     * Backing list for the bottom function row. setChatBottomList and setEnterpriseChatBottomList
     * clear and refill it, then hand it to the bottom view.
     */
    private List<HistoryUsageAssistantBean> historyUsageAssistantBeanList = new ArrayList<>();

    /**
     * Set by a type 57 chunk while a reply streams. Consumed and cleared when stopTag arrives.
     */
    private EntityRecognitionBean mEntityRecognitionBean; //实体识别数据
    /**
     * Filled by a type 50 chunk. When stopTag arrives it is filtered down to the references the
     * reply text cites, attached to the reply, then set to null.
     */
    private List<WSResponseEvidenceAgentsListBean> mWsResponseEvidenceAgentsListBeanList; //文献引用数据
    /**
     * The latest stream message that passed the casting step in update. The 1068 handler reads its
     * functionId, and the local branch of stopSseReply reuses it as the stop item.
     */
    private AiChartMessageBean chatMessageBean;
    /**
     * This is a shared limit that trimToMaxSize reads. It is 4 after setChatBottomList and 10
     * after setEnterpriseChatBottomList, so whichever list was built last decides the limit for later
     * inserts.
     */
    private static int MAX_SIZE = 4;
    private UploadFileHelper mUploadFileHelper;
    /**
     * Built in loadData with the bottom view, the upload helper and mAttachmentsMap. Both
     * activity-result handlers forward to it, and it reports back through onFileUploadSuccess.
     */
    private FileSelectorHelper mFileSelectorHelper;

    /**
     * Returns the static type, which is the value last written by any instance.
     */
    public static int getMCurrentConversationType() {
        return mCurrentConversationType;
    }

    /** 在前面的对话页（最后回到前台的 AiFragment）：只有它接收对话流 */
    private static AiFragment mFrontFragment;

    /**
     * Marking this instance as the front page makes update accept stream events (1059, 1063, 1068)
     * here and makes other instances ignore them. It relies on loadData having created
     * mAiChatManager.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 回到前台：对话流交给它，当前对话类型用回它自己的（首页的 AI 助手页和智能体的对话页各有各的）
        mFrontFragment = this;
        // Reloads the shared static type from this instance's manager, which holds the value this
        // instance last passed to setCurrentConversationType.
        mCurrentConversationType = mAiChatManager.getCurrentConversationType();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_ai;
    }

    @Override
    public void initViews(View view) {
        // Registers update for EventBus events, delivered on the main thread through its
        // @Subscribe annotation.
        EventBus.getDefault().register(this);
        // Missing "functionId" falls back to 8. A fresh AIChatManager is built just for the title
        // because mAiChatManager is not created until loadData.
        if (getArguments() != null) { //智能体或会话的对话页：用它自己的智能体
            mCurrentConversationType = getArguments().getInt("functionId", 8);
            title = new AIChatManager(getContext()).getTitleForFunctionId(mCurrentConversationType);
        }
        mAiChatHomeTitleBarView = view.findViewById(R.id.aiChatHomeTitleBarView);
        mRecyclerviewChat = view.findViewById(R.id.recyclerviewChat);
        mNestedScrollView = view.findViewById(R.id.nestedScrollView);
        mCustomChatBottomView = view.findViewById(R.id.customAiEditTextView);
        mAiChatHomeTitleBarView.setChatTitleBarListener(this);
        mCustomChatBottomView.setSendContentListener(this);
        mCustomChatBottomView.setSettingDeepSeek(false);
        // The database option is shown on the first load. onTitleBarSwitchListener later enables
        // it only for types 8 and 6.
        mCustomChatBottomView.setSettingDatabase(true, mCurrentConversationType);
        mAiChatHomeTitleBarView.setTitleText(title);

        // The title bar gets isCanSend at click time, so it sees whether a reply is still
        // generating.
        mAiChatHomeTitleBarView.setOnTitleClickListener(() -> {
            return isCanSend;
        });
        // The bottom view asks for the type lazily, so it sees later switches without being told
        // again.
        mCustomChatBottomView.setOnGetFunctionIdkListener(() -> mCurrentConversationType);

        // Any press or drag on the scroll view hides the keyboard. Returning false lets the scroll
        // view still handle the touch.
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

        // A press outside the focused EditText's on-screen bounds clears its focus and hides the
        // keyboard. Returning false keeps normal list touch handling.
        mRecyclerviewChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View focusedView = getActivity().getCurrentFocus();
                    if (focusedView instanceof EditText) {
                        Rect outRect = new Rect();
                        focusedView.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            focusedView.clearFocus();
                            KeyboardUtils.hideSoftInput(getActivity());
                        }
                    }
                }
                return false;
            }
        });

        // Every scroll step asks for a full adapter refresh.
        mRecyclerviewChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Posting moves the refresh out of the scroll callback, because RecyclerView
                // rejects data-change notifications during layout or scrolling. Any exception is
                // logged and dropped.
                recyclerView.post(() -> {
                    try {
                        mRecyclerviewChatAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("RecyclerViewUpdate", "刷新适配器错误", e);
                    }
                });
            }
        });

    }


    /**
     * Ordering matters: the manager gets the conversation type before the adapter asks it for the
     * welcome item, and the adapter and helpers exist before the bottom list and any history load
     * use them.
     */
    @Override
    public void loadData() {
        //设置顶部
        BarUtils.addMarginTopEqualStatusBarHeight(mAiChatHomeTitleBarView);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.color_00FFFFFF);
        //对话框
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        //与服务器建立通信
        mSseClient = ChatSSEClient.getInstance();
        //聊天框内容
        mAiChatManager = new AIChatManager(getContext());

        mAiChatDataManager = new AiChatDataManager(getContext());

        // Must happen before getHandleConversationType below, which builds the welcome content for
        // the stored type.
        mAiChatManager.setCurrentConversationType(mCurrentConversationType);
        // The adapter is given chatMessageList and this fragment as its item-click listener.
        mRecyclerviewChatAdapter = new RecyclerviewChatAdapter(getContext(), chatMessageList, this);
        mUploadFileHelper = new UploadFileHelper(getActivity());
        mRecyclerviewChat.setAdapter(mRecyclerviewChatAdapter);
        // With no item animator, the frequent last-item refreshes during streaming redraw in place
        // without change animations.
        mRecyclerviewChat.setItemAnimator(null);
        mRecyclerviewChat.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(false);
        mRecyclerviewChat.addItemDecoration(new ItemDecorationPowerful(
                RecyclerView.VERTICAL,
                ContextCompat.getColor(getContext(), R.color.color_00000000),
                PixelUtil.dip2px(getContext(), 19),
                true
        ));
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // autoScroll scrolls that view and not the RecyclerView.
        mRecyclerviewChat.setNestedScrollingEnabled(false);
        // A fresh screen starts with the welcome item for the current type.
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
        // The helper receives mAttachmentsMap so that selected files end up in the parameters of
        // the next send.
        mFileSelectorHelper = new FileSelectorHelper(getContext(),mCustomChatBottomView,mUploadFileHelper,mAttachmentsMap);
        mFileSelectorHelper.setUploadSuccess(this);
        //mPositionToConversationType 是一个 HashMap，key 是对话类型ID，value 是一个 Pair<智能类型ID, 智能类型名称>。
        mPositionToConversationType = new HashMap<>();
        mPositionToConversationType.put(8, new Pair<>(8, getContext().getString(R.string.ai_chart_intelligent_question_answering)));
        // Type 7 can be selected only in debug builds. In release builds its lookup returns null
        // and selecting it does nothing.
        if (AppUtils.isAppDebug()) {
            mPositionToConversationType.put(7, new Pair<>(7, "PPT智能体2.0"));
        }
        mPositionToConversationType.put(1, new Pair<>(1, getContext().getString(R.string.ai_chart_research_assistant)));
        mPositionToConversationType.put(3, new Pair<>(3, getContext().getString(R.string.ai_chart_library_assistant)));
        mPositionToConversationType.put(2, new Pair<>(2, getContext().getString(R.string.ai_chart_business_assistant)));
        mPositionToConversationType.put(4, new Pair<>(4, getContext().getString(R.string.ai_chart_research_assistant2)));
        mPositionToConversationType.put(6, new Pair<>(6, getContext().getString(R.string.ai_chart_confirming_agent)));

        // Restores the saved tool selection for this type so the first message carries it.
        // sendMessage recomputes "tools" before every send.
        if (mAiChatDataManager.getSelectionLibrary(mCurrentConversationType) != null &&
                !mAiChatDataManager.getSelectionLibrary(mCurrentConversationType).isEmpty()) {
            mAttachmentsMap.put("tools", mAiChatDataManager.getSelectionLibrary(mCurrentConversationType));
        }

        setChatBottomList();
        getInstructionExample();
        // A page opened with a session id loads that session through the same 1064 path that
        // history events use. The front-page check in update does not apply to 1064.
        if (getArguments() != null && getArguments().getString("sId") != null) { //对话页打开交给它的会话
            EventMessageBean eventMessageBean = new EventMessageBean(mCurrentConversationType, 1064);
            eventMessageBean.setObject(getArguments().getString("sId"));
            update(eventMessageBean);
        }
    }

    /**
     * 添加照片
     */
    private final ActivityResultLauncher<Intent> mFileResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleFileSelectionResult);
    private Uri mImageUri; // 用于存储图片路径
    /**
     * Both launchers are field initializers, so they are registered when the fragment is
     * constructed, as the Activity Result API requires (before the fragment is created).
     */
    private final ActivityResultLauncher<Uri> mCameraResultLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(),
            this::handleCameraResult);

    /**
     * Forwards the picker result (gallery or file) to FileSelectorHelper, which uploads the file
     * and calls back onFileUploadSuccess.
     */
    private void handleFileSelectionResult(ActivityResult result) {
        mFileSelectorHelper.handleFileSelectionResult(result);
    }

    /**
     * 处理拍照后图片结果
     */
    private  void handleCameraResult(Boolean success) {
        // mImageUri is the entry created in onSelectPictureListener. The helper receives it
        // together with the camera's success flag.
        mFileSelectorHelper.handleCameraResult(success, mImageUri);
    }

    /**
     * Handles a bottom-row agent pick. The agent object is used as the key into
     * mPositionToConversationType, so only an Integer key that is in the map has any effect.
     */
    @Override
    public void onItemClick(BaseViewHolder vh, int position, AiChatSmartBottomFunctionBean model, @Nullable Object agent) {
        Pair<Integer, String> conversationTypePair = mPositionToConversationType.get(agent);
        if (conversationTypePair == null) {
            return;
        }
        // Picking the type already shown does nothing. A switch is refused only while a reply is
        // generating with deep thinking on, so a reply without deep thinking does not block it.
        if (mCurrentConversationType == conversationTypePair.first) {
            return;
        }
        //思考中不允许切换对话类型
        if (!isCanSend && isDeepThinking) {
            ToastUtils.showShort("思考中不能停止");
            return;
        }
        // Switches the type, swaps the list for that type's welcome content and resets the
        // session, so the next send starts a new conversation.
        mCurrentConversationType = conversationTypePair.first;
        mRecyclerviewChatAdapter.clearAllMessages();
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
        mAiChatHomeTitleBarView.setTitleText(conversationTypePair.second);
        // 清空sessionId 和 对话框内容
        isFristSend = true;
        mSessionId = null;
        mLinkId = null;
        mAiChatManager.setIsNew();
    }
    @Override
    public void onItemLongClick(BaseViewHolder vh, int position, AiChatSmartBottomFunctionBean model, @Nullable Object agent) {

    }

    @Override
    public void onTitleBarLeftListener() {
        // Same guard as switching: a deep-thinking reply in progress keeps the user on this
        // screen.
        if (!isCanSend && isDeepThinking) { //思考中
            ToastUtils.showShort("思考中不能停止");
            return;
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // Logged-out users go to the login screen and no drawer opens.
        if (SystemUtil.isLogin()) {
            // Inside NavigationActivity the activity's own drawer opens. Elsewhere a
            // PagerDrawerPopup opens, given the current session id.
            if (requireActivity() instanceof NavigationActivity) {
                ((NavigationActivity) requireActivity()).openDrawer();
            } else { //没有首页抽屉的对话页：打开侧边抽屉
                new XPopup.Builder(getContext()).isDestroyOnDismiss(true).asCustom(new PagerDrawerPopup(getContext(), getActivity(), mSessionId)).show();
            }
        } else {
            IntentUtils.getIntents().Intent(getActivity(), LoginActivity.class, null);
        }
    }

    /**
     * Starts a new chat of the same type. If nothing has been sent yet, it only shows a toast.
     */
    @Override
    public void onTitleBarRightListener() {
        if (isFristSend) {
            ToastUtils.showShort("当前已是新对话");
        } else {
            if (!isCanSend && isDeepThinking) { //思考中
                ToastUtils.showShort("思考中不能停止");
                return;
            }
            // Suppresses the end-tag step of the cancelled stream's completion event, and clears
            // isCanSend so the user can type at once.
            isShowStopCanSend = false;
            isCanSend = true;

            // 重置对话类型和界面
            chatMessageList.clear();
            // Before the welcome item is rebuilt, the manager is told the current type again,
            // because onItemClick changes mCurrentConversationType without telling the manager.
            mAiChatManager.setCurrentConversationType(mCurrentConversationType);
            mRecyclerviewChatAdapter.clearAllMessages();
            mRecyclerviewChatAdapter.clearAllViews(mRecyclerviewChat);
            //新对话时在对话框显示当前功能清单
            mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
            // 断开还在回复的旧对话，清空sessionId 和 LinkId
            mSseClient.CancelLinks(mLinkId);
            // The old link is cancelled through the SSE client first, and only then are the
            // session and link ids dropped, so nothing is left pointing at the old reply.
            isFristSend = true;
            mSessionId = null;
            mLinkId = null;
            mAiChatManager.setIsNew();
            // Re-fetches prompt examples for the new welcome item. They land only when that item
            // is the type 6 welcome.
            getInstructionExample();
            mCustomChatBottomView.setCanSendStatus(true);
            // Deep thinking is turned off and the button reset for every type except 8.
            if (mCurrentConversationType != 8) { //智能问答没有深度思考等内容
                mCustomChatBottomView.setResetDeepSeekButton();
                onDeepThinking(false);
            }
            mCustomChatBottomView.setFocusable();

        }
    }

    /**
     * Title-bar agent switch. Unlike onItemClick, this refuses any switch while a reply is
     * generating, with or without deep thinking.
     */
    @Override
    public void onTitleBarSwitchListener(int type) {
        if (!isCanSend) {
            ToastUtils.showShort("生成中不能切换");
            return;
        }
        // The lookup uses the raw type, so a type with no entry (for example 7 in release builds)
        // is ignored.
        Pair<Integer, String> conversationTypePair = mPositionToConversationType.get(type);
        if (conversationTypePair == null) {
            return;
        }
        if (mCurrentConversationType == conversationTypePair.first) {
            return;
        }
        //思考中不允许切换对话类型
        if (!isCanSend && isDeepThinking) { //思考中
            ToastUtils.showShort("思考中不能停止");
            return;
        }
        mCurrentConversationType = conversationTypePair.first;
        // Hidden by default. Only the type 2 branch shows it again.
        mCustomChatBottomView.setTitleRightShow(false);

        // type equals conversationTypePair.first here, because every map entry is keyed by its own
        // type.
        switch (type) {
            case 6: //循证不显示附件和深度思考
                isDeepThinking = false;
                mCustomChatBottomView.setShowAttachmentButton(false);
                mCustomChatBottomView.setSettingDeepSeek(false);
                mCustomChatBottomView.setSettingPhone(false);
                setChatBottomList();
                break;
            case 2: //经营
                mCustomChatBottomView.setTitleRightShow(true);
                mCustomChatBottomView.setSettingDeepSeek(true);
                mCustomChatBottomView.setShowAttachmentButton(true);
                // The saved department choice decides the enterprise bottom list, and 0 means none
                // was chosen. The popup cannot be dismissed by drag, outside touch or back, and
                // its listener builds the list after a choice. Example: a saved value of 3 skips
                // the popup and calls setEnterpriseChatBottomList, which sets MAX_SIZE to 10.
                int departmentType = SPUtils.getInstance().getInt("choosing_department_type", 0);
                if (departmentType == 0) {
                    ChoosingDepartmentPopupWindow choosingDepartmentPopupWindow = new ChoosingDepartmentPopupWindow(getActivity());
                    new XPopup.Builder(getActivity())
                            .enableDrag(false)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(choosingDepartmentPopupWindow)
                            .show();
                    choosingDepartmentPopupWindow.setListener(new ChoosingDepartmentPopupWindow.onListener() {
                        @Override
                        public void OnListener(int isChoosingDepartmentType) {
                            setEnterpriseChatBottomList();
                            mCustomChatBottomView.setTitleRightShow(true);
                        }
                    });
                } else {
                    setEnterpriseChatBottomList();
                }
                break;
            case 8: //智能问答
                isDeepThinking = false;
                mCustomChatBottomView.setShowAttachmentButton(false);
                mCustomChatBottomView.setSettingDeepSeek(false);
                mCustomChatBottomView.setSettingPhone(false);
                setChatBottomList();
                break;
            default:
                mCustomChatBottomView.setSettingDeepSeek(true);
                mCustomChatBottomView.setShowAttachmentButton(true);
                setChatBottomList();
                break;
        }
        // Only the question-answering type (8) and the evidence agent (6) enable the database
        // option.
        mCustomChatBottomView.setSettingDatabase(type == 8 || type == 6, mCurrentConversationType);
        mAiChatManager.setCurrentConversationType(mCurrentConversationType);
        // The same reset as a new chat: clear the list and views, show the new type's welcome item
        // and title, and drop session and link ids.
        mRecyclerviewChatAdapter.clearAllMessages();
        mRecyclerviewChatAdapter.clearAllViews(mRecyclerviewChat);
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
        mAiChatHomeTitleBarView.setTitleText(conversationTypePair.second);
        // 清空sessionId 和 对话框内容
        isFristSend = true;
        mSessionId = null;
        mLinkId = null;
        mAiChatManager.setIsNew();
        // Collapses the input, resets deep thinking (which also removes "reasoning") and loads
        // examples for the new type.
        mCustomChatBottomView.updateInputLayout(false);
        mCustomChatBottomView.setResetDeepSeekButton();
        onDeepThinking(false);
        getInstructionExample();
    }

    /**
     * Rebuilds the department bottom list. That method also clears the chat list and re-adds the
     * welcome item.
     */
    @Override
    public void onTitleBarEnterpriseRightListener() {
        setEnterpriseChatBottomList();
    }

    /**
     * 发送按钮
     *
     * @param sendText
     */
    @Override
    public void onSendListener(String sendText) {
        // sendMessage checks isCanSend itself, so presses during generation are ignored.
        sendMessage(sendText);
    }

    @Override
    public void onSelectPictureListener() { //直接拍照上传图片

        // 插入新的空URI到相册
        ContentValues values = new ContentValues();
        // The display name is "photo_" plus the current time in milliseconds. insert creates an
        // empty JPEG entry in external images, and its Uri is stored so the camera writes into it
        // and handleCameraResult can read it.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + TimeUtils.getNowMills());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 创建一个空URI
        mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 启动相机并传入URI
        mCameraResultLauncher.launch(mImageUri);
        // Resets the attachment button right after launch. The upload result comes back later
        // through onFileUploadSuccess.
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onSelectPhotosListener() { //从相册中获取图片

        // Gallery pick: GET_CONTENT filtered to images. The result goes to
        // handleFileSelectionResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mFileResultLauncher.launch(intent);
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onSelectFileListener() { //从文件中获取图片和文件

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "image/*",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf"});
        mFileResultLauncher.launch(intent);
        mCustomChatBottomView.setResetUploadAttachmentButton();
    }

    @Override
    public void onCallPhoneListener() { //点击
        // The voice call popup needs microphone access. If access is missing, the permission is
        // requested first.
        if (!XXPermissions.isGrantedPermission(getActivity(), PermissionLists.getRecordAudioPermission())) {
            XXPermissions.with(getContext())
                    .permission(PermissionLists.getRecordAudioPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                            // A denial shows a dialog explaining the use. Its confirm button opens
                            // the app's permission settings, because a re-request may not show a
                            // prompt.
                            if (grantedList.contains(PermissionLists.getRecordAudioPermission())) {
                                new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.ScrollAlphaFromRightBottom)
                                        .animationDuration(500)
                                        .enableDrag(false)
                                        .asCustom(new AICallPhonePopupWindow(getContext(), AiFragment.this))
                                        .show();
                            } else {
                                PermissionsAimDescribeDialog permissionsAimDescribeDialog = new PermissionsAimDescribeDialog(getActivity(), "访问手机麦克风", "用于与AI对话、聊天。");
                                permissionsAimDescribeDialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                                    @Override
                                    public void OnListener() {
                                        XXPermissions.startPermissionActivity(getContext());
                                    }
                                });
                                permissionsAimDescribeDialog.show();
                            }
                        }
                    });
        } else {
            // Permission already granted: open the call popup directly, with the same animation
            // settings.
            new XPopup.Builder(getContext()).popupAnimation(PopupAnimation.ScrollAlphaFromRightBottom).animationDuration(500).enableDrag(false).asCustom(new AICallPhonePopupWindow(getContext(), AiFragment.this)).show();
        }
    }

    @Override
    public void onPauseListener() { //停止回复
        // Stops the reply (on the server when a link id exists, otherwise locally), then
        // re-enables input at once without waiting for the delayed marking in stopSseReply.
        stopSseReply();

        // Left true, so the stream's completion event can still append endTag. The endsWith check
        // keeps the tag from being added twice.
        isShowStopCanSend = true;
        isCanSend = true;
        mCustomChatBottomView.setCanSendStatus(true);
        mCustomChatBottomView.setSendComplete(true);
    }

    @Override
    public void onDeleteAttachmentsListenerListener() {
        // Drops only the file keys. "tools" stays, and "reasoning" is removed by the
        // onDeepThinking(false) call below.
        mAttachmentsMap.remove("path");
        mAttachmentsMap.remove("filetype");
        mAttachmentsMap.remove("url");
        mCustomChatBottomView.setResetDeepSeekButton();
        onDeepThinking(false);
    }

    @Override
    public void onDeepThinking(boolean isSend) {//是否深度思考

        // Keeps isDeepThinking and the "reasoning" key in step. A value of 1 under "reasoning" is
        // sent with later messages until it is turned off.
        isDeepThinking = isSend;

        if (isSend) {
            mAttachmentsMap.put("reasoning", 1);
            mCustomChatBottomView.setFocusable();
        } else {
            mAttachmentsMap.remove("reasoning");
        }

    }

    /**
     * 上传文件成功
     */
    @Override
    public void onFileUploadSuccess(String urlKey, Map<String, Object> params) {
        // Merges the upload's parameters (file path, type and url keys among them) into the next
        // send. Null or empty params add nothing, but the button still shows success.
        if (params != null && !params.isEmpty()) {
            mAttachmentsMap.putAll(params);
        }
        mCustomChatBottomView.setUploadSuccess();
    }

    /**
     * 发送消息
     *
     * @param sendText
     */
    private void sendMessage(String sendText) {
        // The single guard against concurrent sends. Event 1069 builds its message without going
        // through this method.
        if (!isCanSend) {  //回复生成中不能发送
            return;
        }
        //处理第一次发文字时隐藏提示项
        if (isFristSend) {
            // The first send removes the welcome content. Event 1091 is posted two seconds later
            // on the main looper.
            mRecyclerviewChatAdapter.clearAllMessages();
            isFristSend = false;
            mAiChatHomeTitleBarView.setNewChat(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventMessageBean(1091));
                }
            }, 2000);
        }
        // Hides the keyboard and clears the input, so a later tap on the list cannot refocus stale
        // text.
        KeyboardUtils.hideSoftInput(getActivity());
        mCustomChatBottomView.setEditTextContent();
        mCustomChatBottomView.getEditText().clearFocus();

        // "tools" is sent only for types 8 and 6, and only when a non-empty selection is saved.
        // For example, switching to type 2 removes a selection left from type 8 before the message
        // is built.
        if (mCurrentConversationType == 8 || mCurrentConversationType == 6) {
            if (mAiChatDataManager.getSelectionLibrary(mCurrentConversationType) != null
                    && !mAiChatDataManager.getSelectionLibrary(mCurrentConversationType).isEmpty()) {
                mAttachmentsMap.put("tools", mAiChatDataManager.getSelectionLibrary(mCurrentConversationType));
            } else {
                mAttachmentsMap.remove("tools");
            }
        } else {
            mAttachmentsMap.remove("tools");
        }

        AiChartMessageBean message = null;
        // With parameters, the six-argument builder adds them to the message. Otherwise the
        // five-argument form omits the parameter entirely.
        if (mAttachmentsMap != null && !mAttachmentsMap.isEmpty()) {
            // 如果有附件内容则添加，若无添加则勿要这个参数
            message = mAiChatManager.getSendMessageData(mSessionId, 1, mCurrentConversationType, sendText, mAiChatManager.getIsNew(), mAttachmentsMap);
        } else {
            message = mAiChatManager.getSendMessageData(mSessionId, 1, mCurrentConversationType, sendText, mAiChatManager.getIsNew());
        }

        // 通过SSE客户端发送构造好的消息。
        mSseClient.sendMessage(message);
        // 设置消息类型为发送成功，并为下一次发送准备
        mAiChatManager.setOldIsNew();
        // 将发送的消息添加到聊天适配器的消息列表中。
        mRecyclerviewChatAdapter.addChatMessageList(message);
        //添加返回消息空参数
        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", mAiChatManager.getIsNew()));

        // 每次发送完消息，及刷新输入框 判定参数和按钮状态
        isCanSend = false;
        // From here until a reply-ending event, the send button stays disabled and the stop state
        // is shown.
        mCustomChatBottomView.setCanSendStatus(false);
        mCustomChatBottomView.setSendComplete(false);
        mCustomChatBottomView.setResetExternalResetAttachment();

        // 延迟1秒后移除本次使用的附件参数
        if (mAttachmentsMap != null && !mAttachmentsMap.isEmpty()) {
            // One second later the file keys are removed, so an attachment goes out with this
            // message only, while "tools" and "reasoning" carry on to later sends.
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
        // Scrolls after the next layout, once the two new items have been measured.
        autoScroll();
    }

    /**
     * Handles every app event on the main thread. Stream events are filtered to the front page,
     * and other ids reach every registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // 1059, 1063 and 1068 belong to the live stream. A page in the background returns before
        // touching its state.
        if (mFrontFragment != this && (messageEvent.getId() == 1059 || messageEvent.getId() == 1063 || messageEvent.getId() == 1068)) {
            return; //对话流只交给在前面的对话页
        }
        switch (messageEvent.getId()) {
            case 1059: //SSE响应数据
                //是新对话时不进行信息的处理
                if (isFristSend) {
                    // A new chat with nothing sent ignores stray chunks, for example from a stream
                    // that was just cancelled.
                    return;
                }
                // WSResponseBean payloads are not handled here. Other payloads are cast to
                // AiChartMessageBean.
                if (messageEvent.getObject() instanceof WSResponseBean) {
                    return;
                }
                // Kept in a field so the 1068 handler and stopSseReply can use the latest chunk.
                chatMessageBean = (AiChartMessageBean) messageEvent.getObject();
                if (chatMessageBean == null) {
                    return;
                }
                // The link id is taken before any filtering, so even chunks skipped below keep it
                // current for a stop request.
                mLinkId = chatMessageBean.getLinkId();
                int functionId = chatMessageBean.getFunctionId();
                // Type 24, functionId 117 and types 25, 26, 27, 31, 32 and 33 return without
                // touching the list or scrolling.
                if (chatMessageBean.getMessageType() == 24) {
                    return;
                }
                if ((chatMessageBean.getFunctionId() == 117)) {
                    return;
                }
                //添加和保存对话功能
                if (chatMessageBean.getMessageType() == 25
                        || chatMessageBean.getMessageType() == 26
                        || chatMessageBean.getMessageType() == 27
                        || chatMessageBean.getMessageType() == 31
                        || chatMessageBean.getMessageType() == 32
                        || chatMessageBean.getMessageType() == 33) {
                    return;
                }
                // Chunks from another conversation type are dropped. The link id above is still
                // updated from them.
                if (functionId != mCurrentConversationType) { //只处理当前对话类型的消息
                    return;
                }
                if (chatMessageBean.getMessageType() == 8
                        || chatMessageBean.getMessageType() == 38
                        || chatMessageBean.getMessageType() == 47) {   //如果是对话，则更新上一个位置
                    // If the last item is already a type 8 reply, it is updated with the new
                    // chunk. Otherwise a new type 8 item is added with this chunk's content, for
                    // example in place of the placeholder added by sendMessage.
                    AiChartMessageBean lastMessage = mRecyclerviewChatAdapter.getLastMessage();
                    if (lastMessage != null && lastMessage.getMessageType() == 8) {
                        mRecyclerviewChatAdapter.notifyLastItem(chatMessageBean);
                    } else {
                        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, 8, String.valueOf(chatMessageBean.getContent())));
                    }
                    // Each text chunk refreshes the session id, so follow-up sends continue this
                    // session.
                    mSessionId = chatMessageBean.getMessageId();
                    if (stopTag.equals(chatMessageBean.getContent())) {
                        //生成所有装配的文献引用和实体标注
                        boolean hasReferences = mWsResponseEvidenceAgentsListBeanList != null && !mWsResponseEvidenceAgentsListBeanList.isEmpty();
                        // Entity marks alone also trigger the attachment step, with an empty
                        // reference list.
                        boolean hasEntityRecognition = mEntityRecognitionBean != null;
                        if (hasReferences || hasEntityRecognition) {
                            // The reply is the last item after this event was applied.
                            lastMessage = mRecyclerviewChatAdapter.getLastMessage();
                            // Reads the reply's full text after this chunk was applied to the last
                            // item.
                            String content = (String) lastMessage.getContent();

                            List<String> referenceIds = new ArrayList<>();
                            // Captures the text inside the parentheses of each "[...](...)" link
                            // in the reply. Example: "见[1](a1)和[2](a1)" yields a1 twice, which the
                            // set below reduces to {a1}.
                            Pattern pattern = Pattern.compile("\\[.*?]\\((.*?)\\)");
                            Matcher matcher = pattern.matcher(content);
                            while (matcher.find()) {
                                referenceIds.add(matcher.group(1));
                            }

                            List<String> distinctIds = referenceIds.stream().distinct().collect(Collectors.toList());
                            Set<String> referenceIdSet = new HashSet<>(distinctIds);

                            // 只保留正文中引用到的文献（只有实体标注时没有文献）
                            if (!hasReferences) {
                                // With entity marks only there are no references, so an empty list
                                // lets the loop below do nothing and still gives the attachment a
                                // list.
                                mWsResponseEvidenceAgentsListBeanList = new ArrayList<>();
                            }
                            // The iterator allows removing beans while walking the list.
                            Iterator<WSResponseEvidenceAgentsListBean> iterator = mWsResponseEvidenceAgentsListBeanList.iterator();
                            while (iterator.hasNext()) {
                                WSResponseEvidenceAgentsListBean bean = iterator.next();
                                List<WSResponseEvidenceAgentsListBean.DataBean> dataBeans = bean.getData();

                                // A data item is kept only if one of its match sentences has an id
                                // that the reply text cites. A bean left with no such item is removed
                                // from the list, and any other bean has its data replaced by the kept
                                // items.
                                List<WSResponseEvidenceAgentsListBean.DataBean> toKeep = new ArrayList<>();
                                for (WSResponseEvidenceAgentsListBean.DataBean dataBean : dataBeans) {
                                    boolean matchFound = dataBean.getMatch_sentences().stream()
                                            .anyMatch(sentence -> referenceIdSet.contains(sentence.getId()));

                                    if (matchFound) {
                                        toKeep.add(dataBean);
                                    }
                                }
                                // Example: a bean with items citing {a1} and {b2}, against cited
                                // ids {a1}, keeps only the a1 item. A bean with no cited item is
                                // removed.
                                if (toKeep.isEmpty()) {
                                    iterator.remove();
                                } else {
                                    bean.setData(toKeep);
                                }
                            }
                            // The filtered references and entity marks go onto the reply item. A
                            // type 50 item is then appended when there were references, and both
                            // holders are cleared so the next reply starts empty.
                            lastMessage.setAttachment(new ContentAttachmentBean(
                                    mWsResponseEvidenceAgentsListBeanList,
                                    mEntityRecognitionBean));
                            if (hasReferences) mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(4, mCurrentConversationType, 50, mWsResponseEvidenceAgentsListBeanList));
                            mWsResponseEvidenceAgentsListBeanList = null;
                            mEntityRecognitionBean = null;
                        }
                        // Reaching stopTag re-enables sending, with or without references.
                        isCanSend = true;
                        mCustomChatBottomView.setCanSendStatus(true);
                        mCustomChatBottomView.setSendComplete(true);
                    }

                } else if (chatMessageBean.getMessageType() == 7) { //智能体状态的表示
                    // Type 7 replaces the last item and ends the reply.
                    mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                    isCanSend = true;
                    mCustomChatBottomView.setCanSendStatus(true);
                    mCustomChatBottomView.setSendComplete(true);
                } else if (chatMessageBean.getMessageType() == 28) { //智能体状态的表示
                    // Type 28: content "成功" only refreshes the last item. Any other content is
                    // ignored.
                    if (chatMessageBean.getContent().equals("成功")) {
                        mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                    } else if (chatMessageBean.getContent().equals("数据发送完成")) {
                        // "数据发送完成" is shown as "成功" and also ends the reply.
                        chatMessageBean.setContent("成功");
                        mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                        isCanSend = true;
                        mCustomChatBottomView.setCanSendStatus(true);
                        mCustomChatBottomView.setSendComplete(true);
                    }
                } else if (chatMessageBean.getMessageType() == 57) { //实体识别
                    // Entity marks apply only while the last item is a type 8 reply. Otherwise the
                    // chunk is skipped and no entity data is kept.
                    if (mRecyclerviewChatAdapter.getLastMessage().getMessageType() == 8) {
                        // Stored for the stopTag step, which puts it on the reply's attachment.
                        mEntityRecognitionBean = (EntityRecognitionBean) chatMessageBean.getContent();
                        // Adds markers to the reply text shown so far. Text that arrives later
                        // through notifyLastItem may not carry them.
                        String updatedContent = buildMarkedContent((String) mRecyclerviewChatAdapter.getLastMessage().getContent(), (EntityRecognitionBean) chatMessageBean.getContent());
                        // Rewrites the last item's content in place, then refreshes that item.
                        if (mRecyclerviewChatAdapter.getChatMessageList().get(mRecyclerviewChatAdapter.getChatMessageList().size() - 1).getMessageType() == 8) {
                            AiChartMessageBean oldLastAiChartMessageBean = mRecyclerviewChatAdapter.getChatMessageList().get(mRecyclerviewChatAdapter.getChatMessageList().size() - 1);
                            oldLastAiChartMessageBean.setContent(updatedContent);
                            mRecyclerviewChatAdapter.notifyLastItem(oldLastAiChartMessageBean);
                        } else {
                            if (mRecyclerviewChatAdapter.getChatMessageList().get(mRecyclerviewChatAdapter.getChatMessageList().size() - 1).getMessageType() == 8) {
                                AiChartMessageBean oldLastAiChartMessageBean = mRecyclerviewChatAdapter.getChatMessageList().get(mRecyclerviewChatAdapter.getChatMessageList().size() - 1);
                                oldLastAiChartMessageBean.setContent(updatedContent);
                                mRecyclerviewChatAdapter.notifyLastItem(oldLastAiChartMessageBean);
                            }
                        }
                    }
                } else if (chatMessageBean.getMessageType() == 49) {
                    //文献引用
                    mRecyclerviewChatAdapter.EVIDENCErefreshLastItem(chatMessageBean);
                } else if (chatMessageBean.getMessageType() == 50) {
                    // A new list copy of the chunk's references, kept until stopTag filters and
                    // attaches it.
                    mWsResponseEvidenceAgentsListBeanList = new ArrayList<>();
                    mWsResponseEvidenceAgentsListBeanList.addAll((List<WSResponseEvidenceAgentsListBean>) chatMessageBean.getContent());
                    if (mWsResponseEvidenceAgentsListBeanList != null && !mWsResponseEvidenceAgentsListBeanList.isEmpty()) {
                        // Sums getNumber across the reference groups. Example: groups of 3 and 2
                        // give 5, which is set as the last item's attachment.
                        int referenceCount = 0;
                        for (int i = 0; i < mWsResponseEvidenceAgentsListBeanList.size(); i++) {
                            referenceCount += mWsResponseEvidenceAgentsListBeanList.get(i).getNumber();
                        }
                        AiChartMessageBean itemBean = mRecyclerviewChatAdapter.getLastMessage();
                        itemBean.setAttachment(referenceCount);
                        mRecyclerviewChatAdapter.EVIDENCErefreshLastItem(itemBean);
                    }
                } else {
                    // Any other type replaces the last item and ends the reply.
                    mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
                    isCanSend = true;
                    mCustomChatBottomView.setCanSendStatus(true);
                    mCustomChatBottomView.setSendComplete(true);
                }
                // Scrolls after handled chunks. Early returns above skip the scroll.
                autoScroll();
                break;
            case 1068: //SSE发送完成
                // A completion for a reply of another type is ignored. With no chunk seen yet, it
                // is handled.
                if (chatMessageBean != null && chatMessageBean.getFunctionId() != mCurrentConversationType) {
                    return;
                }
                // The 200 ms delay lets the final chunks land before the end tag is added.
                if (isShowStopCanSend) {
                    // 延迟200毫秒后标记对话终止
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the fragment's chatMessageList and not the adapter. If the last
                            // item's content is not a String, only the input state is restored.
                            AiChartMessageBean lastChatMessageBean = chatMessageList.get(chatMessageList.size() - 1);
                            // Example: "答案" becomes "答案[对话终止]", and empty text becomes "[对话终止]"
                            // alone.
                            if (lastChatMessageBean.getContent() instanceof String) {
                                String message = (String) lastChatMessageBean.getContent();
                                if (!StringUtils.isEmpty(message)) {
                                    // 消息非空且还没有标记（停止时已标记过），在末尾添加特定字符串
                                    if (!message.endsWith(endTag)) message += endTag;
                                } else {
                                    // 消息为空或为null，直接设置为特定字符串
                                    message = endTag;
                                }
                                // Builds a new stop item with empty name and head fields and the
                                // tagged text, and puts it in place of the last item.
                                AiChartMessageBean stopChatMessageBean = mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", "", message, mAiChatManager.getIsNew(), null);
                                stopChatMessageBean.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(stopChatMessageBean);
                            }
                            // Re-enables sending whether or not the last item was rewritten.
                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            mCustomChatBottomView.setSendComplete(true);
                            autoScroll();
                        }
                    }, 200);
                }
                // Consumes the one-time skip set by new-chat or history paths.
                isShowStopCanSend = true;
                break;
            case 1063: //更新取消发送的LinkId
                // The stream can report a new link id. Stop requests use the latest value.
                mLinkId = messageEvent.getMessage();
                break;
            case 1080: //刷新底部功能列表
                // Type 2 uses the department list and other types use the fixed list.
                if (mCurrentConversationType != 2) {
                    setChatBottomList();
                } else {
                    setEnterpriseChatBottomList();
                }
                break;
            case 1064: //查看历史消息
                // Stops any reply still running before the session is swapped out.
                stopSseReply();
                isFristSend = false;
                isShowStopCanSend = false;
                // The event carries the session id as its object and the conversation type in
                // getMessages.
                mSessionId = (String) messageEvent.getObject();
                mCurrentConversationType = messageEvent.getMessages();
                // Marked as not new, so the next send continues the loaded session and does not
                // open a new one.
                mAiChatManager.setOldIsNew();
                mRecyclerviewChatAdapter.clearAllMessages();
                // Loads asynchronously. The callback replaces chatMessageList itself, so later
                // code reading the field sees the history list.
                mAiChatManager.getChatDetailBySessionId(mSessionId, result -> {
                    chatMessageList = result;
                    mRecyclerviewChatAdapter.setChatMessageList(chatMessageList);
                });
                mCustomChatBottomView.setFocusable();
                mAiChatManager.setCurrentConversationType(mCurrentConversationType);
                // Only type 2 shows the department control, and type 6 gets a fixed title.
                if (mCurrentConversationType == 2) {
                    mCustomChatBottomView.setTitleRightShow(true);
                } else {
                    mCustomChatBottomView.setTitleRightShow(false);
                }
                if (mCurrentConversationType == 6) {
                    mAiChatHomeTitleBarView.setTitleText("循证智能体");
                } else {
                    mAiChatHomeTitleBarView.setTitleText(mAiChatManager.getTitle());
                }
                mAiChatHomeTitleBarView.setSelectAgent(mCurrentConversationType);
                mAiChatHomeTitleBarView.setNewChat(false);
                break;
            case 1065: //重置为当前类型的新对话
                // Reset to a new chat of the current type. The link and examples are left as they
                // are.
                mRecyclerviewChatAdapter.clearAllMessages();
                mAiChatManager.setCurrentConversationType(mCurrentConversationType);
                mAiChatHomeTitleBarView.setTitleText(mAiChatManager.getTitle());
                mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
                isFristSend = true;
                mSessionId = null;
                mLinkId = null;
                mAiChatManager.setIsNew();
                break;
            case 1084: //切换到循证智能体
                // Already on the evidence agent, or still generating: show a toast and change
                // nothing.
                if (mCurrentConversationType == 6) {
                    ToastUtils.showShort("已在当前页");
                    return;
                }
                if (!isCanSend) {
                    ToastUtils.showShort("生成中不能切换");
                    return;
                }
                // The evidence agent has no deep thinking, attachment or phone buttons, so these
                // are cleared before the switch.
                onDeepThinking(false);
                mCustomChatBottomView.setShowAttachmentButton(false);
                mCustomChatBottomView.setSettingDeepSeek(false);
                mCustomChatBottomView.setSettingPhone(false);

                // Same reset as other switches, with type 6 written to both the static field and
                // the manager.
                mCurrentConversationType = 6;  //循证智能体
                mAiChatManager.setCurrentConversationType(mCurrentConversationType);
                mRecyclerviewChatAdapter.clearAllMessages();
                mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
                mAiChatHomeTitleBarView.setTitleText("循证智能体");
                isFristSend = true;
                mSessionId = null;
                mLinkId = null;
                mAiChatManager.setIsNew();

                break;
            case 1066: //通话结束
                //显示通话时长对话框
                int chatDuration = messageEvent.getMessages();
                new XPopup.Builder(getActivity())
                        .hasShadowBg(false)
                        .hasBlurBg(true)
                        .isClickThrough(true)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                        .dismissOnTouchOutside(false)
                        .isLightStatusBar(true)
                        .isCenterHorizontal(true)//是否与目标水平居中
                        .offsetY(mAiChatHomeTitleBarView.getHeight() + BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(10))// 控制弹窗Y轴偏移量，往下
                        .asCustom(new CallDurationPopupWindow(getActivity(), chatDuration))
                        .show();
                break;
            case 1001: //登录成功
                // Login only updates the title bar. Logout also resets the chat below.
                mAiChatHomeTitleBarView.setLogin(true);
                break;
            case 1000: //退出登录后界面刷新
                // After logout the screen returns to a fresh chat of the current type with sending
                // enabled.
                mAiChatHomeTitleBarView.setLogin(false);
                mRecyclerviewChatAdapter.clearAllMessages();
                mAiChatManager.setCurrentConversationType(mCurrentConversationType);
                mAiChatHomeTitleBarView.setTitleText(mAiChatManager.getTitleForFunctionId(mCurrentConversationType));
                mCustomChatBottomView.setTitleRightShow(false);
                mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());
                isFristSend = true;
                mSessionId = null;
                mLinkId = null;
                mAiChatManager.setIsNew();
                mCustomChatBottomView.setCanSendStatus(true);
                break;
            case 1089:
                // Sets the bottom view's text to the event's message.
                mCustomChatBottomView.setBottomTextView(messageEvent.getMessage());
                break;
            case 1088: //点击提问样例（页面在前台时）
                // Every registered instance gets this event. The isResumed check means only the
                // visible page sends the example.
                if (isResumed()) {
                    sendMessage(messageEvent.getMessage());
                }
                break;
            case 1069: //重新发送请求
                // Resends the given message: its id is passed in the session-id position and its
                // text is reused. No attachment parameters are added.
                if (messageEvent.getObject() != null){
                    // The original bean is added to the list, not the rebuilt one, so the user's
                    // bubble looks unchanged.
                    AiChartMessageBean aiChartMessageBeanData = (AiChartMessageBean) messageEvent.getObject();
                    // 创建发送消息的主体
                    AiChartMessageBean messageData = mAiChatManager.getSendMessageData(aiChartMessageBeanData.getMessageId(), 1, mCurrentConversationType, (String) aiChartMessageBeanData.getContent(), mAiChatManager.getIsNew());
                    // 通过SSE客户端发送构造好的消息。
                    mSseClient.sendMessage(messageData);
                    // 设置消息类型为发送成功，并为下一次发送准备
                    mAiChatManager.setOldIsNew();
                    // 将发送的消息添加到聊天适配器的消息列表中。
                    mRecyclerviewChatAdapter.addChatMessageList(aiChartMessageBeanData);
                    // Empty reply placeholder, filled by the stream as in sendMessage.
                    mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getSendMessageData(0, mCurrentConversationType, "", mAiChatManager.getIsNew()));
                    // 每次发送完消息，及刷新输入框 判定参数和按钮状态
                    isCanSend = false;
                    // Disables sending and collapses the input until the reply ends.
                    mCustomChatBottomView.setCanSendStatus(false);
                    mCustomChatBottomView.updateInputLayout(false);
                    mCustomChatBottomView.setResetExternalResetAttachment();
                    autoScroll();
                }
                break;
            default:
                break;
        }
    }

    //停止发送 SSE
    private void stopSseReply() {
        // With a link id, the server is asked to stop, and the UI is marked only after it
        // confirms. Without one, the last item is marked locally at once.
        if (!StringUtils.isEmpty(mLinkId)) { // 后端正在回复
            // Errors from the stop call are dropped and change no state.
            OkHttpUtil.stopSseReply(mLinkId, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    // 延迟 300ms 后更新最后一条消息为终止状态
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Posting to the main looper makes the update run on the UI thread
                            // whatever thread onSuccess runs on. The 300 ms delay lets late chunks
                            // settle.
                            AiChartMessageBean message = mRecyclerviewChatAdapter.getLastMessage();
                            // String content gets endTag unless it is already there. Empty content
                            // becomes endTag alone.
                            if (message.getContent() instanceof String) {
                                String content = (String) message.getContent();
                                // 判断消息是否非空且不以指定字符串结尾
                                if (!StringUtils.isEmpty(content)) {
                                    // 消息不以特定字符串结尾，添加特定字符串
                                    if (!content.endsWith(endTag)) {
                                        content += endTag;
                                    }
                                } else {
                                    // 消息为空或为null，直接设置为特定字符串
                                    content = endTag;
                                }
                                //设置内容
                                message.setContent(content);
                                message.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(message);
                            } else if (message.getMessageType() == 49) {
                                // A non-String type 49 item is replaced by a new stop item
                                // carrying the type's title and avatar.
                                AiChartMessageBean stopChatMessageBean = mAiChatManager.getSendMessageData(0, mCurrentConversationType, mAiChatManager.getTitle(), AIChatManager.getHeadUrl(mCurrentConversationType), endTag, mAiChatManager.getIsNew(), null);
                                stopChatMessageBean.setStop(true);
                                mRecyclerviewChatAdapter.refreshLastItem(stopChatMessageBean);
                            }
                            // Re-enables sending after the stop marking. onPauseListener has
                            // already done so when it is the caller.
                            isCanSend = true;
                            mCustomChatBottomView.setCanSendStatus(true);
                            autoScroll();
                        }
                    }, 300);
                    // Cancels the client-side link right away, before the delayed UI update runs.
                    mSseClient.CancelLinks(mLinkId);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            //本地没有linkID，直接采用本地方式关闭
            if (chatMessageBean == null) {
                // Reuses the latest stream bean when there is one, so the local stop item replaces
                // the last item.
                chatMessageBean = new AiChartMessageBean();
            }
            // Type 0 and message type 1 (text), with endTag as the whole content.
            chatMessageBean.setFunctionType(0); //AI助手
            chatMessageBean.setMessageType(1); //消息类型 文本信息
            chatMessageBean.setContent(endTag);
            chatMessageBean.setStop(true);
            // Replaces the last item and re-enables input without any server call.
            mRecyclerviewChatAdapter.refreshLastItem(chatMessageBean);
            isCanSend = true;
            mCustomChatBottomView.setCanSendStatus(true);
            autoScroll();
        }
    }


    /**
     * 设置底部聊天历史列表
     */
    private void setChatBottomList() {
        // Caps later inserts at 4 items. This list itself is filled directly and not through
        // insertHistoryUsageBean.
        MAX_SIZE = 4;
        historyUsageAssistantBeanList.clear();
        HistoryUsageAssistantBean historyUsageAssistantBean_1 = new HistoryUsageAssistantBean();
        HistoryUsageAssistantBean historyUsageAssistantBean_2 = new HistoryUsageAssistantBean();
        HistoryUsageAssistantBean historyUsageAssistantBean_3 = new HistoryUsageAssistantBean();
        HistoryUsageAssistantBean historyUsageAssistantBean_4 = new HistoryUsageAssistantBean();
        // Items 1 to 4 are added in that order. Type 8 gives 111, 2143, 5538134, 10005. Type 1
        // gives 111, 2143, 313, 311. Type 3 gives 111, 617, 10005, 614. Any other type except 6
        // gets four items with no function id set.
        if (mCurrentConversationType == 8) {
            historyUsageAssistantBean_1.setFunctionId(111);
            historyUsageAssistantBean_4.setFunctionId(10005);
            historyUsageAssistantBean_2.setFunctionId(2143);
            historyUsageAssistantBean_3.setFunctionId(5538134);
        } else if (mCurrentConversationType == 1) {
            historyUsageAssistantBean_1.setFunctionId(111);
            historyUsageAssistantBean_4.setFunctionId(311);
            historyUsageAssistantBean_2.setFunctionId(2143);
            historyUsageAssistantBean_3.setFunctionId(313);
        } else if (mCurrentConversationType == 3) {
            historyUsageAssistantBean_1.setFunctionId(111);
            historyUsageAssistantBean_4.setFunctionId(614);
            historyUsageAssistantBean_2.setFunctionId(617);
            historyUsageAssistantBean_3.setFunctionId(10005);
        }
        // The evidence agent shows no bottom row, and the list is left empty.
        if (mCurrentConversationType == 6) {
            mCustomChatBottomView.setChatBottom(null);
        } else {
            historyUsageAssistantBeanList.add(historyUsageAssistantBean_1);
            historyUsageAssistantBeanList.add(historyUsageAssistantBean_2);
            historyUsageAssistantBeanList.add(historyUsageAssistantBean_3);
            historyUsageAssistantBeanList.add(historyUsageAssistantBean_4);
            mCustomChatBottomView.setChatBottom(historyUsageAssistantBeanList);
        }
    }

    /**
     * 企业版底部设置
     */
    private void setEnterpriseChatBottomList() {
        // Shared cap for insertHistoryUsageBean. 10 is at least the longest list below (6), so
        // nothing is trimmed here.
        MAX_SIZE = 10;
        // Department 1 to 4 picks a list. 0 or any other value leaves the list empty.
        int departmentType = SPUtils.getInstance().getInt("choosing_department_type", 0);
        historyUsageAssistantBeanList.clear();
        int[] functionIds = null;
        if (departmentType == 1) {
            functionIds = new int[]{318, 312, 10003, 10005, 111};
        } else if (departmentType == 2) {
            functionIds = new int[]{111, 5538134, 10004, 811, 815};
        } else if (departmentType == 3) {
            functionIds = new int[]{111, 835, 515, 842, 841, 833};
        } else if (departmentType == 4) {
            functionIds = new int[]{111, 861, 863, 821};
        }
        // insertHistoryUsageBean puts each item at the front, so the list is built in reverse.
        if (functionIds != null) {
            for (int functionId : functionIds) {
                HistoryUsageAssistantBean historyUsageAssistantBean = new HistoryUsageAssistantBean();
                historyUsageAssistantBean.setFunctionId(functionId);
                insertHistoryUsageBean(historyUsageAssistantBean);
            }
        }
        // The chat list is also reset to the welcome item, so rebuilding the bottom row clears the
        // visible conversation.
        mRecyclerviewChatAdapter.clearAllMessages();

        mRecyclerviewChatAdapter.addChatMessageList(mAiChatManager.getHandleConversationType());

        // Restores array order. Example for department 4: inserts give [821, 863, 861, 111], and
        // the reversal gives [111, 861, 863, 821].
        Collections.reverse(historyUsageAssistantBeanList);
        mCustomChatBottomView.setChatBottom(historyUsageAssistantBeanList);
    }

    /**
     * Moves an item to the front: the first entry with the same function id is removed, the new
     * item is prepended, and the tail is trimmed to MAX_SIZE. Example: [A(5), B(7)] plus C(7)
     * gives [C, A]. Null input is ignored.
     */
    public void insertHistoryUsageBean(HistoryUsageAssistantBean newItem) {
        if (newItem == null) {
            return;
        }

        // Stops at the first match, so only one earlier duplicate is removed.
        for (int i = 0; i < historyUsageAssistantBeanList.size(); i++) {
            if (historyUsageAssistantBeanList.get(i).getFunctionId() == newItem.getFunctionId()) {
                historyUsageAssistantBeanList.remove(i);
                break;
            }
        }

        // The newest item is always at index 0.
        historyUsageAssistantBeanList.add(0, newItem);
        // When over the cap, the oldest items at the tail are dropped.
        trimToMaxSize();
    }

    /**
     * Inserts in order, so the last item given ends up first. Null or empty input does nothing.
     */
    public void insertHistoryUsageBeans(List<HistoryUsageAssistantBean> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        for (HistoryUsageAssistantBean newItem : newItems) {
            insertHistoryUsageBean(newItem);
        }
    }

    private void trimToMaxSize() {
        // Removes from the end until the size is at most MAX_SIZE. With a cap of 4, a fifth new
        // item drops the previous last one.
        while (historyUsageAssistantBeanList.size() > MAX_SIZE) {
            historyUsageAssistantBeanList.remove(historyUsageAssistantBeanList.size() - 1);
        }
    }

    public void autoScroll() {
        // Waits for the next layout pass, so the newly added or grown items have their final
        // height before scrolling.
        mNestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scrolls to the bottom edge of the scroll view's first child, which is the end of
                // the list.
                mNestedScrollView.smoothScrollTo(0, mNestedScrollView.getChildAt(0).getBottom());
                // The listener removes itself, so each autoScroll call scrolls once.
                mNestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    //为正文中识别到的疾病和药品追加实体标注，如 名称[^药品123]
    public static String buildMarkedContent(String content, EntityRecognitionBean bean) {
        // Empty content or a null bean returns the input unchanged.
        if (TextUtils.isEmpty(content) || bean == null) {
            return content;
        }

        // 标记疾病
        if (bean.getDiseases() != null) {
            // Diseases are marked before drugs. String.replace marks every occurrence. Example:
            // content "X病与X病" with disease "X病" and id 3 becomes "X病[^疾病3]与X病[^疾病3]".
            for (EntityRecognitionBean.DiseasesBean disease : bean.getDiseases()) {
                String diseaseName = disease.getDisease_name();
                if (!TextUtils.isEmpty(diseaseName) && content.contains(diseaseName)) {
                    // An entity whose name is empty or not in the text is skipped.
                    content = content.replace(diseaseName, diseaseName + "[^疾病" + disease.getId() + "]");
                }
            }
        }

        // 标记药物
        if (bean.getDrugs() != null) {
            // Drugs are matched against text that already carries the disease markers.
            for (EntityRecognitionBean.DrugsBean drug : bean.getDrugs()) {
                String drugName = drug.getMed_name();
                if (!TextUtils.isEmpty(drugName) && content.contains(drugName)) {
                    content = content.replace(drugName, drugName + "[^药品" + drug.getId() + "]");
                }
            }
        }

        return content;
    }

    /**
     * Created in loadData. Supplies the saved tool selection for each conversation type.
     */
    private AiChatDataManager mAiChatDataManager;

    //询问指令样例：写进显示样例的欢迎项（循证智能体的第一条）
    private void getInstructionExample() {
        Map<String, Object> param = new HashMap<>();
        // Asks for up to five examples for the current type.
        param.put("pageSize", 5);
        param.put("functionId", mCurrentConversationType);
        // The request is asynchronous. By the time the response arrives, the first list item may
        // already belong to a different type or chat.
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/getPromptExamples", param).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                PromptExamplesBean promptExamplesBean = new Gson().fromJson(result, PromptExamplesBean.class);
                // Writes the examples into the first item only when it is the evidence agent's
                // welcome item (function type 2, function id 6) and the response has data.
                // Otherwise the response is discarded.
                if (!chatMessageList.isEmpty() && chatMessageList.get(0).getFunctionType() == 2 && chatMessageList.get(0).getFunctionId() == 6 && promptExamplesBean.getData() != null) {
                    chatMessageList.get(0).setContent(promptExamplesBean.getData());
                    mRecyclerviewChatAdapter.notifyItemChanged(0);
                }
            }

            // Request failures leave the welcome item unchanged.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 底部功能
     *
     * @param tag
     */
    @Override
    public void onBottomFunctionListener(int tag) {

    }

    /**
     * PPT跳转
     *
     * @param message 主要内容
     * @param content 标识符
     */
    @Override
    public void onItemPPTClick(String message, String content) {

    }

    /**
     * 对话是否在思考
     */
    @Override
    public void onIsTalking() {

    }

    /**
     * 对话是否取消
     */
    @Override
    public void onCancelTalking() {

    }

    /**
     * 推荐问题点击
     *
     * @param content 文本内容
     */
    @Override
    public void onItemQuestionClick(String content) {

    }

    /**
     * 练习场点击
     */
    @Override
    public void onPracticeSiteClick() {

    }

    /**
     * 开始练习点击
     */
    @Override
    public void onStartPracticingClick() {

    }

    /**
     * 手动刷新模板消息
     */
    @Override
    public void onTemplateRefresh() {

    }
}
