/*
 * Stand-in for the AppLovin Android SDK (com.applovin:applovin-sdk, 9.x API), which is not served
 * here. Only the members the app calls; no network: every ad request answers "no fill".
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
