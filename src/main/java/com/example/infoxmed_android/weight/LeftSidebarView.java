/*
 * Builds a sidebar panel whose content depends on login state. Signed-in users see four agent
 * cards filled from a server list, plus a tabbed pager of recent conversations and recent agents;
 * signed-out users see only a login prompt. The layout is inflated and the branch is chosen once
 * during construction, and later login or logout is applied through EventBus messages handled in
 * update, which rerun the same setup steps. Agent cards are filled asynchronously by
 * getInstructionExample, whose callback sets icons, titles and click targets from the first four
 * entries of the reply. The view stays registered with EventBus while it is built or attached and
 * unregisters when detached.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.SearchConversationHistory;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.viewpager.PageAdapter;
import com.example.infoxmed_android.bean.home.ai.AiModelListBean;
import com.example.infoxmed_android.fragment.ai.MoreRecentlyUsingAgentsFragment;
import com.example.infoxmed_android.fragment.home.LiteratureChartViewFragment;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whenever the user is logged in, the Context must be a FragmentActivity, because the pager setup
 * casts it to get the support FragmentManager; with any other Context that cast fails.
 */
public class LeftSidebarView extends LinearLayout {
    private RelativeLayout mNoRelativeLayout ;
    private LinearLayout mLinearLayout ;
    private LinearLayout mMoreAgents ;
    private ImageView iv_ai_icon;
    private ImageView iv_ai_icon1;
    private ImageView iv_ai_icon2;
    private ImageView iv_ai_icon3;
    private ImageView iv_ai_icon4;
    private TextView tv_title;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Kept parallel to arrayOfMenu: the fragment at index i is shown under the title at index i,
     * so both lists are cleared and refilled together on every rebuild.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> arrayOfMenu = new ArrayList<>();
    /**
     * Each of the three constructors stores this before calling initView, which reads it for
     * inflation, navigation, colors and the FragmentActivity cast.
     */
    private Context context ;
    public LeftSidebarView(Context context) {
        super(context);
        this.context = context ;
        initView();
    }

    public LeftSidebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initView();
    }

    public LeftSidebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        initView();
    }

    private void initView() {


        // Registered here, before inflation, so login events are received from construction on;
        // onAttachedToWindow checks isRegistered first because EventBus rejects a second
        // registration of the same subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.layout_left_sidebar, this);
        mNoRelativeLayout = findViewById(R.id.no_relativeLayout);
        mLinearLayout = findViewById(R.id.linearLayout);
        //初始化智能体数据
        iv_ai_icon = findViewById(R.id.iv_ai_icon);
        tv_title = findViewById(R.id.tv_title);
        iv_ai_icon1 = findViewById(R.id.iv_ai_icon1);
        tv_title1 = findViewById(R.id.tv_title1);
        iv_ai_icon2 = findViewById(R.id.iv_ai_icon2);
        tv_title2 = findViewById(R.id.tv_title2);
        iv_ai_icon3 = findViewById(R.id.iv_ai_icon3);
        tv_title3 = findViewById(R.id.tv_title3);
        iv_ai_icon4 = findViewById(R.id.iv_ai_icon4);
        // The more-agents entry is looked up by the tv_title4 id and wired in both login states,
        // opening the assistant menu screen.
        mMoreAgents = findViewById(R.id.tv_title4);
        mMoreAgents.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.getIntents().Intent(getContext(), SmartAssistantMenuActivity.class, null);
            }
        });
        // Login state is read only once here; any later change reaches the view through the 1001
        // and 1000 events in update.
        if(SystemUtil.isLogin()){
            mNoRelativeLayout.setVisibility(GONE);
            mLinearLayout.setVisibility(VISIBLE);

            ImageView mIvAiSearch = findViewById(R.id.iv_ai_search);
            tabLayout = findViewById(R.id.tabLayout);
            viewPager = findViewById(R.id.outerViewpager);

            // Started before the pager is built; the network reply fills the cards later, so
            // nothing below depends on its result.
            getInstructionExample();
            //获取左侧布局展示数据
            arrayOfMenu.clear();
            // Tab titles in page order, recent conversations and then recent agents, matching the
            // two fragments added below.
            arrayOfMenu.add("最近会话");
            arrayOfMenu.add("最近智能体");
            LiteratureChartViewFragment leftFragment = new LiteratureChartViewFragment();
            MoreRecentlyUsingAgentsFragment moreRecentlyUsingAgentsFragment = new MoreRecentlyUsingAgentsFragment();
            fragmentList.clear();
            fragmentList.add(leftFragment);
            fragmentList.add(moreRecentlyUsingAgentsFragment);
            // The pager's fragments are owned by the host activity's FragmentManager, which is why
            // the context must be a FragmentActivity.
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // PageAdapter receives both lists, and the title for each page comes from arrayOfMenu
            // at the same index.
            PageAdapter mAdapter = new PageAdapter(fragmentManager, fragmentList, arrayOfMenu);
            viewPager.setAdapter(mAdapter);
            tabLayout.setViewPager(viewPager);

            mIvAiSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at click time because the user may have logged out
                    // after this listener was attached.
                    if(SystemUtil.isLogin()){
                        IntentUtils.getIntents().Intent(context, SearchConversationHistory.class, null);
                    } else {
                        IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                    }
                }
            });
        } else {
            // Signed-out branch: the tabLayout and viewPager fields are never assigned here and
            // stay null.
            mNoRelativeLayout.setVisibility(VISIBLE);
            mLinearLayout.setVisibility(GONE);
            TextView tv_login = findViewById(R.id.tv_login);
            tv_login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                }
            });

            // Rounded 12dp background with a left-to-right gradient between the two color
            // resources, rebuilt identically in update for event 1000.
            tv_login.setBackground(ShapeUtils.createRoundRect(
                    ConvertUtils.dp2px(12),  //dp转化为px，圆角
                    ContextCompat.getColor(context, R.color.color_44A3FC),
                    ContextCompat.getColor(context, R.color.color_4485FC),
                    GradientDrawable.Orientation.LEFT_RIGHT));
        }

    }

    // Unregistered when the view leaves its window (its screen is closed or recreated), so EventBus
    // no longer holds it; registered again if the view is attached again.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered unconditionally; a later attach registers again through the isRegistered
        // check above.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be changed directly whatever thread posted the
     * event. Id 1001 rebuilds the signed-in layout, but only if the user is actually logged in; id
     * 1000 shows the login prompt; id 1084 (an item switched the AI tab's agent) is handed on as
     * 1090, which closes the drawer. Null events and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent != null) {
            if(messageEvent.getId() == 1001){
                if(SystemUtil.isLogin()){
                    mNoRelativeLayout.setVisibility(GONE);
                    mLinearLayout.setVisibility(VISIBLE);
                    getInstructionExample();

                    // Views are looked up again into locals, so the tabLayout and viewPager fields
                    // keep whatever initView gave them, which is null if the view was built while
                    // logged out.
                    ImageView mIvAiSearch = findViewById(R.id.iv_ai_search);
                    SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
                    ViewPager viewPager = findViewById(R.id.outerViewpager);


                    //获取左侧布局展示数据
                    arrayOfMenu.clear();
                    arrayOfMenu.add("最近会话");
                    arrayOfMenu.add("最近智能体");
                    LiteratureChartViewFragment leftFragment = new LiteratureChartViewFragment();
                    MoreRecentlyUsingAgentsFragment moreRecentlyUsingAgentsFragment = new MoreRecentlyUsingAgentsFragment();
                    // Fresh fragment instances replace the old ones on every 1001 event, and the
                    // lists hold exactly two entries however many times this runs.
                    fragmentList.clear();
                    fragmentList.add(leftFragment);
                    fragmentList.add(moreRecentlyUsingAgentsFragment);

                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    PageAdapter mAdapter = new PageAdapter(fragmentManager, fragmentList, arrayOfMenu);
                    // Setting a new adapter replaces the pages of the previous one.
                    viewPager.setAdapter(mAdapter);
                    tabLayout.setViewPager(viewPager);

                    mIvAiSearch.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(SystemUtil.isLogin()){
                                IntentUtils.getIntents().Intent(context, SearchConversationHistory.class, null);
                            } else {
                                IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                            }
                        }
                    });
                }
            } else if (messageEvent.getId() == 1000){
                //退出登录
                mNoRelativeLayout.setVisibility(VISIBLE);
                // The signed-in panel is only hidden, not torn down: its pager and cards keep
                // their last content until the next 1001 event rebuilds them.
                mLinearLayout.setVisibility(GONE);
                TextView tv_login = findViewById(R.id.tv_login);
                tv_login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
                    }
                });

                tv_login.setBackground(ShapeUtils.createRoundRect(
                        ConvertUtils.dp2px(12),  //dp转化为px，圆角
                        ContextCompat.getColor(context, R.color.color_44A3FC),
                        ContextCompat.getColor(context, R.color.color_4485FC),
                        GradientDrawable.Orientation.LEFT_RIGHT));
            } else if (messageEvent.getId() == 1084) {
                //抽屉里的一项切换了 AI 助手页的智能体：关闭侧边栏
                EventBus.getDefault().post(new EventMessageBean(1090));
            }
        }
    }
    /**
     * Asks the server for the AI model list with fixed channel and version parameters; the call
     * returns at once and the result arrives in the callback. It runs on each build of the
     * signed-in panel, so each login sends a new request.
     */
    private void getInstructionExample() {
        Map<String, String> params = new HashMap<>();
        params.clear();
        params.put("channel", "APP");
        params.put("version", "1");
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/getAiModelList", params).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                // Empty or null replies are skipped, leaving the cards as they were.
                if(!StringUtils.isEmpty(result)){
                    LogUtils.d( "===========",result);
                    Gson gson = new Gson();
                    AiModelListBean aiModelListBean = gson.fromJson(result, AiModelListBean.class);
                    // Indexes 0 to 3 are read directly: a list that is missing or has fewer than
                    // four entries leaves the cards untouched.
                    List<AiModelListBean.DataBean> data = aiModelListBean.getData();
                    if (data == null || data.size() < 4) {
                        return;
                    }
                    // The manager is constructed with the context before the static getHeadUrl
                    // calls, and the instance itself is not kept.
                    new AIChatManager(context);
                    // Each card's icon URL is derived from its entry's functionId rather than read
                    // from a field, and iv_ai_icon4 is not filled here.
                    GlideUtils.loadImage(context,AIChatManager.getHeadUrl(data.get(0).getFunctionId()),iv_ai_icon);
                    GlideUtils.loadImage(context,AIChatManager.getHeadUrl(data.get(1).getFunctionId()),iv_ai_icon1);
                    GlideUtils.loadImage(context,AIChatManager.getHeadUrl(data.get(2).getFunctionId()),iv_ai_icon2);
                    GlideUtils.loadImage(context,AIChatManager.getHeadUrl(data.get(3).getFunctionId()),iv_ai_icon3);
                    // Titles use the same index order as the icons, so card n shows the icon and
                    // title of entry n.
                    tv_title.setText(aiModelListBean.getData().get(0).getTitle());
                    tv_title1.setText(aiModelListBean.getData().get(1).getTitle());
                    tv_title2.setText(aiModelListBean.getData().get(2).getTitle());
                    tv_title3.setText(aiModelListBean.getData().get(3).getTitle());

                    // Each listener captures the parsed bean and reads the entry's functionId on
                    // click; a later reply with at least four entries sets new listeners over
                    // these, so clicks follow the most recent such list.
                    tv_title.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiChatJumpManager.handleFunctionClick(context, aiModelListBean.getData().get(0).getFunctionId());
                        }
                    });
                    tv_title1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiChatJumpManager.handleFunctionClick(context, aiModelListBean.getData().get(1).getFunctionId());
                        }
                    });
                    tv_title2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiChatJumpManager.handleFunctionClick(context, aiModelListBean.getData().get(2).getFunctionId());
                        }
                    });
                    tv_title3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AiChatJumpManager.handleFunctionClick(context, aiModelListBean.getData().get(3).getFunctionId());
                        }
                    });

                }
            }
            // Failures are not reported, and the cards keep their previous content.
            @Override
            public void onError(Exception e) {

            }
        });
    }
}
