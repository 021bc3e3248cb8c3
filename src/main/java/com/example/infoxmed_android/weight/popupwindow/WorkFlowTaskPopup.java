/*
 * Shows the stored workflow tasks in a RecyclerView. onCreate sets up an empty adapter that
 * receives the popup itself, then reads every task through the app's database thread helper. When
 * the read completes, it fills the adapter and resizes the list.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.WorkFlowTaskAdapter;
import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;
import com.example.infoxmed_android.manager.AppThreadManager;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/**
 * 工作流任务列表：从本地库读出全部任务交给 WorkFlowTaskAdapter，列表高度跟着条数变，最多显示 4 条
 */
public class WorkFlowTaskPopup extends BottomPopupView {

    private RecyclerView mRecyclerView;
    private WorkFlowTaskAdapter mAdapter;

    public WorkFlowTaskPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.work_flow_task_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkFlowTaskAdapter(getContext(), this);
        mRecyclerView.setAdapter(mAdapter);
        AppThreadManager.getInstance().executeDbTask(() -> App.getDatabase().MyDao().getAllWorkFlowTask(),
                new AppThreadManager.DbCallback<List<WorkFlowTaskBean>>() {
                    @Override
                    public void onComplete(List<WorkFlowTaskBean> result) {
                        // Height is set only after the list is filled, because it is derived from
                        // the adapter's item count.
                        mAdapter.setList(result);
                        updateRecyclerViewHeight();
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    public void updateRecyclerViewHeight() {
        // Needs mRecyclerView and mAdapter from onCreate, so calling it earlier throws
        // NullPointerException.
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Each row is given 80 dp and at most four rows are counted, e.g. 6 tasks give 320 dp and
        // no tasks give a height of 0.
        params.height = ConvertUtils.dp2px(80) * Math.min(mAdapter.getItemCount(), 4);
        mRecyclerView.setLayoutParams(params);
    }
}
