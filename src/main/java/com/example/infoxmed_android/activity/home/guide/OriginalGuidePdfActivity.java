/*
 * Downloads a guideline PDF from the URL in the intent and renders it in a PDFView. initView reads
 * the extras and binds views, and initData starts the download. Its success callback calls
 * showPdf, which loads the file from the app's files directory under the name
 * FileUtils.getNameFromUrl derives from the URL. Viewer callbacks post messages to the handler, 1
 * on page change and 2 on load error, and the handler updates the progress bar, the page label and
 * the action views. The tv_download_guide view records the guideline in a local SQLite table and
 * reports the read to the server; the split-screen icon shares the stored file.
 */
package com.example.infoxmed_android.activity.home.guide;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.GuidelineByIdBean;
import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.example.infoxmed_android.sqlite.GuiDeDownloadSQLiteOpenHelper;
import com.example.infoxmed_android.util.DateUtils;
import com.example.infoxmed_android.util.FileUtils;
import com.example.infoxmed_android.weight.dialog.DownloadAlreadyDialog;
import com.example.infoxmed_android.weight.dialog.DownloadSuccessDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.hjq.toast.ToastUtils;
import com.yf.module_base.util.sp.SpzUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OriginalGuidePdfActivity extends BaseActivity implements View.OnClickListener {


    //页眉
    private ImageView mTitleLeftIco;
    //pdf文件
    private PDFView mPdfView;
    //页数
    private TextView mTvPage;
    //下载PDF进度
    private ProgressBar mPbfDownload;
    // 下载并阅读
    private TextView mTvDownloadGuide;

    private String mPdfUrl;
    private String mGuideLineId;

    /**
     * Intent extra keys; GUIDE_DATA is also read by DocumentDetailsActivity to pass the guideline
     * bean into its fragments.
     */
    public static String PDF_URL = "pdf_url";

    public static String GUIDE_LINE_ID = "guidelineId";

    public static String GUIDE_TYPE = "type";
    public static String GUIDE_DATA = "data";
    private ImageView mIconSplitScreen;
    private GuidelineByIdBean.DataBean guideData;
    /**
     * Reused as the body of the read report, cleared before each fill.
     */
    private Map<String, Object> map = new HashMap<>();


    @Override
    public int intiLayout() {
        return R.layout.activity_original_guide_pdf;
    }

    @Override
    public void initView() {
        mPdfUrl = getIntent().getStringExtra(PDF_URL);
        mGuideLineId = getIntent().getStringExtra(GUIDE_LINE_ID);
        guideData = (GuidelineByIdBean.DataBean) getIntent().getSerializableExtra(GUIDE_DATA);
        // With an empty URL the method returns before any view is bound or any listener is set, and
        // initData downloads nothing.
        if (StringUtils.isEmpty(mPdfUrl)) {
            return;
        }
        mTitleLeftIco = findViewById(R.id.title_leftIco);
        mPdfView = findViewById(R.id.pdfView);
        mTvPage = findViewById(R.id.tv_page);
        mPbfDownload = findViewById(R.id.pb_main_download);
        mTvDownloadGuide = findViewById(R.id.tv_download_guide);
        mIconSplitScreen = findViewById(R.id.icon_split_screen);

        mTitleLeftIco.setOnClickListener(this::onClick);
        mIconSplitScreen.setOnClickListener(this::onClick);
        mTvDownloadGuide.setOnClickListener(this::onClick);

    }

    @Override
    public void initData() {
        if (!StringUtils.isEmpty(mPdfUrl)) downloadFile();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_leftIco) {
            finish();
        } else if (id == R.id.icon_split_screen) {
            GuiDeDownloadSQLiteOpenHelper helper = new GuiDeDownloadSQLiteOpenHelper(this);
            // The shared file's name is looked up in the download table by guideline id. guideData
            // comes from the GUIDE_DATA extra.
            String fileName = helper.queryFileName(guideData.getId());
            // Built the same way as showPdf's path: the files directory plus "/" plus the stored
            // name.
            File shareFile = new File(this.getFilesDir().getPath() + "/" + fileName);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // getUriForFile needs an authority declared for a FileProvider and a file under one of
            // its configured paths; otherwise it throws IllegalArgumentException.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.example.infoxmed_android.fileprovider", shareFile));
            intent.setType("application/pdf");
            startActivity(Intent.createChooser(intent, "文件"));
        } else if (id == R.id.tv_download_guide) {
            GuiDeDownloadSQLiteOpenHelper helper = new GuiDeDownloadSQLiteOpenHelper(OriginalGuidePdfActivity.this);
            // An id already in the table only shows the already-downloaded dialog; only a new id
            // gets a row and a server report.
            boolean isExist = helper.isIdExist(guideData.getId());
            if (isExist) {
                DownloadAlreadyDialog downloadAlreadyDialog = new DownloadAlreadyDialog(this, String.valueOf(guideData.getId()));
                downloadAlreadyDialog.show();
            } else {
                DownloadSuccessDialog downloadSuccessDialog = new DownloadSuccessDialog(OriginalGuidePdfActivity.this, String.valueOf(guideData.getId()));
                downloadSuccessDialog.show();
                // Copies the guideline's fields into one row. docPublishTime is stored under both
                // docPublishTime and day, and pdfUrl holds only the file name, the same name
                // showPdf opens.
                ContentValues contentValues = new ContentValues();
                contentValues.put("userId", SpzUtils.getUserID());
                contentValues.put("ids", guideData.getId());
                contentValues.put("ejks", guideData.getEjks());
                contentValues.put("docId", guideData.getDocId());
                contentValues.put("framer", guideData.getFramer());
                contentValues.put("docPublishTime", guideData.getDocPublishTime());
                contentValues.put("keshi", guideData.getKeshi());
                contentValues.put("qiniuUrl", guideData.getQiniuUrl());
                contentValues.put("pmid", guideData.getPmid());
                contentValues.put("docAbstractZh", guideData.getDocAbstractZh());
                contentValues.put("docAbstract", guideData.getDocAbstract());
                contentValues.put("provenance", guideData.getProvenance());
                contentValues.put("framerId", guideData.getFramerId());
                contentValues.put("titleEn", guideData.getTitleEn());
                contentValues.put("titleCn", guideData.getTitleCn());
                contentValues.put("day", guideData.getDocPublishTime());
                contentValues.put("status", guideData.getStatus());
                contentValues.put("pdfUrl", FileUtils.getNameFromUrl(mPdfUrl));
                contentValues.put("pdftime", DateUtils.StringData());
                helper.insert(contentValues);
                map.clear();
                // Body example: {"guidelineId":"<id extra>","type":1,"channel":0}. Both callbacks
                // are empty, so the reply and any failure are ignored.
                map.put("guidelineId", mGuideLineId);
                map.put("type", 1);
                map.put("channel", 0);
                OkHttpUtils.build()
                        .postAsync(Urls.BASEURL + "guideline/putDownRead", map)
                        .setCallback(new OkHttpUtils.OkHttpCallback() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {
                            }
                        });
            }
        }
    }

    //下载pdf文件
    private void downloadFile() {
        // On success showPdf opens getFilesDir()/getNameFromUrl(mPdfUrl), so that file must be in
        // place by the time this callback runs.
        OkHttpUtils.build().download(this, mPdfUrl, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                showPdf();
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value is passed to the bar unchanged.
                mPbfDownload.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                // A failed download hides the bar and shows a toast; nothing retries, and the
                // viewer stays empty.
                mPbfDownload.setVisibility(View.GONE);
                ToastUtils.show("下载失败");
            }
        });
    }


    //显示pdf文件
    private void showPdf() {
        // Pages scroll vertically with 10 dp between them, starting at page 0; there is no scroll
        // handle and annotations are not drawn.
        mPdfView.fromFile(new File(getFilesDir() + "/" + FileUtils.getNameFromUrl(mPdfUrl)))
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                // allows to draw something on the current page, usually visible in the middle of the screen
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                    }
                })
                // allows to draw something on all pages, separately for every page. Called only for visible pages
                .onDrawAll(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {//set the page and sum count
                        // page is zero-based, so the first page of a 12-page file shows "1/12".
                        mTvPage.setText((page + 1) + "/" + pageCount);
                        // The first page shown means the document is rendered: message 1 hides the progress bar.
                        handler.sendEmptyMessage(1);
                    }
                })
                .onError(new OnErrorListener() {//pdf文件读取失败的回调
                    @Override
                    public void onError(Throwable t) {
                        // Message 2 routes the read failure to the handler, which hides the bar
                        // and shows a toast.
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                })
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering
                .spacing(10) // in dp
                .load();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread, so handleMessage may touch views even when posted from viewer callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mPbfDownload.setVisibility(View.GONE);
                mTvPage.setVisibility(View.VISIBLE);
                // GUIDE_TYPE defaults to 0; only type 1 swaps the download view for the
                // split-screen icon once the PDF is showing.
                if (getIntent().getIntExtra(GUIDE_TYPE, 0) == 1) {
                    mTvDownloadGuide.setVisibility(View.GONE);
                    mIconSplitScreen.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                mPbfDownload.setVisibility(View.GONE);
                ToastUtils.show("PDF加载失败");
            }
        }
    };
}
