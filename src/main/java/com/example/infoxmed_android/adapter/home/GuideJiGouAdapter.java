/*
 * Lists guideline makers under sticky letter headers and opens a maker's guideline list on tap.
 * Rows and headers share one ViewHolder type because both layouts are only read through tv_name.
 * The header id and the header text both come from the first character of the bean's pinyin, so
 * rows that share an initial get the same header. The list is held by reference, not copied.
 */
package com.example.infoxmed_android.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.guide.GuiDeJiGouActivity;
import com.example.infoxmed_android.bean.ContactsBean;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.NoDoubleClick;

import java.util.List;

/**
 * 全部指南制定者，按拼音首字母分组（吸顶的字母头）；点一个打开它的指南
 */
public class GuideJiGouAdapter extends RecyclerView.Adapter<GuideJiGouAdapter.ViewHolder> implements StickyHeaderAdapter<GuideJiGouAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ContactsBean> mList;

    public GuideJiGouAdapter(Context context, List<ContactsBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_ji_gou, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContactsBean bean = mList.get(position);
        holder.mTvName.setText(bean.association);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When NoDoubleClick.check with 500 returns true, the tap is dropped, so a quick
                // repeat tap does not start the screen again.
                if (NoDoubleClick.check(500)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.association);
                // The target screen gets the maker's name as its title and the maker's id under
                // framerId.
                bundle.putInt("framerId", bean.id);
                IntentUtils.getIntents().Intent(mContext, GuiDeJiGouActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to its code to form the id; for example, pinyin starting with 'A' gives
        // 65. Every item whose pinyin starts with the same character gets that id and the same
        // header letter.
        return mList.get(position).pinyin.charAt(0);
    }

    @Override
    public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_ji_gou_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int position) {
        holder.mTvName.setText(String.valueOf(mList.get(position).pinyin.charAt(0)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
