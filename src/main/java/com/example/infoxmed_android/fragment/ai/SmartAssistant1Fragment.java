/*
 * Shows a two-column grid of assistant entries picked by the user's department, which is stored as
 * an int under choosing_department_type. init reads that value: 0 opens a department-picking popup
 * and hides the title. Values 1 to 4 fill dataBeans through one of four loaders, set the title
 * text and hand the list to a new SmartAssistantTwoAdapter. Every loader builds its entries with
 * AiChatBeanHelper.createSecondBean, which fills one SecondBean per call. Tapping the title
 * reopens the popup, and a selection there reruns init and posts an EventBus message with id 1080.
 */
package com.example.infoxmed_android.fragment.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.SmartAssistantTwoAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;
import com.example.infoxmed_android.weight.popupwindow.ChoosingDepartmentPopupWindow;
import com.lxj.xpopup.XPopup;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.home.ai.AiChatMenuItemBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartAssistant1Fragment extends BasesFragment {
    private RecyclerView mRecyclerView;
    /**
     * The load methods append to this list, so it must be created by init before any of them runs.
     */
    private List<AiChatMenuItemBean.DataBean.SecondBean> dataBeans;
    private TextView mTvTitle;

    /**
     * The arguments bundle is empty; the fragment takes its configuration from preferences
     * instead.
     */
    public static SmartAssistant1Fragment newInstance() {
        Bundle args = new Bundle();
        SmartAssistant1Fragment fragment = new SmartAssistant1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        // Two columns; the decoration receives the same count of 2, a transparent color and a 10dp
        // gap converted to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(2, ContextCompat.getColor(getActivity(), R.color.color_00000000), ConvertUtils.dp2px(10)));
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dragging, an outside touch and the back key are all disabled, so the popup
                // closes only through its own controls.
                ChoosingDepartmentPopupWindow popupWindow = new ChoosingDepartmentPopupWindow(getActivity());
                new XPopup.Builder(getActivity())
                        .enableDrag(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(popupWindow)
                        .show();
                // The listener is attached after show(). Its position argument is ignored, and
                // init rereads the stored type to decide what to display.
                popupWindow.setListener(new ChoosingDepartmentPopupWindow.onListener() {
                    @Override
                    public void OnListener(int position) {
                        init();
                        // Posts id 1080 with a null payload so subscribers elsewhere can react to
                        // the department change.
                        EventBus.getDefault().post(new EventMessageBean(null, 1080));
                    }
                });
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_smart_assistant1;
    }

    @Override
    public void loadData() {
        init();
    }

    private void init() {
        // 0 means no department has been chosen yet
        int type = SPUtils.getInstance().getInt("choosing_department_type", 0);

        // A new list is created on each call, so switching departments never mixes in entries from
        // the previous one.
        dataBeans = new ArrayList<>();
        // With no department stored, the popup is shown and the method returns before any adapter
        // is set, leaving the grid as it was.
        if (type == 0) {
            showChoosingDepartmentDialog();
            return;
        } else {
            AiChatMenuItemBean aiChatMenuItemBean = new AiChatMenuItemBean();
            // DataBean is an inner class, so it is created through an AiChatMenuItemBean instance.
            // It then acts as the enclosing instance for every SecondBean the chosen loader
            // creates.
            AiChatMenuItemBean.DataBean dataBean = aiChatMenuItemBean.new DataBean();
            // Example: a stored type of 3 calls loadMedicalDepartment, which gives six entries and
            // the matching title. A value outside 1–4 matches no case, so dataBeans stays empty
            // and the title text is unchanged, but the title is still made visible below.
            switch (type) {
                case 1:
                    loadRAndDDepartment(dataBean);
                    mTvTitle.setText("研发部");
                    break;
                case 2:
                    loadMarketingDepartment(dataBean);
                    mTvTitle.setText("市场部");
                    break;
                case 3:
                    loadMedicalDepartment(dataBean);
                    mTvTitle.setText("医学部");
                    break;
                case 4:
                    loadSalesDepartment(dataBean);
                    mTvTitle.setText("销售部");
                    break;
            }
            mTvTitle.setVisibility(View.VISIBLE);
            // A new adapter is built on every init, so the grid always shows the list just filled.
            SmartAssistantTwoAdapter adapter = new SmartAssistantTwoAdapter(getActivity(), 1);
            mRecyclerView.setAdapter(adapter);
            adapter.refreshAdapter(dataBeans);
        }
    }

    /**
     * Unlike the title-click path, this listener is set before show() and reloads through
     * loadData, which simply calls init again.
     */
    private void showChoosingDepartmentDialog() {
        ChoosingDepartmentPopupWindow popupWindow = new ChoosingDepartmentPopupWindow(getActivity());
        popupWindow.setListener(value -> loadData());
        new XPopup.Builder(getActivity())
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(popupWindow)
                .show();
        // The title stays hidden until a later init call with a nonzero type makes it visible.
        mTvTitle.setVisibility(View.GONE);
    }

    /**
     * Five entries, added in display order; only the first, ID 318, has both the hot and recently
     * flags false.
     */
    private void loadRAndDDepartment(AiChatMenuItemBean.DataBean dataBean) {
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 318, "科研空白点挖掘",
                "从海量数据中挖掘空白点", "https://img.assets.example/icon_ai_chat_menu58.png", false, false));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 312, "空白点挖掘",
                "搜索发现趋势和空白", "https://img.assets.example/icon_ai_chat_menu49.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 10003, "靶点分析",
                "靶点信息可视化呈现", "https://img.assets.example/icon_ai_chat_menu56.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 10005, "关注前沿动态",
                "实时追踪前沿文献更新动态", "https://img.assets.example/icon_ai_chat_menu119.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 111, "文献检索",
                "智能精准检索医学文献", "https://img.assets.example/icon_ai_chat_document_head.png", true, true));
    }

    /**
     * Five entries; only the second, ID 5538134, has both flags false.
     */
    private void loadMarketingDepartment(AiChatMenuItemBean.DataBean dataBean) {
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 111, "文献检索",
                "智能精准检索医学文献", "https://img.assets.example/icon_ai_chat_document_head.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 5538134, "参会PPT",
                "学术演示材料生成", "https://img.assets.example/icon_ai_chat_menu26.png", false, false));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 10004, "国际医学会议",
                "国际前沿医学大会", "https://img.assets.example/icon_ai_chat_menu60.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 811, "肿瘤会议",
                "ASCO及全球肿瘤会议", "https://img.assets.example/icon_ai_chat_menu24.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 815, "会议摘要",
                "国际会议研究成果", "https://img.assets.example/icon_ai_chat_menu44.png", true, true));
    }

    /**
     * Six entries; only the second, ID 835, has both flags false. Like every loader here, it
     * includes ID 111.
     */
    private void loadMedicalDepartment(AiChatMenuItemBean.DataBean dataBean) {
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 111, "文献检索",
                "智能精准检索医学文献", "https://img.assets.example/icon_ai_chat_document_head.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 835, "政策资讯",
                "最新医药政策资讯", "https://img.assets.example/icon_ai_chat_menu32.png", false, false));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 515, "全球新药",
                "最新临研药物数据", "https://img.assets.example/icon_ai_chat_menu40.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 842, "FDA药品",
                "FDA批准上市药品", "https://img.assets.example/icon_ai_chat_menu34.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 841, "NMPA药品",
                "NMPA批准上市药品", "https://img.assets.example/icon_ai_chat_menu33.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 833, "医药资讯",
                "前沿研发与行业资讯", "https://img.assets.example/icon_ai_chat_menu30.png", true, true));
    }

    /**
     * Four entries; only the last, ID 821, has both flags false.
     */
    private void loadSalesDepartment(AiChatMenuItemBean.DataBean dataBean) {
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 111, "文献检索",
                "智能精准检索医学文献", "https://img.assets.example/icon_ai_chat_document_head.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 861, "客户洞察",
                "深入分析客户需求与行为", "https://img.assets.example/icon_ai_chat_menu61.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 863, "营销物料",
                "营销物料智能生成", "https://img.assets.example/icon_ai_chat_menu63.png", true, true));
        dataBeans.add(AiChatBeanHelper.createSecondBean(dataBean, 821, "专家洞察",
                "领域专家观点分析", "https://img.assets.example/icon_ai_chat_menu27.png", false, false));
    }

    public class AiChatBeanHelper {

        /**
         * Copies each argument into the matching setter of a new SecondBean. isHot and isRecently
         * are stored independently, although every call in this class passes the same value for
         * both.
         */
        public static AiChatMenuItemBean.DataBean.SecondBean createSecondBean(
                AiChatMenuItemBean.DataBean dataBean,
                int functionId,
                String title,
                String subTitle,
                String subImg,
                boolean isHot,
                boolean isRecently) {

            // SecondBean is an inner class of DataBean, so the given dataBean supplies the
            // enclosing instance; all entries built in one init share it.
            AiChatMenuItemBean.DataBean.SecondBean bean = dataBean.new SecondBean();
            bean.setFunctionId(functionId);
            bean.setTitle(title);
            bean.setSubTitle(subTitle);
            bean.setSubImg(subImg);
            bean.setHot(isHot);
            bean.setRecently(isRecently);
            return bean;
        }
    }
}
