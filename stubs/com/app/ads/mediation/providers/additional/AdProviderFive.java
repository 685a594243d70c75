/*
 * Stand-in for the ad network adapter registered for provider type 1238 (an interstitial network). The network's SDK
 * is not part of this build: the adapter loads nothing and answers "no fill".
 */
package com.app.ads.mediation.providers.additional;

import com.app.ads.mediation.providers.standard.AdProviderOne;

/** Loads and plays like AdProviderOne: no fill. */
public class AdProviderFive extends AdProviderOne {

    @Override
    public String getTag() {
        return "AdProviderFive";
    }
}
