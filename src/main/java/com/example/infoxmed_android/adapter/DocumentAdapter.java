/*
 * Binds LiteratureBean.DataBean records into list rows in one of two modes, fixed when the adapter
 * is built. The compact mode shows only the two titles, each on one line and ellipsized, plus the
 * "let me select" icon. The full mode also fills in citations, the ranking area, the type,
 * keywords, authors, journal, DOI, impact factor and publish time. In both modes bind puts an
 * image span before the title when the record has a qualifying PDF link or a retracted publication
 * type, and it hides the Chinese title when that title is blank. Taps on the select icon go to the
 * listener set through setSeeListener.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.weight.CenterAlignImageSpan;
import com.example.infoxmed_android.weight.view.DocumentListAuthorTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Row views are looked up by id inside bind, so the item layout passed to the constructor must
 * contain every id used by the branch that mSettingWidth selects.
 */
public class DocumentAdapter extends BaseAdapter<LiteratureBean.DataBean> {
    /**
     * Optional; while it is null, taps on the select icon do nothing.
     */
    private onSeeListener seeListener;
    /**
     * Reassigned on every bind that draws a title icon; it only carries the chosen drawable to
     * setBounds and the span within that same call.
     */
    private Drawable drawable;
    /**
     * True selects the compact branch of bind; the three-argument constructor leaves it false,
     * which gives the full layout.
     */
    private boolean mSettingWidth;

    public DocumentAdapter(Context context, int itemLayoutId, Object object) {
        super(context, itemLayoutId, object);
    }

    /**
     * Passing true for settingWidth gives the compact rows; all other arguments go to the base
     * adapter unchanged.
     */
    public DocumentAdapter(Context context, int itemLayoutId, Object object, boolean settingWidth) {
        super(context, itemLayoutId, object);
        mSettingWidth = settingWidth;
    }

    /**
     * Called once per row by the base adapter; position is captured by the click listener below,
     * so a tap reports the position the row had at bind time.
     */
    @Override
    public void bind(BaseViewHolder viewHolder, final LiteratureBean.DataBean itemData, int position) {

        if (mSettingWidth) {
            String qiniuUrl = itemData.getQiniuUrl();
            String docTitle = itemData.getDocTitle();
            String docTitleZh = itemData.getDocTitleZh();
            int letMeSelect = itemData.getLetMeSelect();
            // Only a link equal to "1" or containing "https", or a retracted publication type, earns
            // the leading icon; otherwise the title is plain.
            boolean hasPdf = (qiniuUrl != null && !qiniuUrl.isEmpty()) && ((qiniuUrl.equals("1")) || (qiniuUrl.indexOf("https") != -1));
            if (hasPdf || StringUtils.contains(itemData.getDocPublishType(), "已撤销出版物") || StringUtils.contains(itemData.getDocPublishType(), "Retracted Publication")) {
                // The span needs a character to replace, so a "." is put before the HTML-parsed
                // title; for example, the title "Abc" becomes ".Abc" and the dot is drawn as the
                // icon.
                SpannableString ss = new SpannableString("." + Html.fromHtml(docTitle));
                // The retracted check runs first, so a retracted record with a PDF link shows the
                // retracted icon instead of the plain PDF icon, and one without a link the
                // retracted-without-PDF icon.
                if (hasPdf && (StringUtils.contains(itemData.getDocPublishType(), "已撤销出版物")
                        || StringUtils.contains(itemData.getDocPublishType(), "Retracted Publication"))) {
                    drawable = mContext.getDrawable(R.mipmap.revoke_pdf_yes);
                } else if (hasPdf) {
                    drawable = mContext.getDrawable(R.mipmap.icon_pdf_span);
                } else if ((!(itemData.getDocPublishType().isEmpty()) && (itemData.getDocPublishType().contains("已撤销出版物"))
                        || itemData.getDocPublishType().contains("Retracted Publication"))) {
                    drawable = mContext.getDrawable(R.mipmap.revoke_pdf);
                }
                // The drawable's own minimum width and height set its bounds, giving the icon its
                // natural size inside the line before the span is built.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, mContext);
                // The span covers index 0 to 1, which is only the placeholder dot, so the title
                // text itself starts at index 1.
                ss.setSpan(span, 0, 1, 1);
                // The view is fetched directly so the styled SpannableString is set as is,
                // together with its image span.
                TextView tvTitle = viewHolder.itemView.findViewById(R.id.tv_title);
                tvTitle.setText(ss);
            } else {
                //文章标题
                viewHolder.setText(R.id.tv_title, docTitle);
            }
            if (itemData.isClick()) {
                // The colour string is ARGB with alpha 0x80, so clicked titles are drawn about
                // half transparent; unclicked titles are drawn in the resource black.
                viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#804B639F"));
            } else {
                viewHolder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.color_000000));
            }

            // Blank means null or whitespace only; the text is cleared as well as hidden, so a
            // reused row does not keep the previous record's Chinese title.
            if (docTitleZh != null && !docTitleZh.trim().isEmpty()) {//判断是否为空
                //文章标题中文
                viewHolder.setText(R.id.tv_zh_title, docTitleZh);
                viewHolder.setVisibility(R.id.tv_zh_title, true);
            } else {
                viewHolder.setText(R.id.tv_zh_title, "");
                viewHolder.setVisibility(R.id.tv_zh_title, false);
            }
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_title);
            TextView tvZhTitle = (TextView) viewHolder.getView(R.id.tv_zh_title);

            // In compact rows, each title stays on a single line and any overflow is cut with an
            // ellipsis at the end.
            tvTitle.setMaxLines(1);
            tvZhTitle.setMaxLines(1);

            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvZhTitle.setEllipsize(TextUtils.TruncateAt.END);

            // Only 1 and 2 show the icon: 1 draws the unselected image and 2 the selected one. Any
            // other value, such as 0, hides it.
            if (letMeSelect == 1 || letMeSelect == 2) {
                viewHolder.setVisibility(R.id.iv_let_me_select, true);
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_let_me_select);
                // A new listener replaces the old one on every bind. It reads getLetMeSelect at
                // tap time, so the caller gets the record's current value, not the letMeSelect
                // captured above.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (seeListener != null) {
                            seeListener.OnSeeListener(position, itemData.getLetMeSelect());
                        }
                    }
                });
                if (letMeSelect == 1) {
                    imageView.setImageResource(R.mipmap.icon_let_me_select);
                } else if (letMeSelect == 2) {
                    imageView.setImageResource(R.mipmap.icon_let_me_select_true);
                }
            } else {
                viewHolder.setVisibility(R.id.iv_let_me_select, false);
            }

            // Compact mode hides every metadata view, so only the titles and the select icon
            // remain visible.
            viewHolder.setVisibility(R.id.tv_zky, false);
            viewHolder.setVisibility(R.id.tv_citedBy, false);
            viewHolder.setVisibility(R.id.tv_type, false);
            viewHolder.setVisibility(R.id.tv_keywords, false);
            viewHolder.setVisibility(R.id.tv_sbtitle, false);
            viewHolder.setVisibility(R.id.tv_journal, false);
            viewHolder.setVisibility(R.id.tv_doo, false);
            viewHolder.setVisibility(R.id.tv_info, false);
            viewHolder.setVisibility(R.id.tv_time, false);
        } else {
            // Full layout: every field shown in the row is read once up front; the Chinese
            // comments name each one.
            String qiniuUrl = itemData.getQiniuUrl();
            String docTitle = itemData.getDocTitle();
            String docTitleZh = itemData.getDocTitleZh();
            int citedBy = itemData.getCitedBy();//被引量
            String zkyArea = itemData.getZkyArea();//中科院分区
            String docPublishType = itemData.getDocPublishType();//文章类型
            String docKeywords = itemData.getDocKeywords();//关键词
            String docAuthor = itemData.getDocAuthor();//作者
            String docSourceJournal = itemData.getDocSourceJournal();//来源名称
            String docDoi = itemData.getDocDoi();//DOI
            double docIf = itemData.getDocIf();//if
            String docPublishTime = itemData.getDocPublishTime();//发表时间
            int letMeSelect = itemData.getLetMeSelect();
            // Same icon rule as the compact branch: a "." slot at index 0, with the retracted icons
            // checked around the PDF icon.
            boolean hasPdf = (qiniuUrl != null && !qiniuUrl.isEmpty()) && ((qiniuUrl.equals("1")) || (qiniuUrl.indexOf("https") != -1));
            if (hasPdf || StringUtils.contains(itemData.getDocPublishType(), "已撤销出版物") || StringUtils.contains(itemData.getDocPublishType(), "Retracted Publication")) {
                SpannableString ss = new SpannableString("." + Html.fromHtml(docTitle));
                if (hasPdf && (StringUtils.contains(itemData.getDocPublishType(), "已撤销出版物")
                        || StringUtils.contains(itemData.getDocPublishType(), "Retracted Publication"))) {
                    drawable = mContext.getDrawable(R.mipmap.revoke_pdf_yes);
                } else if (hasPdf) {
                    drawable = mContext.getDrawable(R.mipmap.icon_pdf_span);
                } else if ((!(itemData.getDocPublishType().isEmpty()) && (itemData.getDocPublishType().contains("已撤销出版物"))
                        || itemData.getDocPublishType().contains("Retracted Publication"))) {
                    drawable = mContext.getDrawable(R.mipmap.revoke_pdf);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, mContext);
                ss.setSpan(span, 0, 1, 1);
                TextView tvTitle = viewHolder.itemView.findViewById(R.id.tv_title);
                tvTitle.setText(ss);
            } else {
                //文章标题
                viewHolder.setText(R.id.tv_title, docTitle);
            }
            if (itemData.isClick()) {
                viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#804B639F"));
            } else {
                viewHolder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.color_000000));
            }

            if (docTitleZh != null && !docTitleZh.trim().isEmpty()) {//判断是否为空
                //文章标题中文
                viewHolder.setText(R.id.tv_zh_title, docTitleZh);
                viewHolder.setVisibility(R.id.tv_zh_title, true);
            } else {
                viewHolder.setText(R.id.tv_zh_title, "");
                viewHolder.setVisibility(R.id.tv_zh_title, false);
            }

            //被引量
            viewHolder.setVisibility(R.id.tv_citedBy, citedBy != 0);
            viewHolder.setVisibility(R.id.tv_zky, StringUtils.isNotBlank(zkyArea));
            // The separator with id view appears only when both of its neighbours are shown; for
            // example, citedBy 5 with a blank area hides it.
            if ((citedBy != 0) && StringUtils.isNotBlank(zkyArea)) {
                viewHolder.setVisibility(R.id.view, citedBy != 0 && StringUtils.isNotBlank(zkyArea));
            } else {
                viewHolder.setVisibility(R.id.view, false);
            }

            // The citation text is written even when its view is hidden, for example "被引用：0".
            viewHolder.setText(R.id.tv_citedBy, "被引用：" + citedBy);
            // The area text is rewritten only when the area view is shown.
            if (StringUtils.isNotBlank(zkyArea)) {
                viewHolder.setText(R.id.tv_zky, "中科院分区：" + zkyArea);
            }

            // The type label appears only for a non-blank type and shows the record's publish type
            // after the label.
            if (docPublishType == null || docPublishType.trim().isEmpty()) {//判断是否为空
                viewHolder.setVisibility(R.id.tv_type, false);
            } else {
                viewHolder.setVisibility(R.id.tv_type, true);
                viewHolder.setText(R.id.tv_type, "文献类型：" + itemData.getDocPublishType());
            }

            if (docKeywords == null || docKeywords.trim().isEmpty()) {//判断是否为空
                viewHolder.setVisibility(R.id.tv_keywords, false);
            } else {
                String shownKeywords = itemData.getDocKeywords();
                if (shownKeywords != null) {
                    // Semicolons become the Chinese enumeration comma, so "a;b;c" shows as
                    // "a、b、c".
                    shownKeywords = shownKeywords.replace(";", "、");
                }
                viewHolder.setVisibility(R.id.tv_keywords, true);
                viewHolder.setText(R.id.tv_keywords, "关键词：" + shownKeywords);
            }
            //作者名单
            if (!(docAuthor == null || docAuthor.trim().isEmpty())) {//判断是否为空
                // The raw author string goes to the custom view's setAuthors; a blank author list
                // clears that view's text instead.
                DocumentListAuthorTextView documentListAuthorTextView = viewHolder.itemView.findViewById(R.id.documentListAuthorTextView);
                documentListAuthorTextView.setAuthors(itemData.getDocAuthor());
            } else {
                viewHolder.setText(R.id.documentListAuthorTextView, "");
            }

            // Only null or a zero-length name falls back to "---"; a name of only spaces is shown
            // as it is.
            if (docSourceJournal == null || docSourceJournal.isEmpty()) {//判断是否为空
                viewHolder.setText(R.id.tv_journal, "---");
            } else {
                String shownJournal = itemData.getDocSourceJournal();
                // Names longer than 17 characters are cut to their first 17 characters plus "...";
                // for example, a 20-character name also shows as 20 characters, 17 letters and
                // three dots.
                if (shownJournal != null && shownJournal.length() > 17) {
                    shownJournal = shownJournal.substring(0, 17) + "...";
                }
                viewHolder.setText(R.id.tv_journal, shownJournal);
            }

            // A missing or empty DOI shows the placeholder "DOI：---" instead.
            if (docDoi == null || docDoi.isEmpty()) {//判断doi是否为空
                viewHolder.setText(R.id.tv_doo, "DOI：---");
            } else {
                viewHolder.setText(R.id.tv_doo, "DOI：" + itemData.getDocDoi());
            }
            // The impact factor is a double turned into text by concatenation, so 3.5 shows as
            // "IF：3.5" and zero as "IF：0.0".
            viewHolder.setText(R.id.tv_info, "IF：" + docIf + "");

            if (letMeSelect == 1 || letMeSelect == 2) {
                viewHolder.setVisibility(R.id.iv_let_me_select, true);
                ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_let_me_select);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (seeListener != null) {
                            seeListener.OnSeeListener(position, itemData.getLetMeSelect());
                        }
                    }
                });
                if (letMeSelect == 1) {
                    imageView.setImageResource(R.mipmap.icon_let_me_select);
                } else if (letMeSelect == 2) {
                    imageView.setImageResource(R.mipmap.icon_let_me_select_true);
                }
            } else {
                viewHolder.setVisibility(R.id.iv_let_me_select, false);
            }

            if (docPublishTime != null && !docPublishTime.isEmpty()) {
                // A value containing "T" keeps only the text before the first "T"; for example,
                // "xxxxTyyyy" shows "xxxx".
                if (docPublishTime.contains("T")) {
                    viewHolder.setText(R.id.tv_time, docPublishTime.substring(0, docPublishTime.indexOf("T")));
                } else {
                    // Only a string made entirely of digits is treated as a timestamp, parsed to
                    // long and formatted with DateUtils.format_day. Any other text is shown
                    // unchanged. Digit strings beyond the long range make Long.parseLong throw
                    // NumberFormatException.
                    if (docPublishTime != null && docPublishTime.matches("\\d+")) { // 检查是否为纯数字字符串
                        long timestamp = Long.parseLong(docPublishTime);
                        docPublishTime = DateUtils.getDateToMinuteString(DateUtils.format_day, timestamp);
                    }
                    viewHolder.setText(R.id.tv_time, docPublishTime);
                }
            }
        }


    }

    /**
     * Replaces any earlier listener. Rows that are already bound read this field at tap time, so
     * the change reaches them as well; passing null stops taps from being reported.
     */
    public void setSeeListener(onSeeListener seeListener) {
        this.seeListener = seeListener;
    }

    /**
     * Receives the tapped row's position and the record's letMeSelect value, named isSee here.
     */
    public interface onSeeListener {
        void OnSeeListener(int position, int isSee);
    }
}
