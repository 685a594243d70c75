/*
 * Listener that is told which ad configuration an interstitial event concerns.
 */
package ad.interstitial;

import ad.config.AdConfig2;

public interface InterstitialListener {
    void onAdEvent(AdConfig2 adConfig);
}
