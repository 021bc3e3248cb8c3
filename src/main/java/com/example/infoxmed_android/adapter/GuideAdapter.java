/*
 * Binds guideline records into list rows, preferring each field's search-highlight HTML, parsed by
 * SearchHighlightUtile, over its plain text. It also supports a multi-select mode.
 * setSelectVisibility and setItemAllSelect write a flag into every record in mDataList and then
 * redraw all rows. bind reads those record flags, together with the adapter's isSelectVisibility,
 * to draw each row's selection icon. Tapping that icon toggles the record, checks whether every
 * record is now selected, reports the result to the OnChangeSelectListener and redraws.
 */
package com.example.infoxmed_android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseAdapter;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.my.GuiDeListBean;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.SearchHighlightUtile;
import com.example.infoxmed_android.weight.CenterAlignImageSpan;

public class GuideAdapter extends BaseAdapter<GuiDeListBean.DataBean> {
    /**
     * Rebuilt in each bind that draws the PDF icon; it holds the "."-prefixed English title before
     * HTML parsing.
     */
    private String spannableStr;
    private Drawable drawable;
    /**
     * Decides whether bind shows the selection icon; setSelectVisibility copies it into every
     * record and getMultipleChoice returns it.
     */
    private boolean isSelectVisibility = false;//默认是false
    /**
     * Holds the last value passed to setItemAllSelect; tapping a single row does not change it.
     */
    private boolean isAllSelected = false;
    private OnChangeSelectListener onChangeSelectListener;

    public GuideAdapter(Context context, int itemLayoutId, Object object) {
        super(context, itemLayoutId, object);
    }

    /**
     * Copies the flag into every current record, then redraws all rows, because each row's icon
     * visibility depends on the adapter field.
     */
    public void setSelectVisibility(boolean selectVisibility) {
        this.isSelectVisibility = selectVisibility;
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelectVisibility(selectVisibility);
        }
        notifyDataSetChanged();//一次性更新全部的条目
    }

    /**
     * Marks every current record selected or unselected and redraws, so the icon at the end of
     * bind updates in each row; the OnChangeSelectListener is not called here.
     */
    public void setItemAllSelect(boolean selectAll) {
        this.isAllSelected = selectAll;
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelected(selectAll);
        }
        notifyDataSetChanged();//一次性更新全部的条目
    }

    public boolean getMultipleChoice() {
        return isSelectVisibility;
    }

    @Override
    public void bind(BaseViewHolder viewHolder, final GuiDeListBean.DataBean itemData, int position) {

        String highLightEjks = itemData.getHighLightEjks();
        String highLightFramer = itemData.getHighLightFramer();
        String highLightProvenance = itemData.getHighLightProvenance();
        String highLightTitleCn = itemData.getHighLightTitleCn();
        String highLightTitleEn = itemData.getHighLightTitleEn();
        String titleCn = itemData.getTitleCn();
        String titleEn = itemData.getTitleEn();
        String framer = itemData.getFramer();
        String provenance = itemData.getProvenance();
        String ejks = itemData.getEjks();
        String docPublishTime = itemData.getDocPublishTime();
        String qiniuUrl = itemData.getQiniuUrl();

        // Any link with non-whitespace text earns the PDF icon. The English title gets a "."
        // placeholder so the icon span can replace index 0; for example, "Abc" becomes ".Abc".
        if (qiniuUrl != null && !qiniuUrl.trim().isEmpty()) {

            // blankj StringUtils.isEmpty counts only null and "" as empty, so a highlight made of
            // whitespace is still used in preference to the plain title.
            if (!StringUtils.isEmpty(highLightTitleEn)) {
                spannableStr = "." + highLightTitleEn;
            } else {
                spannableStr = "." + titleEn;
            }
            drawable = mContext.getDrawable(R.mipmap.icon_pdf_span);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable, mContext);
            SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(spannableStr);
            // The icon span is added to the already parsed builder, so the highlight spans and the
            // icon are shown together.
            spannableStringBuilder.setSpan(span, 0, 1, 1);
            TextView tvEnTitle = viewHolder.itemView.findViewById(R.id.tv_en_title);
            tvEnTitle.setText(spannableStringBuilder);
        } else {
            // Without a link, highlighted HTML is parsed into spans; with no highlight, the plain
            // English title is set instead.
            if (!StringUtils.isEmpty(highLightTitleEn)) {
                SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(highLightTitleEn);
                TextView tvEnTitle = viewHolder.itemView.findViewById(R.id.tv_en_title);
                tvEnTitle.setText(spannableStringBuilder);
            } else {
                viewHolder.setText(R.id.tv_en_title, titleEn);
            }
        }

        // Clicked records use color_804B639F and all others color_000000.
        if (itemData.isClick()) {
            viewHolder.setTextColor(R.id.tv_en_title, mContext.getResources().getColor(R.color.color_804B639F));
        } else {
            viewHolder.setTextColor(R.id.tv_en_title, mContext.getResources().getColor(R.color.color_000000));
        }

        // Chinese title: the highlight comes first, otherwise the plain title.
        if (!StringUtils.isEmpty(highLightTitleCn)) {
            SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(highLightTitleCn);
            TextView tvCnTitle = viewHolder.itemView.findViewById(R.id.tv_cn_title);
            tvCnTitle.setText(spannableStringBuilder);
        } else {
            viewHolder.setText(R.id.tv_cn_title, titleCn);
        }

        if (!StringUtils.isEmpty(highLightFramer)) {
            SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(highLightFramer);
            TextView tvFramer = viewHolder.itemView.findViewById(R.id.tv_framer);
            // The label is inserted into the parsed text, so the highlight spans reach the view.
            tvFramer.setText(spannableStringBuilder.insert(0, "制定者："));
        } else {
            viewHolder.setText(R.id.tv_framer, "制定者：" + framer + "");
        }

        // Source: the highlight comes first, then the plain value, then the "----" placeholder
        // when the value is null or empty.
        if (!StringUtils.isEmpty(highLightProvenance)) {
            SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(highLightProvenance);
            TextView tvSource = viewHolder.itemView.findViewById(R.id.tv_source);
            tvSource.setText(spannableStringBuilder.insert(0, "出处："));
        } else {
            if (provenance == null || provenance.isEmpty()) {//出处为空时显示占位
                viewHolder.setText(R.id.tv_source, "出处：----");
            } else {
                viewHolder.setText(R.id.tv_source, "出处：" + provenance);
            }
        }

        // Department: the highlight gets the label inserted in front of it; otherwise the label is
        // joined to the plain value.
        if (!StringUtils.isEmpty(highLightEjks)) {
            SpannableStringBuilder spannableStringBuilder = SearchHighlightUtile.parseHtml(highLightEjks);
            TextView tvDepartment = viewHolder.itemView.findViewById(R.id.tv_department);
            tvDepartment.setText(spannableStringBuilder.insert(0, "科室："));
        } else {
            viewHolder.setText(R.id.tv_department, "科室：" + ejks + "");
        }

        // Needs a non-null docPublishTime. A value with "T" keeps the text before it; any other
        // value must parse as a long, or Long.parseLong throws NumberFormatException.
        if (docPublishTime.contains("T")) {
            viewHolder.setText(R.id.tv_time, "发表时间：" + docPublishTime.substring(0, docPublishTime.indexOf("T")));
        } else {
            long timestamp = Long.parseLong(docPublishTime);
            String formattedDate = DateUtils.getDateToMinuteString(DateUtils.format_day, timestamp);
            viewHolder.setText(R.id.tv_time, "发表时间：" + formattedDate);
        }

        // The Chinese title view is hidden when the plain title is null or empty, even after it
        // has been filled above.
        boolean titleCnEmpty = titleCn == null || titleCn.isEmpty();
        viewHolder.setVisibility(R.id.tv_cn_title, !titleCnEmpty);//判断是否为空
        viewHolder.setInVisibility(R.id.iv_selected, isSelectVisibility);
        //当前条目选择状态
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_selected);
        // Each tap toggles the record at the bound position, then checks every record; allSelected
        // stays true only if none is unselected. For example, 3 of 4 selected gives false, and
        // selecting the fourth gives true.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setSelected(!(mDataList.get(position).isSelected()));
                boolean allSelected = true;
                for (GuiDeListBean.DataBean item : mDataList) {
                    if (!item.isSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                if (onChangeSelectListener != null) {
                    onChangeSelectListener.onSelectAllChanged(allSelected);
                }
                // Redraws all rows so this row's icon reflects the toggled state.
                notifyDataSetChanged();
            }
        });

        // The icon state is read from mDataList at this position, which the tap handler and
        // setItemAllSelect both change.
        if (mDataList.get(position).isSelected()) {
            imageView.setImageResource(R.mipmap.icon_repository_file_selected);
        } else {
            imageView.setImageResource(R.mipmap.icon_repository_file_select);
        }

    }

    /**
     * Registers the listener told after each row tap whether all records are now selected; a later
     * call replaces the earlier one.
     */
    public void setOnItemClickListener(OnChangeSelectListener onChangeSelectListener) {
        this.onChangeSelectListener = onChangeSelectListener;
    }

    /**
     * isSelectAll is true when every record in mDataList is selected after a tap.
     */
    public interface OnChangeSelectListener {
        void onSelectAllChanged(boolean isSelectAll);
    }
}
