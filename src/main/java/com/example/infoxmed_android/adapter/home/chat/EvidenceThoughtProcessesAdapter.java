/*
 * Shows the steps of the evidence agent's thinking, one row per step. A step whose status equals
 * EvidenceThoughtProcessesView.STATUS_WORKING shows the spinner, and any other status shows the
 * done icon. The list is the caller's own object, so whoever changes it must also call the notify
 * methods.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.example.infoxmed_android.weight.chat.EvidenceThoughtProcessesView;

import java.util.List;

/**
 * 循证智能体的思考步骤：进行中显示转圈，完成后显示完成图标
 */
public class EvidenceThoughtProcessesAdapter extends RecyclerView.Adapter<EvidenceThoughtProcessesAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Holds the caller's list reference rather than a copy, so items added elsewhere show up only
     * after a notify call.
     */
    private final List<WSResponseEvidenceAgentsThinkingBean> mList;

    public EvidenceThoughtProcessesAdapter(Context context, List<WSResponseEvidenceAgentsThinkingBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_evidence_thought_processes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WSResponseEvidenceAgentsThinkingBean bean = mList.get(position);
        // Any status other than STATUS_WORKING, including null, counts as finished.
        boolean working = EvidenceThoughtProcessesView.STATUS_WORKING.equals(bean.getStatus());
        holder.mTvDisplay.setText(bean.getDisplay());
        // The spinner and the done icon are always set as opposites, so exactly one of them is
        // visible.
        holder.mArc.setVisibility(working ? View.VISIBLE : View.GONE);
        holder.mDone.setVisibility(working ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvDisplay;
        final View mArc, mDone;

        ViewHolder(View itemView) {
            super(itemView);
            mTvDisplay = itemView.findViewById(R.id.tv_display);
            mArc = itemView.findViewById(R.id.rotatingArcView);
            mDone = itemView.findViewById(R.id.iv_load_complete);
        }
    }
}
