/*
 * Supplementary-material tab that lists one tappable row per map entry, in the map's iteration
 * order, with 12dp side padding. The key is the row's text, and the value is passed as "url" to
 * the web view activity on tap.
 */
package com.example.infoxmed_android.weight.literature;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseWebViewActivity;
import com.example.infoxmed_android.util.IntentUtils;

import java.util.Map;

/**
 * 补充材料 tab：一行一个文件，点开查看
 */
public class DocumentSupplementaryMaterialView extends LinearLayout {

    public DocumentSupplementaryMaterialView(Context context, Map<String, String> materialMap) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12), 0);
        // An empty map leaves the view with no rows.
        for (Map.Entry<String, String> entry : materialMap.entrySet()) {
            TextView textView = new TextView(context);
            textView.setText(entry.getKey());
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_4B639F));
            textView.setPadding(0, ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(12));
            // Each lambda captures its own entry, so every row opens its own file.
            textView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("url", entry.getValue());
                IntentUtils.getIntents().Intent(context, BaseWebViewActivity.class, bundle);
            });
            addView(textView);
        }
    }
}
