/*
 * A VideoAdListener type that VideoAdManager.registerListener accepts; it adds no methods.
 */
package app.ad.video;

import ad.interstitial.VideoAdListener;

public interface ForcedVideoListener extends VideoAdListener {


}
