/*
 * Besides start, success and error, closed and ended are reported separately, each with the
 * strategy's config C; errors wrap that config in ErrorMsg2.
 */
package ad.core.base.listener;

import ad.config.AdConfig2;
import ad.error.ErrorMsg2;

/**
 * Play events as the playback manager reports them to the strategies.
 */
public interface AdPlayListener<C extends AdConfig2> {
    void onAdPlayStart(C config);

    void onAdPlaySucceeded(C config);

    void onAdPlayError(ErrorMsg2<C> errorMsg);

    void onAdClosed(C config);

    void onAdEnded(C config);
}
