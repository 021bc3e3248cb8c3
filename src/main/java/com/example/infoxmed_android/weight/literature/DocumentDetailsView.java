/*
 * Detail tab for one document, with title, Chinese title, a bibliographic block and the abstract
 * filled in by the constructor. The abstract shows the Chinese text, a blank line and then the
 * original when a Chinese abstract exists, and the original alone otherwise. A view-original
 * button appears only when a stored file url exists and forwards taps to the listener. The
 * cited-references list is added as a child fragment once the view is attached.
 */
package com.example.infoxmed_android.weight.literature;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.fragment.home.ListCitedReferencesFragment;

/**
 * 文献详情 tab：标题、题录、摘要；有原文时可以查看原文；下面列出参考文献
 */
public class DocumentDetailsView extends FrameLayout {
    private final DocumentBean.DataBean mDataBean;
    private onSeeDocumentListener mSeeDocumentListener;

    public DocumentDetailsView(Context context, DocumentBean.DataBean dataBean) {
        super(context);
        mDataBean = dataBean;
        LayoutInflater.from(context).inflate(R.layout.layout_document_details, this, true);
        ((TextView) findViewById(R.id.tv_title)).setText(dataBean.getDocTitle());
        ((TextView) findViewById(R.id.tv_zh_title)).setText(dataBean.getDocTitleZh());
        ((TextView) findViewById(R.id.tv_info)).setText("作者：" + dataBean.getDocAuthor() + "\n来源：" + dataBean.getDocSourceJournal()
                + "  " + dataBean.getDocPublishTime() + "\n文献类型：" + dataBean.getDocPublishType() + "\nIF：" + dataBean.getDocIf() + "  DOI：" + dataBean.getDocDoi());
        ((TextView) findViewById(R.id.tv_abstract)).setText(StringUtils.isEmpty(dataBean.getDocAbstractZh()) ? dataBean.getDocAbstract()
                : dataBean.getDocAbstractZh() + "\n\n" + dataBean.getDocAbstract());
        TextView seePdf = findViewById(R.id.tv_see_pdf);
        // A null or empty url hides the button.
        seePdf.setVisibility(StringUtils.isEmpty(dataBean.getQiniuUrl()) ? GONE : VISIBLE);
        seePdf.setOnClickListener(v -> {
            if (mSeeDocumentListener != null) {
                mSeeDocumentListener.OnSeeDocumentListener();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Done here rather than in the constructor because FragmentManager.findFragment needs the
        // view to sit inside a fragment's view hierarchy, and throws otherwise.
        super.onAttachedToWindow();
        // 参考文献列表放在所在 tab 的子 Fragment 里
        FragmentManager fragmentManager = FragmentManager.findFragment(this).getChildFragmentManager();
        // Adding only when the container is empty keeps a detach and reattach from stacking a
        // second list.
        if (fragmentManager.findFragmentById(R.id.fl_cited) == null) {
            // commitAllowingStateLoss lets the transaction run even after the host's state was
            // saved; such a commit is not restored with that state.
            fragmentManager.beginTransaction().replace(R.id.fl_cited, ListCitedReferencesFragment.newInstance("参考文献", mDataBean.getPmid())).commitAllowingStateLoss();
        }
    }

    public void setSeeDocumentListener(onSeeDocumentListener listener) {
        mSeeDocumentListener = listener;
    }

    public interface onSeeDocumentListener {
        void OnSeeDocumentListener();
    }
}
