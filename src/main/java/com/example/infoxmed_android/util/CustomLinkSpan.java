/*
 * Styles a span with a fixed text color, background color and underline, and on click routes by
 * url, but only when the clicked widget's tag is a ContentAttachmentBean. A url holding "疾病" opens
 * the diseaseDetails H5 page, and one holding "药品" opens drugDetails, each with the stored token.
 * Any other url is looked up as a sentence id among the attachment's evidence lists and opens a
 * citing-sources popup.
 */
package com.example.infoxmed_android.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.infoxmed_android.bean.ContentAttachmentBean;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.weight.popupwindow.CitingSourcesPopupWindow;
import com.lxj.xpopup.XPopup;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomLinkSpan extends ClickableSpan {
    private final String url;
    private final int textColor;
    private final int backgroundColor;
    private final boolean underline;

    public CustomLinkSpan(String url, int textColor, int backgroundColor, boolean underline) {
        this.url = url;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.underline = underline;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Object tag = widget.getTag();
        if (tag instanceof ContentAttachmentBean){
            ContentAttachmentBean bean = (ContentAttachmentBean) tag;
            if (url.contains("疾病")) {
                // The keyword is two characters long, so the id is everything after its first
                // occurrence: "疾病123" gives index 0 and id "123".
                int num = url.indexOf("疾病");
                if (num != -1){
                    JumpUtil.mH5Jump(widget.getContext(),"https://h5.app.example/newH5pages/" +
                            "#/diseaseDetails?token=" + SpzUtils.getString("token") + "&id="+url.substring(num+2));
                }
            }else if (url.contains("药品")){
                // Reached only when the url has no "疾病", so a url holding both keywords goes to
                // the disease page.
                int num = url.indexOf("药品");
                if (num != -1) {
                    JumpUtil.mH5Jump(widget.getContext(),"https://h5.app.example/newH5pages/" +
                            "#/drugDetails?entryMode=list&token=" + SpzUtils.getString("token") + "&drugId="+url.substring(num+2));
                }
            }else if (!bean.getWsResponseEvidenceAgentsListBeanList().isEmpty()){
                // Only the first element's type is checked before the whole list is used.
                if (bean.getWsResponseEvidenceAgentsListBeanList().get(0)
                        instanceof WSResponseEvidenceAgentsListBean){
                    List<WSResponseEvidenceAgentsListBean> list = bean.getWsResponseEvidenceAgentsListBeanList();

                    // Flattens the data of every agent, in list order, so the search below covers
                    // all of them.
                    List<WSResponseEvidenceAgentsListBean.DataBean> data = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        data.addAll(list.get(i).getData());
                    }

                    // The first sentence whose id equals url opens the popup.
                    for (int i = 0; i < data.size(); i++) {//找对应ID
                        for (WSResponseEvidenceAgentsListBean.DataBean.MatchSentencesBean sentence : data.get(i).getMatch_sentences()) {
                            if (sentence.getId().equals(url)){
                                // The popup gets the matched sentence plus the full, unflattened
                                // agent list; isViewMode(true) is set on the builder.
                                new XPopup.Builder(widget.getContext())
                                        .isViewMode(true)
                                        .asCustom(new CitingSourcesPopupWindow(widget.getContext(),sentence,list))
                                        .show();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link color and underline; the lines after it run later and so
        // replace those with this span's own values.
        super.updateDrawState(ds);
        ds.setColor(textColor); // 设置文本颜色
        ds.bgColor = backgroundColor; // 设置背景颜色
        ds.setUnderlineText(underline); // 设置是否显示下划线
    }
}
