package ad.core.base;

import ad.core.sdk.ads.base.listener.AdLoadListener;
import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;

/**
 * Empty defaults for every load callback, so a subclass overrides only the events it handles.
 */
public abstract class LoadListenerAdapter implements AdLoadListener {
    @Override
    public void onLoadStart(AdConfig config) {
    }

    @Override
    public void onLoadReady(AdConfig config) {
    }

    @Override
    public void onLoadFailed(ErrorMsg error) {
    }
}
