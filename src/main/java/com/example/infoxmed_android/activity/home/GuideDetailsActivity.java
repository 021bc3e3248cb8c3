/*
 * Shows one guideline whose id comes from the launching intent. initData asks the presenter for
 * the guideline, fetches its counters through getStatsById and posts a read record whose reply is
 * ignored. The presenter hands the guideline to success, which fills titles, metadata and
 * abstracts and decides whether the original-text entry appears; the counters callback fills
 * browse, like and collect figures and keeps the stats bean in statsByIdBeanData. onClick toggles
 * the abstract length, flips like and collect state against that shared bean, and opens the
 * original text for logged-in members.
 */
package com.example.infoxmed_android.activity.home;

import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;
import com.example.infoxmed_android.activity.home.guide.OriginalGuidePdfActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.bean.home.StatsByIdBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.dialog.AddFolderDialog;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.example.infoxmed_android.weight.home.GuideDetailsTitleBarView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements MyView so the presenter built below with this activity reports results back through
 * success and error.
 */
public class GuideDetailsActivity extends BaseActivity implements View.OnClickListener, MyView {

    /**
     * Intent extra key read as an int; a missing extra yields 0, and initData then sends no
     * request at all.
     */
    public static final String GUIDE_ID = "guide_id";

    private RelativeLayout mGuideTitleBar;
    private TextView tvEnTitle, tvCnTitle, tvTime, tvFramer, tvSource, tvAbstract, tvChAbstract;
    private LinearLayout linOpen, linClose, mLinLookGuide;
    private ImageView ivChICon;
    private TextView mTvBrowseNumber, mTvCollectionNumber, mTvGiveLike;
    private LinearLayout mLinCollection, mLinGiveLike;
    private ImageView mIvCollection, mIvGiveLike;
    /**
     * Zero means no guideline id was supplied; every request and the opened screens use this
     * value.
     */
    private int mGuideId;
    private LinearLayout mLinState;
    /**
     * Stays null until the counters request returns data, and the like and collect clicks return
     * early while it is null. Those clicks write their new state back into it, so the next click
     * reads the updated flag and count.
     */
    private StatsByIdBean.DataBean statsByIdBeanData;
    /**
     * 发表时间
     */
    public static final String PUBLISH_TIME = "发表时间：";
    /**
     * 制定者
     */
    public static final String CREATOR = "制定者：";
    /**
     * 出处
     */
    public static final String SOURCE = "出处：";

    /**
     * Request parameters shared by initData and the collect-removal request; the removal request
     * clears it before refilling.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Guideline results from this presenter arrive in success; its error callback is the empty
     * error method.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    /**
     * Set only from a non-null data object in success; the original-text click checks it for null
     * before use.
     */
    private GuidelineByIdBean.DataBean guideData;
    private GuidelineByIdBean guidelineByIdBean;

    @Override
    public int intiLayout() {
        return R.layout.activity_dictionary;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the extra is absent, which initData treats as no guideline.
        mGuideId = getIntent().getIntExtra(GUIDE_ID, 0);

        mGuideTitleBar = findViewById(R.id.guide_title_bar);
        tvEnTitle = findViewById(R.id.tv_en_title);
        tvCnTitle = findViewById(R.id.tv_cn_title);
        tvTime = findViewById(R.id.tv_time);
        tvFramer = findViewById(R.id.tv_framer);
        tvSource = findViewById(R.id.tv_source);
        tvAbstract = findViewById(R.id.tv_abstract);
        tvChAbstract = findViewById(R.id.tv_ch_abstract);
        linOpen = findViewById(R.id.lin_open);
        linClose = findViewById(R.id.lin_close);
        mLinLookGuide = findViewById(R.id.lin_look_guide);
        ivChICon = findViewById(R.id.iv_ch_icon);

        mTvBrowseNumber = findViewById(R.id.tv_browse_number);
        mLinCollection = findViewById(R.id.lin_collection);
        mLinGiveLike = findViewById(R.id.lin_give_like);
        mTvGiveLike = findViewById(R.id.tv_give_like);
        mTvCollectionNumber = findViewById(R.id.tv_collection_number);
        mIvCollection = findViewById(R.id.iv_collection);
        mIvGiveLike = findViewById(R.id.iv_give_like);
        mLinState = findViewById(R.id.lin_state);

        // 点击事件
        linOpen.setOnClickListener(this);
        linClose.setOnClickListener(this);
        mLinLookGuide.setOnClickListener(this);
        mLinCollection.setOnClickListener(this);
        mLinGiveLike.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no id nothing is fetched, so the views keep their layout defaults and the counters
        // row is never revealed.
        if (mGuideId != 0) {
            map.put("guidelineId", mGuideId);
            DotUtile.addUserUA(this, "[APP]指南详情页", mGuideId + "");
            // The JSON body is serialized here, before type and channel are added below, so this
            // request carries only guidelineId.
            presenter.getpost("guideline/getGuidelineById", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), GuidelineByIdBean.class);
            // The guideline and the counters fill different views, so no ordering between their
            // two replies is relied on.
            getStatsById();

            map.put("guidelineId", mGuideId);
            map.put("type", 0);
            map.put("channel", 0);
            // Posts guidelineId with type 0 and channel 0; both callbacks are empty, so the reply
            // and any failure are ignored.
            OkHttpUtils.build().postAsync(Urls.BASEURL + "guideline/putDownRead", map).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onResponse(String result) {

                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collapsing restores the three-line limit with a trailing ellipsis and swaps which
            // toggle is visible; the lin_open case undoes exactly this.
            case R.id.lin_close:
                // 收起
                tvAbstract.setMaxLines(3);
                tvAbstract.setEllipsize(TextUtils.TruncateAt.END);
                linOpen.setVisibility(View.VISIBLE);
                linClose.setVisibility(View.GONE);
                break;
            case R.id.lin_collection:// 收藏
                // Ignores the click until the counters have loaded, since both the flag and the
                // count come from that bean.
                if (statsByIdBeanData == null) return;
                int ifCollect = statsByIdBeanData.getIfCollect();// 收藏
                // These values are captured when the click happens, and the callbacks below
                // compute from them, not from the bean at callback time.
                int collectCount = statsByIdBeanData.getCollectCount();// 收藏数量
                if (ifCollect == 0) {// 未收藏
                    // The counter, icon and bean change only when the dialog invokes its listener;
                    // showing the dialog alone changes nothing.
                    AddFolderDialog addFolderDialog = new AddFolderDialog(GuideDetailsActivity.this, 10, mGuideId);
                    addFolderDialog.setListener(new AddFolderDialog.onListener() {
                        @Override
                        public void OnListener() {
                            // Adds one to the captured count, e.g. 5 becomes 6, and stores the
                            // same value back so a later removal starts from 6.
                            mTvCollectionNumber.setText("" + (collectCount + 1));
                            mTvCollectionNumber.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_F57058));
                            mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                            statsByIdBeanData.setIfCollect(1);
                            statsByIdBeanData.setCollectCount(collectCount + 1);
                        }
                    });
                    addFolderDialog.show();
                } else {
                    // Cleared first so guidelineId, type and channel from initData are not sent
                    // with the removal request.
                    map.clear();
                    map.put("category", "10");
                    map.put("itemId", mGuideId);
                    OkHttpUtils.build().postAsync(Urls.BASEURL + "system/removeCollect", map).setCallback(new OkHttpUtils.OkHttpCallback() {

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(String result) {
                            //取消收藏
                            if (result != null) {
                                // Only a reply with code 0 counts as removed; then the count drops
                                // by one, e.g. 6 becomes 5, and the flag returns to 0. A null
                                // reply or any other code leaves everything unchanged.
                                CancelSuccesBean cancelSuccesBean = new Gson().fromJson(result, CancelSuccesBean.class);
                                if (cancelSuccesBean.getCode() == 0) {
                                    mTvCollectionNumber.setText("" + (collectCount - 1));
                                    mTvCollectionNumber.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_666666));
                                    mIvCollection.setImageResource(R.mipmap.icon_doc_collections);
                                    statsByIdBeanData.setIfCollect(0);
                                    statsByIdBeanData.setCollectCount(collectCount - 1);
                                }
                            }
                        }
                    });
                }
                break;
            // Mirrors the collect case but calls add or remove directly with no dialog, choosing
            // by the current like flag.
            case R.id.lin_give_like:// 喜欢

                if (statsByIdBeanData == null) return;
                int ifLike = statsByIdBeanData.getIfLike();// 喜欢
                int likeCount = statsByIdBeanData.getLikeCount();// 喜欢数量
                if (ifLike == 0) {// 未点赞
                    OkHttpUtil.addLike(mGuideId, 13, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Shows the captured count plus one, e.g. 4 becomes 5, and sets the
                            // flag to 1 so the next click takes the removal branch.
                            mTvGiveLike.setText("" + (likeCount + 1));
                            mTvGiveLike.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_F57058));
                            mIvGiveLike.setImageResource(R.mipmap.icon_give_like_true);
                            statsByIdBeanData.setIfLike(1);
                            statsByIdBeanData.setLikeCount(likeCount + 1);
                        }

                        @Override
                        public void onError(Exception exception) {

                        }
                    });
                } else {// 取消点赞
                    // On success the display and bean drop by one and the flag returns to 0; a
                    // failed call leaves both untouched.
                    OkHttpUtil.removeLike(mGuideId, 13, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            mTvGiveLike.setText("" + (likeCount - 1));
                            mTvGiveLike.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_666666));
                            mIvGiveLike.setImageResource(R.mipmap.icon_give_like);
                            statsByIdBeanData.setIfLike(0);
                            statsByIdBeanData.setLikeCount(likeCount - 1);
                        }

                        @Override
                        public void onError(Exception exception) {

                        }
                    });
                }
                break;
            case R.id.lin_look_guide://查看原PDF文件

                // When NoDoubleClick.check reports true the click returns here, before anything is
                // recorded or opened.
                if (NoDoubleClick.check(500L)) return;
                DotUtile.addUserUA(this, "[APP]指南PDF", "" + mGuideId);
                // When isLogin() is false nothing further happens in this case; non-members get
                // the membership dialog instead.
                if (isLogin()) {
                    if (isVip()) {
                        // A nonzero docId takes precedence and opens the document screen; only
                        // without it is the qiniuUrl used.
                        if (guideData != null && guideData.getDocId() != 0) {// 用docId监测
                            Bundle bundle = new Bundle();
                            // guidelineByIdBean.getData() is the object stored in guideData, so
                            // this is the same docId checked above.
                            bundle.putString(DocumentDetailsActivity.DOCUMENT_ID, guidelineByIdBean.getData().getDocId() + "");
                            bundle.putString(DocumentDetailsActivity.ITEM_TITLE, "原文");
                            bundle.putString(DocumentDetailsActivity.GUIDELINES_ID, guideData.getId() + "");//ID指南
                            bundle.putString(DocumentDetailsActivity.PATH_ORIGIN, DocumentDetailsActivity.GUIDELINES_PATH);//选择的路径
                            bundle.putSerializable(OriginalGuidePdfActivity.GUIDE_DATA, guideData);//指南数据
                            IntentUtils.getIntents().Intent(GuideDetailsActivity.this, DocumentDetailsActivity.class, bundle);
                        } else {// 用qiniuUrl监测
                            // With neither a docId nor a qiniuUrl the click does nothing, matching
                            // the hidden entry set in success.
                            if (guideData != null && !StringUtils.isEmpty(guideData.getQiniuUrl())) {
                                Bundle bundle = new Bundle();
                                bundle.putString(OriginalGuidePdfActivity.PDF_URL, guideData.getQiniuUrl());
                                bundle.putString(OriginalGuidePdfActivity.GUIDE_LINE_ID, guideData.getId() + "");
                                // Forwards the GUIDE_TYPE extra this activity itself received, or
                                // 0 when it was not supplied.
                                bundle.putInt(OriginalGuidePdfActivity.GUIDE_TYPE, getIntent().getIntExtra(OriginalGuidePdfActivity.GUIDE_TYPE, 0));
                                bundle.putSerializable(OriginalGuidePdfActivity.GUIDE_DATA, guideData);
                                IntentUtils.getIntents().Intent(GuideDetailsActivity.this, OriginalGuidePdfActivity.class, bundle);
                            }
                        }
                    } else {
                        new MmemberDialog(this).builder().show();
                    }
                }
                break;
            case R.id.lin_open:
                // Expanding removes the line limit and ellipsis so the whole abstract shows.
                tvAbstract.setMaxLines(Integer.MAX_VALUE);
                tvAbstract.setEllipsize(null);
                linOpen.setVisibility(View.GONE);
                linClose.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(Object data) {
        // Only the guideline response is handled here; any other result type is ignored.
        if (data instanceof GuidelineByIdBean) {
            guidelineByIdBean = (GuidelineByIdBean) data;
            // If getData() is null, the view is left unfilled and guideData stays as it was, so 查看原文
            // opens nothing until a guideline has arrived.
            if (guidelineByIdBean.getData() == null) return;
            guideData = guidelineByIdBean.getData();

            // The title bar view replaces the one of an earlier response. Its listener closes this
            // activity.
            mGuideTitleBar.removeAllViews();
            GuideDetailsTitleBarView titleBarView = new GuideDetailsTitleBarView(this, guideData.getId());
            titleBarView.setListener(GuideDetailsActivity.this::finish);
            mGuideTitleBar.addView(titleBarView);

            tvEnTitle.setText(guideData.getTitleEn());
            // Hides the Chinese-title icon when that title is empty and shows it otherwise.
            if (guideData.getTitleCn().isEmpty()) {
                ivChICon.setVisibility(View.GONE);
            } else {
                ivChICon.setVisibility(View.VISIBLE);
            }
            tvCnTitle.setText(guideData.getTitleCn());
            tvTime.setText(PUBLISH_TIME + DateUtils.getDateToMinuteStrings(guideData.getDocPublishTime()));
            tvFramer.setText(CREATOR + guideData.getFramer());
            // A null or empty provenance shows "----" after the label instead of a blank.
            if (guideData.getProvenance() == null || guideData.getProvenance().isEmpty()) {
                tvSource.setText(SOURCE + "----");
            } else {
                tvSource.setText(SOURCE + guideData.getProvenance());
            }
            // Both abstracts fall back to "暂无" when null or empty.
            tvAbstract.setText(guideData.getDocAbstract() == null || guideData.getDocAbstract().isEmpty()? "暂无": guideData.getDocAbstract());
            tvChAbstract.setText(guideData.getDocAbstractZh() == null || guideData.getDocAbstractZh().isEmpty()? "暂无": guideData.getDocAbstractZh());
            // Posted so the check runs after the TextView is laid out; before that getLayout can
            // be null. Exactly three lines shows the expand toggle, while any other count, e.g. 2,
            // hides it.
            tvAbstract.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = tvAbstract.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines == 3) {
                            linOpen.setVisibility(View.VISIBLE);
                        } else
                            linOpen.setVisibility(View.GONE);
                    }
                }
            });
            // The entry is hidden only when both sources are missing, e.g. docId 0 with an empty
            // qiniuUrl, which are the cases the click handler cannot open.
            mLinLookGuide.setVisibility(guideData.getDocId() == 0 && StringUtils.isEmpty(guideData.getQiniuUrl()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The reply is cast to StatsByIdBean; the numeric arguments are passed through unchanged.
     */
    private void getStatsById() {
        // getStatsById  action参数[APP]指南详情页
        OkHttpUtil.getStatsById(mGuideId, "[APP]指南详情页", 13, 13, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                StatsByIdBean statsByIdBean = (StatsByIdBean) data;
                statsByIdBeanData = statsByIdBean.getData();
                // A reply without data leaves the bean null, so like and collect clicks stay inert
                // and the counters row stays hidden.
                if (statsByIdBeanData != null) {
                    int viewCount = statsByIdBeanData.getViewCount();// 浏览数量
                    int likeCount = statsByIdBeanData.getLikeCount();// 喜欢数量
                    int collectCount = statsByIdBeanData.getCollectCount();// 收藏数量
                    int ifCollect = statsByIdBeanData.getIfCollect();// 收藏
                    // A like flag of 1 highlights the count and icon; any other value shows the
                    // plain style.
                    if (statsByIdBeanData.getIfLike() == 1) {
                        mTvGiveLike.setText(likeCount + "");
                        mTvGiveLike.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_F57058));
                        mIvGiveLike.setImageResource(R.mipmap.icon_give_like_true);
                    } else {
                        mTvGiveLike.setText("" + likeCount);
                        mTvGiveLike.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_666666));
                        mIvGiveLike.setImageResource(R.mipmap.icon_give_like);
                    }
                    // Both branches show the same count; only the color and icon depend on the
                    // collect flag.
                    if (ifCollect == 1) {
                        mTvCollectionNumber.setText("" + collectCount);
                        mTvCollectionNumber.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_F57058));
                        mIvCollection.setImageResource(R.mipmap.icon_doc_collections_true);
                    } else {
                        mTvCollectionNumber.setText("" + collectCount);
                        mTvCollectionNumber.setTextColor(ContextCompat.getColor(GuideDetailsActivity.this, R.color.color_666666));
                        mIvCollection.setImageResource(R.mipmap.icon_doc_collections);
                    }
                    // Shows the stored view count plus one, e.g. 41 displays as 42, while the bean
                    // keeps 41.
                    mTvBrowseNumber.setText("" + (viewCount + 1));
                    // The counters row is revealed only after its values have been filled in.
                    mLinState.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Presenter failures are ignored, so the views keep whatever they last showed.
     */
    @Override
    public void error(String s) {

    }
}
