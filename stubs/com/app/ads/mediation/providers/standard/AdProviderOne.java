/*
 * Stand-in for the ad network adapter registered for provider type 28 (an interstitial network). The network's SDK
 * is not part of this build: the adapter loads nothing and answers "no fill".
 */
package com.app.ads.mediation.providers.standard;

import android.os.Handler;
import android.os.Looper;

import ad.core.base.InterstitialAd;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class AdProviderOne extends InterstitialAd {

    @Override
    public String getTag() {
        return "AdProviderOne";
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onLoad() {
        setStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_FAIL, "no fill");
            }
        });
    }

    @Override
    public void onPlay() {
        setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
    }
}
