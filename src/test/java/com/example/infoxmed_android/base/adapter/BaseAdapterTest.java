/*
 * Tests the generic BaseAdapter through an anonymous subclass that writes each item into
 * title_text of the web-view layout. The third constructor argument, 5, is what the click listener
 * gets back as the type. The test covers replacing versus appending, binding, click delivery and
 * clearing.
 */
package com.example.infoxmed_android.base.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.infoxmed_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    @Test
    public void refreshReplacesOrAppendsAndClickHandsBackItemAndType() {
        BaseAdapter<String> adapter = new BaseAdapter<String>(RuntimeEnvironment.getApplication(), R.layout.activity_base_web_view, 5) {
            @Override
            public void bind(BaseViewHolder viewHolder, String itemData, int position) {
                viewHolder.setText(R.id.title_text, itemData);
            }
        };
        // true replaces the list and false appends, so two items plus one gives 3; the
        // one-argument form replaces, leaving 1.
        adapter.refreshAdapter(Arrays.asList("a", "b"), true);
        adapter.refreshAdapter(Arrays.asList("c"), false);
        assertEquals(3, adapter.getItemCount());
        adapter.refreshAdapter(Arrays.asList("d"));
        assertEquals(1, adapter.getItemCount());

        // An array lets the anonymous listener write results that the test can read afterwards.
        Object[] clicked = new Object[2];
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<String>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, int position, String itemData, Object type) {
                clicked[0] = itemData;
                clicked[1] = type;
            }

            @Override
            public void onItemLongClick(BaseViewHolder viewHolder, int position, String itemData, Object type) {
            }
        });
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points,
        // which go on to call onCreateViewHolder and onBindViewHolder.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("d", ((TextView) holder.getView(R.id.title_text)).getText().toString());
        holder.itemView.performClick();
        assertEquals("d", clicked[0]);
        // The type handed back is the 5 given to the constructor.
        assertEquals(5, clicked[1]);

        adapter.clearAdaper();
        assertEquals(0, adapter.getItemCount());
    }
}
