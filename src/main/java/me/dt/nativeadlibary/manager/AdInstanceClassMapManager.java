/*
 * Maps an integer ad provider type to the loader class that serves it, filled once when the class
 * loads, so callers can pick a loader by type.
 */
package me.dt.nativeadlibary.manager;

import android.util.SparseArray;

import me.dt.nativeadlibary.ad.loader.AdMobNativeAdLoader;
import me.dt.nativeadlibary.ad.loader.BaseNativeAdLoader;
import me.dt.nativeadlibary.ad.loader.MopubNativeAdLoader;

/**
 * 管理 广告提供商类型对应的 广告实例类
 */
public class AdInstanceClassMapManager {

    private static SparseArray<Class<? extends BaseNativeAdLoader>> sAdClassMap = new SparseArray<>();

    static {
        //google
        sAdClassMap.put(34, AdMobNativeAdLoader.class);
        // mopub
        sAdClassMap.put(112, MopubNativeAdLoader.class);
    }

    /**
     * Returns null for any type not registered in the static block; the result is an unchecked raw
     * Class.
     */
    public static Class getAdInstanceClassWithAdProviderType(int adType) {
        return sAdClassMap.get(adType);
    }
}
