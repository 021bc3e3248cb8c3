/*
 * Search field whose look is built in code: a light-grey rounded GradientDrawable background
 * behind a single-line EditText that fills the box. Only the XML constructor exists, so it is
 * created from layouts.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 圆角搜索框：浅灰底色里放一个输入框
 */
public class CustomSearchBox extends LinearLayout {

    public CustomSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F7FB"));
        // 18 dp converted to px by hand, e.g. 36 px at density 2.
        background.setCornerRadius(18 * density);
        setBackground(background);
        EditText editText = new EditText(context);
        // A null background removes the EditText's default underline and padding, so the
        // horizontal padding is set explicitly below.
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setHint("请输入搜索内容");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cast truncates, e.g. 14 × 2.625 = 36.75 becomes 36 px.
        editText.setPadding((int) (14 * density), 0, (int) (14 * density), 0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
