/*
 * Shows the databases saved for one function as a row of small rounded blue tags. The constructor
 * keeps the function id and draws once. refreshFromLocal redraws the row from the stored
 * selection, so it must be called again whenever that selection changes.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.popupwindow.ConfirmationSelectDataPopupWindow;

import java.util.List;

/**
 * 输入框下方已选数据库的一组标签，数据来自本地保存的选择（ConfirmationSelectDataPopupWindow）
 */
public class CustomImageGroupView extends LinearLayout {

    /**
     * Key used to read the saved selection; it is fixed for the life of the view.
     */
    private final int mFunctionId;

    public CustomImageGroupView(Context context, int functionId) {
        super(context);
        this.mFunctionId = functionId;
        setOrientation(HORIZONTAL);
        refreshFromLocal();
    }

    /**
     * Removes every existing tag first so repeated calls never duplicate labels. An empty
     * selection gives a single prompt tag; three stored names give three tags in stored order.
     */
    public void refreshFromLocal() {
        removeAllViews();
        List<String> selection = ConfirmationSelectDataPopupWindow.getSelection(mFunctionId);
        if (selection.isEmpty()) {
            addLabel("选择数据库");
        }
        for (String name : selection) {
            addLabel(name);
        }
    }

    /**
     * Each tag has 11sp text, a 10dp corner radius, 8dp horizontal and 3dp vertical padding, and a
     * 4dp gap after it, and wraps its text in both directions.
     */
    private void addLabel(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(11);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_286BE7));
        textView.setBackground(ShapeUtils.createRoundRect(ConvertUtils.dp2px(10), ContextCompat.getColor(getContext(), R.color.color_E1ECFF)));
        textView.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(3), ConvertUtils.dp2px(8), ConvertUtils.dp2px(3));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(ConvertUtils.dp2px(4));
        addView(textView, params);
    }
}
