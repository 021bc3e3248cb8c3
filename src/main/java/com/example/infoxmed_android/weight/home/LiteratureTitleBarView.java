/*
 * Title bar for a literature detail page, with a back button and the document's title. The
 * listener can be given in the constructor or replaced later. setDataBean fills in the title once
 * the document data is available.
 */
package com.example.infoxmed_android.weight.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;

/**
 * 文献详情的标题栏：返回，文献标题（有中文标题时显示中文）
 */
public class LiteratureTitleBarView extends LinearLayout {
    private final TextView mTvTitle;
    private onListener mListener;

    public LiteratureTitleBarView(Context context, onListener listener, AttributeSet attrs) {
        super(context, attrs);
        mListener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_literature_title_bar, this, true);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Read at click time, so a listener set later still takes effect.
            if (mListener != null) {
                mListener.OnBackListener();
            }
        });
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    public void setDataBean(DocumentBean.DataBean dataBean) {
        // Prefers the Chinese title and falls back to the original title when the Chinese one is
        // null or empty.
        mTvTitle.setText(StringUtils.isEmpty(dataBean.getDocTitleZh()) ? dataBean.getDocTitle() : dataBean.getDocTitleZh());
    }

    public interface onListener {
        void OnBackListener();
    }
}
