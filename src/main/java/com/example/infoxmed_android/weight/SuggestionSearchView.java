/*
 * Suggestion list for a search field. The view puts itself into the given container, and attachTo
 * watches an EditText and asks the SuggestionProvider for suggestions on every text change. A
 * reply is shown as one tappable row per suggestion, but only if the field still holds the same
 * text. attachTo must run before setTextContent, which uses the attached field, and a provider
 * must be set for anything to appear.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.util.SearchHighlightUtile;

import java.util.List;

/**
 * 搜索框的联想词：输入时向 SuggestionProvider 要联想词，列在 container 里，点一个交给 OnSuggestionSelectedListener
 * （联想词带 &lt;span&gt; 高亮标记）
 */
public class SuggestionSearchView extends LinearLayout {

    private final FrameLayout mContainer;
    private EditText mEditText;
    private SuggestionProvider mSuggestionProvider;
    private OnSuggestionSelectedListener mListener;
    private boolean mSilent;

    public SuggestionSearchView(Context context, FrameLayout container) {
        super(context);
        setOrientation(VERTICAL);
        mContainer = container;
        mContainer.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The container starts hidden and is shown only when a non-empty list arrives.
        mContainer.setVisibility(GONE);
    }

    public void setSuggestionProvider(SuggestionProvider suggestionProvider) {
        mSuggestionProvider = suggestionProvider;
    }

    public void setOnSuggestionSelectedListener(OnSuggestionSelectedListener listener) {
        mListener = listener;
    }

    public void attachTo(EditText editText) {
        mEditText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // A silent change, empty text or a missing provider hides the list without a
                // request.
                if (mSilent || keyword.isEmpty() || mSuggestionProvider == null) {
                    mContainer.setVisibility(GONE);
                    return;
                }
                mSuggestionProvider.getSuggestions(keyword, new SuggestionProvider.Callback() {
                    @Override
                    public void onSuggestions(List<String> suggestions) {
                        // 只显示框里当前文字的联想词
                        if (keyword.equals(mEditText.getText().toString().trim())) {
                            // Example: typing "ab" then "abc" sends two requests; a late reply for
                            // "ab" no longer matches the field and is dropped.
                            showSuggestions(suggestions);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置搜索框文字；showSuggestion 为 false 时不联想
     */
    public void setTextContent(String text, boolean showSuggestion) {
        // setText runs afterTextChanged synchronously, so the flag is seen during that call and is
        // cleared right after; later typing suggests again.
        mSilent = !showSuggestion;
        mEditText.setText(text);
        mEditText.setSelection(text.length());
        mSilent = false;
    }

    private void showSuggestions(List<String> suggestions) {
        // Earlier rows are removed so each reply replaces the list.
        removeAllViews();
        for (String suggestion : suggestions) {
            TextView item = new TextView(getContext());
            // Only the displayed text is parsed for highlight markup; the listener below gets the
            // raw string with its markup.
            item.setText(SearchHighlightUtile.parseHtml(suggestion));
            item.setTextColor(Color.parseColor("#121212"));
            item.setTextSize(14);
            item.setPadding(ConvertUtils.dp2px(15), ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(10));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a row hides the list before notifying the listener.
                    mContainer.setVisibility(GONE);
                    if (mListener != null) {
                        mListener.onSuggestionSelected(suggestion);
                    }
                }
            });
            addView(item);
        }
        // An empty reply leaves no rows and hides the container.
        mContainer.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    public interface OnSuggestionSelectedListener {
        void onSuggestionSelected(String suggestion);
    }

    /**
     * 联想词的来源
     */
    public interface SuggestionProvider {
        void getSuggestions(String keyword, Callback callback);

        interface Callback {
            void onSuggestions(List<String> suggestions);
        }
    }
}
