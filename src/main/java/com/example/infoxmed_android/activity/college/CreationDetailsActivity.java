/*
 * Shows the detail page of one creation post. An H5 page in a WebView renders the post body and
 * pushes the post's JSON back through the JavaScript object named "info". The activity parses that
 * JSON into a CommunityDetailsBean and hands it to a main-thread Handler, which fills the author
 * header, titles, like and collect counts and the follow buttons. Until the bean arrives, most
 * toolbar clicks are ignored. Like, collect and follow actions call the server and then update the
 * bean and the views, and like and collect changes are also posted on EventBus. Scrolling fades
 * the toolbar title out and a header copy in.
 */
package com.example.infoxmed_android.activity.college;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.MyHomeActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.base.BaseTextView;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.community.CommunityDetailsBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.manager.LikeLottieAnimation;
import com.example.infoxmed_android.manager.webview.JsCallAppManager;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.CertificationUtils;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.loading.LoadingPopupManager;
import com.example.infoxmed_android.weight.community.CommentsComponentView;
import com.example.infoxmed_android.weight.popupwindow.EnterCommentPopupWindow;
import com.example.infoxmed_android.weight.popupwindow.SharePop;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles every header, follow, bottom-bar and back click itself through onClick; initView
 * registers this instance on each of those views.
 */
public class CreationDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request body for the collect endpoints. It is one shared map, so each collect click rewrites
     * "category" and "itemId" before posting, replacing the int id put in initData with the string
     * id from the intent.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private NestedScrollView mNestedScrollView;
    /**
     * Header views come in pairs, the plain one and a "1" copy, and the message handler writes
     * both members of each pair together so they show the same author.
     */
    private CircleImageView iv_head,iv_head1;
    private TextView mTvName,mTvName1, mTvUserTitle,mTvUserTitle1, mTvHospital,mTvHospital1, mTvOccupation,mTvOccupation1,
            mTvCollectionNumber,tvAttention,tvAttention1;
    private WebSettings webSettings;
    private WebView mWebView;
    private JsCallAppManager mJsCallAppManager;
    private LoadingPopupManager loadingPopupManager;
    private ProgressBar mProgressBar;
    private BaseTextView mTvTitle,mTvQuestionsAnswersTitle,mTvQuestionsAnswersTitle1;
    private ImageView mIvGiveLike, mIvCollection;
    private TextView mTvGiveLikeNumber;
    private CommentsComponentView mCommentsComponentView;
    /**
     * Post data parsed from the JSON the H5 page sends through getShareData. It stays null until
     * then, which is why the scroll listener and onClick check it first.
     */
    private CommunityDetailsBean mCommunityDetailsBean;
    public static final String ID = "id";

    /**
     * Numeric post id parsed from the "id" intent extra in initData; the comment view, the comment
     * popups and the like calls use it.
     */
    private int id;
    /**
     * Viewer's follow state toward the author. It picks which request the follow buttons send and
     * changes only inside network callbacks or the logged-out reset in the message handler.
     */
    private boolean isAttention = false;
    private LinearLayout llFuncation,linear,linQuestionsAnswersTitle,linQuestionsAnswersTitle1;
    private FrameLayout mFlComment;
    private RelativeLayout mTitleBar;
    /**
     * Scroll distance in pixels at which the header copy becomes fully visible. It stays 0 until
     * measured, and the scroll listener does nothing while it is 0 or less.
     */
    private int bottomOnScreen;
    private TextView tvHospital,tvHospital1;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {

        linear = (LinearLayout) findViewById(R.id.linear);

        mTitleBar = findViewById(R.id.title_bar);
        TextView mTitleText = findViewById(R.id.title_text);

        RelativeLayout mRelativeHead = findViewById(R.id.relative_head);
        RelativeLayout mRelativeHead1 = findViewById(R.id.relative_head1);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mTvTitle = findViewById(R.id.tv_title);
        mTvQuestionsAnswersTitle = findViewById(R.id.tv_questions_answers_title);
        mTvQuestionsAnswersTitle1 = findViewById(R.id.tv_questions_answers_title1);
        linQuestionsAnswersTitle = findViewById(R.id.lin_questions_answers_title);
        linQuestionsAnswersTitle1 = findViewById(R.id.lin_questions_answers_title1);
        iv_head = findViewById(R.id.iv_head);
        iv_head1 = findViewById(R.id.iv_head1);
        mTvName = findViewById(R.id.tv_name);
        mTvName1 = findViewById(R.id.tv_name1);
        mTvUserTitle = findViewById(R.id.tv_user_title);
        mTvUserTitle1 = findViewById(R.id.tv_user_title1);
        mTvHospital = findViewById(R.id.tv_hospital);
        mTvHospital1 = findViewById(R.id.tv_hospital1);
        mTvOccupation = findViewById(R.id.tv_occupation);
        mTvOccupation1 = findViewById(R.id.tv_occupation1);
        tvAttention = findViewById(R.id.tv_attention);
        tvAttention1 = findViewById(R.id.tv_attention1);
        tvHospital = findViewById(R.id.tv_hospital);
        tvHospital1 = findViewById(R.id.tv_hospital1);
        llFuncation = findViewById(R.id.ll_function);
        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);
        mIvGiveLike = (ImageView) findViewById(R.id.iv_give_like);
        mTvGiveLikeNumber = (TextView) findViewById(R.id.tv_give_like);
        mIvCollection = findViewById(R.id.iv_collection);
        mTvCollectionNumber = findViewById(R.id.tv_collection_number);
        mFlComment = findViewById(R.id.fl_comment);
        // Clicks for the avatar, the follow buttons, the bottom bar and the back icon all go to
        // onClick, where the login and data guards apply to each of them.
        iv_head.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        tvAttention1.setOnClickListener(this);
        tvAttention1.setOnClickListener(this);
        findViewById(R.id.rl_like).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_collect).setOnClickListener(this);
        findViewById(R.id.tv_comments).setOnClickListener(this);
        findViewById(R.id.title_leftIco).setOnClickListener(this);
        findViewById(R.id.rl_comments).setOnClickListener(this);
        loadingPopupManager = new LoadingPopupManager(this);
        // The loading popup stays up until the WebView reports 100% progress.
        loadingPopupManager.showLoadingPopup(0);
        // Swallow move events so the outer NestedScrollView handles scrolling
        mWebView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        // Measured inside post so it runs after layout, when getLocationOnScreen and getHeight
        // return real values. For example, a top at 600, height 200, status bar 60 and title bar
        // 140 give 600 + 200 - 60 - 140 = 600.
        mRelativeHead1.post(() -> {
            int[] location = new int[2];
            mRelativeHead1.getLocationOnScreen(location);
            bottomOnScreen = location[1] + mRelativeHead1.getHeight() - BarUtils.getStatusBarHeight() - mTitleBar.getHeight() ;
        });
        // Fade the title text out and the header in as the page scrolls
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Skips until both the measurement and the post data exist, since the type check
                // below reads the bean.
                if (bottomOnScreen <= 0 || mCommunityDetailsBean == null) return;
                // Turns scrollY into a progress value from 0 to 1. With bottomOnScreen at 600,
                // scrollY 150 gives 0.25, and anything past 600 is clamped to 1.
                float alpha = Math.min(1f, Math.max(0f, scrollY * 1F / bottomOnScreen));
                // The first half of the progress fades the title text out while the header stays
                // hidden; 0.25 gives a title alpha of 0.5. The second half fades the header in;
                // 0.75 gives a header alpha of 0.5. The two are therefore never partly visible at
                // the same time.
                if (alpha <= 0.5f) {
                    mTitleText.setAlpha(1f - alpha * 2f);
                    // For posts whose type is 5, the question title copy fades instead of the
                    // author header.
                    if(mCommunityDetailsBean.getType()==5){
                        linQuestionsAnswersTitle1.setAlpha(0f);
                    }else {
                        mRelativeHead.setAlpha(0);
                    }

                } else {
                    mTitleText.setAlpha(0);
                    if(mCommunityDetailsBean.getType()==5){
                        linQuestionsAnswersTitle1.setAlpha((alpha - 0.5f) * 2f);
                    }else {
                        mRelativeHead.setAlpha((alpha - 0.5f) * 2f);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

        // Default collect request body; each collect click overwrites both keys before sending.
        map.put("category", 0);
        map.put("itemId", id);

        webSettings = mWebView.getSettings();
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        // Exposes the @JavascriptInterface methods jsCallApp and getShareData to page script under
        // the name "info"; getShareData is how the post data reaches the activity.
        mWebView.addJavascriptInterface(this , "info") ;
        // LOAD_NO_CACHE makes each opening of the page fetch it from the network instead of the
        // WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The chrome client drives the progress bar and the loading popup, and the view client
        // decides where followed links open.
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses to the WebView's default handling.
                return false;
            }
        });

        mJsCallAppManager = new JsCallAppManager();
        // The page receives the post id and the stored login token as query parameters; in night
        // mode a type=dark parameter is appended as well.
        mWebView.loadUrl(SystemUtil.isNight(this)
                ? ("https://h5.app.example/pages/#/aiResultShare?category=2&id=" + getIntent().getStringExtra("id") + "&token=" + SpzUtils.getString("token") + "&type=dark")
                : ("https://h5.app.example/pages/#/aiResultShare?category=2&id=" + getIntent().getStringExtra("id") + "&token=" + SpzUtils.getString("token")));

        // Integer.parseInt throws NumberFormatException when the extra is missing or not a decimal
        // number, so the caller must pass the id as a numeric string.
        id = Integer.parseInt(getIntent().getStringExtra("id"));
        // The comment list is built after the id is parsed because its constructor takes that id.
        mCommentsComponentView = new CommentsComponentView(this, id);
        mFlComment.addView(mCommentsComponentView);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper.
     * getShareData is called on a WebView background thread, so it only sends message 1 here, and
     * every view update happens on the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only message 1 is handled; it fills every view from mCommunityDetailsBean.
            switch (msg.what){
                case 1:
                    // Hides both follow buttons when the stored user id, compared as a string,
                    // equals the post author's id.
                    if (SpzUtils.getUserID().equals("" + mCommunityDetailsBean.getUserId())) {
                        tvAttention.setVisibility(View.GONE);
                        tvAttention1.setVisibility(View.GONE);
                    } else {
                        tvAttention.setVisibility(View.VISIBLE);
                        tvAttention1.setVisibility(View.VISIBLE);
                        // Logged-out viewers get the unfollowed style right away, and the server
                        // check posted next still runs.
                        if(!SystemUtil.isLogin()){
                            isAttention = false;
                            tvAttention.setText("关注");
                            tvAttention1.setText("关注");
                            tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                            tvAttention1.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                        }
                        // Posted rather than called, so the follow-status request starts after
                        // this message has finished filling the views.
                        mHandler.post(CreationDetailsActivity.this::isAttention);
                    }
                    mTvName.setText(mCommunityDetailsBean.getName());
                    mTvName1.setText(mCommunityDetailsBean.getName());
                    tvHospital.setText(mCommunityDetailsBean.getHospital());
                    tvHospital1.setText(mCommunityDetailsBean.getHospital());
                    mTvTitle.setText(mCommunityDetailsBean.getTitle());
                    mTvQuestionsAnswersTitle.setText(mCommunityDetailsBean.getTitle());
                    mTvQuestionsAnswersTitle1.setText(mCommunityDetailsBean.getTitle());
                    GlideUtils.loadHeadImage(CreationDetailsActivity.this, mCommunityDetailsBean.getHeader(), iv_head);
                    GlideUtils.loadHeadImage(CreationDetailsActivity.this, mCommunityDetailsBean.getHeader(), iv_head1);
                    // A liked post shows its number. An unliked post shows the "点赞" label in place
                    // of 0, so likeCount 0 shows the label and 3 shows "3".
                    if(mCommunityDetailsBean.getIfLike() == 1){
                        mTvGiveLikeNumber.setText("" + mCommunityDetailsBean.getLikeCount());
                        mIvGiveLike.setImageResource(R.mipmap.icon_creation_like_true);
                    }else {

                        if (mCommunityDetailsBean.getLikeCount() == 0){
                            mTvGiveLikeNumber.setText("点赞");
                        }else {
                            mTvGiveLikeNumber.setText("" + mCommunityDetailsBean.getLikeCount());
                        }

                        mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_666666));
                        mIvGiveLike.setImageResource(R.mipmap.icon_community_thumbs);
                    }
                    // Same rule for collections: a collected post shows its count, and an
                    // uncollected post with a count of 0 shows the "收藏" label.
                    if(mCommunityDetailsBean.getIfCollect() == 1){
                        mTvCollectionNumber.setText("" + mCommunityDetailsBean.getCollectCount());
                        mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                    }else {
                        if(mCommunityDetailsBean.getCollectCount() == 0){
                            mTvCollectionNumber.setText("收藏");
                        }else {
                            mTvCollectionNumber.setText("" + mCommunityDetailsBean.getCollectCount());
                        }
                        mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_666666));
                        mIvCollection.setImageResource(R.mipmap.icon_community_collection);
                    }
                    // The certification type picks which profile fields fill the hospital and
                    // occupation lines below.
                    mTvUserTitle.setText(CertificationUtils.getCertificationName(mCommunityDetailsBean.getCertificationtype()));
                    mTvUserTitle1.setText(CertificationUtils.getCertificationName(mCommunityDetailsBean.getCertificationtype()));
                    switch (mCommunityDetailsBean.getCertificationtype()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            // Types 1 to 4 change the lines only when both the user title and the
                            // second level are non-empty; otherwise both lines keep their current
                            // text.
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getUserTitle())&&!StringUtils.isEmpty(mCommunityDetailsBean.getSecondLevel())) {
                                mTvHospital.setText(mCommunityDetailsBean.getSecondLevel());
                                mTvHospital1.setText(mCommunityDetailsBean.getSecondLevel());
                                mTvOccupation.setText(mCommunityDetailsBean.getUserTitle());
                                mTvOccupation1.setText(mCommunityDetailsBean.getUserTitle());
                            }
                            break;
                        // Types 5 and 6 fill each line independently from company and user title;
                        // type 7 uses school and major; type 8 sets only the company. Any other
                        // value leaves both lines untouched.
                        case 5:
                        case 6:
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getCompany())) {
                                mTvHospital.setText(mCommunityDetailsBean.getCompany());
                                mTvHospital1.setText(mCommunityDetailsBean.getCompany());
                            }
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getUserTitle())) {
                                mTvOccupation.setText(mCommunityDetailsBean.getUserTitle());
                                mTvOccupation1.setText(mCommunityDetailsBean.getUserTitle());
                            }
                            break;
                        case 7:
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getSchool())) {
                                mTvHospital.setText(mCommunityDetailsBean.getSchool());
                                mTvHospital1.setText(mCommunityDetailsBean.getSchool());
                            }
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getMajor())) {
                                mTvOccupation.setText(mCommunityDetailsBean.getMajor());
                                mTvOccupation1.setText(mCommunityDetailsBean.getMajor());
                            }
                            break;
                        case 8:
                            if (!StringUtils.isEmpty(mCommunityDetailsBean.getCompany())) {
                                mTvHospital.setText(mCommunityDetailsBean.getCompany());
                                mTvHospital1.setText(mCommunityDetailsBean.getCompany());
                            }
                            break;
                    }
                    // Type 5 posts show the question title row instead of the plain title, which
                    // matches the row the scroll listener fades.
                    if (mCommunityDetailsBean.getType() == 5) {
                        mTvTitle.setVisibility(View.GONE);
                        linQuestionsAnswersTitle.setVisibility(View.VISIBLE);
                    } else {
                        mTvTitle.setVisibility(View.VISIBLE);
                        linQuestionsAnswersTitle.setVisibility(View.GONE);
                    }
                    // A verify value of 1 shows the action bar and the linear container; any other
                    // value hides only the action bar.
                    if (mCommunityDetailsBean.getVerify() == 1) {
                        llFuncation.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.VISIBLE);
                    } else {
                        llFuncation.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Asks the server whether the viewer follows the author and sets isAttention and both buttons
     * to match. The state changes only for a CancelSuccesBean response with code 0 and Boolean
     * data; any other response or an error leaves the buttons as they are.
     */
    private void isAttention() {
        OkHttpUtil.isCreateCollectAttention(mCommunityDetailsBean.getUserId(), new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof CancelSuccesBean) {
                    CancelSuccesBean bean = (CancelSuccesBean) o;
                    if (bean.getCode() == 0) {
                        if (bean.getData() instanceof Boolean) {
                            if (bean.getData().equals(true)) {
                                isAttention = true;
                                tvAttention.setText("已关注");
                                tvAttention1.setText("已关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_999999));
                                tvAttention1.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_999999));
                            } else {
                                isAttention = false;
                                tvAttention.setText("关注");
                                tvAttention1.setText("关注");
                                tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                                tvAttention1.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @JavascriptInterface
    public void jsCallApp(String data) {
        LogUtils.d(TAG, "------------" + data);
        mJsCallAppManager.handleMessage(this, data, mWebView);
    }

    @JavascriptInterface
    public void getShareData(String data) {
        if (!StringUtils.isEmpty(data) && mHandler != null) {
            mCommunityDetailsBean = new Gson().fromJson(data, CommunityDetailsBean.class);
            mHandler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if(!SystemUtil.isLogin() && v.getId() != R.id.title_leftIco){
            IntentUtils.getIntents().Intent(this,LoginActivity.class, null);
            return;
        }
        // 页面交来帖子数据之前，点赞、收藏、分享、头像和关注还没有对象
        if (mCommunityDetailsBean == null && v.getId() != R.id.title_leftIco && v.getId() != R.id.tv_comments && v.getId() != R.id.rl_comments) return;
        switch (v.getId()) {
            case R.id.tv_comments:
                // The popup is linked to the comment list through mOnListener, so the list can
                // receive the new comment.
                EnterCommentPopupWindow popupWindow = new EnterCommentPopupWindow(this, id);
                popupWindow.mOnListener(mCommentsComponentView);
                new XPopup.Builder(this)
                        .autoFocusEditText(true)
                        .asCustom(popupWindow)
                        .show();
                break;
            case R.id.title_leftIco:
                finish();
                break;
            case R.id.rl_comments:
                // Measured inside post so the scroll position and the comment frame's bounds are
                // current.
                mNestedScrollView.post(() -> {
                    int scrollY = mNestedScrollView.getScrollY();
                    int height = mNestedScrollView.getHeight();
                    int top = mFlComment.getTop();
                    // The comment frame counts as visible when it overlaps the viewport from
                    // scrollY to scrollY + height. For example, scrollY 0, height 1500 and top
                    // 2000 do not overlap, so the first tap scrolls to the comments and a later
                    // tap, once they are in view, opens the input popup.
                    boolean intersects = (mFlComment.getBottom() >= scrollY && top <= scrollY + height);
                    if (!intersects) {
                        mNestedScrollView.smoothScrollTo(0, top);
                    } else {
                        EnterCommentPopupWindow commentPopupWindow = new EnterCommentPopupWindow(this, id);
                        commentPopupWindow.mOnListener(mCommentsComponentView);
                        new XPopup.Builder(this)
                                .autoFocusEditText(true)
                                .asCustom(commentPopupWindow)
                                .show();
                    }
                });
                break;
            case R.id.rl_like:
                // The bean's ifLike flag picks unlike or like. The count and the flag change only
                // in onSuccess, so the bean and the views stay in step with what the server
                // accepted.
                if(mCommunityDetailsBean.getIfLike() == 1){
                    OkHttpUtil.removeLike(id, 0, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Reads the count before it is decremented below, so a drop from 1 to
                            // 0 shows the "点赞" label instead of "0".
                            if (mCommunityDetailsBean.getLikeCount() - 1 == 0) {
                                mTvGiveLikeNumber.setText("点赞");
                            } else {
                                mTvGiveLikeNumber.setText("" + (mCommunityDetailsBean.getLikeCount() - 1));
                            }

                            mTvGiveLikeNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_666666));
                            mIvGiveLike.setImageResource(R.mipmap.icon_community_thumbs);
                            mCommunityDetailsBean.setIfLike(0);
                            mCommunityDetailsBean.setLikeCount(mCommunityDetailsBean.getLikeCount() - 1);
                            // 数据回传
                            EventMessageBean eventMessageBean = new EventMessageBean(mCommunityDetailsBean.getId(), 1083);
                            eventMessageBean.setObject1(0);
                            EventBus.getDefault().post(eventMessageBean);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }else {
                    // A successful like shows the count plus one, swaps the icon, updates the bean
                    // and plays a Lottie animation centred on the screen.
                    OkHttpUtil.addLike(id, 0, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            mTvGiveLikeNumber.setText("" + (mCommunityDetailsBean.getLikeCount() + 1));
                            mIvGiveLike.setImageResource(R.mipmap.icon_creation_like_true);
                            mCommunityDetailsBean.setIfLike(1);
                            mCommunityDetailsBean.setLikeCount(mCommunityDetailsBean.getLikeCount() + 1);
                            LikeLottieAnimation.showCenterLottieAnimation(CreationDetailsActivity.this);
                            // 数据回传
                            EventMessageBean eventMessageBean = new EventMessageBean(mCommunityDetailsBean.getId(), 1083);
                            eventMessageBean.setObject1(1);
                            EventBus.getDefault().post(eventMessageBean);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
                break;
            case R.id.rl_collect:
                // Collect requests go straight through OkHttpUtils with the shared map, and the
                // views change only when the response body parses to code 0.
                if (mCommunityDetailsBean.getIfCollect() == 1) {
                    map.put("category", 0);
                    map.put("itemId", getIntent().getStringExtra("id"));
                    OkHttpUtils.build().postAsync(Urls.BASEURL + "system/removeCollect", map)
                            .setCallback(new OkHttpUtils.OkHttpCallback() {
                                @Override
                                public void onResponse(String data) {
                                    if (data != null) {
                                        CancelSuccesBean cancelSuccesBean = new Gson().fromJson(data, CancelSuccesBean.class);
                                        if (cancelSuccesBean.getCode() == 0) {
                                            // Same label rule as likes: a collect count falling
                                            // from 1 to 0 shows "收藏".
                                            if (mCommunityDetailsBean.getCollectCount() - 1 == 0) {
                                                mTvCollectionNumber.setText("收藏");
                                            } else {
                                                mTvCollectionNumber.setText("" + (mCommunityDetailsBean.getCollectCount() - 1));
                                            }
                                            mTvCollectionNumber.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_666666));
                                            mIvCollection.setImageResource(R.mipmap.icon_community_collection);
                                            mCommunityDetailsBean.setIfCollect(0);
                                            mCommunityDetailsBean.setCollectCount(mCommunityDetailsBean.getCollectCount() - 1);
                                            // 数据回传
                                            EventMessageBean eventMessageBean = new EventMessageBean(mCommunityDetailsBean.getId(), 1083);
                                            // The collect state goes in object, while the like
                                            // handlers put theirs in object1; both use the post id
                                            // and 1083.
                                            eventMessageBean.setObject(0);
                                            EventBus.getDefault().post(eventMessageBean);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                } else {
                    // Adding a collection sends the same two keys to the add endpoint and, on code
                    // 0, raises the shown count by one.
                    map.put("category", 0);
                    map.put("itemId", getIntent().getStringExtra("id"));
                    OkHttpUtils.build().postAsync(Urls.BASEURL + "system/addCollect", map)
                            .setCallback(new OkHttpUtils.OkHttpCallback() {
                                @Override
                                public void onResponse(String data) {
                                    if (data != null) {
                                        CancelSuccesBean cancelSuccesBean = new Gson().fromJson(data, CancelSuccesBean.class);
                                        if (cancelSuccesBean.getCode() == 0) {
                                            mTvCollectionNumber.setText("" + (mCommunityDetailsBean.getCollectCount() + 1));
                                            mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                                            mCommunityDetailsBean.setIfCollect(1);
                                            mCommunityDetailsBean.setCollectCount(mCommunityDetailsBean.getCollectCount() + 1);
                                            // 数据回传
                                            EventMessageBean eventMessageBean = new EventMessageBean(mCommunityDetailsBean.getId(), 1083);
                                            eventMessageBean.setObject(1);
                                            EventBus.getDefault().post(eventMessageBean);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }
                break;
            case R.id.rl_share:
                // Shares the post title, the introduction, a share link built from the intent id
                // and the share icon string through SharePop.
                if(!SystemUtil.isLogin()){
                    IntentUtils.getIntents().Intent(CreationDetailsActivity.this,LoginActivity.class, null);
                    return;
                }
                new XPopup.Builder(this)
                        .asCustom(new SharePop(this, mCommunityDetailsBean.getTitle(), mCommunityDetailsBean.getIntroduction(), "https://h5.app.example/pages/#/aiResultShare?category=2&isWx=true&id=" + getIntent().getStringExtra("id"), ContextCompat.getString(this,R.string.share_icon)))
                        .show();
                break;
            case R.id.iv_head:
                // Opens the author's home page with their id in the "userId" extra.
                Bundle bundle = new Bundle();
                bundle.putInt("userId",mCommunityDetailsBean.getUserId());
                IntentUtils.getIntents().Intent(this,MyHomeActivity.class, bundle);
                break;
            // Both follow buttons share this branch. isAttention picks cancel or add, and on
            // success the flag, both labels and colours flip together and a toast confirms it.
            case R.id.tv_attention:
            case R.id.tv_attention1:
                if(isAttention){
                    OkHttpUtil.cancelCreateCollectAttention(mCommunityDetailsBean.getUserId(), new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            isAttention = false;
                            tvAttention.setText("关注");
                            tvAttention1.setText("关注");
                            tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                            tvAttention1.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_2855C3));
                            ToastUtils.showShort("取消关注成功");
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }else {
                    OkHttpUtil.addCreateCollectAttention(mCommunityDetailsBean.getUserId(), new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            isAttention = true;
                            tvAttention.setText("已关注");
                            tvAttention1.setText("已关注");
                            tvAttention.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_999999));
                            tvAttention1.setTextColor(ContextCompat.getColor(CreationDetailsActivity.this,R.color.color_999999));
                            ToastUtils.showShort("关注成功");
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mWebView = null;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_creation_details;
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只有本应用的 H5 页面在这里打开（它能调用 info 接口），别的网站交给浏览器
            if (url.startsWith("https://h5.app.example/")) view.loadUrl(url);
            else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            // Returning true means the WebView never navigates on its own; every followed URL goes
            // through the branch above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Only onProgressChanged adds behaviour; the other overrides call through to the defaults.
     */
    WebChromeClient client = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100% the bar hides, the scroll view appears and the popup shown in initView is
            // dismissed. The bean can still be null at this point, because the page sends its data
            // separately through getShareData.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                loadingPopupManager.dismissLoadingPopup();
            }
            super.onProgressChanged(view, newProgress);
        }
    };
}
