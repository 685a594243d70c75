/*
 * Turns a config into an AdInstanceService by creating its adClass reflectively. The service comes
 * back unbound, so the caller still has to bind and init it. getInstance always returns the same
 * shared factory.
 */
package ad.core.lib.instance.factory;

import android.util.Log;

import ad.config.AdConfig2;
import ad.core.base.BaseAd;
import ad.core.lib.instance.base.service.AdInstanceService;
import ad.playback.AdInstanceCallback;

/**
 * Creates the instance service of a config from the ad class registered for its provider type.
 */
public class AdServiceFactory {
    private static final AdServiceFactory INSTANCE = new AdServiceFactory();

    public static AdServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the config names no ad class or the class cannot be created.
     */
    public AdInstanceService<AdConfig2, AdInstanceCallback> createService(AdConfig2 config) {
        // A null config is also logged and gets null; the message then shows "null".
        if (config == null || config.adClass == null) {
            Log.i("AdServiceFactory", "createService no ad class for " + config);
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. An abstract class, a non-public
            // constructor or a constructor that throws ends in the catch below with a null result.
            BaseAd ad = config.adClass.getDeclaredConstructor().newInstance();
            return new AdInstanceService<>(ad);
        } catch (ReflectiveOperationException e) {
            Log.e("AdServiceFactory", "createService " + config.adClass.getName() + " " + e);
            return null;
        }
    }
}
