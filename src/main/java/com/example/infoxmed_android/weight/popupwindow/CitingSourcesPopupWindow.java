/*
 * Bottom sheet that shows a quoted sentence in its surrounding context and can open the source it
 * came from. onCreate joins prefix, sentence and tail into one text and highlights only the
 * sentence. The full-article button searches typedList for the first data item whose
 * match_sentences contain the same id, paired with its source label. navigateToActivity then maps
 * that label to a document screen, a guideline screen, a web page or an H5 jump. The close button
 * only dismisses.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.GuideDetailsActivity;
import com.example.infoxmed_android.activity.home.document.DocumentDetailsActivity;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.JumpUtil;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * 字    符：引用来源
 */
public class CitingSourcesPopupWindow extends BottomPopupView {
    /**
     * The sentence on display; its id is the key searched for in typedList.
     */
    private WSResponseEvidenceAgentsListBean.DataBean.MatchSentencesBean matchSentence;
    /**
     * Each element is a source group with a label and data items, and each item lists its matched
     * sentences.
     */
    private List<WSResponseEvidenceAgentsListBean> typedList;


    public CitingSourcesPopupWindow(@NonNull Context context, WSResponseEvidenceAgentsListBean.DataBean.MatchSentencesBean matchSentence, List<WSResponseEvidenceAgentsListBean> typedList) {
        super(context);
        this.matchSentence = matchSentence;
        this.typedList = typedList;

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView contentText = findViewById(R.id.tv_content);
        TextView shutDownText = findViewById(R.id.tv_shut_down);
        TextView fullArticleText = findViewById(R.id.tv_full_article);
        String id = matchSentence.getId();

        String sentence = matchSentence.getSentence();
        String prefixSentence = matchSentence.getPrefix_sentence();
        String tailSentence = matchSentence.getTail_sentence();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(prefixSentence);
        // start and end bracket only the sentence. For example, prefix "ab" and sentence "cde"
        // give a span from 2 to 5, so prefix and tail stay plain. EXCLUSIVE_EXCLUSIVE keeps the
        // highlight from spreading onto the tail appended at its end.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(sentence);
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_E1ECFF)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(tailSentence);
        contentText.setText(spannableStringBuilder);
        fullArticleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMatchSentence(matchSentence.getId());
            }
        });
        shutDownText.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(20), ContextCompat.getColor(getContext(), R.color.color_F5F7FB)));
        shutDownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The search order follows typedList, then each group's data list. The first item holding a
     * sentence with targetId wins; if none matches, nothing happens.
     */
    private void handleMatchSentence(String targetId) {
        typedList.stream()
                .flatMap(this::flatMapToEntries)
                .filter(entry -> hasMatchingSentence(entry.getValue(), targetId))
                .findFirst()
                .ifPresent(this::navigateToMatchedEntry);
    }

    /**
     * Tags each data item with its group's evidence_db, or with its name when evidence_db is null;
     * that tag becomes the type that picks a destination.
     */
    private Stream<Map.Entry<String, WSResponseEvidenceAgentsListBean.DataBean>> flatMapToEntries(WSResponseEvidenceAgentsListBean item) {
        return item.getData().stream()
                .map(dataBean -> new AbstractMap.SimpleEntry<>(item.getEvidence_db() != null ? item.getEvidence_db() : item.getName(), dataBean));
    }

    /**
     * Compares with targetId.equals, so a listed sentence with a null id simply does not match.
     */
    private boolean hasMatchingSentence(WSResponseEvidenceAgentsListBean.DataBean dataBean, String targetId) {
        return dataBean.getMatch_sentences().stream()
                .anyMatch(matchSentence -> targetId.equals(matchSentence.getId()));
    }

    private void navigateToMatchedEntry(Map.Entry<String, WSResponseEvidenceAgentsListBean.DataBean> matchedEntry) {
        navigateToActivity(matchedEntry.getKey(), matchedEntry.getValue().getId());
    }

    /**
     * type selects the destination and id the record; each label matches with or without the 库
     * suffix. A null type shows a short toast instead, and a non-null label not listed here opens
     * nothing.
     */
    private void navigateToActivity(String type, int id) {
        Bundle bundle = new Bundle();
        if (type != null) {
            switch (type) {
                case "文献":
                case "文献库":
                    // The document screen takes the id as a string under DOCUMENT_ID, while the
                    // guideline screen below takes it as an int under "guide_id".
                    bundle.putString(DocumentDetailsActivity.DOCUMENT_ID, String.valueOf(id));
                    IntentUtils.getIntents().Intent(getContext(), DocumentDetailsActivity.class, bundle);
                    break;
                case "指南":
                case "指南库":
                    bundle.putInt("guide_id", id);
                    IntentUtils.getIntents().Intent(getContext(), GuideDetailsActivity.class, bundle);
                    break;
                case "循证":
                case "循证库":
                    bundle.putString("url", "https://h5host.example/pages/#/ebmDetail?id=" + id);
                    IntentUtils.getIntents().Intent(getContext(), BaseWebViewActivity.class, bundle);
                    break;
                case "药品":
                case "药品库":
                    // Drug and disease pages carry the stored login token in the query string, and
                    // they use different JumpUtil entry points.
                    JumpUtil.mH5Jump(getContext(), "https://h5host.example/pages/#/drugDetails?entryMode=list&token=" + SpzUtils.getString("token") + "&drugId=" + id);
                    break;
                case "疾病":
                case "疾病库":
                    JumpUtil.mNewJump(getContext(), "https://h5host.example/pages/#/diseaseDetails?token=" + SpzUtils.getString("token") + "&id=" + id);
                    break;
            }
        } else {
            ToastUtils.showShort("暂无原文");
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at two thirds of the screen height; for example, 2401px gives 1600.67,
        // which the cast truncates to 1600.
        return (int) (ScreenUtils.getScreenHeight() * 2.0 / 3.0);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_citing_sources;
    }
}
