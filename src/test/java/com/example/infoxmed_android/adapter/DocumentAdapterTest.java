/*
 * Tests the literature list adapter by binding rows straight into one view holder, which mimics
 * recycling: every bind must reset what the row before it set. record builds a bean with a fixed
 * title, and icon reads which drawable resource the title's leading image span came from. The
 * checks cover the visibility of type and keywords, how keywords are formatted, the three icon
 * choices, and both the normal and the compact layouts.
 */
package com.example.infoxmed_android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.LiteratureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DocumentAdapterTest {

    /**
     * Null or empty arguments stand for a missing PDF, type or keyword list.
     */
    private static LiteratureBean.DataBean record(String qiniuUrl, String type, String keywords) {
        LiteratureBean.DataBean bean = new LiteratureBean.DataBean();
        bean.setDocTitle("Title");
        bean.setQiniuUrl(qiniuUrl);
        bean.setDocPublishType(type);
        bean.setDocKeywords(keywords);
        return bean;
    }

    /**
     * Only the first character is searched for an ImageSpan; if the title has none there, the
     * array is empty and indexing it throws, so this helper suits only rows that carry an icon.
     */
    private static int icon(BaseViewHolder holder) {
        Spanned title = (Spanned) ((TextView) holder.getView(R.id.tv_title)).getText();
        return shadowOf(title.getSpans(0, 1, ImageSpan.class)[0].getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pdfAndRetractedIconsAndRecycledRowsShowTheirViewsAgain() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DocumentAdapter adapter = new DocumentAdapter(activity, R.layout.item_homeliterature, null);
        // Four rows: no PDF, type or keywords; a PDF with type Review and keywords "a;b"; a
        // retracted record with a PDF; a retracted record whose url is null.
        adapter.refreshAdapter(Arrays.asList(record("", "", ""), record("https://pdf/1.pdf", "Review", "a;b"),
                record("https://pdf/2.pdf", "Retracted Publication", "a"), record(null, "Retracted Publication", "a")), true);
        // This one holder is bound to every position in turn.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        // Row 0 has empty type and keywords, so both views are hidden, and row 1 must show them
        // again.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.getView(R.id.tv_type).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.tv_keywords).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_type).getVisibility());
        // The keywords are split on ";" and joined with "、" behind the prefix, so "a;b" becomes
        // "关键词：a、b".
        assertEquals("关键词：a、b", ((TextView) holder.getView(R.id.tv_keywords)).getText().toString());
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_keywords).getVisibility());
        assertEquals(R.mipmap.icon_pdf_span, icon(holder));
        adapter.onBindViewHolder(holder, 2);
        // A retracted record gets revoke_pdf_yes when it has a PDF and revoke_pdf when its url is
        // null.
        assertEquals(R.mipmap.revoke_pdf_yes, icon(holder));
        adapter.onBindViewHolder(holder, 3);
        assertEquals(R.mipmap.revoke_pdf, icon(holder));
    }

    /** 有 PDF 没有文献类型：两种布局都显示 PDF 图标；没有作者的行不留上一条的作者 */
    @Test
    public void aPdfWithoutTypeShowsThePdfIconAndARowWithoutAuthorsShowsNone() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiteratureBean.DataBean authored = record("https://pdf/1.pdf", null, null);
        authored.setDocAuthor("Smith J");
        // Both the normal and the compact constructors are checked; the author checks run only for
        // the normal layout.
        for (boolean compact : new boolean[]{false, true}) {
            DocumentAdapter adapter = new DocumentAdapter(activity, R.layout.item_homeliterature, null, compact);
            adapter.refreshAdapter(Arrays.asList(authored, record("", "", "")), true);
            BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals(R.mipmap.icon_pdf_span, icon(holder));
            if (compact) continue;
            TextView authors = (TextView) holder.getView(R.id.documentListAuthorTextView);
            assertEquals("Smith J", authors.getText().toString());
            // Row 1 has no author, so binding it must clear the "Smith J" left from row 0.
            adapter.onBindViewHolder(holder, 1);
            assertEquals("", authors.getText().toString());
        }
    }
}
