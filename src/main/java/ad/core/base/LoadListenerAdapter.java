/*
 * Gives empty bodies for the load start, success and error callbacks of AdLoadListener, so a
 * subclass overrides only the ones it needs.
 */
package ad.core.base;

import ad.config.AdConfig2;
import ad.core.base.listener.AdLoadListener;
import ad.error.ErrorMsg2;

public abstract class LoadListenerAdapter<C extends AdConfig2, B> implements AdLoadListener<C> {
    @Override
    public void onAdLoadStart(C config) {
    }

    @Override
    public void onAdLoadSucceeded(C config) {
    }

    @Override
    public void onAdLoadError(ErrorMsg2<C> error) {
    }
}
