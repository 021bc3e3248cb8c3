/*
 * Shows a side drawer with chat shortcuts and a list of assistant functions the current user has
 * used recently. onCreate wires the buttons to their screens, then reads the last 30 days of usage
 * records for the stored user id on a database thread. When no records come back, it shows four
 * fixed function ids instead, and hands the adapter to the recycler view on the UI thread. Picking
 * an entry routes through AiChatJumpManager and closes the drawer. The drawer also closes on two
 * EventBus message ids; it subscribes in onCreate and unsubscribes in onDestroy, so those calls
 * must stay paired.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.ChatHistoryActivity;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.home.HistoryUsageAssistantAdapter;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.AppExecutors;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagerDrawerPopup extends DrawerPopupView {
    private CustomRefreshRecyclerView mCustomRecyclerView;
    private HistoryUsageAssistantAdapter historyUsageAssistantAdapter;
    private Activity activity;
    private RelativeLayout mRelativeLayout;
    private TextView mTvFunctionPorch;
    private AIChatManager aiChatManager;
    public PagerDrawerPopup(Context context, Activity activity,String sessionId) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_pager_drawer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registration happens once per popup instance here; the matching unregister is in
        // onDestroy, and EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        mRelativeLayout = findViewById(R.id.relativeLayout);
        TextView tv_start_new_chat = findViewById(R.id.tv_start_new_chat);
         mCustomRecyclerView = findViewById(R.id.customRefreshRecyclerView);
        TextView tv_search = findViewById(R.id.tv_search);
        mTvFunctionPorch = findViewById(R.id.tv_function_porch);
        ImageView iv_send_members = findViewById(R.id.iv_send_members);

        // Only a stored certificationType of "0" shows the member icon, which opens the
        // authentication screen; any other value hides it.
        if(SpzUtils.getString("certificationType").equals("0")){
            iv_send_members.setVisibility(View.VISIBLE);
            iv_send_members.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.getIntents().Intent(getContext(), AuthenticationActivity.class,null);
                }
            });
        }else {
            iv_send_members.setVisibility(View.GONE);
        }

        mTvFunctionPorch.setOnClickListener( v -> {
            IntentUtils.getIntents().Intent(getContext(), SmartAssistantMenuActivity.class,null);
        });
        tv_search.setOnClickListener( v -> {
            IntentUtils.getIntents().Intent(getContext(), ChatHistoryActivity.class,null);
        });



        // Both entry buttons get the same 10dp rounded light-grey background.
        tv_search.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(10), getActivity().getColor(R.color.color_F3F3F3)));
        mTvFunctionPorch.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(10), getActivity().getColor(R.color.color_F3F3F3)));
        mCustomRecyclerView.setItemDecoration(1, getActivity().getColor(R.color.color_FFFFFF),ConvertUtils.dp2px(26),true);
        //开始新会话
        GradientDrawable buttonShape =   ShapeUtils.createRoundRect(ConvertUtils.dp2px(6), ContextCompat.getColor(getContext(), R.color.color_4B639F), ContextCompat.getColor(getContext(), R.color.color_4B639F), ConvertUtils.dp2px(1));
        tv_start_new_chat.setBackground(buttonShape);
        tv_start_new_chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen; in either case the drawer closes.
                if(!SystemUtil.isLogin()){
                    IntentUtils.getIntents().Intent(getContext(), LoginActivity.class,null);
                }
                dismiss();
            }
        });

        // One manager instance is created per drawer and shared with the list adapter built below.
        aiChatManager = new AIChatManager(getContext());

        // The query and adapter construction run off the main thread; only the view calls at the
        // end are posted back to the UI thread.
        AppExecutors.runOnDbThread(() -> {
            // 计算一个月前的时间戳
            long startTime = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000);
            // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
            // integer.
            List<HistoryUsageAssistantBean> historyUsageAssistantBeans = App.getDatabase().MyDao().getByUserIdRecentMonth(Integer.parseInt(SpzUtils.getUserID()), startTime);
            for (int i = 0; i < historyUsageAssistantBeans.size(); i++) {
                HistoryUsageAssistantBean historyUsageAssistantBean = historyUsageAssistantBeans.get(i);
                int functionId = historyUsageAssistantBean.getFunctionId();
            }

            // With no recent records, four fixed function ids are shown with the adapter flag
            // true; otherwise the user's own records are passed with the flag false.
            if (historyUsageAssistantBeans == null || historyUsageAssistantBeans.isEmpty()) {
                List<HistoryUsageAssistantBean> list = new ArrayList<>();
                HistoryUsageAssistantBean historyUsageAssistantBean = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean historyUsageAssistantBean1 = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean historyUsageAssistantBean2 = new HistoryUsageAssistantBean();
                HistoryUsageAssistantBean historyUsageAssistantBean3 = new HistoryUsageAssistantBean();
                historyUsageAssistantBean.setFunctionId(111);
                historyUsageAssistantBean1.setFunctionId(2143);
                historyUsageAssistantBean2.setFunctionId(5538134);
                historyUsageAssistantBean3.setFunctionId(318);
                list.add(historyUsageAssistantBean);
                list.add(historyUsageAssistantBean1);
                list.add(historyUsageAssistantBean2);
                list.add(historyUsageAssistantBean3);
                historyUsageAssistantAdapter = new HistoryUsageAssistantAdapter(getContext(), list, true,aiChatManager);
            } else {
                historyUsageAssistantAdapter = new HistoryUsageAssistantAdapter(getContext(), historyUsageAssistantBeans, false,aiChatManager);
            }


            // The adapter reports the clicked item's function id, which is forwarded to the jump
            // manager before the drawer closes.
            historyUsageAssistantAdapter.setListener(new HistoryUsageAssistantAdapter.onListener() {
                @Override
                public void OnListener(int functionId) {
                    AiChatJumpManager.handleFunctionClick(getContext(), functionId);
                    dismiss();
                }
            });

            // The list is one fixed batch, so pull-to-refresh and load-more stay off. Views are
            // changed on the UI thread.
            ThreadUtils.runOnUiThread(() -> {
                mCustomRecyclerView.setAdapter(historyUsageAssistantAdapter);
                mCustomRecyclerView.showRecyclerView();
                mCustomRecyclerView.setRefreshing(false);
                mCustomRecyclerView.setLoadMoreEnabled(false);
            });
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    /**
     * MAIN thread mode delivers events on the main thread, so dismiss can touch views directly;
     * ids 1064 and 1084 both close the drawer and every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent != null ) {
            if (messageEvent.getId() == 1064){
                dismiss();
            }
            if (messageEvent.getId() == 1084){
                dismiss();
            }
        }
    }

    @Override
    protected int getPopupWidth() {
        // The drawer leaves a 20dp strip of screen uncovered; for example, a 1080px-wide screen at
        // density 3 gives 1080 − 60 = 1020px.
        return ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
