/*
 * Binds community posts to rows that show an avatar, the author name, an optional certification
 * label, a title, content, like and collect counts with state icons, and a report link. Rows live
 * in the adapter's own list: setDataBeans swaps in a fresh copy and refreshes all rows, and
 * addDataBeans appends and notifies the inserted range. Tapping a row opens
 * CreationDetailsActivity with the post id, and tapping report shows a ReportingPopupWindow for
 * the author's user id through XPopup.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.CreationDetailsActivity;
import com.example.infoxmed_android.bean.my.MyCreationBean;
import com.example.infoxmed_android.util.CertificationUtils;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.weight.popupwindow.ReportingPopupWindow;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子列表（医圈、个人主页）：作者、认证标签、标题、摘要、点赞和收藏；点击打开帖子详情
 */
public class NewCollegeAdapter extends RecyclerView.Adapter<NewCollegeAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Changed by setDataBeans, which swaps in a new list, and by addDataBeans, which appends in
     * place.
     */
    private List<MyCreationBean.DataBean.ListBean> dataBeans = new ArrayList<>();
    private boolean showlabel;

    public NewCollegeAdapter(Context context, List<MyCreationBean.DataBean.ListBean> list, boolean showlabel) {
        mContext = context;
        if (list != null) {
            dataBeans.addAll(list);
        }
        this.showlabel = showlabel;
    }

    /** 是否显示作者的认证标签 */
    public void setShowlabel(boolean showlabel) {
        // There is no notify here, so the change shows only on rows bound afterwards.
        this.showlabel = showlabel;
    }

    public List<MyCreationBean.DataBean.ListBean> getDataBeansList() {
        // Returns the live list, not a copy. After setDataBeans runs, a list obtained here earlier
        // no longer backs the adapter.
        return dataBeans;
    }

    public void setDataBeans(List<MyCreationBean.DataBean.ListBean> list) {
        // Copying keeps later changes to the caller's list from reaching the rows without a
        // notify.
        dataBeans = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addDataBeans(List<MyCreationBean.DataBean.ListBean> list) {
        // The size is read before appending. For example, 20 rows plus 10 new ones gives an insert
        // at position 20 with a count of 10.
        int start = dataBeans.size();
        dataBeans.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_college, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCreationBean.DataBean.ListBean bean = dataBeans.get(position);
        GlideUtils.loadHeadImage(mContext, bean.getHeader(), holder.mIvHead);
        holder.mTvName.setText(bean.getName());
        // The label needs both the adapter flag and a non-zero certification type; for example,
        // showlabel true with type 0 hides it. The label text is set either way.
        holder.mTvLabel.setVisibility(showlabel && bean.getCertificationType() != 0 ? View.VISIBLE : View.GONE);
        holder.mTvLabel.setText(CertificationUtils.getCertificationName(bean.getCertificationType()));
        holder.mTvTitle.setText(bean.getTitle());
        holder.mTvContent.setText(bean.getContent());
        holder.mTvLikeCount.setText(String.valueOf(bean.getLikeCount()));
        // Only the value 1 counts as liked here, and the same holds for collected below. Any other
        // value shows the default icon.
        holder.mIvLike.setImageResource(bean.getIfLike() == 1 ? R.mipmap.icon_creation_like_true : R.mipmap.icon_community_thumbs);
        holder.mTvCollectCount.setText(String.valueOf(bean.getCollectCount()));
        holder.mIvCollect.setImageResource(bean.getIfCollect() == 1 ? R.mipmap.icon_doc_collections_true : R.mipmap.icon_community_collection);
        holder.mTvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext).asCustom(new ReportingPopupWindow(mContext, bean.getUserId())).show();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The id is passed as a string under the key id.
            bundle.putString("id", String.valueOf(bean.getId()));
            IntentUtils.getIntents().Intent(mContext, CreationDetailsActivity.class, bundle);
        });
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead, mIvLike, mIvCollect;
        TextView mTvName, mTvLabel, mTvTitle, mTvContent, mTvLikeCount, mTvCollectCount, mTvReport;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_head);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvLabel = itemView.findViewById(R.id.tv_label);
            mTvReport = itemView.findViewById(R.id.tv_report);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mTvLikeCount = itemView.findViewById(R.id.tv_like_count);
            mIvCollect = itemView.findViewById(R.id.iv_collect);
            mTvCollectCount = itemView.findViewById(R.id.tv_collect_count);
        }
    }
}
