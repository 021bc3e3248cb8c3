/*
 * Placeholder shown while an AI answer is awaited: a centered spinner followed by a grey status
 * line, placed side by side by LinearLayout's default horizontal orientation.
 */
package com.example.infoxmed_android.weight.chat.loading;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.infoxmed_android.R;

/**
 * AI 回答到来之前的加载占位
 */
public class AiChatIntelligentProgressBarView extends LinearLayout {

    public AiChatIntelligentProgressBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("AI 正在生成…");
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(textView);
    }
}
