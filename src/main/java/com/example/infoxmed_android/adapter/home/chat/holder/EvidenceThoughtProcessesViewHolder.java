package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//循证智能体的思考过程（消息类型 49）：步骤按 id 合并到同一回复（linkId）的列表里；附件为找到的证据条数
public class EvidenceThoughtProcessesViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTvSteps;
    private final TextView mTvNumber;

    public EvidenceThoughtProcessesViewHolder(View itemView) {
        super(itemView);
        mTvSteps = itemView.findViewById(R.id.tv_steps);
        mTvNumber = itemView.findViewById(R.id.tv_number);
    }

    public void bind(AiChartMessageBean messageBean, Map<String, List<WSResponseEvidenceAgentsThinkingBean>> thinkingDataMap) {
        List<WSResponseEvidenceAgentsThinkingBean> steps = thinkingDataMap.get(messageBean.getLinkId());
        if (steps == null) {
            steps = new ArrayList<>();
            thinkingDataMap.put(messageBean.getLinkId(), steps);
        }
        if (messageBean.getContent() instanceof List) {
            for (Object item : (List<?>) messageBean.getContent()) {
                WSResponseEvidenceAgentsThinkingBean update = (WSResponseEvidenceAgentsThinkingBean) item;
                steps.removeIf(step -> step.getId().equals(update.getId()));
                steps.add(update);
            }
        }
        StringBuilder text = new StringBuilder();
        for (WSResponseEvidenceAgentsThinkingBean step : steps) {
            text.append("Done".equals(step.getStatus()) ? "✓ " : "… ").append(step.getDisplay()).append('\n');
        }
        mTvSteps.setText(text.toString().trim());
        mTvNumber.setVisibility(messageBean.getAttachment() instanceof Integer ? View.VISIBLE : View.GONE);
        mTvNumber.setText(itemView.getContext().getString(R.string.ai_chart_evidence_number, messageBean.getAttachment()));
    }

    public void clear() {
        mTvSteps.setText("");
        mTvNumber.setVisibility(View.GONE);
    }
}
