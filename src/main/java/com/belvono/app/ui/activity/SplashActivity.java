/*
 * Runs the launch sequence: starts loading an app-open ad, initializes the TpClient, creates
 * directories and logging, then chooses the next screen. EU users without stored consent go to the
 * GDPR screen, other first-time users go once to the welcome screen, and everyone else reaches the
 * main activity, with analytics events recording whether an open ad was requested or blocked. A
 * Handler can also trigger navigation to main on message 1, and back press cancels that message.
 */
package com.belvono.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdManager;
import app.consent.ConsentManager;
import app.device2.SdkInit;
import app.device2.WindowUtil;
import app.handler.TpClient;
import app.prefs.AppPrefs;
import app.res.LayoutIds;
import app.config.AppConstants;
import analytics.tracker.AdEventUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;

import java.util.HashMap;

public class SplashActivity extends SkyActivity {

    /**
     * Message what 1 leads to navigateToMain; onBackPressed removes pending 1 messages so a
     * delayed jump does not fire after the user leaves.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DTLog.i("SplashActivityLog", "handler createActivity to netActivity");
                navigateToMain();
            }
        }
    };

    @Override
    public void initView() {
        setContentView(LayoutIds.activity_splash);
        pageName = "SplashPage";
        // The ad load starts in initView, before the launch checks, so it has that much time to
        // finish before showSplashAd asks for it.
        AdManager.getInstance().loadAppOpenAd();
    }

    @Override
    public void initData() {
        WindowUtil.setTranslucentStatusBar(this, true);
        // If TpClient fails to initialize, the splash finishes without opening any other screen.
        if (!TpClient.initialize()) {
            finish();
            Log.e("SplashActivityLog", "======tpclient init fails=====");
            return;
        }
        //初始化
        SdkInit.createDirectories();
        DTLog.initLog(SdkInit.logDir, false);
        checkLaunchFlow();
    }

    @Override
    public void initListener() {

    }

    /**
     * 跳转到主界面
     */
    public void navigateToMain() {
        try {
            Intent intent = new Intent(SplashActivity.this, AppConstants.mainActivityClass);
            // keyFrom carries pageName ("SplashPage") so the main screen can tell where it was
            // opened from.
            intent.putExtra("keyFrom", pageName);
            startActivity(intent);
            finish();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动流程判断
     */
    public final void checkLaunchFlow() {
        try {
            if (ConsentManager.getInstance().isEUUser()) {//eu
                DTLog.i("SplashActivityLog", "user is EUUser");
                // An EU user without agreement goes to GDPRActivity, which stores consent and
                // opens main itself; with agreement the flow falls through to the ad step.
                if (!ConsentManager.getInstance().hasAgreed()) {//没有显示过
                    startActivity(new Intent(SplashActivity.this, GDPRActivity.class));
                    finish();
                    return;
                }
            } else {//非EU
                if (!AppPrefs.getBoolean("welPageKey")) {//没有显示过
                    // The flag is stored before the welcome screen opens, so a non-EU user sees it
                    // only on the first launch.
                    AppPrefs.putBoolean("welPageKey", true);
                    Intent intent = new Intent(SplashActivity.this, AppConstants.welcomeActivityClass);
                    intent.putExtra("keyFrom", pageName);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            // From here every launch logs request_show; a non-empty block reason also logs
            // request_show_fail with that reason and goes straight to main without trying the ad.
            AdEventUtil.trackEvent("OpenAppAdCategory", "request_show",
                    AdEventUtil.buildAdTag(5100, "2053"), 0L, null);
            String msg = AdManager.getInstance().getOpenAdBlockReason();
            if (!TextUtils.isEmpty(msg)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("reason", msg);
                AdEventUtil.trackEvent("OpenAppAdCategory", "request_show_fail",
                        AdEventUtil.buildAdTag(5100, "2053"), 0L, params);
                navigateToMain();
            } else {
                showSplashAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示开屏广告
     */
    public void showSplashAd() {
        // Main is opened and this activity finished before the ad is asked to show; the callbacks
        // only call their super methods, so nothing here waits on the ad.
        navigateToMain();
        AdManager.getInstance().showAppOpenAd(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
