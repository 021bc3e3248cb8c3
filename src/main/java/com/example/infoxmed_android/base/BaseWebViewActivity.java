/*
 * Hosts a web page in a WebView. initView configures the view and the title bar, and initData
 * loads the url extra. Page script calls back through jsCallApp, and back presses walk the page
 * history before leaving the activity.
 */
package com.example.infoxmed_android.base;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.manager.webview.JsCallAppManager;
import com.example.infoxmed_android.util.TitleBuilder;

/**
 * 网页容器："url" 为页面地址；"isShowTitleBar" 为 2 时隐藏标题栏（页面自带标题）。
 * 页面的 JS 通过 info.jsCallApp(json) 调用应用，交给 JsCallAppManager 处理。
 */
public class BaseWebViewActivity extends BaseActivity {

    protected WebView mWebView;
    private TitleBuilder mTitleBuilder;
    private JsCallAppManager mJsCallAppManager;

    @Override
    public int intiLayout() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        mTitleBuilder = new TitleBuilder(this).setLeftIcoListening(v -> onBackPressed());
        // Any value other than 2 keeps the title bar shown, including a missing extra, which reads
        // as 0.
        findViewById(R.id.title_bar).setVisibility(getIntent().getIntExtra("isShowTitleBar", 0) == 2 ? View.GONE : View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mJsCallAppManager = new JsCallAppManager();
        // Exposes this activity to page script as the global object info; only methods marked
        // @JavascriptInterface, here jsCallApp, are reachable from script.
        mWebView.addJavascriptInterface(this, "info");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar text follows the title of whichever page is loaded.
                mTitleBuilder.setTitleText(title);
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * WebView runs this on its own background thread, not the main thread, so handleMessage is
     * entered off the UI thread.
     */
    @JavascriptInterface
    public void jsCallApp(String data) {
        mJsCallAppManager.handleMessage(this, data, mWebView);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
