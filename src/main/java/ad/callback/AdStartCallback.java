/*
 * Callback interface that receives an ad configuration when an event fires.
 */
package ad.callback;

import ad.config.AdConfig2;

public interface AdStartCallback {
    void onEvent(AdConfig2 adConfig);
}
