/*
 * Wraps one BaseAd for the playback manager. bind stores the strategy's AdConfig2 and derives the
 * instance's own AdConfig from it, and init triggers the ad's initAd. load and play register
 * anonymous instance-level listeners that forward each event to the manager's adapter, passing the
 * bound AdConfig2 instead of the instance's config. bind must run before load, play, getKeyData or
 * any error conversion, since all of them read the stored config. The type parameter B is only
 * passed through to the adapters.
 */
package ad.core.lib.instance.base.service;

import android.content.Context;

import ad.config.AdConfig2;
import ad.core.base.BaseAd;
import ad.core.base.LoadListenerAdapter;
import ad.core.base.PlayListenerAdapter;
import ad.core.sdk.ads.base.listener.AdLoadListener;
import ad.core.sdk.ads.base.listener.AdPlayListener;
import ad.core.sdk.error.data.ErrorMsg;
import ad.core.sdk.model.config.AdConfig;
import ad.core.sdk.model.config.AdInfo;
import ad.error.ErrorMsg2;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

/**
 * Joins one ad instance (BaseAd) to the playback manager: gives it its config and turns its
 * load and play events into the manager's events on the AdConfig2.
 */
public class AdInstanceService<C extends AdConfig2, B> {
    private final BaseAd ad;
    /**
     * Set by bind; null until then.
     */
    private C adConfig;

    public AdInstanceService(BaseAd ad) {
        this.ad = ad;
    }

    /**
     * Builds a new AdConfig on every call and passes it to the ad's init; delayInitUntilLoad keeps
     * its default of false.
     */
    public void bind(Context context, C config) {
        this.adConfig = config;
        AdConfig instanceConfig = new AdConfig();
        instanceConfig.id = config.adProviderType;
        // The instance key comes from adKey, so together with id it matches what getKeyData
        // returns.
        instanceConfig.type = config.adKey;
        instanceConfig.timeout = config.loadTimeout;
        instanceConfig.userId = config.userId;
        instanceConfig.activity = config.activity;
        // The placement fills both placementId and adUnitId, so an adapter may read either one.
        instanceConfig.placementId = config.placement;
        instanceConfig.adUnitId = config.placement;
        ad.init(context, instanceConfig);
    }

    public void init() {
        ad.initAd();
    }

    public C getAdConfig() {
        return adConfig;
    }

    public EnumAdStatus getAdStatus() {
        return ad.getStatus();
    }

    /**
     * Returns a new AdInfo on each call. It still works as a map key because AdInfo compares by
     * value; provider 9 with key "9_top" always gives equal keys.
     */
    public AdInfo getKeyData() {
        return new AdInfo(adConfig.adProviderType, adConfig.adKey);
    }

    /**
     * The config the ad passes to each callback is ignored; the adapter always receives the bound
     * AdConfig2. onLoadReady is reported as a load success.
     */
    public void load(final LoadListenerAdapter<C, B> listener) {
        ad.load(new AdLoadListener() {
            @Override
            public void onLoadStart(AdConfig config) {
                listener.onAdLoadStart(adConfig);
            }

            @Override
            public void onLoadReady(AdConfig config) {
                listener.onAdLoadSucceeded(adConfig);
            }

            @Override
            public void onLoadFailed(ErrorMsg error) {
                listener.onAdLoadError(toErrorMsg2(error));
            }
        });
    }

    /**
     * Maps onPlaying to a play success and onPlayComplete to onAdEnded; closed and ended stay
     * separate events.
     */
    public void play(final PlayListenerAdapter<C, B> listener) {
        ad.play(new AdPlayListener() {
            @Override
            public void onPlayStart(AdConfig config) {
                listener.onAdPlayStart(adConfig);
            }

            @Override
            public void onPlaying(AdConfig config) {
                listener.onAdPlaySucceeded(adConfig);
            }

            @Override
            public void onPlayClosed(AdConfig config) {
                listener.onAdClosed(adConfig);
            }

            @Override
            public void onPlayComplete(AdConfig config) {
                listener.onAdEnded(adConfig);
            }

            @Override
            public void onPlayError(ErrorMsg error) {
                listener.onAdPlayError(toErrorMsg2(error));
            }
        });
    }

    /**
     * Keeps the code and text of the instance's error, replaces its config with the bound
     * AdConfig2 and drops extraData.
     */
    private ErrorMsg2<C> toErrorMsg2(ErrorMsg error) {
        return new ErrorMsg2<>(error.errorCode, error.errorMsg, adConfig);
    }
}
