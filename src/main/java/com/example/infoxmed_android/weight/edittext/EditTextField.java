/*
 * Plain AppCompatEditText with the two usual constructors, so it can be created in code or
 * inflated from an XML layout.
 */
package com.example.infoxmed_android.weight.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框（调试页的链接 / token 输入）
 */
public class EditTextField extends AppCompatEditText {

    public EditTextField(Context context) {
        super(context);
    }

    public EditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
