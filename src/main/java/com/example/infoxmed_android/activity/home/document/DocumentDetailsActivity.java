/*
 * Shows one document as a strip of tabbed fragments. initData posts the intent's document id, and
 * success receives the DocumentBean. When its qiniuUrl marks a PDF, success starts two independent
 * async requests, one for supplementary material and one for figures. Each callback sets a ready
 * flag, on success or on error, and then calls tryRefreshTabs. That method builds tabs only once
 * both flags are set, so it runs after the later reply arrives. buildTabItems picks the tab titles
 * from the has* flags, and each title gets an AiDocumentDetailsFragment carrying the data it
 * needs.
 */
package com.example.infoxmed_android.activity.home.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.guide.OriginalGuidePdfActivity;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.home.DocumentMaterialByIdBean;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.fragment.home.chart.AiDocumentDetailsFragment;
import com.example.infoxmed_android.manager.DocumentManager;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.home.LiteratureTitleBarView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.yf.module_data.home.ai.AiChatSpeedReadingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DocumentDetailsActivity extends BaseActivity implements MyView, LiteratureTitleBarView.onListener {


    /**
     * Title of the chart tab: buildTabItems adds it when figures exist, and tryRefreshTabs
     * compares it with equals to route chartBeanData to that fragment.
     */
    public static String DOCUMENT_DETAILS_CHAR = "图表";

    /**
     * Intent extra keys; GUIDELINES_PATH is not a key but the value compared against the
     * PATH_ORIGIN extra.
     */
    public static String ITEM_TITLE = "title";
    public static String DOCUMENT_ID = "documentId";
    public static String PATH_ORIGIN = "pathOrigin";
    public static String GUIDELINES_PATH = "guidelinesPath";
    public static String GUIDELINES_ID = "guidelinesId";
    /**
     * This screen's document.
     */
    public int mDocumentId;
    /**
     * These statics are shared by every instance of the activity; onDestroy clears mSpeedReading
     * and isRequestSpeedReading but leaves isReturnCompletion as it is.
     */
    public static AiChatSpeedReadingBean mSpeedReading;
    public static boolean isReturnCompletion = false;

    public static boolean isRequestSpeedReading = false;
    private LiteratureTitleBarView mLiteratureTitleBarView;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ImageView mImageview;
    private String[] tabItem;

    private LinearLayout mTitleBarView;
    private String itemTitle;
    /**
     * Reused as the JSON request body, so it is cleared before each fill.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * The presenter is built with this activity as its MyView, so request results come back
     * through success and error.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private DocumentBean.DataBean document;
    private List<ChartBean.DataBean> chartBeanData;
    private Map<String, String> materialMap;
    private String mPathOrigin;
    /**
     * The has* flags decide which optional titles buildTabItems adds; the two *Ready flags gate
     * tryRefreshTabs until both async requests have answered.
     */
    private boolean hasSupplement = false;          // 是否有补充材料
    private boolean hasChartData = false;          // 是否有图表数据
    private boolean hasQiniu = false;              // 是否有七牛云 PDF
    private boolean supplementReady = false;
    private boolean chartReady = false;

    @Override
    public int intiLayout() {
        return R.layout.activity_ai_docment_details;
    }

    @Override
    public void initView() {
        mTitleBarView = findViewById(R.id.titleBarView);
        mImageview = findViewById(R.id.imageview);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        setupViewPagerListener(mViewPager);
        mLiteratureTitleBarView = new LiteratureTitleBarView(this, this, null);
        mTitleBarView.addView(mLiteratureTitleBarView);
        mLiteratureTitleBarView.setListener(this);
    }


    @Override
    public void initData() {
        itemTitle = getIntent().getStringExtra(ITEM_TITLE);
        // When the extra is absent, mDocumentId stays 0. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (getIntent().getStringExtra(DOCUMENT_ID) != null) {
            mDocumentId = Integer.parseInt(getIntent().getStringExtra(DOCUMENT_ID));
        }
        mPathOrigin = getIntent().getStringExtra(PATH_ORIGIN);
        map.clear();
        map.put("documentId", mDocumentId);
        // Body sent for id "123" is {"documentId":123}; the reply arrives in success as a
        // DocumentBean.
        presenter.getpost("home/getDocumentById", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), DocumentBean.class);
    }


    @Override
    public void success(Object o) {
        if (o instanceof DocumentBean) {
            DocumentBean documentBean = (DocumentBean) o;
            // A null bean or null data ends handling here, so no tabs are built.
            document = documentBean != null ? documentBean.getData() : null;
            if (document == null) return;
            mLiteratureTitleBarView.setDataBean(document);

            fragmentList.clear();

            // qiniuUrl 为 "1" 或包含 https 时视为有 PDF
            String qiniuUrl = document.getQiniuUrl();
            hasQiniu = (!StringUtils.isEmpty(qiniuUrl) && qiniuUrl.equals("1"))
                    || (!StringUtils.isEmpty(qiniuUrl) && qiniuUrl.indexOf("https") != -1);

            if (hasQiniu) {
                // 补充材料 异步请求
                OkHttpUtil.getDocumentMaterialById(mDocumentId, new NetworkCallback() {
                    @Override
                    public void onSuccess(Object res) {
                        DocumentMaterialByIdBean bean = (DocumentMaterialByIdBean) res;
                        if (bean.getData() != null) {
                            // processFiles turns the material's jsonUrlQn into the map that the
                            // supplement fragment receives.
                            materialMap = DocumentManager.processFiles(bean.getData().getJsonUrlQn());
                            hasSupplement = true;
                        } else {
                            hasSupplement = false;
                        }
                        // The flag is set on both success and failure, so a failed request only
                        // drops its tab instead of blocking all tabs.
                        supplementReady = true;
                        tryRefreshTabs();
                    }

                    @Override
                    public void onError(Exception msg) {
                        hasSupplement = false;
                        supplementReady = true;
                        tryRefreshTabs();
                    }
                });

                // 图表 异步请求
                OkHttpUtil.getFigures(document.getId(), new NetworkCallback() {
                    @Override
                    public void onSuccess(Object res) {
                        ChartBean bean = (ChartBean) res;
                        chartBeanData = bean.getData();
                        // 过滤图表图片为空的项
                        if (chartBeanData != null && chartBeanData.size() > 0) {
                            // After a removal, i-- rechecks the slot the next item shifted into.
                            // Example: [empty, empty, c] removes index 0 twice and keeps c,
                            // leaving [c].
                            for (int i = 0; i < chartBeanData.size(); i++) {
                                if (!chartBeanData.get(i).getImg_path().isEmpty()) {
                                } else {
                                    chartBeanData.remove(i);
                                    i--;
                                }
                            }
                        }
                        // True only if at least one figure with an image path survived the filter.
                        if (chartBeanData != null && !(chartBeanData.size() <= 0)) {
                            hasChartData = true;
                        } else {
                            hasChartData = false;
                        }
                        chartReady = true;
                        tryRefreshTabs();
                    }

                    @Override
                    public void onError(Exception msg) {
                        hasChartData = false;
                        chartReady = true;
                        tryRefreshTabs();
                    }
                });
            } else {
                // Without a PDF no request is made, so both flags are set here and tabs are built
                // at once, with only the details tab.
                chartReady = true;
                supplementReady = true;
                tryRefreshTabs();
            }
        }
    }

    /**
     * 构建 tab 标签列表并创建 Fragment。
     * 两个异步请求（补充材料、图表）都完成后才会被调用。
     */
    private void tryRefreshTabs() {
        // Whichever callback answers first returns here; the second one, finding both flags set,
        // builds the tabs.
        if (!supplementReady || !chartReady) return;

        List<String> tabList = buildTabItems();
        // The array is shared by setViewPager and by the itemTitle lookup below, so fragment i
        // always matches title i.
        tabItem = tabList.toArray(new String[0]);
        fragmentList.clear();

        for (String title : tabItem) {
            // Branch order matters. The chart and supplement titles are checked first. When opened
            // from the guidelines path, every other tab gets the guideline data from the intent.
            if (title.equals(DOCUMENT_DETAILS_CHAR)) {
                fragmentList.add(AiDocumentDetailsFragment.newInstance(title, document, chartBeanData));
            } else if (title.equals("补充材料")) {
                fragmentList.add(AiDocumentDetailsFragment.newInstance(title, document, materialMap));
            } else if (!StringUtils.isEmpty(mPathOrigin) && mPathOrigin.equals(GUIDELINES_PATH)) {
                // The guideline bean is whatever the opener put under
                // OriginalGuidePdfActivity.GUIDE_DATA; it is read again for each tab that reaches
                // this branch.
                GuidelineByIdBean.DataBean guideline = (GuidelineByIdBean.DataBean) getIntent().getSerializableExtra(OriginalGuidePdfActivity.GUIDE_DATA);
                fragmentList.add(AiDocumentDetailsFragment.newInstance(title, document, guideline));
            } else {
                fragmentList.add(AiDocumentDetailsFragment.newInstance(title, document));
            }
        }
        mTabLayout.setVisibility(tabItem.length > 0 ? View.VISIBLE : View.GONE);
        // Binds titles and fragments by index, so fragmentList must be rebuilt in the same order
        // as tabItem, as the loop above does.
        mTabLayout.setViewPager(mViewPager, tabItem, this, fragmentList);

        // 跳转到指定 tab
        if (!StringUtils.isEmpty(itemTitle)) {
            // Selects the first tab whose title equals itemTitle exactly; when none matches, the
            // pager keeps its default tab.
            for (int i = 0; i < tabItem.length; i++) {
                if (tabItem[i].equals(itemTitle)) {
                    mTabLayout.setCurrentTab(i);
                    break;
                }
            }
        }
    }

    /**
     * 构建 tab 标签列表。
     * hasQiniu = false → 只有 "详情"
     * hasQiniu = true  → 详情 | 原文 | 翻译，然后按条件追加 图表 | 补充材料，最后追加 生成PPT | AI解读 | 对话PDF | 思维导图
     */
    private List<String> buildTabItems() {
        // Without a PDF the list holds 1 title; with one it holds 7 to 9. Example: figures present
        // and no supplement gives 8 titles, with the chart at index 3 and the four fixed titles at
        // 4 to 7.
        List<String> tabList = new ArrayList<>();

        if (!hasQiniu) {
            tabList.add("详情");
            return tabList;
        }

        // hasQiniu = true → 基础 Tab：详情 | 原文 | 翻译
        tabList.add("详情");
        tabList.add("原文");
        tabList.add("翻译");

        if (hasChartData) tabList.add(DOCUMENT_DETAILS_CHAR);

        if (hasSupplement) tabList.add("补充材料");

        tabList.add("生成PPT");
        tabList.add("AI解读");
        tabList.add("对话PDF");
        tabList.add("思维导图");


        return tabList;
    }

    @Override
    public void error(String msg) {
        LogUtils.d(msg);
    }


    private void setupViewPagerListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 页面滚动时会触发
            }

            @Override
            public void onPageSelected(int position) {
                // Logs a fixed code for each page index from 0 to 7; index 8, reached only when
                // both optional tabs exist, logs nothing.
                switch (position) {
                    case 0:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$001");
                        break;
                    case 1:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$002");
                        break;
                    case 2:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$003");
                        break;
                    case 3:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$008");
                        break;
                    case 4:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$009");
                        break;
                    case 5:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$011");
                        break;
                    case 6:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$012");
                        break;
                    case 7:
                        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$010");
                        break;
                }
                // The background image is shown and loaded only on index 5 and hidden on every
                // other page.
                if (position == 5) {
                    mImageview.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(DocumentDetailsActivity.this, "https://img.medapp.example/icon_ai_chart_home_bg.png", mImageview);
                } else {
                    mImageview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滚动状态改变时会触发
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the speed-reading statics so a later instance does not start with this
        // document's state.
        mDocumentId = 0;
        fragmentList.clear();
        mSpeedReading = null;
        isRequestSpeedReading = false;
    }

    @Override
    public void OnBackListener() {
        finish();
    }


    public void seeDocumentPdf() {
        // Index 1 is the second title added by buildTabItems when a PDF exists.
        mTabLayout.setCurrentTab(1);
        DotUtile.addUserUA(DocumentDetailsActivity.this, "AI$029$013");
    }
}
