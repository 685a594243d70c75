/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): its
 * initialisation state. The stand-in library needs no set-up, so it counts as initialised; its
 * loads answer "no fill" (AdCenterManager).
 */
package me.dt.nativeadlibary.config;

public class NativeAdLibManager {
    private static final NativeAdLibManager INSTANCE = new NativeAdLibManager();

    public static NativeAdLibManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return true;
    }
}
