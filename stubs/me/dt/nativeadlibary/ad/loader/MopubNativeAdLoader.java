/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): the MoPub native loader (provider type 112).
 * Only its class is named (AdInstanceClassMapManager); it loads nothing.
 */
package me.dt.nativeadlibary.ad.loader;

public class MopubNativeAdLoader extends BaseNativeAdLoader {
}
