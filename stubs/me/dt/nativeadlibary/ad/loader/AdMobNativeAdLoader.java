/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): the AdMob native loader (provider type 34); the AdMob SDK is not part of this build.
 * Only its class is named (AdInstanceClassMapManager); it loads nothing.
 */
package me.dt.nativeadlibary.ad.loader;

public class AdMobNativeAdLoader extends BaseNativeAdLoader {
}
