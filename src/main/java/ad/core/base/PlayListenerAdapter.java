package ad.core.base;

import ad.core.sdk.ads.base.listener.AdPlayListener;
import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;

/**
 * Empty defaults for every play callback; subclasses override just the stages they need, and the
 * rest are ignored.
 */
public abstract class PlayListenerAdapter implements AdPlayListener {

    @Override
    public void onPlayStart(AdConfig config) {

    }

    @Override
    public void onPlaying(AdConfig config) {

    }

    @Override
    public void onPlayClosed(AdConfig config) {

    }

    @Override
    public void onPlayComplete(AdConfig config) {

    }


    @Override
    public void onPlayError(ErrorMsg error) {

    }

}
