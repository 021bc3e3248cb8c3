/*
 * Base fragment whose onCreateView inflates getLayout(), then calls initViews and loadData in that
 * order before returning the view. onDestroy unregisters it from the default EventBus if it is
 * still registered.
 */
package com.example.infoxmed_android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.infoxmed_android.util.SystemUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment 基类：onCreateView 中加载 getLayout()，再 initViews(view)、loadData()
 */
public abstract class BasesFragment extends Fragment {

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayout(), container, false);
        initViews(view);
        // Runs each time the view is created, so a fragment whose view is rebuilt from the back
        // stack loads its data again.
        loadData();
        return view;
    }

    public boolean isLogin() {
        return SystemUtil.isLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 子类注册过 EventBus 而未注销时，随页面销毁注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
