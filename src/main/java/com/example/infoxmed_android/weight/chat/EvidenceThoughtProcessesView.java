/*
 * Shows a collapsible timeline of evidence-agent thinking steps, a status label, a running
 * countdown and a found-documents count. The constructor stores the step list and init binds it to
 * the RecyclerView, but only when the list is non-empty. In that case init also starts the
 * countdown, and it collapses the list straight away if no step is "Working". updateData(list)
 * merges new status and display text by step id into the held beans, rebuilds the adapter and
 * decoration, and pauses the countdown once nothing is working. updateData(int) stores the count
 * that onClick later shows, and onClick toggles expand/collapse using the shared isWorking and
 * isVisible flags.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.EvidenceThoughtProcessesAdapter;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.example.infoxmed_android.weight.EvidenceCountdown;
import com.example.infoxmed_android.weight.TimelineDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvidenceThoughtProcessesView extends FrameLayout implements View.OnClickListener{
    private RecyclerView mRvThoughtProcesses;

    private EvidenceThoughtProcessesAdapter mEvidenceThoughtProcessesAdapter;
    private ImageView ivSwitchDown;

    /**
     * Same list reference the caller passed in; updateData changes these beans in place, so the
     * caller's objects see the new status and display text.
     */
    private List<WSResponseEvidenceAgentsThinkingBean> mAllThinkingBean;

    private TextView tvEnd, tvLoad,mTvDown,mTvNumber;
    /**
     * True while at least one step has status "Working"; recomputed in init and in each list
     * update, and read by onClick to pick the collapsed-header text.
     */
    private boolean isWorking;
    /**
     * True while the step list is expanded; each header or arrow click flips it, and reaching the
     * all-done state sets it to false.
     */
    private boolean isVisible = true;
    private RelativeLayout linLoad;
    private EvidenceCountdown countdown;
    /**
     * Last count passed to updateData(int); shown again when the user collapses a finished list.
     */
    private int mNumber;
    private RelativeLayout mRlOver;
    private LinearLayout mLinFather;

    // 思考步骤的状态常量
    public static final String STATUS_WORKING = "Working";
    public static final String STATUS_DONE = "Done";

    /**
     * init reads mAllThinkingBean, so the list must be assigned before init runs.
     */
    public EvidenceThoughtProcessesView(Context context, List<WSResponseEvidenceAgentsThinkingBean> thinkingBean) {
        super(context);
        this.mAllThinkingBean = thinkingBean;
        init();
    }
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_evidence_thought_processes, this, true);

        mRvThoughtProcesses = findViewById(R.id.rv_thought_processes);
        ivSwitchDown = findViewById(R.id.iv_switch_down);
        tvEnd = findViewById(R.id.tv_end);
        linLoad = findViewById(R.id.lin_load);
        tvLoad = findViewById(R.id.tv_load);
        mTvDown = findViewById(R.id.tv_down);
        mLinFather = findViewById(R.id.lin_father);
        mRlOver = findViewById(R.id.rl_over);
        mTvNumber = findViewById(R.id.tv_number);
        linLoad.setOnClickListener(this);
        ivSwitchDown.setOnClickListener(this);


        // With a null or empty list no adapter, decoration or countdown is created, and updateData
        // later returns early, so the view stays static.
        if (mAllThinkingBean != null && !mAllThinkingBean.isEmpty()) {
            isWorking = false; // 默认为false
            // 遍历数据，只要存在一个 "Working" 状态，就视为未完成
            for(int i = 0; i< mAllThinkingBean.size(); i++){
                // The loop does not stop at the first hit: [Done, Working, Done] gives true and
                // [Done, Done] gives false. Matching is exact and case-sensitive against
                // "Working".
                if(mAllThinkingBean.get(i).getStatus().equals(STATUS_WORKING)){
                    isWorking = true;
                }
            }

            // 根据工作状态更新文本
            tvLoad.setText(isWorking ? "正在检索…" : "思考完成");

            // 设置适配器和布局管理器
            mEvidenceThoughtProcessesAdapter = new EvidenceThoughtProcessesAdapter(getContext(), mAllThinkingBean);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mRvThoughtProcesses.setLayoutManager(layoutManager);
            mRvThoughtProcesses.setAdapter(mEvidenceThoughtProcessesAdapter);

            // 添加装饰
            mRvThoughtProcesses.addItemDecoration(new TimelineDecoration(
                    getContext(),
                    1,
                    R.color.color_EAEAEA,
                    R.id.rotatingArcView,
                    R.id.iv_load_complete,
                    R.id.line_container
            ));

            // 根据 isWorking 状态控制UI显隐
            if (isWorking) {
                // 正在工作，UI正常显示
                ivSwitchDown.setVisibility(View.VISIBLE);
                mLinFather.setVisibility(VISIBLE);
            } else {
                // 已完成，隐藏思考过程和动画
                mLinFather.animate().alpha(0).setDuration(200).withEndAction(() -> {
                    mLinFather.setVisibility(View.GONE); // 关键代码！
                }).start();
                // isVisible is still true at this point, so this sets 180 degrees with no
                // animation, the same arrow state a collapse click produces.
                ivSwitchDown.animate().rotation(! isVisible ? 0 : 180).setDuration(0).start();
                ivSwitchDown.setVisibility(View.VISIBLE);
                // Marks the list as collapsed so the next click takes the expand branch.
                isVisible = false;

            }

            // The countdown starts whether or not work is still running; only the all-done branch
            // of updateData pauses it.
            countdown = new EvidenceCountdown(mTvDown);
            countdown.start();
        }

    }
    public void updateData(List<WSResponseEvidenceAgentsThinkingBean> updatedStatusList) {
        // 确保已初始化数据和传入的参数不为空
        if (mAllThinkingBean == null || mAllThinkingBean.isEmpty() || updatedStatusList == null || updatedStatusList.isEmpty()) {
            LogUtils.d("===========,为空");
            return;
        }

        // 1. 将新的状态数据临时转换为Map，方便快速查找
        Map<String, String> newStatusMap = new HashMap<>(); // 步骤id -> 状态
        Map<String, String>  newDisplayMap = new HashMap<>(); // 步骤id -> 显示文本
        // If an id appears twice in the update, the later entry wins. Ids missing from the held
        // list are ignored, so updates never add new steps.
        for (WSResponseEvidenceAgentsThinkingBean item : updatedStatusList) {
            newStatusMap.put(item.getId(), item.getStatus());
            newDisplayMap.put(item.getId(), item.getDisplay());

        }

        // 2. 遍历原始的思考过程列表，用Map中的新状态进行更新
        for (WSResponseEvidenceAgentsThinkingBean originalItem : mAllThinkingBean) {
            String newStatus = newStatusMap.get(originalItem.getId()); // 获取新的英文状态
            String newDisplay = newDisplayMap.get(originalItem.getId()); // 获取新的中文状态
            // 只在新状态存在时才更新
            if (newStatus != null) {
                originalItem.setStatus(newStatus);
            }
            if (newDisplay != null) {
                originalItem.setDisplay(newDisplay);
            }
            // 如果在更新列表中找不到对应的id，则该项状态保持不变
        }

        // 3. 根据更新后的总列表，重新判断是否所有任务都已完成
        isWorking = false; // 默认为false
        for(int i = 0; i< mAllThinkingBean.size(); i++){
            if(mAllThinkingBean.get(i).getStatus().equals(STATUS_WORKING)){
                isWorking = true;
            }
        }

        // 4. 更新UI文本
        tvLoad.setText(isWorking ? "正在检索…" : "思考完成");

        // 5. 重新创建适配器并设置给RecyclerView，以确保数据刷新
        mEvidenceThoughtProcessesAdapter = new EvidenceThoughtProcessesAdapter(getContext(), mAllThinkingBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRvThoughtProcesses.setLayoutManager(layoutManager);
        mRvThoughtProcesses.setAdapter(mEvidenceThoughtProcessesAdapter);

        // 6. 换下上次的装饰，重新添加
        mRvThoughtProcesses.removeItemDecorationAt(0);
        mRvThoughtProcesses.addItemDecoration(new TimelineDecoration(
                getContext(),
                1,
                R.color.color_EAEAEA,
                R.id.rotatingArcView,
                R.id.iv_load_complete,
                R.id.line_container
        ));

        // 7. 根据最终的是否工作状态，更新UI显隐
        if (isWorking) {
            // 正在工作，UI正常显示
            ivSwitchDown.setVisibility(View.VISIBLE);
            mLinFather.setVisibility(View.VISIBLE);
            mRlOver.setVisibility(View.GONE);

        } else {
            // 已完成，隐藏思考过程和动画
            mRlOver.setVisibility(View.VISIBLE);
            mLinFather.animate().alpha(0).setDuration(200).withEndAction(() -> {
                mLinFather.setVisibility(View.GONE); // 关键代码！
            }).start();
            // Fixed at 180 whatever isVisible was, so the arrow shows the collapsed state even if
            // the user had expanded the list.
            ivSwitchDown.animate().rotation(180).setDuration(0).start();
            ivSwitchDown.setVisibility(View.VISIBLE);
            isVisible = false;

            countdown.pause();
        }
    }
    /**
     * A count of 0 shows the completion text; 5 shows the text with 5 inserted.
     */
    public void updateData(int num) {
        mNumber = num;
        if(mNumber == 0){
            mTvNumber.setText("检索完成");
        }else{
            mTvNumber.setText("找到"+mNumber+"篇相关资料");
        }
    }


    @Override
    public void onClick(View v) {
        // The arrow and the header row share this toggle; both are registered in init.
        if(v.getId() == R.id.iv_switch_down || v.getId() == R.id.lin_load){
            if(isVisible){
                mLinFather.animate().alpha(0).setDuration(200).withEndAction(() -> {
                    mLinFather.setVisibility(View.GONE); // 关键代码！
                }).start();
                // isVisible is true in this branch, so the arrow turns to 180 degrees; in the
                // expand branch the same expression gives 0.
                ivSwitchDown.animate().rotation(! isVisible ? 0 : 180).setDuration(200).start();
                if(isWorking){
                    mTvNumber.setText("正在检索...");
                }else{
                    mTvNumber.setText("找到"+mNumber+"篇相关资料");
                    // The 200 ms delay matches the fade duration, so the finished row appears only
                    // after the list has disappeared.
                    mRlOver.postDelayed(() -> {
                        mRlOver.setVisibility(View.VISIBLE);
                    }, 200);
                }

            }else{
                // Starting from alpha 0 and animating to 1 gives a fade-in; without this reset a
                // list left at alpha 0 by a fade-out would stay invisible.
                mLinFather.setAlpha(0f);
                mLinFather.setVisibility(View.VISIBLE);
                mRlOver.setVisibility(View.GONE);
                mLinFather.animate().alpha(1).setDuration(200).start();
                ivSwitchDown.animate().rotation(! isVisible ? 0 : 180).setDuration(200).start();
            }
            // Flipped once after either branch, so the flag always matches the state the user just
            // chose.
            isVisible = ! isVisible;
        }
    }
}
