/*
 * An AppCompatTextView that adds nothing of its own; only the code and XML-inflation constructors
 * are declared, so a defStyleAttr call won't compile.
 */
package com.example.infoxmed_android.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 项目统一使用的 TextView
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
