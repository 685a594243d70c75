/*
 * Stand-in for the AppLovin Android SDK (com.applovin:applovin-sdk, 9.x API), which is not served
 * here. Only the members the app calls; no network: every ad request answers "no fill".
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    /** AppLovin's error code for "no ad to show" (AppLovinErrorCodes.NO_FILL). */
    public static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    /**
     * Size and zone id (below) are ignored; the SDK picks its ad by them.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        answerNoFill(listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answerNoFill(listener);
    }

    /**
     * Like the SDK, the answer comes later on the main thread.
     */
    public static void answerNoFill(final AppLovinAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
