/*
 * Bottom input bar for a chat screen. It combines a text box, a hold-to-speak voice mode, an
 * attachment picker panel, an optional deep-thinking toggle, and a send button that can also pause
 * a reply or start a phone call. Flags read from XML attributes in initView, and changed by the
 * public setters, decide which controls take part. updateInputLayout then rearranges the buttons
 * by rewriting cached RelativeLayout params through the buttonLayout methods, picking one of four
 * cases from keyboard visibility and whether the box holds text. Keyboard visibility comes from a
 * window insets listener on the root view and is kept in lastKeyboardVisible, so setCanSendStatus,
 * onResult and onEditTextChange can relayout between insets events. User actions leave only
 * through the onChatBottomListener given to setSendContentListener, while reply state comes back
 * through setCanSendStatus and uploads through setAttachments and setUploadSuccess.
 */
package com.example.infoxmed_android.weight.edittext;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.BusinessAssistantAssistantActivity;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.AiBottomAdapter;
import com.example.infoxmed_android.adapter.home.chat.AiCharAssistantAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.ButtonUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.chat.AiChatAttachmentsView;
import com.example.infoxmed_android.weight.chat.CustomImageGroupView;
import com.example.infoxmed_android.weight.dialog.PermissionsAimDescribeDialog;
import com.example.infoxmed_android.weight.edittext.chat.CustomChatEditTextBottomViewManager;
import com.example.infoxmed_android.weight.edittext.chat.EditTextLineChecker;
import com.example.infoxmed_android.weight.edittext.chat.VoiceRecognitionManager2;
import com.example.infoxmed_android.weight.popupwindow.AiChatEtOpenPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ChoosingDepartmentPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.ConfirmationSelectDataPopupWindow;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.manager.xf.EvaluateListener;
import com.yf.module_base.manager.xf.VoiceToTextManager;
import com.yf.module_data.home.ai.AiChatSmartBottomFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler, line-count callback target, expand-popup send target,
 * attachment-delete target, voice recognition listener and assistant-list item listener, so every
 * event source funnels into the shared flags below.
 */
public class NewAgentChatEditTextBottomView extends LinearLayout implements View.OnClickListener, EditTextLineChecker.OnLineCountExceededListener, AiChatEtOpenPopupWindow.OnEtOpenListener, AiChatAttachmentsView.onAttachmentsListener, EvaluateListener, BaseViewHolder.OnItemClickListener<AiChatSmartBottomFunctionBean> {

    private ShapeLinearLayout mShapeLinearLayout;
    private ImageView mIvAttachments;
    private EditText mEditText;
    private TextView tvSpeak;
    private ImageView mImageviewOpen;
    private ImageView mIvSpeak, mIvEditText, mIvSend;
    private TextView mTvDeepSeek;
    private LinearLayout mAttachmentLinearLayout;
    private RelativeLayout speakRelativeLayout, bottomRelativeLayout;
    private LinearLayout mLinearlayout;
    private TextView mTvPicture, mTvPhotos, mTvFile, tvPhone, mTvVoiceHint;
    private TextView mTvChoosingDepartment;
    /**
     * Line limit handed to EditTextLineChecker; past it the checker calls onLineCountExceeded and
     * the expand button appears.
     */
    private int maxLineCount = 2;
    /**
     * While false, the send button asks the host to pause (or shows a toast in deep-thinking
     * mode), deep thinking cannot be toggled, and the empty-box layouts show only the send button.
     */
    public boolean isCanSend = true;
    /**
     * Current deep-thinking choice; while true the attachment button only shows a toast, and a
     * send keeps the attachment icon and deep-thinking placement unchanged.
     */
    public boolean isDeepSeek = false;
    /**
     * Decides whether the deep-thinking button is shown in the layouts with text or with the
     * keyboard up.
     */
    private boolean isSupportDeepSeek = false;
    /**
     * When true, pressing send with an empty box and no attachment calls onCallPhoneListener
     * instead of showing the "please enter content" toast.
     */
    private boolean isCallPhone = false;
    /**
     * Chooses between the layouts that keep a slot for the attachment button and those that do
     * not.
     */
    public boolean isAttachments = false;
    /**
     * When true, buttonLayout5, 6 and 7 rebuild the image group for mFunctionId under the text
     * box, and buttonLayout3 and 4 empty it.
     */
    public boolean mSettingDatabase = false;
    private boolean isConfirmation = false;
    /**
     * When false, a rising keyboard still switches the button layout but no longer lifts the input
     * box or pads the scroll view.
     */
    private boolean isListenKeyboard = true;
    /**
     * Set by setUploadSuccess and cleared by setCanSendStatus(true) or by deleting the attachment;
     * while set, the send button stays visible with an empty box, the recent-assistant row is
     * hidden, and a second upload or deep thinking is refused.
     */
    public boolean isUploadattachment = false;
    private onChatBottomListener mChatBottomListener;
    /**
     * Owns the look of the deep-thinking and attachment buttons; see the null rule noted where it
     * is created.
     */
    private CustomChatEditTextBottomViewManager uiManager;
    private EditTextLineChecker mEditTextLineChecker;
    /**
     * A non-null path lets an empty-text send go through; it is cleared after a send, on deletion,
     * and when the attachment panel closes in text or voice switching.
     */
    private String mAttachmentsPath;
    private LottieAnimationView mAnimationView;
    /**
     * Preview of the most recent attachment; progress and parsing-error updates are dropped while
     * it is null.
     */
    private AiChatAttachmentsView mAiChatAttachmentsView;
    private FrameLayout mFrameLayout;
    private LinearLayout mLinearLayoutTalkingAnimation;

    private VoiceToTextManager mVoiceManager;
    private VoiceRecognitionManager2 mVoiceRecognitionManager;
    /**
     * Collects every recognition result of one hold and is emptied when speaking finishes.
     */
    private StringBuilder mStringTalkText = new StringBuilder();

    /**
     * 是否正在说话
     */
    private boolean isTalking = true;

    private RecyclerView mAssistantRecyclerView;
    /**
     * Set by setBottomFunction; while true the assistant list is hidden during a voice hold and
     * shown again on release.
     */
    private boolean isBottomFunction = false;
    private AiCharAssistantAdapter mAiCharAssistantAdapter;

    private FrameLayout mCustomImageGroupView;
    private RecyclerView bottomRecyclerView;
    /**
     * Set by setSettingDatabase; selects the image group contents, the menu screen opened from the
     * recent row, and, for ids 6 and 8, clearing the image group after a send.
     */
    private int mFunctionId;
    /**
     * Fetched once from the inflated children, these are the same objects the views hold, so the
     * buttonLayout methods edit them in place; applyAllLayoutParams re-sets five of them, while
     * ivEditTextLayoutParams and customImageGroupViewParams are only edited in place.
     */
    private RelativeLayout.LayoutParams speakParams, attachParams, openParams, deepSeekParams, customImageGroupViewParams, sendParams, ivEditTextLayoutParams;
    /**
     * Only its presence is checked: the image group opens the picker popup only when a listener
     * has been set.
     */
    private OnGetFunctionIdListener listener;
    /**
     * Optional; when set it is padded by the keyboard height and scrolled to its end while the
     * keyboard is up.
     */
    private NestedScrollView nestedScrollView;

    /**
     * 是否隐藏按钮
     */
    private boolean isVoiceTouchHiding = false;

    /**
     * 发送是否完成
     */
    public boolean isSendComplete = true;

    /**
     * 上一次键盘是否可见
     */
    private boolean lastKeyboardVisible = false;

    /**
     * Recomputed at the start of each updateInputLayout from the trimmed text, so whitespace-only
     * input counts as empty.
     */
    private boolean hasInput;
    private List<AiChatSmartBottomFunctionBean> aiChatSmartBottomFunctionBeanList;

    /**
     * initView returns at once for null attributes, so a view built with this constructor inflates
     * no layout and leaves every view field null.
     */
    public NewAgentChatEditTextBottomView(Context context) {
        super(context);
        initView(null);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public NewAgentChatEditTextBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    public void setOnGetFunctionIdkListener(OnGetFunctionIdListener listener) {
        this.listener = listener;
    }

    public void setNestedScrollView(final NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }

    /**
     * Everything is set up here, but only when attributes are present; the inflated views, cached
     * layout params and voice managers all come from this one pass.
     */
    private void initView(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Feature flags come from the CustomChatEditTextBottomView styleable, so XML decides the
        // initial set of controls and the setters can change it later.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomChatEditTextBottomView);
        // Only keyboard listening defaults to true.
        isCallPhone = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_callPhone, false);
        isSupportDeepSeek = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_deepThinking, false);
        isAttachments = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_attachments, false);
        isConfirmation = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_confirmation, false);
        isListenKeyboard = typedArray.getBoolean(R.styleable.CustomChatEditTextBottomView_listenKeyboard, true);
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_new_agent_edittext_view, this, true);
        mShapeLinearLayout = (ShapeLinearLayout) view.findViewById(R.id.shapeLinearLayout);
        mIvAttachments = (ImageView) view.findViewById(R.id.iv_attachments);
        mEditText = (EditText) view.findViewById(R.id.editText);
        tvSpeak = (TextView) view.findViewById(R.id.tv_speak);
        mImageviewOpen = (ImageView) view.findViewById(R.id.imageviewOpen);
        mTvDeepSeek = (TextView) view.findViewById(R.id.tv_deepseek);
        mIvSpeak = (ImageView) view.findViewById(R.id.iv_speak);
        mIvEditText = (ImageView) view.findViewById(R.id.iv_editText);
        mAttachmentLinearLayout = (LinearLayout) view.findViewById(R.id.attachmentLinearLayout);
        speakRelativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mLinearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        mTvPicture = (TextView) view.findViewById(R.id.tv_picture);
        mTvPhotos = (TextView) view.findViewById(R.id.tv_photos);
        mTvFile = (TextView) view.findViewById(R.id.tv_file);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvVoiceHint = (TextView) view.findViewById(R.id.tv_voice_hint);
        mAnimationView = (LottieAnimationView) view.findViewById(R.id.animationView);
        mLinearLayoutTalkingAnimation = (LinearLayout) view.findViewById(R.id.linearLayoutTalkingAnimation);
        mAssistantRecyclerView = (RecyclerView) view.findViewById(R.id.assistantRecyclerView);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        mIvSend = (ImageView) view.findViewById(R.id.iv_send);
        bottomRelativeLayout = view.findViewById(R.id.bottomRelativeLayout);
        bottomRecyclerView = view.findViewById(R.id.bottomRecyclerView);
        mCustomImageGroupView = view.findViewById(R.id.customImageGroupView);
        mTvChoosingDepartment = view.findViewById(R.id.tv_choosing_department);
        // All clickable controls share onClick, which first sends a logged-out user to the login
        // screen.
        mTvDeepSeek.setOnClickListener(this);
        mImageviewOpen.setOnClickListener(this);
        mIvSpeak.setOnClickListener(this);
        mIvEditText.setOnClickListener(this);
        mIvAttachments.setOnClickListener(this);
        mTvPicture.setOnClickListener(this);
        mTvPhotos.setOnClickListener(this);
        mTvFile.setOnClickListener(this);
        mIvSend.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        mTvChoosingDepartment.setOnClickListener(this);
        // Posted so it runs after the first layout, when the input box has a real height; the
        // talking overlay then gets exactly that height and covers the box while recording.
        mShapeLinearLayout.post(() -> {
            // 在布局完成后获取View的高度
            int viewHeight = mShapeLinearLayout.getHeight();
            // 设置第二个View的高度为第一个View的高度
            ViewGroup.LayoutParams layoutParams = mLinearLayoutTalkingAnimation.getLayoutParams();
            layoutParams.height = viewHeight;
            mLinearLayoutTalkingAnimation.setLayoutParams(layoutParams);
        });
        mAssistantRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Before layout getHeight returns 0, so this sets a translation of 0 at this point.
        mAttachmentLinearLayout.setTranslationY(mAttachmentLinearLayout.getHeight());
        // The checker gets the starting send and phone flags and calls back into this view for
        // line-count and text changes.
        mEditTextLineChecker = new EditTextLineChecker(isCanSend, isCallPhone, mEditText, mIvSend, maxLineCount, this);
        initSpeakListener();
        // The shared VoiceToTextManager reports recognition results to onResult and failures to
        // onError on this view.
        mVoiceManager = VoiceToTextManager.getInstance(getContext());
        mVoiceManager.setEvaluateListener(this);

        // Called when a recording ends. If isTalking is true (the finger was released inside the
        // input box), text mode comes back with the recognized words in the box. If it is false,
        // the voice controls stay up and the buttons are laid out for voice mode, with or without
        // the attachment slot.
        mVoiceRecognitionManager = new VoiceRecognitionManager2(getContext(), mVoiceManager, mTvVoiceHint, mAnimationView, null, speakRelativeLayout, tvSpeak, new VoiceRecognitionManager2.onTalkingListener() {
            @Override
            public void onFinishedSpeakingListener() {
                if (isTalking) {
                    mIvEditText.setVisibility(GONE);
                    tvSpeak.setVisibility(GONE);
                    mEditText.setVisibility(VISIBLE);
                } else {
                    // 显示语音文字
                    mIvEditText.setVisibility(VISIBLE);
                    tvSpeak.setVisibility(VISIBLE);
                    mEditText.setVisibility(GONE);
                    if (isAttachments) {
                        buttonLayout3();
                    } else {
                        buttonLayout4();
                    }
                }
                // The per-hold buffer is emptied whichever way the hold ended, so the next
                // recording starts fresh.
                mStringTalkText.setLength(0);
            }

            @Override
            public void onCancelTalkingListener() {
            }
        });

        // Without deep-thinking support uiManager stays null until setSettingDeepSeek(true), so
        // every use of it below is null-checked except the deep-thinking click.
        if (isSupportDeepSeek) {
            uiManager = new CustomChatEditTextBottomViewManager(getContext(), mTvDeepSeek, mIvAttachments);
        } else {
            mTvDeepSeek.setVisibility(View.GONE);
        }
        // Only visibility is set here; placement follows from the first updateInputLayout.
        if (isAttachments) {
            mIvAttachments.setVisibility(VISIBLE);
        } else {
            mIvAttachments.setVisibility(GONE);
        }

        // Cached once so later layout switches can edit rules without fetching params again.
        speakParams = (RelativeLayout.LayoutParams) mIvSpeak.getLayoutParams();
        attachParams = (RelativeLayout.LayoutParams) mIvAttachments.getLayoutParams();
        openParams = (RelativeLayout.LayoutParams) mImageviewOpen.getLayoutParams();
        deepSeekParams = (RelativeLayout.LayoutParams) mTvDeepSeek.getLayoutParams();
        customImageGroupViewParams = (RelativeLayout.LayoutParams) mCustomImageGroupView.getLayoutParams();
        sendParams = (RelativeLayout.LayoutParams) mIvSend.getLayoutParams();
        ivEditTextLayoutParams = (RelativeLayout.LayoutParams) mIvEditText.getLayoutParams();

        // View.post waits until the view is attached, so getRootView reaches the window's root and
        // the first layout pass can use real params; the second post lays the buttons out for a
        // hidden keyboard.
        post(this::initKeyboardListener);
        post(() -> {
            updateInputLayout(false);
        });

        // The recent-assistant row is hidden while the text box has focus and shown again when
        // focus leaves.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                bottomRelativeLayout.setVisibility(GONE);
            } else {
                bottomRelativeLayout.setVisibility(VISIBLE);
            }
        });

    }

    /**
     * Installs the one insets listener on the root view, replacing any listener already there, and
     * turns IME inset changes into show or hide handling.
     */
    private void initKeyboardListener() {
        ViewCompat.setOnApplyWindowInsetsListener(getRootView(), (v, insets) -> {
            // The bottom IME inset is the keyboard height in pixels; 0 means the keyboard is
            // hidden.
            int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            if (keyboardHeight > 0) {
                lastKeyboardVisible = true;
                handleKeyboardShow(keyboardHeight);
                // A rising keyboard closes the attachment panel and turns the attachment icon back
                // from its 45-degree open state.
                if (mAttachmentLinearLayout.getVisibility() == VISIBLE) {
                    mAttachmentLinearLayout.setVisibility(GONE);
                    mIvAttachments.animate().rotation(0f).setDuration(300).start();
                }
            } else {
                lastKeyboardVisible = false;
                handleKeyboardHide();
            }
            // Insets are returned unconsumed so other views still receive them.
            return insets;
        });
    }


    /**
     * Switches to a keyboard layout and, when isListenKeyboard is set, lifts the input box above
     * the keyboard.
     */
    private void handleKeyboardShow(int keyboardHeight) {
        // 键盘弹起逻辑
        updateInputLayout(true);
        // Only the layout switch above runs when keyboard listening is off; the box and scroll
        // view stay put.
        if (isListenKeyboard) {
            // 根据键盘动态调整布局位置
            if (RomUtils.isHuawei()) {
                // Example: a 900 px keyboard at density 3 gives 900 - 180 = 720 on Huawei devices,
                // and 720 - 72 = 648 elsewhere with a 72 px status bar.
                animateBottomMargin(mShapeLinearLayout, keyboardHeight - ConvertUtils.dp2px(60));
            } else {
                animateBottomMargin(mShapeLinearLayout, keyboardHeight - ConvertUtils.dp2px(60) - BarUtils.getStatusBarHeight());
            }
            // Posted so padding and scrolling happen after the margin change is laid out; the
            // scroll target is the bottom of the first child, which the scroll view must have.
            if (nestedScrollView != null) {
                nestedScrollView.post(() -> {
                    nestedScrollView.setPadding(0, 0, 0, keyboardHeight);
                    nestedScrollView.smoothScrollTo(0, nestedScrollView.getChildAt(0).getBottom());
                });
            }
        }
    }

    /**
     * Drops the lift and the scroll padding, then returns to a hidden-keyboard layout.
     */
    private void handleKeyboardHide() {
        // 键盘收起逻辑
        animateBottomMargin(mShapeLinearLayout, 0);
        if (nestedScrollView != null) {
            nestedScrollView.post(() -> {
                nestedScrollView.setPadding(0, 0, 0, 0);  // 恢复正常布局
            });
        }
        // The layout switch is skipped while isVoiceTouchHiding is set.
        if (!isVoiceTouchHiding) {
            updateInputLayout(false);
        }
    }

    /**
     * The margin is set at once, with no animation, and the view must use MarginLayoutParams or
     * the cast fails. Returning early when nothing changes avoids a new layout request on each
     * repeated insets pass.
     */
    private void animateBottomMargin(final View view, int targetMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams.bottomMargin == targetMargin) return; // 避免重复设置

        layoutParams.bottomMargin = targetMargin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Public entry that recomputes the button arrangement from a keyboard state the caller
     * supplies; most internal callers pass lastKeyboardVisible.
     */
    public void updateInputLayout(boolean isKeyboardVisible) {
        // Example: "  " trims to empty, so hasInput is false and an empty-box branch is taken.
        hasInput = !TextUtils.isEmpty(mEditText.getText().toString().trim());
        setOpenParamsKeyboard();
        setDeepSeekParamsKeyboard();
        if (isKeyboardVisible) {
            if (hasInput) {
                handleKeyboardVisibleWithInput();
            } else {
                handleKeyboardVisibleWithoutInput();
            }
        } else {
            if (hasInput) {
                handleKeyboardHiddenWithInput();
            } else {
                handleKeyboardHiddenWithoutInput();
            }
        }
        // Last step because the branches only edit params; setting them on the views is what
        // requests the new layout.
        applyAllLayoutParams();
    }

    /**
     * Keyboard up with text: speak and the recent row are hidden, and send sits under the text box
     * at the end with the attachment button to its left.
     */
    private void handleKeyboardVisibleWithInput() {
        setViewVisible(mIvSpeak, false);
        setViewVisible(mTvDeepSeek, isSupportDeepSeek);
        setViewVisible(bottomRelativeLayout, false);
        setViewVisible(mIvSend, true);
        buttonLayout5();
    }


    /**
     * Keyboard up with an empty box: the attachment button stands alone under the text box unless
     * a file is attached or sending is blocked; in those two cases send is shown beside it, as
     * upload confirmation or as pause.
     */
    private void handleKeyboardVisibleWithoutInput() {
        setViewVisible(mIvSpeak, false);
        setViewVisible(mTvDeepSeek, isSupportDeepSeek);
        setViewVisible(bottomRelativeLayout, false);
        if (isCanSend) {
            setViewVisible(mIvSend, false);
            buttonLayout6();
            // An uploaded file keeps send visible with no text, so the file can be sent on its
            // own.
            if (isUploadattachment) {
                setViewVisible(mIvSend, true);
                buttonLayout5();
            } else {
                setViewVisible(mIvSend, false);
                buttonLayout6();
            }
        } else {
            // While sending is blocked, send stays visible as the pause button.
            setViewVisible(mIvSend, true);
            buttonLayout5();
        }
    }

    /**
     * Keyboard hidden with text: send, speak and the attachment button share one row under the
     * text box.
     */
    private void handleKeyboardHiddenWithInput() {
        // The recent row is hidden while an uploaded file is pending.
        setViewVisible(bottomRelativeLayout, !isUploadattachment);
        setViewVisible(mTvDeepSeek, isSupportDeepSeek);
        setViewVisible(mIvSpeak, true);
        setViewVisible(mIvSend, true);
        // buttonLayout7 keeps a slot for the attachment button between speak and send;
        // buttonLayout8 places speak directly beside send.
        if (isAttachments) {
            buttonLayout7();
        } else {
            buttonLayout8();
        }
        // Runs last so voice mode, if active, overrides the arrangement chosen above.
        showIvEditText();
    }


    /**
     * The keyboard is hidden and the box is empty. This arrangement is also forced by
     * setUploadSuccess, and by setCanSendStatus while the keyboard is hidden and the box empty.
     */
    private void handleKeyboardHiddenWithoutInput() {
        // Deep-thinking and expand buttons are hidden because an empty box has nothing to expand.
        setViewVisible(bottomRelativeLayout, !isUploadattachment);
        setViewVisible(mTvDeepSeek, false);
        setViewVisible(mImageviewOpen, false);
        setViewVisible(mIvSpeak, true);
        setViewVisible(mIvAttachments, isAttachments);
        // The speak button ends up visible in this branch; the attachment button only when
        // attachments are enabled.
        if (isCanSend) {
            // The choice follows the attachment button's visibility just set above, so layout3 is
            // taken only when attachments are enabled.
            if (mIvAttachments.getVisibility() == GONE) {
                buttonLayout4();
            } else {
                buttonLayout3();
            }
            // With a pending upload, send joins the centred row and buttonLayout1 puts it at the
            // end with attachment and speak to its left.
            if (isUploadattachment) {
                setViewVisible(mIvSend, true);
                buttonLayout1();
            } else {
                setViewVisible(mIvSend, false);
            }
            setViewVisible(mIvAttachments, isAttachments);
            setViewVisible(mIvSpeak, true);
        } else {
            // Sending is blocked: only the send button (acting as pause) remains, at the end of a
            // centred row.
            setViewVisible(mIvSend, true);
            setViewVisible(mIvAttachments, false);
            setViewVisible(mIvSpeak, false);
            if (!isAttachments) {
                buttonLayout2();
            } else {
                buttonLayout1();
            }
        }
        showIvEditText();
    }


    /**
     * 使用动画控制View的显示与隐藏
     * 使用透明度动画
     */
    private void setViewVisible(View view, boolean visible) {
        if (view == null) return;
        // Cancelling first matters because withEndAction runs only when an animation ends
        // normally, so a pending fade-out cannot hide the view after a later show.
        if (view == bottomRelativeLayout || view == mIvSpeak) {
            // 取消可能的正在执行的动画
            view.animate().cancel();
            // A view that is already visible keeps its alpha and fades up from there, while a
            // hidden one starts fully transparent.
            if (visible) {
                // 如果当前是隐藏状态，先设置为透明
                if (view.getVisibility() != VISIBLE) {
                    view.setAlpha(0f);
                    view.setVisibility(VISIBLE);
                }
                // 执行显示动画
                view.animate()
                        .alpha(1f)
                        .setDuration(100)
                        .start();
            } else {
                // 执行隐藏动画
                if (view.getVisibility() == VISIBLE) {
                    // Hiding an already hidden view does nothing; GONE is set only once the fade
                    // finishes.
                    view.animate()
                            .alpha(0f)
                            .setDuration(100)
                            .withEndAction(() -> view.setVisibility(GONE))
                            .start();
                }
            }
        } else {
            // 对于其他View，使用简单的显示/隐藏
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    /**
     * Same placement in every state: the expand button sits at the top end corner, 12 dp in from
     * each edge.
     */
    private void setOpenParamsKeyboard() {
        // The expand button is pinned to the top end corner.
        openParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        openParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        openParams.topMargin = ConvertUtils.dp2px(12);
        openParams.setMarginEnd(ConvertUtils.dp2px(12));
    }


    /**
     * The deep-thinking button sits under the text box with the 3 dp top and 15 dp bottom margins
     * used by the button rows, so they line up.
     */
    private void setDeepSeekParamsKeyboard() {
        deepSeekParams.addRule(RelativeLayout.BELOW, R.id.editText);
        deepSeekParams.leftMargin = ConvertUtils.dp2px(17);
        deepSeekParams.topMargin = ConvertUtils.dp2px(3);
        deepSeekParams.bottomMargin = ConvertUtils.dp2px(15);
    }

    /**
     * 所有按钮位置更改通用应用
     */
    private void applyAllLayoutParams() {
        // setLayoutParams requests a new layout, which is needed for the edited rules to take
        // effect.
        mIvSend.setLayoutParams(sendParams);
        mIvAttachments.setLayoutParams(attachParams);
        mIvSpeak.setLayoutParams(speakParams);
        mImageviewOpen.setLayoutParams(openParams);
        mTvDeepSeek.setLayoutParams(deepSeekParams);
    }

    /**
     * Centred single row at the end: send, then attachment to its left, then speak to its left. As
     * in the other layouts, rules stay on the params until removed, so each layout first removes
     * rules the others add; a leftover BELOW would keep a button under the text box.
     */
    private void buttonLayout1() {
        sendParams.removeRule(RelativeLayout.BELOW);
        sendParams.removeRule(RelativeLayout.LEFT_OF);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = 0;
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.BELOW);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.topMargin = 0;
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_attachments);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Centred row with speak directly left of send; the attachment params are left as they were.
     */
    private void buttonLayout2() {
        sendParams.removeRule(RelativeLayout.BELOW);
        sendParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = 0;
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Voice or empty row: attachment at the end, with speak and the keyboard toggle both left of
     * it; send params are untouched.
     */
    private void buttonLayout3() {
        // With the database setting on, this arrangement has no room for the image group, so it is
        // emptied and hidden.
        if (mSettingDatabase) {
            mCustomImageGroupView.removeAllViews();
            mCustomImageGroupView.setVisibility(View.GONE);
        }

        attachParams.removeRule(RelativeLayout.BELOW);
        attachParams.removeRule(RelativeLayout.LEFT_OF);
        attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.topMargin = 0;
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.BELOW);
        speakParams.removeRule(RelativeLayout.LEFT_OF);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_attachments);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));

        ivEditTextLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        ivEditTextLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_attachments);
        ivEditTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivEditTextLayoutParams.topMargin = 0;
        ivEditTextLayoutParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Attachment at the end with speak left of it, and the keyboard toggle at the end with a 17 dp
     * margin; the image group is always hidden, and emptied as well when the database setting is
     * on.
     */
    private void buttonLayout4() {
        if (mSettingDatabase) {
            mCustomImageGroupView.removeAllViews();
            mCustomImageGroupView.setVisibility(View.GONE);
        }
        // Hidden whether or not the database setting is on; only the emptying above depends on it.
        mCustomImageGroupView.setVisibility(View.GONE);
        attachParams.removeRule(RelativeLayout.BELOW);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.topMargin = 0;
        attachParams.bottomMargin = 0;
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.removeRule(RelativeLayout.LEFT_OF);
        speakParams.addRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_attachments);
        speakParams.topMargin = 0;
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));

        ivEditTextLayoutParams.removeRule(RelativeLayout.BELOW);
        ivEditTextLayoutParams.removeRule(RelativeLayout.LEFT_OF);
        ivEditTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ivEditTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivEditTextLayoutParams.topMargin = 0;
        ivEditTextLayoutParams.setMarginEnd(ConvertUtils.dp2px(17));
    }

    /**
     * Row under the text box: send at the end with the attachment button to its left, and the
     * image group at the start when the database setting is on.
     */
    private void buttonLayout5() {
        // setSettingConfirmations replaces the image group contents for mFunctionId on each call,
        // so every switch to this layout rebuilds it.
        if (mSettingDatabase) {
            setSettingConfirmations(mFunctionId);
            customImageGroupViewParams.addRule(RelativeLayout.BELOW, R.id.editText);
            customImageGroupViewParams.leftMargin = ConvertUtils.dp2px(17);
            customImageGroupViewParams.topMargin = ConvertUtils.dp2px(3);
            customImageGroupViewParams.bottomMargin = ConvertUtils.dp2px(15);
        }


        // CENTER_VERTICAL and LEFT_OF from the centred layouts are removed so BELOW and
        // ALIGN_PARENT_END decide the position.
        sendParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.removeRule(RelativeLayout.LEFT_OF);
        sendParams.addRule(RelativeLayout.BELOW, R.id.editText);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = ConvertUtils.dp2px(3);
        sendParams.bottomMargin = ConvertUtils.dp2px(15);
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.removeRule(RelativeLayout.LEFT_OF);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Attachment button alone under the text box at the end, with the image group at the start
     * when the database setting is on.
     */
    private void buttonLayout6() {
        if (mSettingDatabase) {
            setSettingConfirmations(mFunctionId);
            customImageGroupViewParams.addRule(RelativeLayout.BELOW, R.id.editText);
            customImageGroupViewParams.leftMargin = ConvertUtils.dp2px(17);
            customImageGroupViewParams.topMargin = ConvertUtils.dp2px(3);
            customImageGroupViewParams.bottomMargin = ConvertUtils.dp2px(15);

        }
        attachParams.removeRule(RelativeLayout.LEFT_OF);
        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(17));
    }

    /**
     * Three buttons under the text box (send at the end, attachment left of it, speak left of the
     * attachment), plus the image group when the database setting is on.
     */
    private void buttonLayout7() {
        // Without the database setting, any image group left from an earlier state is removed.
        if (!mSettingDatabase) {
            mCustomImageGroupView.removeAllViews();
            mCustomImageGroupView.setVisibility(View.GONE);
        } else {
            setSettingConfirmations(mFunctionId);
            customImageGroupViewParams.addRule(RelativeLayout.BELOW, R.id.editText);
            customImageGroupViewParams.leftMargin = ConvertUtils.dp2px(17);
            customImageGroupViewParams.topMargin = ConvertUtils.dp2px(3);
            customImageGroupViewParams.bottomMargin = ConvertUtils.dp2px(15);
        }

        sendParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.BELOW, R.id.editText);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = ConvertUtils.dp2px(3);
        sendParams.bottomMargin = ConvertUtils.dp2px(15);
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.removeRule(RelativeLayout.LEFT_OF);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));

        speakParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.removeRule(RelativeLayout.LEFT_OF);
        speakParams.addRule(RelativeLayout.BELOW, R.id.editText);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_attachments);
        speakParams.topMargin = ConvertUtils.dp2px(3);
        speakParams.bottomMargin = ConvertUtils.dp2px(15);
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * Without an attachment slot, speak sits directly left of send under the text box; the
     * attachment params get the same LEFT_OF send rule.
     */
    private void buttonLayout8() {
        sendParams.removeRule(RelativeLayout.LEFT_OF);
        sendParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        sendParams.addRule(RelativeLayout.BELOW, R.id.editText);
        sendParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        sendParams.topMargin = ConvertUtils.dp2px(3);
        sendParams.bottomMargin = ConvertUtils.dp2px(15);
        sendParams.setMarginEnd(ConvertUtils.dp2px(17));

        speakParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        speakParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        speakParams.addRule(RelativeLayout.BELOW, R.id.editText);
        speakParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        speakParams.topMargin = ConvertUtils.dp2px(3);
        speakParams.bottomMargin = ConvertUtils.dp2px(15);
        speakParams.setMarginEnd(ConvertUtils.dp2px(13));

        attachParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        attachParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        attachParams.removeRule(RelativeLayout.LEFT_OF);
        attachParams.addRule(RelativeLayout.BELOW, R.id.editText);
        attachParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_send);
        attachParams.topMargin = ConvertUtils.dp2px(3);
        attachParams.bottomMargin = ConvertUtils.dp2px(15);
        attachParams.setMarginEnd(ConvertUtils.dp2px(13));
    }

    /**
     * 设置图片不可见，外部使用时调用
     */
    public void setVisibleFalseImageGroupView() {
        // Already hidden means nothing to remove, so the check avoids needless removal work.
        if (mCustomImageGroupView.getVisibility() != View.GONE) {
            mCustomImageGroupView.removeAllViews();
            mCustomImageGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * A visible keyboard-toggle icon marks voice mode; in that mode speak, deep-thinking and send
     * are hidden and the toggle is placed beside the attachment button or at the end.
     */
    public void showIvEditText() {
        // In text mode the toggle is hidden and this call changes nothing.
        if (mIvEditText.getVisibility() == VISIBLE) {
            setViewVisible(mIvSpeak, false);
            setViewVisible(mTvDeepSeek, false);
            setViewVisible(mIvSend, false);
            if (mIvAttachments.getVisibility() == VISIBLE) {
                buttonLayout3();
            } else {
                buttonLayout4();
            }
        }
    }

    /**
     * 设置底部View的数据
     *
     * @param historyUsageAssistantBeanList 底部View的数据
     */
    public void setChatBottom(List<HistoryUsageAssistantBean> historyUsageAssistantBeanList) {
        // A null list removes the adapter and hides the list; any list, even an empty one, builds
        // a new adapter and shows the recent row.
        if (historyUsageAssistantBeanList != null) {
            bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            setViewVisible(bottomRelativeLayout, true);
            // A new adapter and click listener are created on each call, so the previous ones are
            // dropped.
            AiBottomAdapter adapter = new AiBottomAdapter(getContext(), historyUsageAssistantBeanList);
            bottomRecyclerView.setAdapter(adapter);
            adapter.setListener(new AiBottomAdapter.onListener() {
                @Override
                public void OnListener(int id) {
                    // An id of -1 opens a menu screen chosen by mFunctionId; every other id is
                    // handed to AiChatJumpManager.
                    if (id == -1) {
                        // 跳转
                        Bundle bundle = new Bundle();
                        // Function ids 1, 3 and 6 map to menu index 0, 1 and 3; the business agent (2)
                        // opens its department's assistants, whose screen numbers the departments
                        // 1 医学部, 2 研发部, 3 市场部, 4 销售部. Any other id starts the menu without an index.
                        if (mFunctionId == 1) {
                            bundle.putInt("index", 0);
                        } else if (mFunctionId == 3) {
                            bundle.putInt("index", 1);
                        } else if (mFunctionId == 2) {
                            // Example: a stored type of 3 (医学部) reads entry 3 of the array and
                            // passes type 1; a stored 0 passes 0. The stored value must be 0 to 4,
                            // since any other value indexes outside the array.
                            bundle.putInt("type", new int[]{0, 2, 3, 1, 4}[SPUtils.getInstance().getInt("choosing_department_type", 0)]);
                            IntentUtils.getIntents().Intent(getContext(), BusinessAssistantAssistantActivity.class, bundle);
                            return;
                        } else if (mFunctionId == 6) {
                            bundle.putInt("index", 3);
                        }
                        IntentUtils.getIntents().Intent(getContext(), SmartAssistantMenuActivity.class, bundle);
                    } else {
                        AiChatJumpManager.handleFunctionClick(getContext(), id);
                    }
                }
            });
            bottomRecyclerView.setVisibility(VISIBLE);
        } else {
            // Hides only the list; the recent row keeps whatever visibility it already had.
            bottomRecyclerView.setAdapter(null);
            bottomRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * 设置
     *
     * @param isSetting   是否设置
     * @param functionId
     */
    public void setSettingDatabase(boolean isSetting, int functionId) {
        // The relayout below always assumes a hidden keyboard, whatever the keyboard's actual
        // state.
        this.mSettingDatabase = isSetting;
        this.mFunctionId = functionId;
        updateInputLayout(false);
    }

    /**
     * 设置机表格选项
     *
     * @param functionId
     */
    public void setSettingConfirmations(int functionId) {
        // Built on each call, so the image group holds exactly one fresh view for the given
        // function id.
        CustomImageGroupView imageGroupView = new CustomImageGroupView(getContext(), functionId);
        mCustomImageGroupView.removeAllViews();
        mCustomImageGroupView.addView(imageGroupView);
        mCustomImageGroupView.setVisibility(View.VISIBLE);
        // The click listener is replaced on each call and captures the view built in that call, so
        // the refresh below targets the current contents.
        mCustomImageGroupView.setOnClickListener(new OnClickListener() {
            private ConfirmationSelectDataPopupWindow confirmationSelectDataPopupWindow;

            @Override
            public void onClick(View v) {
                // Without an OnGetFunctionIdListener the click does nothing.
                if (listener != null) {
                    // 设置图片数据
                    confirmationSelectDataPopupWindow = new ConfirmationSelectDataPopupWindow(getContext(), mFunctionId);
                    new XPopup.Builder(getContext()).enableDrag(false).asCustom(confirmationSelectDataPopupWindow).show();
                    confirmationSelectDataPopupWindow.setListener(new ConfirmationSelectDataPopupWindow.onListener() {
                        @Override
                        public void OnListener(List<String> stringList) {
                            // After a choice, the group reloads its locally stored selection and
                            // the text box takes focus, which also raises the keyboard.
                            imageGroupView.refreshFromLocal();
                            setFocusable();
                        }
                    });
                }
            }
        });
    }

    /**
     * 设置是否支持深度思考
     *
     * @param isSetting
     */
    public void setSettingDeepSeek(boolean isSetting) {
        // The manager is created at most once and is kept when deep thinking is turned off later;
        // only the button's visibility follows the flag.
        this.isSupportDeepSeek = isSetting;
        if (isSetting && uiManager == null) {
            uiManager = new CustomChatEditTextBottomViewManager(getContext(), mTvDeepSeek, mIvAttachments);
        }
        mTvDeepSeek.setVisibility(isSetting ? VISIBLE : GONE);
    }

    /**
     * 设置是否拨打电话
     */
    public void setSettingPhone(boolean isSetting) {
        // Both flags are passed on so the checker knows the phone mode and the current send state.
        isCallPhone = isSetting;
        mEditTextLineChecker.setCanSendStatus(isCanSend, isCallPhone);
    }

    /**
     * 上传附件成功后的操作
     */
    public void setUploadSuccess() {
        // With sending allowed and the upload flag set, the empty-box handler below shows send in
        // the centred row through buttonLayout1.
        isCanSend = true;
        isUploadattachment = true;
        setViewVisible(mIvSend, true);
        mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
        mIvAttachments.setImageResource(R.mipmap.icon_ai_char_attachments_placement);
        if (uiManager != null) {
            uiManager.setNoDeepSeekPlacement();
        }
        setViewVisible(bottomRelativeLayout, false);
        // Forces the hidden-keyboard, empty-box arrangement, even when the keyboard is up or the
        // box holds text.
        handleKeyboardHiddenWithoutInput();
    }

    /**
     * 设置底部提示语
     *
     * @param s
     */
    public void setBottomHinTextView(String s) {
        mEditText.setHint(s);
    }

    /**
     * 设置底部内容
     *
     * @param s
     */
    public void setBottomTextView(String s) {
        mEditText.setText(s);
    }


    /**
     * 设置附件回复进度
     *
     * @param v
     */
    public void setAnimationViewProgress(double v) {
        // Ignored until setAttachments has created a preview.
        if (mAiChatAttachmentsView != null) {
            mAiChatAttachmentsView.setAnimationViewProgress(v);
        }
    }

    /**
     * 设置是否可发送
     *
     * @param canSend
     */
    public void setCanSendStatus(boolean canSend) {
        // Example: a reply starts with setCanSendStatus(false), the keyboard hidden and the box
        // empty; the hidden-empty handler then shows only send as pause. Calling with true
        // afterwards also clears the upload flag, so a finished reply drops the pending-file
        // state.
        this.isCanSend = canSend;
        // Only turning sending on clears the upload flag; turning it off leaves it unchanged.
        if (canSend) {
            isUploadattachment = false;
        }
        // Uses the last keyboard state seen by the insets listener; text left in the box (typed
        // while a reply streamed) keeps the arrangement with input.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            updateInputLayout(lastKeyboardVisible);
        } else if (lastKeyboardVisible) {
            // 键盘在弹起状态
            handleKeyboardVisibleWithoutInput();
        } else {
            // 键盘收起时
            handleKeyboardHiddenWithoutInput();
        }
        // 设置电话当前按钮的功能
        mEditTextLineChecker.setCanSendStatus(canSend);
    }


    /**
     * @param aiChatSmartBottomFunctionBeanList 设置底部功能View
     */
    public void setBottomFunction(List<AiChatSmartBottomFunctionBean> aiChatSmartBottomFunctionBeanList) {
        // Marks that the assistant list is in use, so voice holds hide it and restore it.
        this.isBottomFunction = true;
        this.aiChatSmartBottomFunctionBeanList = aiChatSmartBottomFunctionBeanList;
        // The adapter starts with no data and is filled by refreshAdapter below; item clicks reach
        // onItemClick.
        mAiCharAssistantAdapter = new AiCharAssistantAdapter(getContext(), R.layout.item_ai_char_assistant, null);
        mAssistantRecyclerView.setAdapter(mAiCharAssistantAdapter);
        mAiCharAssistantAdapter.setOnItemClickListener(this);
        mAssistantRecyclerView.setVisibility(VISIBLE);
        mAiCharAssistantAdapter.refreshAdapter(this.aiChatSmartBottomFunctionBeanList);
    }

    /**
     * 列表居左
     */
    public void alignRecyclerViewToLeft() {
        // Swaps the right-alignment rule for left alignment; calling it more than once has no
        // further effect.
        if (mAssistantRecyclerView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAssistantRecyclerView.getLayoutParams();
            // 移除对齐到父容器右侧的规则
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // 添加对齐到父容器左侧的规则
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // 重新设置布局参数
            mAssistantRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * 清空输入框
     */
    public void setEditTextContent() {
        // Changing the text is what the line checker reacts to, and this clears the box without
        // touching attachment state.
        mEditText.setText("");
    }

    /**
     * 重置附件按钮旋转角度
     */
    public void setResetUploadAttachmentButton() {
        // Only the icon rotation is reset; the attachment panel's visibility is unchanged.
        mIvAttachments.animate().rotation(0f).setDuration(300).start();
    }

    /**
     * 设置是否显示附件按钮
     *
     * @param isShow 是否显示
     */
    public void setShowAttachmentButton(boolean isShow) {
        // No relayout happens here; the new flag is used from the next updateInputLayout onward,
        // and the image group is hidden without being emptied.
        isAttachments = isShow;
        mIvAttachments.setVisibility(isShow ? VISIBLE : GONE);
        mCustomImageGroupView.setVisibility(View.GONE);
    }

    /**
     * 重置深度思考按钮
     */
    public void setResetDeepSeekButton() {
        // Also clears isDeepSeek, but only when a manager exists; without one, both the flag and
        // the look stay as they are.
        if (uiManager != null) {
            isDeepSeek = false;
            uiManager.updateUI(false);
        }
    }

    /**
     * 设置深度思考按钮状态
     *
     * @param isDeepSeek 是否深度思考
     */
    public void setResetDeepSeekButton(boolean isDeepSeek) {
        // Changes only the button's look; isDeepSeek keeps its current value.
        if (uiManager != null) {
            uiManager.updateUI(isDeepSeek);
        }
    }

    /**
     * 外部重置附件
     */
    public void setResetExternalResetAttachment() {
        // Only the preview is removed; mAttachmentsPath and the upload flag are left as they are.
        mFrameLayout.removeAllViews();
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public void setFocusable() {
        // Focus is requested first; the keyboard request is posted so it runs after focus has been
        // applied to the box.
        mEditText.requestFocus();
        // SHOW_IMPLICIT lets the system decline to show the keyboard, for example when a hardware
        // keyboard is in use.
        mEditText.post(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 设置右侧部门按钮是否显示
     *
     * @param isShow 是否显示
     */
    public void setTitleRightShow(boolean isShow) {
        // A stored type of 0 leaves the current label unchanged; types 1 to 4 set the department
        // name.
        if (isShow && SPUtils.getInstance().getInt("choosing_department_type", 0) != 0) {
            int type = SPUtils.getInstance().getInt("choosing_department_type", 0);
            if (type == 1) {
                mTvChoosingDepartment.setText("研发部");
            } else if (type == 2) {
                mTvChoosingDepartment.setText("市场部");
            } else if (type == 3) {
                mTvChoosingDepartment.setText("医学部");
            } else if (type == 4) {
                mTvChoosingDepartment.setText("销售部");
            }
        }
        mTvChoosingDepartment.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * Supplies a function id on request; this view only checks whether one has been set.
     */
    public interface OnGetFunctionIdListener {
        int functionId();
    }


    /**
     * Every click first checks login, so a logged-out user is sent to the login screen and no
     * button acts.
     */
    @Override
    public void onClick(View view) {
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
            return;
        }
        switch (view.getId()) {
            case R.id.imageviewOpen:// 打开
                // The expand popup starts with the current text, and its send comes back through
                // onOpenSendClick, which uses the same checks as the send button.
                AiChatEtOpenPopupWindow mAiChatEtOpenPopupWindow = new AiChatEtOpenPopupWindow(getContext(), mEditText.getText().toString(), this);

                new XPopup.Builder(getContext())
                        .autoOpenSoftInput(true)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(mAiChatEtOpenPopupWindow).show();
                break;
            case R.id.iv_attachments:// 附件
                // 当前是深度思考模式
                if (isDeepSeek) {
                    // Deep-thinking mode blocks uploads entirely, so the panel stays closed.
                    ToastUtils.show("深度思考模式下暂不支持上传文件");
                } else {
                    // Only one file may be pending at a time, so the panel cannot be opened while
                    // one is uploaded.
                    if (isUploadattachment) {
                        ToastUtils.show("当前仅支持上传1个文件");
                    } else {
                        // The insets listener closes the panel whenever the keyboard appears, so
                        // the keyboard is hidden before the panel opens; the icon turns 45 degrees
                        // to mark the panel as open.
                        if (mAttachmentLinearLayout.getVisibility() == GONE) {
                            KeyboardUtils.hideSoftInput(mAttachmentLinearLayout);// 隐藏键盘
                            mAttachmentLinearLayout.setVisibility(VISIBLE);
                            mIvAttachments.animate()
                                    .rotation(45f) // 旋转45度
                                    .setDuration(300) // 动画时长300ms
                                    .start();
                        } else {
                            mAttachmentLinearLayout.setVisibility(GONE);
                            mIvAttachments.animate()
                                    .rotation(0f) // 旋转复位
                                    .setDuration(300) // 动画时长300ms
                                    .start();
                        }
                    }
                }

                break;
            case R.id.iv_editText:
                // Switching back to text mode is blocked while a reply is in progress.
                if (isCanSend) {
                    setViewVisible(mIvSpeak, true);
                    mIvEditText.setVisibility(GONE);
                    tvSpeak.setVisibility(GONE);
                    mEditText.setVisibility(VISIBLE);
                    if (mAttachmentLinearLayout.getVisibility() == View.VISIBLE) {
                        mAttachmentLinearLayout.setVisibility(View.GONE);
                        mIvAttachments.animate()
                                .rotation(0f) // 旋转复位
                                .setDuration(300) // 动画时长300ms
                                .start();
                        // The pending path and preview are dropped only when the panel was open at
                        // the time.
                        mAttachmentsPath = null;
                        mFrameLayout.removeAllViews();
                    }
                }
                break;
            case R.id.iv_send: // 发送
                // Fast repeat taps on send are ignored, and the trimmed text is what gets sent.
                if (!ButtonUtils.isFastDoubleClick(R.id.iv_send)) {
                    handleSendAction(mEditText.getText().toString().trim());
                }
                break;
            case R.id.iv_speak: // 录音
                // With microphone permission already granted, voice mode starts at once; otherwise
                // the permission is requested first.
                if (XXPermissions.isGrantedPermission(getContext(), PermissionLists.getRecordAudioPermission())) {
                    if (isCanSend) {
                        setViewVisible(mIvSpeak, false);
                        mIvEditText.setVisibility(VISIBLE);
                        tvSpeak.setVisibility(VISIBLE);
                        mEditText.setVisibility(GONE);
                        showIvEditText();
                        if (mAttachmentLinearLayout.getVisibility() == View.VISIBLE) {
                            mAttachmentLinearLayout.setVisibility(View.GONE);
                            mIvAttachments.animate()
                                    .rotation(0f) // 旋转复位
                                    .setDuration(300) // 动画时长300ms
                                    .start();
                            mAttachmentsPath = null;
                            mFrameLayout.removeAllViews();
                        }
                        // With the database setting on, the attachment button moves to the end of
                        // a centred row at a 17 dp margin; because the params are the view's own
                        // object, the change shows at the next layout pass.
                        if (mSettingDatabase) {
                            mCustomImageGroupView.setVisibility(View.GONE);
                            attachParams.removeRule(RelativeLayout.BELOW);
                            attachParams.removeRule(RelativeLayout.LEFT_OF);
                            attachParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                            attachParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            attachParams.topMargin = 0;
                            attachParams.setMarginEnd(ConvertUtils.dp2px(17));
                        }
                    }
                } else {
                    // The granted path repeats the voice-mode switch but without the
                    // database-setting adjustment above.
                    XXPermissions.with(getContext()).permission(PermissionLists.getRecordAudioPermission()).request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                            // When the microphone is denied, a dialog explains the need, and its
                            // button opens the permission settings screen.
                            if (grantedList.contains(PermissionLists.getRecordAudioPermission())) {
                                if (isCanSend) {
                                    setViewVisible(mIvSpeak, false);
                                    mIvEditText.setVisibility(VISIBLE);
                                    tvSpeak.setVisibility(VISIBLE);
                                    mEditText.setVisibility(GONE);
                                    showIvEditText();
                                    if (mAttachmentLinearLayout.getVisibility() == View.VISIBLE) {
                                        mAttachmentLinearLayout.setVisibility(View.GONE);
                                        mIvAttachments.animate()
                                                .rotation(0f) // 旋转复位
                                                .setDuration(300) // 动画时长300ms
                                                .start();
                                        mAttachmentsPath = null;
                                        mFrameLayout.removeAllViews();
                                    }
                                }
                            } else {
                                PermissionsAimDescribeDialog dialog = new PermissionsAimDescribeDialog(getContext(), "访问麦克风", "用于语音识别转文字。");
                                dialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                                    @Override
                                    public void OnListener() {
                                        // The settings screen is opened only from an Activity
                                        // context.
                                        if (getContext() instanceof Activity) {
                                            XXPermissions.startPermissionActivity(getContext());
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_picture:// 图片
                // Type codes follow getPermissions: 3 for the camera entry, 2 for the album, 1 for
                // files.
                getPermissions(3);
                break;
            case R.id.tv_photos:// 相册
                getPermissions(2);
                break;
            case R.id.tv_file:// 文件
                getPermissions(1);
                break;
            case R.id.tv_deepseek:
                if (isCanSend) {
                    if (isUploadattachment) { // 先删除文件后再开启深度思考模式
                        ToastUtils.show("请先删除文件再开启深度思考模式");
                    } else {
                        // Deep thinking cannot be turned on while a file is attached or while
                        // sending is blocked. uiManager exists once deep thinking was enabled in
                        // the attributes or by setSettingDeepSeek.
                        isDeepSeek = !isDeepSeek;
                        uiManager.updateUI(isDeepSeek);
                        // Toggling deep thinking closes the attachment panel and drops any pending
                        // path and preview.
                        if (mAttachmentLinearLayout.getVisibility() == View.VISIBLE) {
                            mAttachmentLinearLayout.setVisibility(View.GONE);
                            mIvAttachments.animate()
                                    .rotation(0f) // 旋转复位
                                    .setDuration(300) // 动画时长300ms
                                    .start();
                            mAttachmentsPath = null;
                            mFrameLayout.removeAllViews();
                        }
                        if (mChatBottomListener != null) {
                            mChatBottomListener.onDeepThinking(isDeepSeek);
                        }
                    }
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("回复中不可操作");
                }
                break;
            case R.id.tv_phone:// 联系电话
                // Forwards straight to the host, with no empty-text or send-state checks.
                mChatBottomListener.onCallPhoneListener();
                break;
            case R.id.tv_choosing_department:// 选择部门
                ChoosingDepartmentPopupWindow mChoosingDepartmentPopupWindow = new ChoosingDepartmentPopupWindow(getContext());
                // The popup cannot be closed by an outside touch or the back key, so it closes
                // only through its own controls.
                new XPopup.Builder(getContext()).enableDrag(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(mChoosingDepartmentPopupWindow).show();
                mChoosingDepartmentPopupWindow.setListener(new ChoosingDepartmentPopupWindow.onListener() {
                    @Override
                    public void OnListener(int index) {
                        // The label and the host callback are updated only when a host listener is
                        // set; the index-to-name mapping matches setTitleRightShow.
                        if (mChatBottomListener != null) {
                            if (index == 1) {
                                mTvChoosingDepartment.setText("研发部");
                            } else if (index == 2) {
                                mTvChoosingDepartment.setText("市场部");
                            } else if (index == 3) {
                                mTvChoosingDepartment.setText("医学部");
                            } else if (index == 4) {
                                mTvChoosingDepartment.setText("销售部");
                            }
                            mChatBottomListener.onTitleBarEnterpriseRightListener();
                        }

                    }
                });
                break;
        }
    }

    private void initSpeakListener() {
        // Hold-to-speak on the voice label: pressing starts recognition, moving hides the controls
        // and tracks position, and releasing inside the input box keeps the result while releasing
        // outside cancels it.
        tvSpeak.setOnTouchListener((v, event) -> {
            if (!SystemUtil.isLogin()) {
                IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
                // The touch is consumed, so nothing else reacts to it while the user is logged
                // out.
                return true; // 消费事件
            }
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                // Down shows the talking overlay, hides the buttons and recent row, starts
                // recognition, vibrates for 50 ms, and closes the attachment panel, dropping any
                // pending path.
                case MotionEvent.ACTION_DOWN:
                    mLinearLayoutTalkingAnimation.setVisibility(VISIBLE);
                    bottomRelativeLayout.setVisibility(GONE);
                    mIvEditText.setVisibility(GONE);
                    setViewVisible(mIvSpeak, false);
                    mIvAttachments.setVisibility(GONE);
                    setViewVisible(mIvSend, false);
                    // Only starting is null-checked; the release path below calls the manager
                    // directly.
                    if (mVoiceManager != null) {
                        mVoiceManager.startRecognize();
                    }
                    VibrateUtils.vibrate(50);
                    // The down position is passed on so the recognition manager can start its
                    // in-bounds feedback.
                    mVoiceRecognitionManager.handleActionMove(mShapeLinearLayout, x, y);
                    // The shadow is made fully transparent while recording, but only on Android 9
                    // and later; the release path restores it on the same versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mShapeLinearLayout.getShapeDrawableBuilder()
                                .setShadowColor(ContextCompat.getColor(getContext(), R.color.color_00FFFFFF))  // 全透明阴影
                                .intoBackground();
                    }
                    // The assistant list hides for the hold and is shown again on release.
                    if (isBottomFunction) {
                        mAssistantRecyclerView.setVisibility(GONE);
                    }
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onIsTalking();
                    }
                    if (mAttachmentLinearLayout.getVisibility() == View.VISIBLE) {
                        mAttachmentLinearLayout.setVisibility(View.GONE);
                        mIvAttachments.animate().rotation(0f) // 旋转复位
                                .setDuration(300) // 动画时长300ms
                                .start();
                        mAttachmentsPath = null;
                        mFrameLayout.removeAllViews();
                    }
                    break;
                // Any movement marks isTalking false, so results arriving during the hold go only
                // into mStringTalkText and not into the box.
                case MotionEvent.ACTION_MOVE:
                    bottomRelativeLayout.setVisibility(GONE);
                    setViewVisible(mIvEditText, false);
                    setViewVisible(mIvSpeak, false);
                    setViewVisible(mIvAttachments, false);
                    setViewVisible(mIvSend, false);
                    setViewVisible(mTvDeepSeek, false);
                    mVoiceRecognitionManager.handleActionMove(mShapeLinearLayout, x, y);
                    // The release handler sets it true again only when the finger lifts inside the
                    // input box.
                    isTalking = false;
                    break;
                // Cancel is handled like a release, and the same bounds test decides whether the
                // recording is kept.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLinearLayoutTalkingAnimation.setVisibility(GONE);
                    bottomRelativeLayout.setVisibility(VISIBLE);
                    if (isAttachments) {
                        mIvAttachments.setVisibility(VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mShapeLinearLayout.getShapeDrawableBuilder()
                                .setShadowColor(ContextCompat.getColor(getContext(), R.color.color_20000000))
                                .intoBackground();
                    }
                    // Inside the box, listening stops normally so a final result can still arrive
                    // through onResult; outside it is cancelled.
                    if (mVoiceRecognitionManager.isWithinBounds(mShapeLinearLayout, x, y)) {
                        isTalking = true;
                        mVoiceManager.stopListening();
                        setViewVisible(tvSpeak, true);
                    } else {
                        // A cancelled recording also hides the deep-thinking button.
                        mTvDeepSeek.setVisibility(GONE);
                        isTalking = false;
                        mVoiceManager.cancelListening();
                    }
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onCancelTalking();
                    }
                    // The recognition manager's end handling finishes the hold, which leads to
                    // onFinishedSpeakingListener.
                    mVoiceRecognitionManager.handleActionEnd();
                    if (isBottomFunction) {
                        mAssistantRecyclerView.setVisibility(VISIBLE);
                    }
                    break;
            }
            // Returning true for every action keeps the move and up events coming to this label.
            return true;
        });
    }


    /**
     * 仅在可见性不同时设置可见性
     *
     * @param targetVisibility
     */
    private void safeSetVisibility(View view, int targetVisibility) {
        if (view.getVisibility() != targetVisibility) {
            view.setVisibility(targetVisibility);
        }
    }


    /**
     * Called by the line checker when the text exceeds maxLineCount, showing the expand button.
     */
    @Override
    public void onLineCountExceeded() {
        mImageviewOpen.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the expand button's corner stays reserved and nothing shifts.
     */
    @Override
    public void onLineCountNotExceeded() {
        mImageviewOpen.setVisibility(INVISIBLE);
    }

    /**
     * The isEmpty argument is not used; updateInputLayout re-reads the text and uses the last
     * keyboard state.
     */
    @Override
    public void onEditTextChange(boolean isEmpty) {
        updateInputLayout(lastKeyboardVisible);
    }


    /**
     * Text from the expand popup goes through the same login and send-state checks as the send
     * button.
     */
    @Override
    public void onOpenSendClick(String mSendContent) {
        handleSendAction(mSendContent);
    }

    /**
     * 设置附件
     *
     * @param attachmentsPath 附件地址
     */
    public void setAttachments(String attachmentsPath) {
        // Stores the path and shows a preview only; the upload flag is set separately by
        // setUploadSuccess.
        mAttachmentsPath = attachmentsPath;
        mAttachmentLinearLayout.setVisibility(View.GONE);
        mFrameLayout.removeAllViews();
        mAiChatAttachmentsView = new AiChatAttachmentsView(getContext(), attachmentsPath);
        mAiChatAttachmentsView.setDeleteAttachmentsListener(this);
        mFrameLayout.addView(mAiChatAttachmentsView);
        // The send icon is switched to its send image whatever the phone mode.
        mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
    }

    /**
     * 设置隐藏附件
     */
    public void setHintAttachments() {
        // Every child of the attachment panel is removed, so it stays empty if it is shown again.
        mAttachmentLinearLayout.removeAllViews();
        mAttachmentLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 获取输入框
     *
     * @return
     */
    public EditText getEditText() {
        return mEditText;
    }

    /**
     * 显示附件按钮
     */
    public void showAttachmentsBottom() {
        // Shows the button without setting isAttachments, so the next layout pass may hide it
        // again.
        mIvAttachments.setVisibility(VISIBLE);
    }

    /**
     * 解析出错重置
     */
    public void setParsingState() {
        if (mAiChatAttachmentsView != null) {
            mAiChatAttachmentsView.setParsingState();
        }
    }

    /**
     * 设置底部功能View显示，同时隐藏书写建议
     *
     * @param isShow 是否显示底部功能View
     */
    public void setShowRelativeLayoutReviewWritingView(boolean isShow) {
        // The flag is inverted: true hides the assistant list and false shows it.
        mAssistantRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    /**
     * 删除附件回调
     */
    @Override
    public void onDeleteAttachmentsListener() {
        // Clears the pending file first, so the layouts below treat the state as having no upload.
        mAttachmentsPath = null;
        isUploadattachment = false;
        mFrameLayout.removeAllViews();
        // Without a host listener the relayout and callback are skipped, and only the recent row's
        // visibility below is updated.
        if (mChatBottomListener != null) {
            // The keyboard state comes from the last insets event, not a fresh measurement.
            if (lastKeyboardVisible) {
                // 键盘在弹起状态
                if (!StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                    handleKeyboardVisibleWithInput();
                } else {
                    // Keyboard up with an empty box: send is hidden and the attachment button
                    // stands alone under the text box.
                    setViewVisible(mIvSend, false);
                    buttonLayout6();
                }
            } else {
                // 键盘收起时
                if (!StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                    handleKeyboardHiddenWithInput();
                } else {
                    // Keyboard hidden with an empty box: speak comes back beside the attachment
                    // button, and showIvEditText overrides this if voice mode is active.
                    setViewVisible(mIvSpeak, true);
                    setViewVisible(mIvSend, false);
                    buttonLayout3();
                    showIvEditText();
                }
            }
            mChatBottomListener.onDeleteAttachmentsListenerListener();
        }
        // The recent row is shown when the keyboard is hidden and hidden while it is up, whether
        // or not a listener exists.
        setViewVisible(bottomRelativeLayout, !lastKeyboardVisible);
    }

    @Override
    public void onResult(String result) {
        LogUtils.d("result", result);
        // Every result is collected in the buffer until speaking finishes. Each non-empty result
        // is appended to the box once, only while isTalking is true.
        mStringTalkText.append(result);
        if (isTalking) {
            if (!TextUtils.isEmpty(result))
                mEditText.setText(mEditText.getText().toString() + result);
        }
        // Relayout lets send and the other buttons appear as soon as recognized text lands in the
        // box.
        updateInputLayout(lastKeyboardVisible);
    }


    @Override
    public void onError(int error) {
        com.blankj.utilcode.util.ToastUtils.showShort("识别失败");
        setViewVisible(mIvSpeak, true);
    }

    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, AiChatSmartBottomFunctionBean itemData, Object type) {
        // Selectable (checked) items toggle selection and report position + 1, or 0 when
        // deselected; unchecked items always report 0. Example: tapping the item at position 2
        // while it is unselected clears all others and reports 3.
        if (aiChatSmartBottomFunctionBeanList != null && !aiChatSmartBottomFunctionBeanList.isEmpty()) {
            // 当前点击了选中之后
            if (itemData.isCheck()) {
                // An already selected item can be cleared only when reverse election is allowed;
                // otherwise tapping it again does nothing.
                if (itemData.isClick()) { // 是否可以取消当前已选择功能
                    if (itemData.isClickReverseElection()) {
                        // The selection is cleared in the list itself, so the refresh below
                        // redraws it unselected.
                        aiChatSmartBottomFunctionBeanList.get(position).setClick(false);
                        if (mChatBottomListener != null) mChatBottomListener.onBottomFunctionListener(0);
                    }
                } else {
                    // Only one item stays selected: all flags are cleared before the tapped one is
                    // set.
                    for (int i = 0; i < aiChatSmartBottomFunctionBeanList.size(); i++) {
                        aiChatSmartBottomFunctionBeanList.get(i).setClick(false);
                    }
                    itemData.setClick(true);
                    if (mChatBottomListener != null) mChatBottomListener.onBottomFunctionListener(position + 1);
                }
                //刷新列表
                mAiCharAssistantAdapter.refreshAdapter(aiChatSmartBottomFunctionBeanList);
            } else {
                // No refresh happens here, since an unchecked item's state does not change.
                if (mChatBottomListener != null) mChatBottomListener.onBottomFunctionListener(0);
            }
        }
    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, AiChatSmartBottomFunctionBean itemData, Object type) {

    }

    /**
     * Shared by the send button and the expand popup. Nothing happens without a host listener or
     * while logged out; otherwise the result depends on whether sending is allowed, the text, and
     * any attachment.
     */
    private void handleSendAction(String sendContent) {
        // Returning before the login check means a missing listener also skips the function-id
        // cleanup at the end.
        if (mChatBottomListener == null) {
            return;
        }
        if (!SystemUtil.isLogin()) {
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class, null);
            return;
        }
        if (isCanSend) { // 可以点击发送
            // Example: empty text with a pending path sends "" together with the attachment; empty
            // text with no path calls or shows a toast, depending on phone mode.
            if (StringUtils.isEmpty(sendContent) && StringUtils.isEmpty(mAttachmentsPath)) {
                if (isCallPhone) {
                    mChatBottomListener.onCallPhoneListener();
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("请输入内容");
                }

            } else {
                mChatBottomListener.onSendListener(sendContent);
                // The path is cleared after handing off, but the upload flag stays until
                // setCanSendStatus(true) or deletion clears it.
                mAttachmentsPath = null;
                // In deep-thinking mode the attachment icon and deep-thinking placement are left
                // unchanged.
                if (!isDeepSeek) {
                    mIvAttachments.setImageResource(R.mipmap.icon_ai_char_attachments);
                    if (uiManager != null) {
                        uiManager.setYesDeepSeekPlacement();
                    }
                }
            }
        } else { // 不可以点击发送
            // While sending is blocked, send acts as pause, except in deep-thinking mode, where
            // stopping is refused with a toast.
            if (isDeepSeek) {
                com.blankj.utilcode.util.ToastUtils.showShort("思考中不能停止");
            } else {
                mChatBottomListener.onPauseListener();
                updateSendButtonIcon();
            }
        }
        // Runs on every path past the login check, including the empty-text toast, so function ids
        // 6 and 8 always lose the image group here.
        if (mFunctionId == 8 || mFunctionId == 6) {
            setVisibleFalseImageGroupView();
        }
    }

    /**
     * Changes the icon only in phone mode: an empty box shows the phone icon, and text shows the
     * send icon.
     */
    private void updateSendButtonIcon() {
        if (isCallPhone) {
            if (StringUtils.isEmpty(mEditText.getText().toString().trim())) {
                mIvSend.setImageResource(R.mipmap.icon_call_phone);
            } else {
                mIvSend.setImageResource(R.mipmap.icon_ai_chart_send);
            }
        }
    }

    /**
     * 获取权限
     *
     * @param type 1文件，2相册，3相机
     */
    private void getPermissions(int type) {
        // Both permissions are prepared, but only the camera entry (type 3) requests both; files
        // and album need only storage management.
        List<IPermission> iPermissionList = new ArrayList<>();
        iPermissionList.add(PermissionLists.getManageExternalStoragePermission());
        iPermissionList.add(PermissionLists.getCameraPermission());
        // The picture callback fires only when both permissions are granted; if either is missing,
        // an explanation dialog leads to the settings screen.
        if (type == 3) {
            if (XXPermissions.isGrantedPermissions(getContext(), iPermissionList)) {
                if (mChatBottomListener != null) {
                    mChatBottomListener.onSelectPictureListener();
                }
            } else {
                XXPermissions.with(getContext()).permissions(iPermissionList).request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // Both permissions must be in the granted list; one alone is treated as a
                        // denial.
                        if (grantedList.contains(PermissionLists.getCameraPermission()) && grantedList.contains(PermissionLists.getManageExternalStoragePermission())) {
                            if (mChatBottomListener != null) {
                                mChatBottomListener.onSelectPictureListener();
                            }
                        } else {
                            PermissionsAimDescribeDialog dialog = new PermissionsAimDescribeDialog(getContext(), "访问摄像头/相册/文件", "用于聊天识别上传内容。");
                            dialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                                @Override
                                public void OnListener() {
                                    XXPermissions.startPermissionActivity(getContext());
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        } else {
            // File (1) and album (2) share one storage check; any other type does nothing once the
            // permission is granted.
            if (XXPermissions.isGrantedPermission(getContext(), PermissionLists.getManageExternalStoragePermission())) {
                if (type == 1) {
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onSelectFileListener();
                    }
                } else if (type == 2) {
                    if (mChatBottomListener != null) {
                        mChatBottomListener.onSelectPhotosListener();
                    }
                }
            } else {
                // The type is captured by the callback, so the matching picker opens after a later
                // grant.
                XXPermissions.with(getContext()).permission(PermissionLists.getManageExternalStoragePermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        if (grantedList.contains(PermissionLists.getManageExternalStoragePermission())) {
                            if (type == 1) {
                                if (mChatBottomListener != null) {
                                    mChatBottomListener.onSelectFileListener();
                                }
                            } else if (type == 2) {
                                if (mChatBottomListener != null) {
                                    mChatBottomListener.onSelectPhotosListener();
                                }
                            }
                        } else {
                            PermissionsAimDescribeDialog dialog = new PermissionsAimDescribeDialog(getContext(), "访问本地文件", "用于聊天识别上传文件。");
                            dialog.setListener(new PermissionsAimDescribeDialog.onListener() {
                                @Override
                                public void OnListener() {
                                    XXPermissions.startPermissionActivity(getContext());
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置发送是否完成
     *
     * @param mSendComplete 发送是否完成
     */
    public void setSendComplete(boolean mSendComplete) {
        // Stores the flag in the public isSendComplete field and changes nothing else here.
        this.isSendComplete = mSendComplete;
    }

    /**
     * Host-side callbacks. onBottomFunctionListener receives 0 for no selection or position + 1
     * for the selected item, and the two default methods may be left out.
     */
    public interface onChatBottomListener {

        // 选择图片回调
        void onSelectPictureListener();

        // 选择相册回调
        void onSelectPhotosListener();

        // 选择文件回调
        void onSelectFileListener();

        // 发送的按钮
        void onSendListener(String sendText);

        // 选择是否深度思考回调
        void onDeepThinking(boolean isDeepThinking);

        // 删除附件回调
        void onDeleteAttachmentsListenerListener();

        // 打电话回调
        void onCallPhoneListener();

        // 底部功能模块回调
        void onBottomFunctionListener(int bottomFunctionId);

        // 确认选择回调
        default void onConfirmationSelection(List<String> stringList) {
        }

        // 是否正在录音
        void onIsTalking();

        // 取消录音
        void onCancelTalking();

        /// 暂停的回调
        void onPauseListener();

        /**
         * 标题栏的右侧企业按钮 点击回调
         */
        default void onTitleBarEnterpriseRightListener() {
        }
    }


    /**
     * 设置发送是否完成数据监听
     *
     * @param mSendContentListener 发送是否完成数据监听监听器
     */
    public void setSendContentListener(onChatBottomListener mSendContentListener) {
        // Until a listener is set, sends are ignored and picker, deep-thinking and deletion
        // callbacks are skipped.
        this.mChatBottomListener = mSendContentListener;
    }

}
