/*
 * Shows a chat reply's literature search result as a compact card with the first result, a hit
 * count, and buttons that open a summary screen or the full document search. init builds
 * everything once from the result list and the message bean. When the message's attachment is a
 * Map of string search parameters, it drives the count, the summary keywords and the search
 * launch. Opening the search copies those parameters into a Bundle and appends filter and sort
 * rows to the shared AiSearchScreenListManager singleton before starting AIDocumentSearchActivity.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.AIDocumentSearchActivity;
import com.example.infoxmed_android.activity.home.chat.SummaryAiLiteratureActivity;
import com.example.infoxmed_android.bean.SearchAgeBean;
import com.example.infoxmed_android.manager.list.AiSearchScreenListManager;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.WSResponseLiteratureBean;

import java.util.List;
import java.util.Map;

/**
 * 文献列表list
 */
public class AiChatLiteratureListView extends FrameLayout {
    /**
     * Results from the chat reply. A null or empty list leaves the card with no items, no count
     * and no click handlers.
     */
    private List<WSResponseLiteratureBean> list;
    private final String TAG = "AiChatLiteratureListView";
    /**
     * Supplies functionId and the attachment read by init and intentAIDocumentSearch, so it must
     * be non-null whenever the list has items.
     */
    private AiChartMessageBean messageBean;

    public AiChatLiteratureListView(Context context, List<WSResponseLiteratureBean> list, AiChartMessageBean messageBean) {
        super(context);
        this.list = list;
        this.messageBean = messageBean;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ai_chat_literaturec_list_layout, this, true);
        LinearLayout linearLayout = findViewById(R.id.linearlayout);
        RelativeLayout relativeLayout = findViewById(R.id.relativeLayout);
        TextView mNumberText = findViewById(R.id.tv_number);
        TextView mMoreText = findViewById(R.id.tv_more);
        TextView mAnalysiText = findViewById(R.id.tv_analysi);
        LinearLayout mlinearLayoutTitle = findViewById(R.id.linearlayoutTitle);
        TextView mRelatedSchemes = findViewById(R.id.tv_related_schemes);
        TextView mScreen = findViewById(R.id.tv_screen);

        mAnalysiText.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(12), ContextCompat.getColor(getContext(), R.color.color_D9EDFE), ContextCompat.getColor(getContext(), R.color.color_D9EDFE), GradientDrawable.Orientation.LEFT_RIGHT));
        relativeLayout.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(8), getContext().getColor(R.color.color_FFFFFF), getContext().getColor(R.color.color_EAEAEA), ConvertUtils.dp2px(1)));
        // 根据列表数据设置相关文本
        if (list == null || list.isEmpty()) {
            return; // 避免空指针异常
        }
        // Hit count shown in the header. It stays 0 when the attachment is a Map whose pageSize
        // and first item's totalHits are both empty.
        int pageSize = 0;
        // Extra sections appear only with more results: relativeLayout from two items on, and the
        // analysis button from three.
        relativeLayout.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        mAnalysiText.setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
        // Only function 412 shows the related-schemes label.
        if (messageBean.getFunctionId() == 412) {
            mRelatedSchemes.setVisibility(View.VISIBLE);
        } else {
            mRelatedSchemes.setVisibility(View.GONE);
        }
        mAnalysiText.setOnClickListener(new OnClickListener() {
            private Map<String, String> map;

            @Override
            public void onClick(View v) {
                // Needs a Map attachment, and without one the click does nothing. Only keywords
                // are passed on, defaulting to an empty string.
                if (messageBean.getAttachment() != null) {
                    if (messageBean.getAttachment() instanceof Map) {
                        map = (Map<String, String>) messageBean.getAttachment();
                        Bundle bundle = new Bundle();
                        bundle.putString("content", map.getOrDefault("keywords", ""));
                        IntentUtils.getIntents().Intent(getContext(), SummaryAiLiteratureActivity.class, bundle);
                    }
                }
            }
        });
        // Only the first result is shown as a card. A list longer than one is cut to one, and a
        // non-empty list of one stays one, so the loop runs exactly once.
        final int[] listsize = {list.size()};
        // 动态添加文献项
        if (list.size() > 1) {
            listsize[0] = 1;
        } else {
            listsize[0] = list.size();
        }
        for (int i = 0; i < listsize[0]; i++) {

            AiChatLiteratureView literatureView = new AiChatLiteratureView(getContext(), list.get(i), i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            literatureView.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(8), getContext().getColor(R.color.color_FFFFFF), getContext().getColor(R.color.color_EAEAEA), ConvertUtils.dp2px(1)));

            // Bottom margin rule, traced for the single item at index 0: a list of 1 gets no
            // margin, lists of 2 or 3 get 10 dp because index 0 isn't the last, and longer lists
            // get 10 dp directly.
            if (list.size() > 3) {
                layoutParams.bottomMargin = ConvertUtils.dp2px(10);
            } else {
                if (i != list.size() - 1) {
                    layoutParams.bottomMargin = ConvertUtils.dp2px(10);
                }
            }
            literatureView.setLayoutParams(layoutParams);
            linearLayout.addView(literatureView);
        }

        Object attachment = messageBean.getAttachment();
        // The count comes from the attachment's pageSize string, or else from the first result's
        // totalHits, parsed as a double and truncated, so "1523.0" gives 1523. A non-numeric
        // string makes the parse throw.
        if (attachment != null && attachment instanceof Map) {
            String pageSizeStr = (String) ((Map) attachment).getOrDefault("pageSize", "");
            if (StringUtils.isEmpty(pageSizeStr)) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    if (!StringUtils.isEmpty(list.get(0).getTotalHits())) {
                        pageSize = (int) Double.parseDouble(list.get(0).getTotalHits());
                    }
                }
            } else {
                pageSize = Integer.parseInt(pageSizeStr);
            }
        } else {
            // Without a Map attachment the count is simply the list size, since the 10 branch
            // gives the same value. The more button is hidden because intentAIDocumentSearch needs
            // a Map to search with.
            if (list.size() == 10) {
                pageSize = 10;
            } else {
                pageSize = list.size();
            }
            mMoreText.setVisibility(View.GONE);
        }
        mNumberText.setText("已为您检索" + pageSize + "条 来源：文献数据库");
        // Both buttons pass the attachment captured above; only the screen button opens the search
        // with isPopup true.
        mMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intentAIDocumentSearch(false, attachment);
            }
        });
        mScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intentAIDocumentSearch(true, attachment);
            }
        });


    }

    /**
     * Does nothing unless the attachment is a Map. Values are cast to String, so a non-string
     * value throws, and order and pageSize must be integer strings when present. Each call appends
     * rows to the shared singleton, and nothing here removes earlier ones.
     */
    private void intentAIDocumentSearch(boolean isPopup, Object attachment) {
        if (attachment != null) {
            if (attachment instanceof Map) {
                Map attachmentMap = (Map) messageBean.getAttachment();
                String keywords = (String) attachmentMap.getOrDefault("keywords", "");
                String latest = (String) attachmentMap.getOrDefault("latest", "");
                String pageSize = (String) attachmentMap.getOrDefault("pageSize", "");
                String order = (String) attachmentMap.getOrDefault("order", "");
                String yearRange = (String) attachmentMap.getOrDefault("yearRange", "");
                String ifRange = (String) attachmentMap.getOrDefault("ifRange", "");
                String isPDF = (String) attachmentMap.getOrDefault("isPDF", "");
                // Removes all whitespace from the keywords, so "lung cancer" becomes "lungcancer".
                String s = keywords != null ? keywords.replaceAll("\\s+", "") : keywords;
                Bundle bundle = new Bundle();
                bundle.putString("keyWords", s);
                bundle.putString("latest", latest);
                if (!StringUtils.isEmpty(order)) {
                    bundle.putInt("order", Integer.parseInt(order));
                    AiSearchScreenListManager.getInstance().setSort(Integer.parseInt(order));
                    // Maps sort codes 0 to 3 to their labels. Any other code still sets the sort
                    // but adds no label row.
                    switch (order) {
                        case "0":
                            addSortData("相关性");
                            break;
                        case "1":
                            addSortData("IF值（影响因子）");
                            break;
                        case "2":
                            addSortData("发表日期");
                            break;
                        case "3":
                            addSortData("被引用");
                            break;
                    }
                }
                if (!StringUtils.isEmpty(pageSize)) {
                    bundle.putInt("pageSize", Integer.parseInt(pageSize));
                }
                bundle.putBoolean("isPopup", isPopup);
                if (!StringUtils.isEmpty(yearRange)) {
                    bundle.putString("yearRange", yearRange);
                    // yearRange is expected as "start@end". Both parts go through
                    // DateUtils.dateToLong, and strings[1] needs the separator to exist.
                    String[] strings = yearRange.split("@");
                    // The "select" header row is inserted at index 0 only while none exists,
                    // whichever of the year, impact-factor or PDF filters comes first. All filter
                    // rows therefore sit under one header.
                    if (AiSearchScreenListManager.getInstance().getListForType("select").isEmpty()) {
                        AiSearchScreenListManager.getInstance().addForIndex(0, new SearchAgeBean("已应用筛选条件:", "", "", false, "select"));
                    }
                    AiSearchScreenListManager.getInstance().setStratTime(DateUtils.dateToLong(strings[0]));
                    AiSearchScreenListManager.getInstance().setEndTime(DateUtils.dateToLong(strings[1]));
                    AiSearchScreenListManager.getInstance().add(new SearchAgeBean(String.valueOf(DateUtils.dateToLong(strings[0])), "开始时间", "time", false, "time"));
                    AiSearchScreenListManager.getInstance().add(new SearchAgeBean(String.valueOf(DateUtils.dateToLong(strings[1])), "结束时间", "time", false, "time"));

                }
                if (!StringUtils.isEmpty(ifRange)) {
                    bundle.putString("ifRange", ifRange);
                    if (AiSearchScreenListManager.getInstance().getListForType("select").isEmpty()) {
                        AiSearchScreenListManager.getInstance().addForIndex(0, new SearchAgeBean("已应用筛选条件:", "", "", false, "select"));
                    }
                    // Each range string becomes a label plus a value with $$ between its bounds.
                    // Any string not listed, not only ">20", falls through to the 20$$10000 row.
                    switch (ifRange) {
                        case "0-3":
                            AiSearchScreenListManager.getInstance().add(new SearchAgeBean("0-3", "", "0$$3", false, "doc_if"));
                            break;
                        case "3-5":
                            AiSearchScreenListManager.getInstance().add(new SearchAgeBean("3-5", "", "3$$5", false, "doc_if"));
                            break;
                        case "5-10":
                            AiSearchScreenListManager.getInstance().add(new SearchAgeBean("5-10", "", "5$$10", false, "doc_if"));
                            break;
                        case "10-20":
                            AiSearchScreenListManager.getInstance().add(new SearchAgeBean("10-20", "", "10$$20", false, "doc_if"));
                            break;
                        default:
                            AiSearchScreenListManager.getInstance().add(new SearchAgeBean(">20", "", "20$$10000", false, "doc_if"));
                            break;
                    }
                }
                if (!StringUtils.isEmpty(isPDF)) {
                    bundle.putString("isPDF", isPDF);
                    if (AiSearchScreenListManager.getInstance().getListForType("select").isEmpty()) {
                        AiSearchScreenListManager.getInstance().addForIndex(0, new SearchAgeBean("已应用筛选条件:", "", "", false, "select"));
                    }
                    // Only "1" means full text (原文). Any other non-empty value is recorded as
                    // abstract only (摘要) with value "0".
                    if (isPDF.equals("1")) {
                        AiSearchScreenListManager.getInstance().add(new SearchAgeBean("原文", "", "1", false, "qiniu_url"));
                    } else {
                        AiSearchScreenListManager.getInstance().add(new SearchAgeBean("摘要", "", "0", false, "qiniu_url"));
                    }
                }
                // Started after all rows are added, so the singleton already holds them when the
                // activity opens.
                IntentUtils.getIntents().Intent(getContext(), AIDocumentSearchActivity.class, bundle);
            }
        }
    }

    /**
     * Adds a sort label row, preceded by a "sortType" header only when no "sort" row exists yet.
     * An empty list has no sort row, so it gets the header too. Existing sort rows are kept, so a
     * second call leaves two labels.
     */
    private void addSortData(String content) {
        if (!AiSearchScreenListManager.getInstance().getList().isEmpty()) {
            if (!AiSearchScreenListManager.getInstance().getListForType("sort").isEmpty()) {
                AiSearchScreenListManager.getInstance().add(new SearchAgeBean(content, "", "", false, "sort"));

            } else {
                AiSearchScreenListManager.getInstance().add(new SearchAgeBean("排序:", "", "", false, "sortType"));
                AiSearchScreenListManager.getInstance().add(new SearchAgeBean(content, "", "", false, "sort"));
            }
        } else {
            AiSearchScreenListManager.getInstance().add(new SearchAgeBean("排序:", "", "", false, "sortType"));
            AiSearchScreenListManager.getInstance().add(new SearchAgeBean(content, "", "", false, "sort"));
        }

    }
}
