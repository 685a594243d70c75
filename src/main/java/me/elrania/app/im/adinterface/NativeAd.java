/*
 * Declares what a native-ad source must offer: three listener setters, fetchAd to request ads,
 * getNextAdInfo to take ads one at a time, view binding for tracking, and destroyAllAds to release
 * everything.
 */
package me.elrania.app.im.adinterface;

import android.app.Activity;
import android.view.View;

public interface NativeAd extends ADCom {

	public enum NativeAdType {
        Interstitial; //目前只有native interstitial
    }

    void destroyAllAds();

    void fetchAd();

    void resetNativeAds(Activity activity, NativeAdFetchListener listener);

    NativeAdInfo getNextAdInfo();

    void setNativeAdEventListener(NativeAdEventListener listener);

    void setNativeAdFetchListener(NativeAdFetchListener listener);

    void setFlurryFetchListener(FlurryFetchListener listener);

    void setTrackingView(View view);

    void removeTrackingView(View view);

    /**
     * Each of these two methods pairs the view that takes ad clicks with a space view.
     */
    void setExpandableTrackingView(View adClickOperationView, View expandableSpaceView);

    void setCollapsableTrackingView(View adClickOperationView, View collapsableSpaceView);

}
