/*
 * Builds one tab of a document detail screen. A static factory packs a title, the document and
 * optional extra data into the argument Bundle. initViews finds the container and builds a Markwon
 * renderer that loads images through Glide. loadData reads the arguments back and adds at most one
 * content view, chosen by the title. The title string acts as the tab selector and must match a
 * switch label exactly; any other value leaves the container empty.
 */
package com.example.infoxmed_android.fragment.home.chart;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.ChartBean;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.weight.chat.AiChatConversationPDFView;
import com.example.infoxmed_android.weight.chat.AiChatInterpretationView;
import com.example.infoxmed_android.weight.chat.AiChatLiteraturePPTView;
import com.example.infoxmed_android.weight.chat.AiChatLiteratureSpeedReadingView;
import com.example.infoxmed_android.weight.chat.AiChatLiteratureTranslationView;
import com.example.infoxmed_android.weight.chat.AiChatMindMappingView;
import com.example.infoxmed_android.weight.chat.AiChatPdfOriginalView;
import com.example.infoxmed_android.weight.literature.DocumentDetailsView;
import com.example.infoxmed_android.weight.literature.DocumentSupplementaryMaterialView;
import com.example.infoxmed_android.weight.literature.LiteratureDetailCharView;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 文献详情
 */

public class AiDocumentDetailsFragment extends BasesFragment {

    /**
     * Tab selector read from the "title" argument and compared verbatim against the switch labels
     * in loadData.
     */
    private String title;

    /**
     * Container that receives the single content view. It is set in initViews and used by both
     * loadData and onDestroy, so initViews must have run before either.
     */
    private FrameLayout mFrameLayout;

    /**
     * Document handed to every content view except the supplementary-material one; it is null if
     * the "data" argument was null.
     */
    private DocumentBean.DataBean document;

    //AI解读
    private Markwon markDown;

    /**
     * Base factory: it stores only title and document, so guideDataBean, chartBeanData and
     * materialMap all read back as null in loadData.
     */
    public static AiDocumentDetailsFragment newInstance(String title, DocumentBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", dataBean);
        AiDocumentDetailsFragment newFragment = new AiDocumentDetailsFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }
    /**
     * Only the guideline overload sets this. It is passed to the original-PDF view alongside
     * document.
     */
    private GuidelineByIdBean.DataBean guideDataBean;
    //指南
    public static AiDocumentDetailsFragment newInstance(String title, DocumentBean.DataBean dataBean,GuidelineByIdBean.DataBean guideDataBean) {
        // Uses the same keys as the base factory plus "guideDataBean", whose value reaches the
        // original-PDF view.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", dataBean);
        bundle.putSerializable("guideDataBean", guideDataBean);
        AiDocumentDetailsFragment newFragment = new AiDocumentDetailsFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Chart list read from the "chartBeanData" argument; only the chart tab uses it.
     */
    private List<ChartBean.DataBean> chartBeanData;
    public static AiDocumentDetailsFragment newInstance(String title, DocumentBean.DataBean dataBean,List<ChartBean.DataBean> chartBeanDataBeans) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", dataBean);
        // The cast requires the list's runtime class to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException here, inside the factory.
        bundle.putSerializable("chartBeanData", (Serializable) chartBeanDataBeans);
        AiDocumentDetailsFragment newFragment = new AiDocumentDetailsFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }
    public static AiDocumentDetailsFragment newInstance(String title, DocumentBean.DataBean dataBean,Map<String,String> MaterialMap) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("data", dataBean);
        // Same requirement as the chart list: a HashMap passes the cast. The map is read back
        // under "materialMap" only by the supplementary-material tab.
        bundle.putSerializable("materialMap", (Serializable) MaterialMap);
        AiDocumentDetailsFragment newFragment = new AiDocumentDetailsFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public void initViews(View root) {
        mFrameLayout = root.findViewById(R.id.frameLayout);


        // One Markwon instance is shared by the speed-reading and AI-interpretation views, so both
        // render markdown with the same image loading. Each plugin registration wraps Glide, and
        // the last one supplies the load and cancel hooks below.
        markDown = Markwon.builder(getContext())
                .usePlugin(GlideImagesPlugin.create(getContext()))
                // provide Glide instance used for loading
                .usePlugin(GlideImagesPlugin.create(Glide.with(getContext())))
                .usePlugin(GlideImagesPlugin.create(new GlideImagesPlugin.GlideStore() {
                    @Override
                    public void cancel(@NonNull Target<?> target) {
                        // Called when an image request is abandoned; clearing the Glide target
                        // stops the pending load for that drawable.
                        Glide.with(getContext()).clear(target);
                    }

                    @NonNull
                    @Override
                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                        // Loads the image from the drawable's destination string taken from the
                        // markdown source.
                        return Glide.with(getContext())
                                .load(drawable.getDestination());
                    }
                }))
                .build();
    }

    @Override
    public void loadData() {
        // getArguments() is not null-checked, so the fragment must be created through one of the
        // newInstance factories.
        title = getArguments().getString("title");
        document = (DocumentBean.DataBean) getArguments().getSerializable("data");
        // Both reads return null when the chosen factory did not store the key, which is the
        // normal case outside the guideline and chart overloads.
        guideDataBean = (GuidelineByIdBean.DataBean) getArguments().getSerializable("guideDataBean");
        chartBeanData = (List<ChartBean.DataBean>) getArguments().getSerializable("chartBeanData");


        // A null or empty title skips the switch entirely, leaving the container empty.
        if (!StringUtils.isEmpty(title)) {
            switch (title) {
                case "原文":
                    //pdf
                    AiChatPdfOriginalView mDocumentOriginalView = new AiChatPdfOriginalView(getContext(), document,guideDataBean);
                    mFrameLayout.addView(mDocumentOriginalView);
                    break;
                case "详情":
                    DocumentDetailsView mDocumentDetailsView = new DocumentDetailsView(getContext(), document);
                    mDocumentDetailsView.setSeeDocumentListener(new DocumentDetailsView.onSeeDocumentListener() {
                        @Override
                        public void OnSeeDocumentListener() {
                            // Opening the PDF is delegated to the host activity; in any other host
                            // activity the tap does nothing.
                            if (getActivity() instanceof DocumentDetailsActivity) {
                                ((DocumentDetailsActivity) getActivity()).seeDocumentPdf();
                            }
                        }
                    });
                    mFrameLayout.addView(mDocumentDetailsView);
                    break;

                case "速读":
                    //速读
                    AiChatLiteratureSpeedReadingView mDocumentSpeedReadingView = new AiChatLiteratureSpeedReadingView(getContext(), document, markDown);
                    mFrameLayout.addView(mDocumentSpeedReadingView);
                    break;
                case "AI解读":
                    //解读
                    AiChatInterpretationView mDocumentInterpretationView = new AiChatInterpretationView(getContext(), document, markDown);
                    mFrameLayout.addView(mDocumentInterpretationView);
                    break;
                case "对话PDF":
                    // Only the conversation tab changes the container background, and it does so
                    // before adding its view.
                    mFrameLayout.setBackgroundColor(getResources().getColor(R.color.color_00FFFFFF));
                    //对话
                    AiChatConversationPDFView mDocumentConversationPDFView = new AiChatConversationPDFView(getContext(), document);
                    mFrameLayout.addView(mDocumentConversationPDFView);
                    break;

                case "图表":
                    // This is the only case that dereferences document here, so the chart tab needs a
                    // non-null "data" argument.
                    LiteratureDetailCharView chartView = new LiteratureDetailCharView(getContext(), document.getId(),chartBeanData);
                    mFrameLayout.addView(chartView);
                    break;
                case "翻译":
                    AiChatLiteratureTranslationView documentTranslation = new AiChatLiteratureTranslationView(getContext(), document);
                    mFrameLayout.addView(documentTranslation);
                    break;
                case "思维导图":
                    AiChatMindMappingView mAiChatMindMappingView = new AiChatMindMappingView(getContext(), document);
                    mFrameLayout.addView(mAiChatMindMappingView);
                    break;
                case "生成PPT":
                    AiChatLiteraturePPTView mAiChatLiteraturePPTView = new AiChatLiteraturePPTView(getContext(), document);
                    mFrameLayout.addView(mAiChatLiteraturePPTView);
                    break;

                case "补充材料":

                    // Read directly from the arguments rather than from a field; it is null unless
                    // the map factory was used.
                    DocumentSupplementaryMaterialView mDocumentSupplementaryMaterialView = new DocumentSupplementaryMaterialView(getContext(),(Map<String, String>) getArguments().getSerializable("materialMap"));

                    mFrameLayout.addView(mDocumentSupplementaryMaterialView);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the content view added in loadData. This relies on mFrameLayout having been set
        // in initViews.
        mFrameLayout.removeAllViews();
    }

    @Override
    public int getLayout() {
        // The layout must contain a view with id frameLayout, which initViews looks up.
        return R.layout.ai_document_details_fragment_layout;
    }
}
