/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): the base of its native-ad loaders.
 * Only its class is named (AdInstanceClassMapManager); it loads nothing.
 */
package me.dt.nativeadlibary.ad.loader;

public abstract class BaseNativeAdLoader {
}
