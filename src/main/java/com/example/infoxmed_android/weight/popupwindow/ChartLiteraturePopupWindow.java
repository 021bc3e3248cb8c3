/*
 * Shows a remote chart page for one document in a bottom-sheet WebView and lets that page call
 * back into the app. onCreate configures the WebView, exposes this object to JavaScript under the
 * name "info", and loads the page with docId as a query parameter. It then creates the
 * JsCallAppManager, which handles messages passed to jsCallApp. onDestroy destroys the WebView
 * when the popup is destroyed.
 */
package com.example.infoxmed_android.weight.popupwindow;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.manager.webview.JsCallAppManager;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 字    符：图表弹框
 */
public class ChartLiteraturePopupWindow extends BottomPopupView {


    private JsCallAppManager mJsCallAppManager;
    private WebSettings webSettings;
    private WebView mWebView;
    /**
     * Stays 0 when the one-argument constructor is used, and 0 is then sent as the docId query
     * value.
     */
    private int  docId;


    public ChartLiteraturePopupWindow(@NonNull Context context) {
        super(context);

    }

    public ChartLiteraturePopupWindow(@NonNull Context context, int docId) {
        super(context);
        this.docId = docId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mWebView = findViewById(R.id.webView);
        webSettings = mWebView.getSettings();
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach jsCallApp as info.jsCallApp(json); only methods annotated
        // @JavascriptInterface are visible to them.
        mWebView.addJavascriptInterface(this, "info");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //js自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.loadUrl("https://h5host.example/pages/#/chartDetails?docId=" + docId);
        mJsCallAppManager = new JsCallAppManager();

    }

    /**
     * The WebView calls this on its own background thread, not the UI thread. The raw JSON is
     * logged, then forwarded to JsCallAppManager together with the context and the WebView.
     */
    @JavascriptInterface
    public void jsCallApp(String json) {
        LogUtils.d("PictureSelector", "------------" + json);
        mJsCallAppManager.handleMessage(getContext(), json, mWebView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 115dp less than the display height; for example, 2340px tall at
        // density 3 gives 2340 - 345 = 1995px.
        return getContext().getResources().getDisplayMetrics().heightPixels - ConvertUtils.dp2px(115);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.web_view;
    }

}
