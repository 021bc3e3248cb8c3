/*
 * Screen showing conference types in one list and the meetings of the selected type in a second,
 * paged list. initData() sends the type-list request. Its answer reaches success(), which selects
 * the first type, paints the header and asks for page one of that type's meetings. Tapping a type,
 * scrolling for more and failed requests all share the map, pageNum and typeId fields. Every
 * meeting response returns through success(), which replaces or appends rows depending on pageNum
 * at that moment.
 */
package com.example.infoxmed_android.activity.home.conference;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.InternationalMedicalConferenceIIAdapter;
import com.example.infoxmed_android.adapter.home.chat.InternationalMedicalConferenceAdapter;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.MettingTypeListBean;
import com.example.infoxmed_android.bean.home.ai.MettingByTypeListBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Serves as the presenter's view, getting parsed beans in success() and failure text in error(),
 * and as the load-more listener of the meeting list.
 */
public class IMCHomeActivity extends BaseActivity implements MyView, CustomRefreshRecyclerView.OnLoadMoreListener {
    private RelativeLayout mBgHead;
    private ImageView mIvHead;
    private TextView mTitleText;
    private TextView mSubTitleText;
    private CustomRefreshRecyclerView mCustomRefreshRecyclerView;
    private CustomRefreshRecyclerView mSubCustomRefreshRecyclerView;
    private InternationalMedicalConferenceAdapter internationalMedicalConferenceAdapter;
    /**
     * Conference types from the last type-list response; positions passed to the tap listener
     * index into this list, and the select flags set on its beans decide which row the top adapter
     * highlights.
     */
    private List<MettingTypeListBean.DataBean> typeList;
    /**
     * Page of the meeting list last requested, taken back when a load-more fails. success() uses 1
     * to mean "replace the rows" and any other value to mean "append them".
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Request body shared by every call; each meeting request clears it before refilling pageNum,
     * pageSize and typeId, so keys from an earlier request do not carry over.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Built with this activity as its view, so answers to every getpost() call come back through
     * success() or error().
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private InternationalMedicalConferenceIIAdapter mInternationalMedicalConferenceIIAdapter;
    /**
     * Id of the conference type whose meetings are shown, kept so onLoadMore() asks for further
     * pages of that same type.
     */
    private int typeId;

    @Override
    public void initView() {
        ImageView mTitleLeftIco = findViewById(R.id.title_leftIco);
        mBgHead = findViewById(R.id.bg_head);
        mIvHead = findViewById(R.id.iv_head);
        mTitleText = findViewById(R.id.title_text);
        mSubTitleText = findViewById(R.id.sub_title_text);
        mCustomRefreshRecyclerView = findViewById(R.id.customRefreshRecyclerView);
        mSubCustomRefreshRecyclerView = findViewById(R.id.subCustomRefreshRecyclerView);
        // Starts with no rows; success() supplies the type list through setData().
        internationalMedicalConferenceAdapter = new InternationalMedicalConferenceAdapter(this, null);
        mCustomRefreshRecyclerView.setAdapter(internationalMedicalConferenceAdapter);
        mCustomRefreshRecyclerView.setRefreshing(false);
        mSubCustomRefreshRecyclerView.setRefreshing(false);
        // The meeting list accepts load-more from the start; success() switches it off once a
        // short or empty page shows the end has been reached.
        mSubCustomRefreshRecyclerView.setLoadMoreEnabled(true);
        internationalMedicalConferenceAdapter.setListener(new InternationalMedicalConferenceAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Clears every flag before setting the tapped one, so after notifyDataSetChanged()
                // only a single type is highlighted.
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).setSelect(false);
                }
                typeId = typeList.get(position).getId();
                map.clear();
                // A new type starts again at page one, which makes success() replace the rows of
                // the previous type instead of appending to them.
                pageNum = 1;
                map.put("pageNum", pageNum);
                map.put("pageSize", pageSize);
                map.put("typeId", typeId);
                presenter.getpost("infoxmed20/getMettingByTypeList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), MettingByTypeListBean.class);
                // Turned back on because the previously selected type may have reached its last
                // page and disabled load-more.
                mSubCustomRefreshRecyclerView.setLoadMoreEnabled(true);
                typeList.get(position).setSelect(true);
                internationalMedicalConferenceAdapter.notifyDataSetChanged();
                mTitleText.setText(typeList.get(position).getType());
                mSubTitleText.setText(typeList.get(position).getTitleZh());
                String type = typeList.get(position).getType();
                // Header gradient depends on the conference type
                switch (type) {
                    case "ACC":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_0EAAFF),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_0369BC),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ADA":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_E50378),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_B70F2F),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ASH":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_FF9F10),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_DC0F00),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "EHA":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_495786),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_222C32),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ESC":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_F99822),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_F62F19),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ASCO":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_006DC7),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_003680),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "EASD":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_186DD4),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_2942AA),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ESMO":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_20A74D),
                                ContextCompat.getColor(IMCHomeActivity.this, R.color.color_316129),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                }
                // The logo is loaded into the header image once the colours are set, so header
                // text, background and logo all follow the tapped type.
                GlideUtils.loadImage(IMCHomeActivity.this, typeList.get(position).getLogo(), mIvHead);
            }
        });

        mTitleLeftIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Only the type list is requested here; the first meeting request is sent from success()
        // after the types arrive, and its rows go into the adapter created on the next line.
        updateRecyclerView();
        mInternationalMedicalConferenceIIAdapter = new InternationalMedicalConferenceIIAdapter(this, null);
        mSubCustomRefreshRecyclerView.setOnLoadMoreListener(this);
        mSubCustomRefreshRecyclerView.setAdapter(mInternationalMedicalConferenceIIAdapter);
        // The 10 dp gap is converted to pixels for the current screen density before being passed
        // on.
        mSubCustomRefreshRecyclerView.setItemDecoration(1, getColor(R.color.color_F5F7FB), ConvertUtils.dp2px(10));
    }

    private void updateRecyclerView() {
        // Posts the shared map as JSON to the type-list endpoint; the answer comes back in
        // success() as a MettingTypeListBean.
        presenter.getpost("infoxmed20/getMettingTypeList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), MettingTypeListBean.class);
    }

    @Override
    public void success(Object data) {
        // Both endpoints report through this single callback, so the bean class decides which list
        // the data belongs to.
        if (data instanceof MettingTypeListBean) {
            typeList = ((MettingTypeListBean) data).getData();
            if (typeList != null && !typeList.isEmpty()) {
                // Preselects the first type directly, doing what a tap on position 0 does without
                // going through the adapter listener.
                typeList.get(0).setSelect(true);
                mTitleText.setText(typeList.get(0).getType());
                mSubTitleText.setText(typeList.get(0).getTitleZh());
                String type = typeList.get(0).getType();
                // Same colour table as in the tap listener; a change to one has to be made in both
                // for the header to look the same on first load and after a tap.
                switch (type) {
                    case "ACC":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_0EAAFF),
                                ContextCompat.getColor(this, R.color.color_0369BC),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ADA":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_E50378),
                                ContextCompat.getColor(this, R.color.color_B70F2F),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ASH":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_FF9F10),
                                ContextCompat.getColor(this, R.color.color_DC0F00),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "EHA":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_495786),
                                ContextCompat.getColor(this, R.color.color_222C32),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ESC":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_F99822),
                                ContextCompat.getColor(this, R.color.color_F62F19),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ASCO":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_006DC7),
                                ContextCompat.getColor(this, R.color.color_003680),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "EASD":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_186DD4),
                                ContextCompat.getColor(this, R.color.color_2942AA),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                    case "ESMO":
                        mBgHead.setBackground(ShapeUtils.createRoundRect(0,
                                ContextCompat.getColor(this, R.color.color_20A74D),
                                ContextCompat.getColor(this, R.color.color_316129),
                                GradientDrawable.Orientation.LEFT_RIGHT));
                        break;
                }
                GlideUtils.loadImage(this, typeList.get(0).getLogo(), mIvHead);
                mCustomRefreshRecyclerView.showRecyclerView();
                // The top list gets its rows only after the header has been set for the first
                // type.
                internationalMedicalConferenceAdapter.setData(typeList);
                // Paging restarts at page one for the first type, and typeId is stored so later
                // load-more requests stay on that type.
                map.clear();
                pageNum = 1;
                map.put("pageNum", pageNum);
                map.put("pageSize", pageSize);
                typeId = typeList.get(0).getId();
                map.put("typeId", typeList.get(0).getId());
                presenter.getpost("infoxmed20/getMettingByTypeList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), MettingByTypeListBean.class);
            } else {
                // With no types there is nothing to select, so no meeting request is sent and the
                // meeting list is left untouched.
                mCustomRefreshRecyclerView.showEmptyView();
            }
            // The type list arrives in one response, so paging on the top list is always off,
            // whether or not it had rows.
            mCustomRefreshRecyclerView.setLoadMoreEnabled(false);
        } else if (data instanceof MettingByTypeListBean) {
            MettingByTypeListBean meetingListBean = (MettingByTypeListBean) data;
            if (meetingListBean.getData() != null && !meetingListBean.getData().isEmpty()) {
                // pageNum at response time picks the action: 1 replaces the rows and shows the
                // list, any larger value appends and stops the load-more indicator.
                if (pageNum == 1) {
                    mInternationalMedicalConferenceIIAdapter.setData(meetingListBean.getData());
                    mSubCustomRefreshRecyclerView.showRecyclerView();
                } else {
                    mInternationalMedicalConferenceIIAdapter.addData(meetingListBean.getData());
                    mSubCustomRefreshRecyclerView.finishLoadMore();
                }
                // A short page marks the end: with pageSize 10, a page of 7 rows disables
                // load-more at once, while a page of exactly 10 leaves it on, and if the next page
                // comes back empty the branch below handles it.
                if (meetingListBean.getData().size() < pageSize) {
                    mSubCustomRefreshRecyclerView.setLoadMoreEnabled(false);
                }
            } else {
                // An empty first page shows the empty view; an empty later page shows a short
                // toast, stops the indicator and turns load-more off.
                if (pageNum == 1) {
                    mSubCustomRefreshRecyclerView.showEmptyView();
                } else {
                    ToastUtils.showShort("暂无更多");
                    mSubCustomRefreshRecyclerView.finishLoadMore();
                    mSubCustomRefreshRecyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Clearing first keeps the body to the three paging fields, whatever the map held before.
        map.clear();
        // Advances before the request is built; after page 1 has loaded, the first scroll asks for
        // page 2.
        pageNum += 1;
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("typeId", typeId);
        presenter.getpost("infoxmed20/getMettingByTypeList", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), MettingByTypeListBean.class);
    }

    /**
     * Takes back the page that failed so the next scroll asks for it again: if loading page 3
     * fails, pageNum drops to 2 and the next onLoadMore() sends 3. Page 1 is never lowered, and
     * the load-more indicator is stopped for any failure, including a failed type-list request.
     */
    @Override
    public void error(String exception) {
        // 没拿到的页，下次加载更多再要
        if (pageNum > 1) pageNum--;
        mSubCustomRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public int intiLayout() {
        // The layout must contain every view id looked up in initView(), since those views are
        // used without null checks.
        return R.layout.activity_international_medical_conference;
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }
}
