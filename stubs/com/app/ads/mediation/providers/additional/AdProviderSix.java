/*
 * Stand-in for the ad network adapter registered for provider type 4 (a rewarded video network). The network's SDK
 * is not part of this build: the adapter loads nothing and answers "no fill".
 */
package com.app.ads.mediation.providers.additional;

import com.app.ads.mediation.providers.standard.AdProviderTwo;

/** Loads and plays like AdProviderTwo: no fill. */
public class AdProviderSix extends AdProviderTwo {

    @Override
    public String getTag() {
        return "AdProviderSix";
    }
}
