/*
 * Tells apart the two ad formats: interstitial and rewarded video.
 */
package me.elrania.baseadlibrary.ad.data;

public enum EnumAdType {
    /**
     * 插屏广告
     */
    AD_TYPE_INTERSTITIAL,
    /**
     * 激励广告
     */
    AD_TYPE_VIDEO
}
