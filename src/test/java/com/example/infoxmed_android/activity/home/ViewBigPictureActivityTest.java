/*
 * Checks that the big-picture page strips markup from the title extra, swaps in a translation when
 * the translate button is tapped, and restores the original text on a second tap.
 */
package com.example.infoxmed_android.activity.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBigPictureActivityTest {

    @Test
    public void titleTranslatesAndTogglesBackRendered() {
        TestServer.start();
        Intent intent = new Intent().putExtra("url", "https://img.medapp.example/fig/11-1.png")
                .putExtra("title", "<b>Figure 1.</b> Cumulative incidence of the primary outcome");
        ViewBigPictureActivity activity = Robolectric.buildActivity(ViewBigPictureActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_id);
        TextView translation = activity.findViewById(R.id.tv_translation);
        assertEquals("Figure 1. Cumulative incidence of the primary outcome", title.getText().toString());

        translation.performClick();
        // Translation is detected by the button label turning to cancel; only then is the title
        // compared.
        TestServer.await(() -> translation.getText().toString().equals("取消翻译"));
        assertEquals("图1. 主要结局的累积发生率", title.getText().toString());

        // The second tap is checked without waiting, so switching back must happen at once from
        // the kept original text.
        translation.performClick();
        assertEquals("翻译", translation.getText().toString());
        assertEquals("Figure 1. Cumulative incidence of the primary outcome", title.getText().toString());
    }
}
