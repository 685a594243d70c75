/*
 * Each event carries the strategy's AdConfig2 subtype C; an error carries it inside ErrorMsg2
 * together with the code and text.
 */
package ad.core.base.listener;

import ad.config.AdConfig2;
import ad.error.ErrorMsg2;

/**
 * Load events as the playback manager reports them to the strategies.
 */
public interface AdLoadListener<C extends AdConfig2> {
    void onAdLoadStart(C config);

    void onAdLoadSucceeded(C config);

    void onAdLoadError(ErrorMsg2<C> errorMsg);
}
