/*
 * A TextView for author names; setAuthors sets the given string as the text unchanged, with no
 * formatting or truncation of its own.
 */
package com.example.infoxmed_android.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文献列表的作者
 */
public class DocumentListAuthorTextView extends AppCompatTextView {

    public DocumentListAuthorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAuthors(String authors) {
        setText(authors);
    }
}
