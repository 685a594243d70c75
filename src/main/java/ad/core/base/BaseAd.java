/*
 * Declares the lifecycle every ad adapter implements, in the order AdInstanceService drives it:
 * init with a context and the instance's AdConfig (from bind), then initAd, then load and play.
 * Load and play each report through the given instance-level listener. getConfig, getInfo and
 * getStatus read back the config, the instance key and the current status; the manager counts an
 * instance as loaded only when that status is load-ready.
 */
package ad.core.base;

import android.content.Context;

import ad.core.sdk.ads.base.listener.AdLoadListener;
import ad.core.sdk.ads.base.listener.AdPlayListener;
import ad.core.sdk.model.config.AdConfig;
import ad.core.sdk.model.config.AdInfo;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

/**
 * One ad of one provider: init with its config, load, play, and report its status. The adapters
 * are created from the class registered for their provider type (AdClassRegistry).
 */
public abstract class BaseAd {
    /** Message that goes with a load-ready status raised from the network's own callback. */
    public static final String AD_CALL_BACK = "ad_call_back";
    /**
     * Holds the same string as AD_CALL_BACK, so a check against either constant matches the same
     * message.
     */
    public static final String DEFAULT_MESSAGE = AD_CALL_BACK;

    public abstract AdConfig getConfig();

    public abstract AdInfo getInfo();

    public abstract void init(Context context, AdConfig config);

    public abstract void initAd();

    public abstract void load(AdLoadListener adLoadListener);

    public abstract void play(AdPlayListener adPlayListener);

    public abstract EnumAdStatus getStatus();
}
