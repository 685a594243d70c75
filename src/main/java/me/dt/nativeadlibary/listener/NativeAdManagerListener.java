/*
 * Declares the checks made per ad type before an ad is requested, shown or clicked, and three
 * getters that report VPN and app state instead of deciding.
 */
package me.dt.nativeadlibary.listener;

/**
 * The app's policy for native ads, asked by NativeAdManager: whether an ad type may be requested,
 * shown or clicked, and the app and VPN state the ads depend on.
 */
public interface NativeAdManagerListener {
    boolean canRequest(int adType);

    boolean canShow(int adType);

    boolean canClick(int adType);

    String getVpnCountry();

    boolean isVpnConnected();

    boolean isAppBackGround();
}
