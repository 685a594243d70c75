/*
 * Instance-level play events; AdInstanceService maps onPlaying to a play success and
 * onPlayComplete to the ended event.
 */
package ad.core.sdk.ads.base.listener;

import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;

/**
 * Play events of one ad instance.
 */
public interface AdPlayListener {
    void onPlayStart(AdConfig config);

    void onPlaying(AdConfig config);

    void onPlayClosed(AdConfig config);

    void onPlayComplete(AdConfig config);

    void onPlayError(ErrorMsg error);
}
