/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): a loaded
 * native ad. The stand-in never loads one.
 */
package me.dt.nativeadlibary.ad.data;

public class BaseNativeAdData {
    private final int adType;

    public BaseNativeAdData(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
