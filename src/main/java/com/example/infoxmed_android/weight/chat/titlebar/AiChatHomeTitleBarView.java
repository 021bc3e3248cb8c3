/*
 * Draws the AI chat home title bar and turns taps on its five child views into login navigation,
 * callbacks to the host, or an agent-picker popup. initView inflates the layout into this view,
 * sets the login-dependent icons and builds one SwitchAgentPop that is reused for every show. Two
 * listeners work together: onChatTitleBarListener receives the actions and the agent type chosen
 * in the popup, while OnTitleClickListener acts as a gate asked before the popup may open. Login
 * state is read from SystemUtil at construction and again on each switch tap, and setLogin applies
 * later changes.
 */
package com.example.infoxmed_android.weight.chat.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.callback.SwitchAgentCallback;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.popupwindow.SwitchAgentPop;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class AiChatHomeTitleBarView extends RelativeLayout implements View.OnClickListener {

    private ImageView mTitleLeft;
    private TextView mTitleText;
    private TextView mTitleRight;
    private ImageView mIvNewChat; // 新建聊天按钮
    /**
     * Receives the left-icon, new-chat and agent-switch actions; it is read when each event fires,
     * so it may be set after construction, and while it is null those actions do nothing.
     */
    private onChatTitleBarListener mChatTitleBarListener;
    private SwitchAgentPop popupView;
    private ImageView ivSwitch;
    private LinearLayout mLinearlayout;
    /**
     * Gate asked on every switch tap; while it is null the popup never opens and the toast is
     * shown instead.
     */
    private OnTitleClickListener listener;
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each constructor ends in initView, so all child views and the popup exist before any setter
     * can be called.
     */
    public AiChatHomeTitleBarView(Context context) {
        super(context);
        initView();
    }

    public AiChatHomeTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AiChatHomeTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // attachToRoot true makes this RelativeLayout the parent of the inflated children, which
        // is why the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_home_title_bar_view, this, true);

        mTitleLeft = findViewById(R.id.title_left);
        mTitleText = findViewById(R.id.title_text);
        mTitleRight = findViewById(R.id.title_right);
        mIvNewChat = findViewById(R.id.iv_new_chat);
        ivSwitch = findViewById(R.id.iv_switch);
        mLinearlayout = findViewById(R.id.linearlayout);

        // 设置点击监听
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mIvNewChat.setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        mTitleText.setOnClickListener(this);


        mTitleRight.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(10), ContextCompat.getColor(getContext(), R.color.color_121212), ContextCompat.getColor(getContext(), R.color.color_121212), 0));
        // 初始化UI状态
        mTitleRight.setVisibility(SystemUtil.isLogin() ? GONE : VISIBLE);
        // The login button and the new-chat icon are kept mutually exclusive: when logged in, the
        // login button is hidden and new chat is shown, and the reverse when logged out.
        mIvNewChat.setVisibility(SystemUtil.isLogin() ? VISIBLE : GONE);

        // Initialize popup view
        if (popupView == null) {
            // Built once per view and reused by every show(); all the XPopupCallback methods are
            // empty, and the SwitchAgentCallback forwards the chosen agent type to
            // mChatTitleBarListener, looked up at selection time.
            popupView = (SwitchAgentPop) new XPopup.Builder(getContext())
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {}

                        @Override
                        public void onDismiss(BasePopupView popupView) {}

                        @Override
                        public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {}

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            return false;
                        }

                        @Override
                        public void onCreated(BasePopupView popupView) {}

                        @Override
                        public void beforeShow(BasePopupView popupView) {}

                        @Override
                        public void onClickOutside(BasePopupView popupView) {}

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int height) {}

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {}
                    })
                    .asCustom(new SwitchAgentPop(getContext(), new SwitchAgentCallback() {
                        @Override
                        public void switchAgent(int type) {
                            if (mChatTitleBarListener != null) {
                                mChatTitleBarListener.onTitleBarSwitchListener(type);
                            }
                        }
                    }));
        }
    }

    /**
     * Forwards the agent type to the shared popup built in initView.
     */
    public void setSelectAgent(int type) {
        if (popupView != null) {
            popupView.setAgentType(type);
        }
    }

    /**
     * 设置标题文本
     * @param titleText 标题文本
     */
    public void setTitleText(String titleText) {
        if (mTitleText != null) {
            mTitleText.setText(titleText);
        }
    }

    /**
     * 设置登录状态
     * @param isLogin 是否已登录
     */
    public void setLogin(boolean isLogin) {
        // Same visibility rule as initView, for when the login state changes after construction.
        mTitleRight.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mIvNewChat.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    public void setNewChat(boolean isShow) {
    }


    /**
     * 标题栏点击回调接口
     */
    public interface onChatTitleBarListener {
        void onTitleBarLeftListener();
        /**
         * Fired by the new-chat icon, not by the login button, which opens LoginActivity itself.
         */
        void onTitleBarRightListener();
        /**
         * Receives the agent type picked in the popup.
         */
        void onTitleBarSwitchListener(int type);
    }

    /**
     * 设置监听器
     * @param chatTitleBarListener 监听器
     */
    public void setChatTitleBarListener(onChatTitleBarListener chatTitleBarListener) {
        mChatTitleBarListener = chatTitleBarListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; both the switch icon and the title text lead to the same branch.
        int id = v.getId();

        if (id == R.id.title_left) {
            if (mChatTitleBarListener != null) {
                mChatTitleBarListener.onTitleBarLeftListener();
            }
        } else if (id == R.id.title_right) {
            // 跳转到登录页面
            IntentUtils.getIntents().Intent(getContext(), LoginActivity.class,null);
        }  else if (id == R.id.iv_new_chat) {
            // 新建聊天
            if (mChatTitleBarListener != null) {
                mChatTitleBarListener.onTitleBarRightListener();
            }
        } else if (id == R.id.iv_switch || id == R.id.title_text) {
            // Login is read again at tap time; when logged out, the tap opens LoginActivity
            // instead of the popup.
            if (SystemUtil.isLogin()) {
                // The popup opens only when a gate is set and it returns true; with no gate, or a
                // false answer, a toast is shown and the popup stays closed.
                if (listener != null && listener.canSwitchAgent()) {
                    popupView.show();
                }else {
                    ToastUtils.show("生成中不能切换");
                }
            } else {
                // 跳转到登录页面
                IntentUtils.getIntents().Intent(getContext(), LoginActivity.class,null);
            }
        }
    }
    /**
     * Asked on each switch tap; returning false keeps the agent popup closed.
     */
    public interface OnTitleClickListener {
        boolean canSwitchAgent();
    }
}
