/*
 * Stand-in for the AppLovin Android SDK (com.applovin:applovin-sdk, 9.x API), which is not served
 * here. Only the members the app calls; no network: every ad request answers "no fill".
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Rewarded video: preload answers no fill, so it is never ready and show does nothing.
 */
public class AppLovinIncentivizedInterstitial {
    private String userIdentifier;

    private AppLovinIncentivizedInterstitial() {
    }

    /**
     * The zone id and sdk are ignored, while the SDK requests ads for that zone.
     */
    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinAdService.answerNoFill(listener);
    }

    /**
     * This is always false here, while the SDK answers true once a preload has filled.
     */
    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
    }
}
