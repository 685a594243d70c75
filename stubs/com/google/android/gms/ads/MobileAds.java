/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, 20.x API),
 * which is not served here. Only the members the app calls; no network: initialization completes
 * at once and no ad is ever filled.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Reports completion on the main thread, as the SDK does; no adapter is started. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // A null listener ends the call at once, while the SDK still initializes without one.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
