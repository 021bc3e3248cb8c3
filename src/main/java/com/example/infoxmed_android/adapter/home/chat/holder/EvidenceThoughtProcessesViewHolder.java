/*
 * Shows the thinking steps for one evidence-agent reply inside a FrameLayout. Step lists live in a
 * map supplied by the caller and keyed by the message's linkId. Steps therefore build up across
 * several messages and rebinds, instead of living in this holder. The holder creates an
 * EvidenceThoughtProcessesView the first time and again whenever it is bound to a different step
 * list. It then passes the message's steps and its optional Integer attachment to that view.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.example.infoxmed_android.weight.chat.EvidenceThoughtProcessesView;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//循证智能体的思考过程（消息类型 49）：步骤按 id 合并到同一回复（linkId）的列表里，由 EvidenceThoughtProcessesView 显示；附件为找到的证据条数
public class EvidenceThoughtProcessesViewHolder extends RecyclerView.ViewHolder {
    private final FrameLayout mFlSteps;
    private EvidenceThoughtProcessesView mStepsView;
    /**
     * The list the current view was built from, compared by identity to tell whether the holder
     * was recycled for another reply.
     */
    private List<WSResponseEvidenceAgentsThinkingBean> mSteps;

    public EvidenceThoughtProcessesViewHolder(View itemView) {
        super(itemView);
        mFlSteps = itemView.findViewById(R.id.fl_steps);
    }

    public void bind(AiChartMessageBean messageBean, Map<String, List<WSResponseEvidenceAgentsThinkingBean>> thinkingDataMap) {
        // The first message for a linkId puts an empty list into the shared map, and later
        // messages with the same linkId append to it.
        List<WSResponseEvidenceAgentsThinkingBean> steps = thinkingDataMap.get(messageBean.getLinkId());
        if (steps == null) {
            steps = new ArrayList<>();
            thinkingDataMap.put(messageBean.getLinkId(), steps);
        }
        if (messageBean.getContent() instanceof List) {
            for (Object item : (List<?>) messageBean.getContent()) {
                WSResponseEvidenceAgentsThinkingBean update = (WSResponseEvidenceAgentsThinkingBean) item;
                // A step is added only when no stored step has the same id, so repeated updates to
                // one step do not add rows.
                if (steps.stream().noneMatch(step -> step.getId().equals(update.getId()))) {
                    steps.add(update);
                }
            }
        }
        // With no steps yet, no view is created.
        if (steps.isEmpty()) {
            return;
        }
        // A new view is built when none exists or when the holder now points at another reply's
        // list. clear runs first so only one view is ever in the frame.
        if (mStepsView == null || mSteps != steps) {
            clear();
            mSteps = steps;
            mStepsView = new EvidenceThoughtProcessesView(itemView.getContext(), steps);
            mFlSteps.addView(mStepsView);
        }
        // The same content is also sent to the view's updateData, which receives updates for
        // existing steps as well as new ones.
        if (messageBean.getContent() instanceof List) {
            mStepsView.updateData((List<WSResponseEvidenceAgentsThinkingBean>) messageBean.getContent());
        }
        // An Integer attachment is passed to the view's int overload of updateData.
        if (messageBean.getAttachment() instanceof Integer) {
            mStepsView.updateData((int) (Integer) messageBean.getAttachment());
        }
    }

    /**
     * Removes the view and resets both references, so the next bind rebuilds from scratch.
     */
    public void clear() {
        mFlSteps.removeAllViews();
        mStepsView = null;
        mSteps = null;
    }
}
