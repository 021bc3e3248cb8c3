package com.example.infoxmed_android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.infoxmed_android.activity.NavigationActivity;

import org.robolectric.Robolectric;

/** 测试用：像用户点开应用那样启动首页（后台替身已启动），点底栏的标签 */
public class Launcher {

    public static NavigationActivity open() {
        TestServer.start();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TestServer.await(() -> true);
        return activity;
    }

    /** 点底栏上写着 title 的一项 */
    public static void tab(NavigationActivity activity, String title) {
        ViewGroup bar = activity.findViewById(R.id.bottomBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (CollegeTests.texts(item).contains(title)) {
                TestServer.tap(item);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
