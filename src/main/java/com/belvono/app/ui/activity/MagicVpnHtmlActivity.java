/*
 * Opens a URL passed in an Intent extra inside a full-screen WebView with JavaScript, storage and
 * a native bridge enabled, and switches between the page and an error view. The static openers put
 * the URL under KEY_URL, and initView reads it before initWebView loads it. WebViewClient error
 * callbacks clear loadSuccess, onPageFinished reads it to choose which view to show, and the retry
 * and refresh buttons set it again before reloading. All navigation and new-window requests stay
 * in the same WebView.
 */
package com.belvono.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.device2.WindowUtil;
import app.res.Ids;
import app.res.LayoutIds;
import me.zalvidex.base.js.CommonJsInterface;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaImageView;

import zalvidex.base.DTActivity;
import zalvidex.base.SkyActivity;

public class MagicVpnHtmlActivity extends SkyActivity implements View.OnClickListener {
    /**
     * Both openers do the same thing for different caller types; a null URL is logged nowhere and
     * starts nothing.
     */
    public static void openBitHtmlFromDtActivity(DTActivity context, String url) {
        if (url == null) {
            return;
        }
        DTLog.i("MagicVpnHtmlActivity", "createBitHtmlActivity url == " + url);
        Intent intent = new Intent(context, MagicVpnHtmlActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    public static void openBitHtmlFromActivity(Activity context, String url) {
        if (url == null) {
            return;
        }
        DTLog.i("MagicVpnHtmlActivity", "createBitHtmlActivity url == " + url);
        Intent intent = new Intent(context, MagicVpnHtmlActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
    private static final String KEY_URL = "bit_html_url";
    public String url;
    public WebView webView;
    public View errorView;
    public ImageView retryIcon;
    public View refreshView;
    /**
     * Starts true and drops to false on a load error; onPageFinished reads it and onClick resets
     * it before each retry, so it reflects only the latest load.
     */
    public boolean loadSuccess = true;

    @Override
    public void initView() {
        WindowUtil.setTranslucentStatusBar(this, true);
        setContentView(LayoutIds.magic_vpn_html);
        // Must run before initWebView, which loads the url field as soon as it is set up.
        readUrlFromIntent();
        errorView = findViewById(Ids.bit_html_error_view);
        AlphaImageView backBtn = (AlphaImageView) findViewById(Ids.bit_web_view_error_back);
        retryIcon = findViewById(Ids.bit_html_retry_icon);
        refreshView = findViewById(Ids.refresh_view);
        backBtn.setOnClickListener(this);
        retryIcon.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public final void readUrlFromIntent() {
        url = getIntent().getStringExtra(KEY_URL);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public final void initWebView() {
        webView = (WebView) findViewById(Ids.bit_html_webview);
        final WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        // Overview mode with a wide viewport scales pages laid out for wider screens down to the
        // screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启 database storage API 功能
        settings.setAppCacheEnabled(true);//开启 Application Caches 功能

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath); //设置  Application Caches 缓存目录
        // With multiple windows off and onCreateWindow handing back this same WebView, pages that
        // try to open a window load in place instead.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach CommonJsInterface as the global object AndroidWebView.
        webView.addJavascriptInterface(new CommonJsInterface(this), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                // Passing the current WebView into the transport and sending the message makes the
                // requested new window reuse this view.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(view);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("MagicVpnHtmlActivity", "onProgressChanged " + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("MagicVpnHtmlActivity", "onPageFinished: mIsLoadSuccess=" + loadSuccess);
                // Runs for every finished load, success or failure, so it hides the loading
                // indicator, stops the retry icon animation and then shows either the page or the
                // error view.
                dismissLoading();
                retryIcon.clearAnimation();
                if (loadSuccess) {
                    webView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main document counts; a broken image or script on an
                // otherwise loaded page leaves loadSuccess true.
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL itself and returning true keeps every link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("MagicVpnHtmlActivity", "onReceivedError: errorCode = " + errorCode);
                loadSuccess = false;
            }
        });

        webView.loadUrl(url);
        // The indicator shown here is dismissed in onPageFinished.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.bit_web_view_error_back) {
            finish();
        } else if (id == Ids.bit_html_retry_icon || id == Ids.refresh_view) {
            showLoading();
            errorView.setVisibility(View.GONE);
            // Resetting the flag before reloading lets a successful retry show the page; hiding
            // the error view first leaves only the loading indicator visible.
            loadSuccess = true;
            webView.loadUrl(url);
        }
    }

}
