/*
 * Shows one teaching document as a PDF. initView fills the title bar from the "title" extra and
 * the author line from "author". initData then downloads the file for the "id" extra, driving the
 * progress bar while it downloads. On success it hides the bar and renders the file from
 * app-private storage; on failure it hides the bar and shows a toast.
 */
package com.example.infoxmed_android.activity.college;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.util.TitleBuilder;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * 科教资料：下载 id 对应的 PDF 并显示，标题栏为资料标题，下面是作者
 */
public class PDFActivity extends BaseActivity {
    private PDFView mPdfView;
    private ProgressBar mProgressBar;

    @Override
    public int intiLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_author)).setText(getIntent().getStringExtra("author"));
        mPdfView = findViewById(R.id.pdfView);
        mProgressBar = findViewById(R.id.progressBar);
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        // The file name is keyed by id, so each document gets its own file: id 42 gives
        // college_document_42.pdf, and a missing id gives college_document_null.pdf.
        String fileName = "college_document_" + id + ".pdf";
        OkHttpUtils.build().download(this, Urls.BASEURL + "college/document/getPdf?id=" + id, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                mProgressBar.setVisibility(View.GONE);
                // The file is opened from getFilesDir() under the same fileName passed to
                // download, so the two names must stay in step for the view to find the file.
                mPdfView.fromFile(new File(getFilesDir(), fileName)).load();
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value from the download listener is set on the bar unchanged.
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                // The bar is hidden on failure as well, so it does not stay on screen beside the
                // toast.
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showShort("资料加载失败");
            }
        });
    }
}
