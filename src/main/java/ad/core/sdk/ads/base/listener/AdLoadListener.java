/*
 * Events carry the instance's own AdConfig, or an ErrorMsg on failure; AdInstanceService
 * translates them for the manager.
 */
package ad.core.sdk.ads.base.listener;

import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;

/**
 * Load events of one ad instance.
 */
public interface AdLoadListener {
    void onLoadStart(AdConfig config);

    void onLoadReady(AdConfig config);

    void onLoadFailed(ErrorMsg error);
}
