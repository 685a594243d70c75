package ad.interstitial;

import android.util.SparseArray;

import com.app.ads.mediation.providers.additional.AdProviderFive;
import com.app.ads.mediation.providers.additional.AdProviderSix;
import com.app.ads.mediation.providers.standard.AdProviderOne;
import com.app.ads.mediation.providers.standard.AdProviderTwo;
import ad.applovin.adapter.AppLovinInterstitialAdapter;
import ad.applovin.adapter.AppLovinRewardedAdapter;
import app.ads.mopub.MopubInterstitialService;
import app.ads.mopub.MopubVideoService;
import ad.core.base.BaseAd;

/**
 * Maps provider type ids to the ad class put into each built config.
 */
public class AdClassRegistry {

    /**
     * Filled once in the static block and never changed afterwards.
     */
    private static SparseArray<Class<? extends BaseAd>> typeClassMap = new SparseArray<>();

    static {
        typeClassMap.put(28, AdProviderOne.class);
        typeClassMap.put(118, AdProviderTwo.class);

        typeClassMap.put(1239, AppLovinInterstitialAdapter.class);
        typeClassMap.put(36, AppLovinRewardedAdapter.class);
        typeClassMap.put(1238, AdProviderFive.class);
        typeClassMap.put(4, AdProviderSix.class);

        typeClassMap.put(111, MopubInterstitialService.class);
        typeClassMap.put(110, MopubVideoService.class);

    }

    /**
     * Returns null for an unregistered type; the config is then built with a null ad class.
     */
    public static Class getAdClass(int type) {
        return typeClassMap.get(type);
    }

    /**
     * True only for the eight type ids registered in the static block.
     */
    public static boolean hasAdClass(int type) {
        return typeClassMap.get(type) != null;
    }
}
