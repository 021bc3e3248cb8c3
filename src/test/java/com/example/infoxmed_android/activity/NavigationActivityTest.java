package com.example.infoxmed_android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.fragment.CollegeFragment;
import com.example.infoxmed_android.fragment.HomeFragment;
import com.example.infoxmed_android.fragment.MyFragment;
import com.example.infoxmed_android.fragment.ai.AiFragment;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private static Fragment shown(NavigationActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void theFourTabsShowTheirPages() {
        NavigationActivity activity = Launcher.open();
        assertTrue(shown(activity, AiFragment.class) != null);
        Launcher.tab(activity, "数据库");
        assertTrue(shown(activity, HomeFragment.class) != null);
        assertFalse(shown(activity, AiFragment.class) != null);
        Launcher.tab(activity, "发现");
        assertTrue(shown(activity, CollegeFragment.class) != null);
        Launcher.tab(activity, "我的");
        assertTrue(shown(activity, MyFragment.class) != null);
        Launcher.tab(activity, "AI助手");
        assertTrue(shown(activity, AiFragment.class) != null);
    }
}
