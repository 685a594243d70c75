/*
 * Stand-in for the AppLovin Android SDK (com.applovin:applovin-sdk, 9.x API), which is not served
 * here. Only the members the app calls; no network: every ad request answers "no fill".
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
