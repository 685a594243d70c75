/*
 * Stand-in for the AppLovin Android SDK (com.applovin:applovin-sdk, 9.x API), which is not served
 * here. Only the members the app calls; no network: every ad request answers "no fill".
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * The stand-in has no ad to render, so nothing is shown and no listener is called.
 */
public class AppLovinInterstitialAdDialog {
    AppLovinInterstitialAdDialog() {
    }

    public void showAndRender(AppLovinAd ad) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
    }
}
