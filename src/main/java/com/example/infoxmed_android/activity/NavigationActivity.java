package com.example.infoxmed_android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.BarUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.my.PerfectInformationActivity;
import com.example.infoxmed_android.activity.my.ScanActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.MessageBean;
import com.example.infoxmed_android.bean.MessageListBean;
import com.example.infoxmed_android.bean.StreamingInfoBean;
import com.example.infoxmed_android.bean.home.TodayUserTimeBean;
import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.fragment.HomeFragment;
import com.example.infoxmed_android.fragment.MyFragment;
import com.example.infoxmed_android.fragment.ai.AiFragment;
import com.example.infoxmed_android.manager.glide.GlidePreloadManager;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.service.ActivityService;
import com.example.infoxmed_android.util.BadgeUtil;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.util.PermissionUtils;
import com.example.infoxmed_android.util.SPUtils;
import com.example.infoxmed_android.util.SharedPreferencesUtils;
import com.example.infoxmed_android.util.SpInfoUtil;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.BottomBar;
import com.example.infoxmed_android.weight.LeftSidebarView;
import com.example.infoxmed_android.weight.ShadowDrawable;
import com.example.infoxmed_android.weight.dialog.PermissionsDialog;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    private BottomBar bottomBar;
    private ConstraintLayout contentRoot;
    private DrawerLayout drawerLayout;
    private LeftSidebarView mLeftSidebarView;
    private static RelativeLayout mRelativeStreaming;
    private int mStatus = 0;
    private HashMap<String, Object> map = new HashMap<>();
    private int mNumberMessages = 0;
    boolean isShow = false;
    int mOffset = 0;
    private boolean isExit = false;
    private int unreadFeedback = 0;
    private int unreadInfoTeam = 0;
    private int unreadDatabaseUpdates = 0;
    private int unreadBenefits = 0;
    private ImageView mIvLiveStreaming;
    private String mPath;
    private HomeFragment homeFragment;
    private PermissionsDialog permissionsDialog;
    private String mName;
    List<MessageListBean> infoTeamMessages;
    List<MessageListBean> databaseUpdateMessages;
    List<MessageListBean> benefitMessages;
    private StreamingInfoBean streamingInfoBean;

    private Timer timer;
    private TimerTask timerTask;
    private boolean isTaskRunning = true;

    @Override
    public int intiLayout() {
        return R.layout.activity_all;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void initView() {
        JPushInterface.setBadgeNumber(this, 0);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            if (intent != null && Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {

                    if (data.getPort() == 8888) {
                        mPath = data.toString().substring(data.toString().indexOf(":8888") + 5);
                    } else {
                        mPath = data.getQueryParameter("GOTO");
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JumpUtil.mNewJump(NavigationActivity.this, mPath);
                        }
                    }, 1000);
                }
            } else {
                if (intent != null)
                    JumpUtil.mNewJump(this, intent.getStringExtra("GOTO"));
            }
        }

        mRelativeStreaming = (RelativeLayout) findViewById(R.id.relative_live_streaming);
        mIvLiveStreaming = findViewById(R.id.iv_live_streaming);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentRoot = (ConstraintLayout) findViewById(R.id.content_root);

        FrameLayout leftFrame = (FrameLayout) findViewById(R.id.left_frame);
        mLeftSidebarView = new LeftSidebarView(this);
        leftFrame.addView(mLeftSidebarView);

        //设置抽屉为开锁状态
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                //让内容View跟随菜单的位移而偏移
                contentRoot.setTranslationX(drawerView.getWidth() * slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mRelativeStreaming.setOnClickListener(this);

        AiFragment aiFragment = new AiFragment();//Ai
        homeFragment = new HomeFragment();//数据库
        CollegeFragment collegeFragment = new CollegeFragment();//发现
        MyFragment myFragment = new MyFragment();//我的

        setShadowDrawable();
        setLive();
        GlideUtils.loadGif(this, getResources().getDrawable(R.mipmap.icon_live_streaming), mIvLiveStreaming);

        initMessageFeedback();

        startTimer();

        bottomBar.setContainer(R.id.fl_content_activity_main)
                .setTitleSize(10)
                .setIconHeight(23)
                .setIconWidth(23)
                .addItem(aiFragment, "AI助手", R.mipmap.ai_no_selected, R.mipmap.ai_selected)
                .addItem(homeFragment, "数据库", R.mipmap.home_no_selected, R.mipmap.home_selected)
                .addItem(collegeFragment, "发现", R.mipmap.college_no_selected, R.mipmap.college_selected)
                .addItem(myFragment, "我的", R.mipmap.my_no_selected, R.mipmap.my_selected)
                .build();

        bottomBar.setClickListen(new BottomBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        BarUtils.setStatusBarColor(NavigationActivity.this, ContextCompat.getColor(NavigationActivity.this, R.color.color_00FFFFFF));
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        break;
                    default:
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        break;
                }
                switch (position) {
                    case 1:
                        BarUtils.setStatusBarColor(NavigationActivity.this, ContextCompat.getColor(NavigationActivity.this, R.color.color_FFFFFF));
                        if (mStatus == 1) {
                            mRelativeStreaming.setVisibility(View.VISIBLE);
                        } else {
                            mRelativeStreaming.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        mRelativeStreaming.setVisibility(View.GONE);
                        break;
                }

                switch (position) {
                    case 2:
                        BarUtils.setStatusBarColor(NavigationActivity.this, ContextCompat.getColor(NavigationActivity.this, R.color.color_F5F7FB));
                        break;
                }
                switch (position) {
                    case 3:
                        BarUtils.setStatusBarColor(NavigationActivity.this, ContextCompat.getColor(NavigationActivity.this, R.color.color_FFFFFF));
                        break;
                }
                if (position != 3) {
                    EventBus.getDefault().post(new EventMessageBean(null, 1019));
                } else if (position == 3) {
                    EventBus.getDefault().post(new EventMessageBean(null, 1018));
                }

            }
        });
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public void setBottomText(boolean isOld) {
        if (bottomBar != null) {
            if (isOld) {
                bottomBar.setItemTitle(2, "发现");
            } else {
                bottomBar.setItemTitle(2, "学院");
            }

        }
    }

    public static void setShadowDrawable() {
        ShadowDrawable shadowDrawable =
                new ShadowDrawable(1, Color.parseColor("#80000000")
                        , 25, Color.parseColor("#80000000")
                        , 25, 0, 0);
        ViewCompat.setBackground(mRelativeStreaming, shadowDrawable);
    }


    public void setLive() {
        OkHttpUtils.build().postAsync(Urls.BASEURL + "system/getStreamingInfo", new HashMap<>()).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                Log.e("TAG", "onResponse: " + e.toString());
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {

                    streamingInfoBean = new Gson().fromJson(result, StreamingInfoBean.class);
                    if (streamingInfoBean.getCode() == 0) {
                        if (streamingInfoBean.getData().getStatus() == 1) {
                            //直播按钮只在数据库页显示
                            mRelativeStreaming.setVisibility(homeFragment.isVisible() ? View.VISIBLE : View.GONE);
                            mStatus = 1;

                        } else {
                            mRelativeStreaming.setVisibility(View.GONE);
                            mStatus = 0;
                        }
                    }

                }
            }
        });
    }

    public void setAnimation(int offset) {
        if (!isShow && mOffset < offset) {
            mRelativeStreaming.animate().translationX(150f).setDuration(600).start();
            mOffset = offset;
            isShow = true;
        } else if (isShow && mOffset > offset) {
            mRelativeStreaming.animate().translationX(0f).setDuration(600).start();
            mOffset = offset;
            isShow = false;
        }

    }

    @Override
    public void initData() {
        startTimerTask();

        setDisappearKeyboard(false);

        initProcess();
        GlidePreloadManager preloadManager = new GlidePreloadManager(this);
        preloadManager.preloadAllImages();
    }

    private void initProcess() {

        if (SystemUtil.getVersionCode(this) < SpInfoUtil.getInt("versioncode", 0)) {
            SystemUtil.isUpdate(NavigationActivity.this);
        } else {
            // 若已经登录过，完善信息页面判断并进行跳转
            if (SystemUtil.isLogin()) {
                if (SystemUtil.isPerfectin()) {
                    startActivity(new Intent(this, PerfectInformationActivity.class));
                    overridePendingTransition(R.anim.bottom_in, 0);
                }

                SpzUtils.putLong("opentime", SystemUtil.getCurrentTime());// 记录打开时间
                if (SpInfoUtil.getInt("isShow", 0) == 1) {
                    startService(new Intent(this, ActivityService.class));
                }
            } else {
                if (!getIsBirthday()) {
                    if (SpInfoUtil.getInt("isShow", 0) == 1) {
                        startService(new Intent(this, ActivityService.class));
                    }
                }
            }
        }
    }

    public boolean getIsBirthday() {
        return isBirthday();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (SpInfoUtil.getInt("isNightMode", 3)) {
            case 1:
            case 2:
                break;

            case 3:
                finish();
                startActivity(new Intent(this, NavigationActivity.class));
                overridePendingTransition(0, 0);
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            Log.d(TAG, "onNewIntent: " + data);
            if (data != null) {

                String path;
                if (data.getPort() == 8888) {
                    path = data.toString().substring(data.toString().indexOf(":8888") + 5);
                } else {
                    path = data.getQueryParameter("GOTO");
                }

                Log.d(TAG, "onNewIntent---path: " + path);
                JumpUtil.mNewJump(this, path);


            }

        }
    }


    /**
     * 返回键：先关闭侧边栏，再关闭首页的二级页面，否则连按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            if (keyCode != KeyEvent.KEYCODE_BACK || !homeFragment.isTwoLevel()) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isExit) {
                        isExit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isExit = false;
                            }
                        }, 2000);
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                        return true;
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
                return super.onKeyDown(keyCode, event);
            } else {
                homeFragment.finish();
            }

        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        if (messageEvent.getId() == 3333) {
            finish();
        } else if (messageEvent.getId() == 1007) {
            if (mNumberMessages > 0) {
                mNumberMessages--;
                setMessageNumber(mNumberMessages);
            }
        } else if (messageEvent.getId() == 1008) {
            if (mNumberMessages > 0) {
                setMessageNumber(mNumberMessages - messageEvent.getMessages());
            }
        } else if (messageEvent.getId() == 1009) {
            setMessageNumber(mNumberMessages + 1);
        } else if (messageEvent.getId() == 1000) {
            setMessageNumber(0);
        } else if (messageEvent.getId() == 1056) {
            bottomBar.switchFragment();
        } else if (messageEvent.getId() == 1064 || messageEvent.getId() == 1090) {//关闭侧边栏
            closeDrawer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_live_streaming:
                if (isShow) {
                    mRelativeStreaming.animate().translationX(0f).setDuration(600).start();
                    isShow = false;
                } else {
                    setLive();
                    JumpUtil.mNewJump(NavigationActivity.this, streamingInfoBean.getData().getUrl());
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Desc:获取未读消息数量
     */
    private void initMessageFeedback() {
        if (!SystemUtil.isLogin()) return;
        unreadFeedback = 0;
        map.clear();
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "system/feedback/getMyFeedback", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                Log.e("TAG", "onResponse: " + e.toString());
            }

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    MessageBean bean = new Gson().fromJson(result, MessageBean.class);
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            if (bean.getData().get(i).getIsRead() == 0) {
                                unreadFeedback++;
                            }
                        }
                        initMessage();
                    } else {
                        initMessage();
                    }
                }
            }
        });
    }

    private void initMessage() {
        unreadInfoTeam = 0;
        unreadDatabaseUpdates = 0;
        unreadBenefits = 0;
        OkHttpUtils.build().postAsync(Urls.BASEURL + "system/message/getReleasedMessage", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                Log.e("TAG", "onResponse: " + e.toString());
            }

            private String message_info;//Info团队
            private String article_express;//数据库更新
            private String activity_benefits;//活动福利

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = (new JSONObject(result)).getJSONObject("data");
                        if (result.indexOf("Info 团队") != -1) {
                            message_info = String.valueOf(jsonObject.getJSONArray("Info 团队"));
                        }
                        if (result.indexOf("数据库更新") != -1) {
                            article_express = String.valueOf(jsonObject.getJSONArray("数据库更新"));
                        }
                        if (result.indexOf("活动福利") != -1) {
                            activity_benefits = String.valueOf(jsonObject.getJSONArray("活动福利"));
                        }
                        if (message_info != null) {
                            infoTeamMessages = new Gson().fromJson(message_info, new TypeToken<List<MessageListBean>>() {
                            }.getType());
                        }
                        if (article_express != null) {
                            databaseUpdateMessages = new Gson().fromJson(article_express, new TypeToken<List<MessageListBean>>() {
                            }.getType());
                        }
                        if (activity_benefits != null) {
                            benefitMessages = new Gson().fromJson(activity_benefits, new TypeToken<List<MessageListBean>>() {
                            }.getType());
                        }

                        if (infoTeamMessages != null && infoTeamMessages.size() > 0) {
                            long lastReadTime = SPUtils.getLong("message_info", 0L);
                            for (int i = 0; i < infoTeamMessages.size(); i++) {
                                if (infoTeamMessages.get(i).getModifiedTime() > lastReadTime) {
                                    unreadInfoTeam++;
                                }
                            }
                        }
                        if (databaseUpdateMessages != null && databaseUpdateMessages.size() > 0) {
                            long lastReadTime = SPUtils.getLong("article_express", 0L);
                            for (int i = 0; i < databaseUpdateMessages.size(); i++) {
                                if (databaseUpdateMessages.get(i).getModifiedTime() > lastReadTime) {
                                    unreadDatabaseUpdates++;
                                }
                            }
                        }

                        if (benefitMessages != null && benefitMessages.size() > 0) {
                            long lastReadTime = SPUtils.getLong("activity_benefits", 0L);
                            for (int i = 0; i < benefitMessages.size(); i++) {
                                if (benefitMessages.get(i).getModifiedTime() > lastReadTime) {
                                    unreadBenefits++;
                                }
                            }
                        }

                        setMessageNumber(unreadFeedback + unreadInfoTeam + unreadDatabaseUpdates + unreadBenefits);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void setMessageNumber(int messageNumber) {
        if (messageNumber > 0) {
            mNumberMessages = messageNumber;
            BadgeUtil.setCount(messageNumber, NavigationActivity.this);
        } else {
            mNumberMessages = 0;
            BadgeUtil.setCount(0, NavigationActivity.this);
        }
    }

    /**
     * @param message title  subtitle
     * @Desc:获取权限
     */
    public void getRequestPermission(String message, String title, String subtitle) {
        mName = message;
        int mPermission;
        String key = null;
        switch (message) {
            case "相机":
                key = Manifest.permission.CAMERA;
                mPermission = getPackageManager().checkPermission(Manifest.permission.CAMERA, NavigationActivity.this.getPackageName());
                break;
            case "咨询客服":
            case "info":
                key = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                mPermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, NavigationActivity.this.getPackageName());
                break;
            case "电话":
                key = Manifest.permission.CALL_PHONE;
                mPermission = getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, NavigationActivity.this.getPackageName());
                break;
            default:
                mPermission = PackageManager.PERMISSION_DENIED;
                break;
        }
        if (mPermission == PackageManager.PERMISSION_GRANTED) {
            switch (message) {
                case "相机":
                    if (isLogin()) {
                        IntentUtils.getIntents().Intent(NavigationActivity.this, ScanActivity.class, null);
                    }
                    break;
                case "电话":
                    ServiceAlertDialog serviceAlertDialog = new ServiceAlertDialog(this, "拨打客服电话", "400-555-0199", "取消", "拨打");
                    serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                        @Override
                        public void OnListener() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "400-555-0199");
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                    serviceAlertDialog.show();

                    break;
                default:
                    break;
            }
        } else if (mPermission == PackageManager.PERMISSION_DENIED) {
            permissionsDialog = new PermissionsDialog(this, title, subtitle);
            permissionsDialog.show();
            requestPermission(key);
        } else {
            permissionsDialog = new PermissionsDialog(this, title, subtitle);
            permissionsDialog.show();
            requestPermission(key);
        }

    }

    @Override
    public void onPermissionGranted(String permission) {
        if (permissionsDialog != null) {
            permissionsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionDenied(String permission) {
        if (permissionsDialog != null) {
            permissionsDialog.dismiss();
        }
        switch (mName == null ? "" : mName) {

            case "info":
            case "咨询客服":
                ServiceAlertDialog serviceAlertPhotoDialog = new ServiceAlertDialog(this,
                        getString(R.string.tips),
                        getString(R.string.need_photo),
                        getString(R.string.cancel),
                        getString(R.string.open_setting));
                serviceAlertPhotoDialog.setListener(new ServiceAlertDialog.onListener() {
                    @Override
                    public void OnListener() {
                        PermissionUtils.toAppSetting(NavigationActivity.this);
                    }
                });
                serviceAlertPhotoDialog.show();
                break;
            case "电话":
                ServiceAlertDialog serviceAlertPhoneDialog = new ServiceAlertDialog(this,
                        getString(R.string.tips),
                        getString(R.string.need_phone),
                        getString(R.string.cancel),
                        getString(R.string.open_setting));
                serviceAlertPhoneDialog.setListener(new ServiceAlertDialog.onListener() {
                    @Override
                    public void OnListener() {
                        PermissionUtils.toAppSetting(NavigationActivity.this);
                    }
                });
                serviceAlertPhoneDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimerTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTimerTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerTask != null) {
            timerTask.cancel();
        }
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    private void startTimer() {
        timer = new Timer();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTimerTask() {
        if (timer != null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isTaskRunning) {
                        long time = SharedPreferencesUtils.getLong("time", 0L);
                        time = time + 10;
                        SharedPreferencesUtils.putLong("time", time);
                        //时间插入数据库
                        TodayUserTimeBean todayUserTimeBean = new TodayUserTimeBean();
                        todayUserTimeBean.setUserID(Integer.parseInt(SpzUtils.getUserID()));
                        todayUserTimeBean.setTodayTime(DateUtils.getDay(DateUtils.format_sign));
                        todayUserTimeBean.setUserTime(10L);
                        App.getDatabase().MyDao().insertTodayUserTime(todayUserTimeBean);
                    }
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0, 10000); // 每10秒执行一次
        }
    }

    private void pauseTimerTask() {
        isTaskRunning = false;
    }

    private void resumeTimerTask() {
        isTaskRunning = true;
    }

    public void hideButtons() {
        // 使用动画隐藏按钮
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomBar.startAnimation(animation);
    }

    public void showButtons() {
        Animation animation = new TranslateAnimation(0, 0, bottomBar.getHeight(), 0);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomBar.startAnimation(animation);
    }

}
