/*
 * Supplies empty bodies for the play start, success, closed, ended and error callbacks of
 * AdPlayListener, so a subclass overrides only the play events it handles.
 */
package ad.core.base;

import ad.config.AdConfig2;
import ad.core.base.listener.AdPlayListener;
import ad.error.ErrorMsg2;

public abstract class PlayListenerAdapter<C extends AdConfig2, B> implements AdPlayListener<C> {

    @Override
    public void onAdPlayStart(C config) {

    }

    @Override
    public void onAdPlaySucceeded(C config) {

    }

    @Override
    public void onAdClosed(C config) {

    }

    @Override
    public void onAdEnded(C config) {

    }


    @Override
    public void onAdPlayError(ErrorMsg2<C> error) {

    }

}
