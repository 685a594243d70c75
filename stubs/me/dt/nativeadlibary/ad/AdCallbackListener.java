/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo; its loaders
 * wrap the AdMob and MoPub native SDKs): the listener of a native-ad load.
 */
package me.dt.nativeadlibary.ad;

import android.view.View;

import me.dt.nativeadlibary.ad.data.BaseNativeAdData;

public interface AdCallbackListener {
    void onLoadSuccess(BaseNativeAdData baseNativeAdData, View adView);

    void onLoadSuccess(BaseNativeAdData baseNativeAdData);

    void onLoadNoCacheFailed(ErrorMsg errorMsg);

    void onLoadFailed(ErrorMsg errorMsg);

    void onClick(int adType);

    void onImpression(int adType);
}
