/*
 * Lists conference types as rows with a logo and an abbreviation. Rows marked selected get
 * accent-coloured text and a white background, while the others get dark text and a grey
 * background. Selection lives in each bean's isSelect flag and the adapter never changes it. A tap
 * only reports the position to the listener, which must update the beans and refresh the list.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.MettingTypeListBean;
import com.example.infoxmed_android.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际会议的类型列表：logo 和缩写，选中的一项白底
 */
public class InternationalMedicalConferenceAdapter extends RecyclerView.Adapter<InternationalMedicalConferenceAdapter.ViewHolder> {
    private final Context mContext;
    private List<MettingTypeListBean.DataBean> mList;
    private onListener mListener;

    public InternationalMedicalConferenceAdapter(Context context, List<MettingTypeListBean.DataBean> list) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.mList = list == null ? new ArrayList<>() : list;
    }

    /**
     * Replaces the reference without copying and redraws every row.
     */
    public void setData(List<MettingTypeListBean.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setListener(onListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_international_medical_conference, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MettingTypeListBean.DataBean bean = mList.get(position);
        GlideUtils.loadImage(mContext, bean.getLogo(), holder.ivLogo);
        holder.tvType.setText(bean.getType());
        // Text colour and background are both set on every bind, so recycled rows do not keep the
        // selected look.
        holder.tvType.setTextColor(ContextCompat.getColor(mContext, bean.isSelect() ? R.color.color_286BE7 : R.color.color_333333));
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, bean.isSelect() ? R.color.color_FFFFFF : R.color.color_F5F7FB));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read with getAdapterPosition when the tap happens, not taken
                    // from the bind, so it follows inserts and removals. RecyclerView returns
                    // NO_POSITION (-1) while the row's position is unknown.
                    mListener.OnListener(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvType;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }

    public interface onListener {
        void OnListener(int position);
    }
}
