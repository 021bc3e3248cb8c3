/*
 * Handles search text whose keywords are wrapped in span tags. One method strips the tags as plain
 * text; the other strips them and colours the wrapped text.
 */
package com.example.infoxmed_android.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检索结果里的高亮标记 &lt;span …&gt;关键词&lt;/span&gt;
 */
public class SearchHighlightUtile {

    /**
     * Non-greedy with DOTALL, so each match ends at the nearest </span> even across line breaks.
     */
    private static final Pattern SPAN = Pattern.compile("<span[^>]*>(.*?)</span>", Pattern.DOTALL);
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#F57058");

    public static String removeSpanTags(String text) {
        // Null in gives null out. Both opening and closing span tags are removed, and the text
        // between them is kept.
        return text == null ? null : text.replaceAll("</?span[^>]*>", "");
    }

    /** 去掉标记，关键词标为高亮色 */
    public static SpannableStringBuilder parseHtml(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // text must not be null, because Pattern.matcher throws on null.
        Matcher matcher = SPAN.matcher(text);
        int last = 0;
        while (matcher.find()) {
            // E.g. for "a<span class=k>bc</span>d", this appends "a", then "bc" coloured over
            // range 1..3, and the loop's tail append adds "d", giving "abcd".
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(1));
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
