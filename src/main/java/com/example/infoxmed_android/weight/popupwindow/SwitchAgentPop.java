/*
 * Builds the agent list in code as TextViews tagged with their integer type, then highlights the
 * one whose tag equals mAgentType. Tapping an entry records its type, dismisses the sheet and then
 * calls the callback with that type. setAgentType works before or after creation: before, it only
 * stores the type and onCreate applies it.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.callback.SwitchAgentCallback;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 切换智能体：列出对话类型，标出当前的一个，选中后回调 switchAgent(type)
 */
public class SwitchAgentPop extends BottomPopupView {

    private final SwitchAgentCallback mCallback;
    /**
     * Defaults to 8, the type of the first entry, so a fresh sheet highlights that entry.
     */
    private int mAgentType = 8;
    private LinearLayout mLlAgents;

    public SwitchAgentPop(@NonNull Context context, SwitchAgentCallback callback) {
        super(context);
        this.mCallback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_switch_agent_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLlAgents = findViewById(R.id.ll_agents);
        addAgent(8, getContext().getString(R.string.ai_chart_intelligent_question_answering));
        // 调试包才有 PPT 智能体
        if (AppUtils.isAppDebug()) {
            addAgent(7, "PPT智能体2.0");
        }
        addAgent(1, getContext().getString(R.string.ai_chart_research_assistant));
        addAgent(3, getContext().getString(R.string.ai_chart_library_assistant));
        addAgent(2, getContext().getString(R.string.ai_chart_business_assistant));
        addAgent(4, getContext().getString(R.string.ai_chart_research_assistant2));
        addAgent(6, getContext().getString(R.string.ai_chart_confirming_agent));
        // Runs after all entries exist, so a type set earlier through setAgentType is shown now.
        updateSelected();
    }

    private void addAgent(int type, String title) {
        TextView textView = new TextView(getContext());
        // The tag is the integer type that updateSelected compares with mAgentType.
        textView.setTag(type);
        textView.setText(title);
        textView.setTextSize(15);
        textView.setPadding(ConvertUtils.dp2px(17), ConvertUtils.dp2px(12), ConvertUtils.dp2px(17), ConvertUtils.dp2px(12));
        textView.setOnClickListener(v -> {
            setAgentType(type);
            dismiss();
            mCallback.switchAgent(type);
        });
        mLlAgents.addView(textView);
    }

    public void setAgentType(int type) {
        this.mAgentType = type;
        updateSelected();
    }

    private void updateSelected() {
        // Before onCreate the container has not been found yet, so only the stored type changes.
        if (mLlAgents == null) {
            return;
        }
        for (int i = 0; i < mLlAgents.getChildCount(); i++) {
            View child = mLlAgents.getChildAt(i);
            // Unboxes each child's tag, so every child of the container must carry an Integer tag
            // as addAgent sets.
            boolean selected = (int) child.getTag() == mAgentType;
            child.setSelected(selected);
            ((TextView) child).setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_286BE7 : R.color.color_333333));
        }
    }
}
