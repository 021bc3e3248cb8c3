/*
 * Sets up a ViewBinding-based activity in onCreate. It applies the status-bar options, builds the
 * binding, shows its root view, and then runs initView before initData, so both hooks can use
 * binding. Subclasses override the two boolean hooks to change the status bar.
 */
package com.example.infoxmed_android.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;

/**
 * ViewBinding 页面基类：onCreate 中依次 getViewBinding()、setContentView、initView()、initData()
 */
public abstract class BaseActivityViewBinding<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    protected abstract VB getViewBinding();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUseFullScreenMode()) {
            BarUtils.transparentStatusBar(this);
        }
        BarUtils.setStatusBarLightMode(this, isUseBlackFontWithStatusBar());
        // binding is assigned here, before initView, so it is still null in any code that runs
        // earlier in onCreate.
        binding = getViewBinding();
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    protected boolean isUseFullScreenMode() {
        return false;
    }

    /** 状态栏黑色字体 */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }
}
