/*
 * Holds the names the rest of the app reads, plus a few static fields filled at run time. The
 * activity class fields stay null until the app's startup code sets them, so code that opens those
 * screens must run after that. domainName holds an empty string until the ad config replaces it.
 */
package app.config;

import android.app.Activity;

/**
 * Names the app shares across its areas: package and app name, support mail, scheme, version,
 * keys and ad unit ids. The shared code cannot name the app's own screens, so the activity
 * classes are set by the app when it starts.
 */
public class AppConstants {

    /**
     * imPackageName reuses this value, so changing it also changes what the native core receives.
     */
    public static final String appPackageName = "com.pellezo.vpn";
    public static final String appName = "VPN";
    /** Version name of this build (the manifest's versionName). */
    public static final String versionName = "1.0";
    public static final String supportEmail = "support@example.com";
    public static final String androidResourceScheme = "android.resource://";
    /** Deep-link scheme of the app (clipboard links read "vpnforce://install?..."). */
    public static final String appScheme = "vpnforce";
    /** Package name handed to the native core as the IM client's config name. */
    public static final String imPackageName = appPackageName;
    /** App type handed to the native core and the VPN service. */
    public static final int appType = 3;
    /** App id sent with the gweb info request. */
    public static final String appId = "vpn";
    /** Suffix appended to the push token. */
    public static final String pushTokenSuffix = "";

    /** Invite/share domain; the ad config replaces it (AdConfigManager). */
    public static String domainName = "";

    // Keys and ad unit ids of the ad and analytics services; none is served here.
    public static final String tapjoyKey = "";
    public static final String adColonyAppId = "";
    public static final String unityAdsAppId = "";
    public static final String adColonyVideoZoneId = "";
    public static final String adColonyInterstitialZoneId = "";
    public static final String admobInterstitialAdUnit = "";
    public static final String mopubRewardedVideoAdUnit = "";
    public static final String mopubInterstitialAdUnit = "";
    public static final String appLovinVideoZoneId = "";
    public static final String appLovinInterstitialZoneId = "";
    public static final String appOpenAdUnit = "";

    // The app's screens, set when the app starts.
    /** Screen opened from a notification. */
    public static Class<? extends Activity> notificationActivityClass;
    /**
     * Null until the app sets it at startup; readers before then get null.
     */
    public static Class<? extends Activity> mainActivityClass;
    public static Class<? extends Activity> welcomeActivityClass;
    /** Screen that follows the welcome page and a finished subscription. */
    public static Class<? extends Activity> nextActivityClass;
}
