/*
 * Renders a list-type answer in one of two ways, chosen from the type of its first element.
 * Literature results become a single AiChatLiteratureListView with the title hidden. Anything else
 * shows a title with a reference count. Each evidence group adds one "【name】title" row per entry,
 * and every other element adds one to the count without a row.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.OnAiItemClickListener;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsListBean;
import com.example.infoxmed_android.weight.chat.AiChatLiteratureListView;
import com.yf.module_data.home.ai.AiChartMessageBean;
import com.yf.module_data.home.ai.WSResponseLiteratureBean;

import java.util.List;

//列表类的回答：文献检索的结果显示文献卡片，循证智能体引用的证据按库列出标题，其他列表显示条数
public class FromUserMsgLiteratureViewHolder extends RecyclerView.ViewHolder {
    private final OnAiItemClickListener mListener;
    private final TextView mTvTitle;
    private final LinearLayout mLlList;

    public FromUserMsgLiteratureViewHolder(View itemView, OnAiItemClickListener listener) {
        super(itemView);
        mListener = listener;
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mLlList = itemView.findViewById(R.id.ll_list);
    }

    public static void fromMsgUserLiteratureLayout(FromUserMsgLiteratureViewHolder holder, AiChartMessageBean messageBean, int position, RecyclerviewChatAdapter adapter) {
        // Old rows are removed first because this holder is reused across messages.
        holder.mLlList.removeAllViews();
        List<?> list = messageBean.getContent() instanceof List ? (List<?>) messageBean.getContent() : null;
        // 文献检索的结果：文献卡片
        boolean literature = list != null && !list.isEmpty() && list.get(0) instanceof WSResponseLiteratureBean;
        holder.mTvTitle.setVisibility(literature ? View.GONE : View.VISIBLE);
        if (literature) {
            holder.mLlList.addView(new AiChatLiteratureListView(holder.itemView.getContext(), (List<WSResponseLiteratureBean>) list, messageBean));
            return;
        }
        // For example, two evidence groups with 3 and 2 entries plus one other element give 6.
        int count = 0;
        if (list != null) {
            for (Object item : list) {
                if (item instanceof WSResponseEvidenceAgentsListBean) {
                    WSResponseEvidenceAgentsListBean group = (WSResponseEvidenceAgentsListBean) item;
                    for (WSResponseEvidenceAgentsListBean.DataBean dataBean : group.getData()) {
                        TextView textView = (TextView) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_chat_text, holder.mLlList, false);
                        textView.setText("【" + group.getName() + "】" + dataBean.getTitle());
                        holder.mLlList.addView(textView);
                        count++;
                    }
                } else {
                    count++;
                }
            }
        }
        // Content that is null or not a List leaves the count at 0.
        holder.mTvTitle.setText(holder.itemView.getContext().getString(R.string.ai_chart_reference_count, count));
    }
}
