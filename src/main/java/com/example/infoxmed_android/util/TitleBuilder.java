/*
 * Fluent wrapper over a title bar already present in the activity's content. The constructor looks
 * up the left icon and title views, and each setter changes one of them and returns this for
 * chaining. Create it only after setContentView, or the lookups return null and the setters throw.
 */
package com.example.infoxmed_android.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infoxmed_android.R;

/**
 * 页面标题栏（layout/include_title_bar）：左侧图标和标题文字
 */
public class TitleBuilder {
    private final ImageView mTitleLeftIco;
    private final TextView mTitleText;

    public TitleBuilder(Activity activity) {
        mTitleLeftIco = activity.findViewById(R.id.title_leftIco);
        mTitleText = activity.findViewById(R.id.title_text);
    }

    public TitleBuilder setTitleText(String text) {
        mTitleText.setText(text);
        return this;
    }

    public TitleBuilder setLeftIco(int resId) {
        mTitleLeftIco.setImageResource(resId);
        // Setting an icon also forces it visible.
        mTitleLeftIco.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleBuilder setLeftIcoListening(View.OnClickListener listener) {
        mTitleLeftIco.setOnClickListener(listener);
        return this;
    }
}
