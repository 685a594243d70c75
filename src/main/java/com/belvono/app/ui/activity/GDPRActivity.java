/*
 * Shows a bundled privacy guide page in a WebView and, when the user taps agree, tries to register
 * the device, records consent and opens the main activity. The splash screen sends EU users here
 * while consent is missing, so storing the agreement before finishing keeps this screen from
 * appearing again.
 */
package com.belvono.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.config.AppConstants;
import app.consent.ConsentManager;
import app.consent.DeviceActivationManager;
import app.prefs.SkyInfoPrefs;
import app.res.Ids;
import app.res.LayoutIds;
import app.session.AppInfo;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;

import zalvidex.base.SkyActivity;

public class GDPRActivity extends SkyActivity {
    public WebView webView;

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        setContentView(LayoutIds.activity_gdpr);
        webView = (WebView) findViewById(Ids.wev);
        // Zero is a fully transparent color, so the layout behind the WebView shows through until
        // the page paints.
        webView.setBackgroundColor(0);// 设置背景色
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/privacy_guide.html");
    }

    @Override
    public void initData() {
        // Called at the end of data setup; the hook is empty, so nothing else runs here unless a
        // subclass overrides it.
        onConsentReady();
    }

    public void onConsentReady() {

    }

    /**
     * 注册设备
     */
    public final void registerDevice() {
        DTLog.i("GDPRActivity", "registerDevice");
        // With no network it returns before any registration, but onClickAgree still stores
        // consent and leaves, so registration is skipped rather than retried on this screen.
        if(!NetworkMonitor.getInstance().isNetworkReachable()){
            DTLog.i("GDPRActivity","network is unReachable do not register device");
            return;
        }
        // The flag is cleared before AppInfo is wiped, so the wipe happens once per reset rather
        // than on every registration.
        if(SkyInfoPrefs.getResetFlag()){
            SkyInfoPrefs.setResetFlag(false);
            AppInfo.getInstance().clear();
        }
        DeviceActivationManager.getInstance().registerDevice();
    }
    public void onClickAgree(View view){
        registerDevice();

        // Consent is stored whether or not registerDevice returned early.
        ConsentManager.getInstance().setAgreed(true);
        startActivity(new Intent(this, AppConstants.mainActivityClass));
        finish();
    }

}
