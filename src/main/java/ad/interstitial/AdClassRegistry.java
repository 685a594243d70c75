/*
 * Maps integer ad provider type constants to the BaseAd subclasses that implement them, so callers
 * can pick an implementation class from a numeric provider id. The table is filled once by the
 * static initializer when the class is first used. Nothing shown adds to it afterwards, so lookups
 * only read it.
 */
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
import me.elrania.app.im.adinterface.AdProviderType;

public class AdClassRegistry {

    /**
     * SparseArray keys on the int type directly, so no Integer boxing is needed. A type missing
     * from the table yields null from get.
     */
    private static SparseArray<Class<? extends BaseAd>> typeClassMap = new SparseArray<>();

    static {
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_ADMOB, AdProviderOne.class);
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO, AdProviderTwo.class);

        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_APPLOVIN_INTERSTITIAL, AppLovinInterstitialAdapter.class);
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_APPLOVIN_VIDEO, AppLovinRewardedAdapter.class);
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL, AdProviderFive.class);
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY, AdProviderSix.class);

        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_MOPUB_INTERSTITIAL, MopubInterstitialService.class);
        typeClassMap.put(AdProviderType.AD_PROVIDER_TYPE_MOPUB_REWARDEDVIDEO, MopubVideoService.class);

    }

    /**
     * Returns null for any type not registered above. Callers such as config builders pass the
     * result on as is, so a null class is possible here.
     */
    public static Class getAdClass(int type) {
        return typeClassMap.get(type);
    }

    /**
     * Same lookup as getAdClass, reduced to a presence check.
     */
    public static boolean hasAdClass(int type) {
        return typeClassMap.get(type) != null;
    }
}
