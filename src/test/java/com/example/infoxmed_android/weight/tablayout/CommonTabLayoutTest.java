/*
 * Runs CommonTabLayout under Robolectric with three titled tabs and a listener that logs each
 * select and reselect as a string, then clicks the third tab twice and switches back in code. It
 * expects the first click to make tab 2 current and log a select, the second click on the
 * now-current tab to log a reselect, and the later setCurrentTab call to add no entry.
 */
package com.example.infoxmed_android.weight.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.infoxmed_android.weight.tablayout.listener.CustomTabEntity;
import com.example.infoxmed_android.weight.tablayout.listener.OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTabLayoutTest {

    @Test
    public void tappingAnotherTabSelectsItAndTappingTheCurrentOneReselects() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTabLayout tabLayout = new CommonTabLayout(activity, null);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : new String[]{"笔记", "收藏", "赞过"}) {
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    // A resource id of 0 names no resource, so these tabs carry titles only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(tabs);
        // Tab 0 is made current before the listener is attached, so this call cannot show up in
        // the event log.
        tabLayout.setCurrentTab(0);
        List<String> events = new ArrayList<>();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("reselect " + position);
            }
        });

        // The test relies on child 2 of the layout being the view of the third tab.
        tabLayout.getChildAt(2).performClick();
        assertEquals(2, tabLayout.getCurrentTab());
        tabLayout.getChildAt(2).performClick();
        // The assertion below expects exactly two entries, so switching tabs in code must not call
        // the listener.
        tabLayout.setCurrentTab(0);
        assertEquals(List.of("select 2", "reselect 2"), events);
    }
}
