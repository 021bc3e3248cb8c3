/*
 * Original-text tab that downloads a PDF and shows it in a PDFView, with the state text showing
 * download progress, the current page or a failure message.
 */
package com.example.infoxmed_android.weight.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.DocumentBean;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.util.FileUtils;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * 原文 tab：下载文献的 PDF（从指南进入且指南有 PDF 时为指南的）并显示，显示第几页/共几页
 */
public class AiChatPdfOriginalView extends FrameLayout {

    public AiChatPdfOriginalView(Context context, DocumentBean.DataBean dataBean, GuidelineByIdBean.DataBean guideDataBean) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_pdf_original, this, true);
        PDFView pdfView = findViewById(R.id.pdfView);
        TextView tvState = findViewById(R.id.tv_pdf_state);
        // The guideline's URL is used only when a guideline is given and its URL is non-empty;
        // otherwise the document's URL is used.
        String url = guideDataBean != null && guideDataBean.getQiniuUrl() != null && !guideDataBean.getQiniuUrl().isEmpty()
                ? guideDataBean.getQiniuUrl() : dataBean.getQiniuUrl();
        OkHttpUtils.build().download(context, url, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // The file is opened from the app's files directory under the name FileUtils
                // derives from the URL; pages are zero-based, so page 0 of 12 shows "1/12".
                pdfView.fromFile(new File(context.getFilesDir(), FileUtils.getNameFromUrl(url)))
                        .onPageChange((page, pageCount) -> tvState.setText((page + 1) + "/" + pageCount))
                        .onError(t -> tvState.setText("原文加载失败"))
                        .load();
            }

            @Override
            public void onDownloading(int progress) {
                // Progress is shown as given; 40 shows "原文加载中 40%".
                tvState.setText("原文加载中 " + progress + "%");
            }

            @Override
            public void onDownloadFailed() {
                tvState.setText("原文加载失败");
            }
        });
    }
}
