/*
 * Holds the native ad library's shared static settings (log tag, development switch, account
 * identifiers) and the fixed texts loaders give when they refuse to request or show an ad.
 */
package me.dt.nativeadlibary.config;

// Native广告相关配置
public class DTConstant {
    public static final String TAG = "NativeAdLib"; // 日志过滤Tag
    /**
     * Volatile, so a change made on one thread is seen by reads on other threads without locking.
     */
    public volatile static boolean DEVELOP_MODE = true;//是否开发者模式
    public static String COUNTRY_CODE_ID;//国家系统编号
    public static String mopubAccount = "YOUR_MOPUB_AD_UNIT_ID";//默认加载MOPUB账号
    /**
     * Starts as null, since no value is assigned here.
     */
    public static String admobAccount;//admob账号

    public static final String LOG_NATIVE_VPN = "nativeVpnConfig";


    /**
     * Refusal reasons for requesting or showing while a VPN is active, while the screen is off, or
     * while in the background.
     */
    public static final String LOADER_ERROR_NOT_REQUEST_ON_VPN = "can not request on vpn";
    public static final String LOADER_ERROR_NOT_SHOW_ON_VPN = "can not show on vpn";
    public static final String LOADER_ERROR_NOT_REQUEST_SCREEN_OFF = "can not request screen off";
    public static final String LOADER_ERROR_NOT_SHOW_SCREEN_OFF = "can not request screen offer";
    public static final String LOADER_ERROR_NOT_REQUEST_BACKGROUND = "can not request background";

}
