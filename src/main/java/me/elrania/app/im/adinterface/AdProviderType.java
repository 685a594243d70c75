/*
 * Assigns fixed integer codes to ad sources and turns those codes into text: isNativeAd tests
 * whether a code is in a four-code native group, and getName returns a display label for named
 * codes or the code's decimal digits for the rest. The codes are neither contiguous nor in
 * declaration order, and variants of one source often sit in separate ranges above 100 or 1000.
 * getName's switch uses many of these constants as case labels, so those values must stay distinct
 * or the class will not compile.
 */
package me.elrania.app.im.adinterface;

/**
 * Holds only static constants and static helpers, with no instance state.
 */
public class AdProviderType {
    /**
     * Zero is the only code that getName renders as the word none.
     */
    public static final int AD_PROVIDER_TYPE_NONE = 0;
    public static final int AD_PROVIDER_TYPE_TAPJOY = 1;
    public static final int AD_PROVIDER_TYPE_SPONSORPAY = 2;
    public static final int AD_PROVIDER_TYPE_FLURRY = 3;
    public static final int AD_PROVIDER_TYPE_ADCOLONY = 4;
    public static final int AD_PROVIDER_TYPE_AARKI = 5;
    public static final int AD_PROVIDER_TYPE_SUPERSONIC = 6;
    public static final int AD_PROVIDER_TYPE_YUME = 7;
    public static final int AD_PROVIDER_TYPE_NATIVEX = 8;
    public static final int AD_PROVIDER_TYPE_KIIP = 9;
    /**
     * The sequence skips 10, 16 and 19, so getName returns "10", "16" or "19" for them through its
     * default branch.
     */
    public static final int AD_PROVIDER_TYPE_WAPS = 11;
    public static final int AD_PROVIDER_TYPE_YOUMI = 12;
    public static final int AD_PROVIDER_TYPE_LIMEI = 13;
    public static final int AD_PROVIDER_TYPE_DUOMEN = 14;
    public static final int AD_PROVIDER_TYPE_DIANLE = 15;
    public static final int AD_PROVIDER_TYPE_GROW = 18;
    public static final int AD_PROVIDER_TYPE_MEDIABRIX = 17;
    /**
     * These interstitial and rewarded-video variants take codes above 100 instead of sitting
     * beside their base code 17. getName names code 17 but prints these two as "116" and "117".
     */
    public static final int AD_PROVIDER_TYPE_MEDIABRIX_INTERSTITIAL = 116;
    public static final int AD_PROVIDER_TYPE_MEDIABRIX_REWARDEDVIDEO = 117;
    public static final int AD_PROVIDER_TYPE_KIIP_AR = 119;
    public static final int AD_PROVIDER_TYPE_GDT = 20;
    public static final int AD_PROVIDER_TYPE_INMOBI = 21;
    public static final int AD_PROVIDER_TYPE_FYBER = 129;
    public static final int AD_PROVIDER_TYPE_FLURRY_NATIVE = 22;
    public static final int AD_PROVIDER_TYPE_INMOBI_REWARD = 24;
    public static final int AD_PROVIDER_TYPE_PUBNATIVE = 27;
    public static final int AD_PROVIDER_TYPE_ADMOB = 28;
    public static final int AD_PROVIDER_TYPE_HYPRMX = 31;
    public static final int AD_PROVIDER_TYPE_TREMOR = 32;
    public static final int AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO = 33;
    public static final int AD_PROVIDER_TYPE_ADMOB_NATIVE = 34;
    public static final int AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO = 118;
    public static final int AD_PROVIDER_TYPE_APPLOVIN_VIDEO = 36;
    public static final int AD_PROVIDER_TYPE_APP_NEXT = 38;
    public static final int AD_PROVIDER_TYPE_FB_NATIVE = 39;
    public static final int AD_PROVIDER_TYPE_PERS_LY = 40;
    public static final int AD_PROVIDER_TYPE_PEANUTLABS = 41;
    public static final int AD_PROVIDER_TYPE_TAPRESEARCH = 42;
    public static final int AD_PROVIDER_TYPE_POLLFISH = 43;
    public static final int AD_PROVIDER_TYPE_SMAATO = 44;
    public static final int AD_PROVIDER_TYPE_APPNEXT_VIDEO = 45;
    public static final int AD_PROVIDER_TYPE_MOTIVE = 46;
    public static final int AD_PROVIDER_TYPE_MOTIVE_VIDEO = 47;
    public static final int AD_PROVIDER_TYPE_APPOW_MOTIVE = 48;
    public static final int AD_PROVIDER_TYPE_MKIIP_VIDEO = 115;
    public static final int AD_PROVIDER_TYPE_AOL_INTERSITIAL = 113;
    public static final int AD_PROVIDER_TYPE_AOL_VIDEO = 114;
    public static final int AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL = 1238;
    public static final int AD_PROVIDER_TYPE_PROMOTION = 103;
    public static final int AD_PROVIDER_TYPE_UNITY_ADS_VIDEO = 327;
    public static final int AD_PROVIDER_TYPE_UNITY_ADS_INTERSTITIAL = 326;
    public static final int AD_PROVIDER_TYPE_AMAZON = 133;
    public static final int AD_PROVIDER_TYPE_AMAZON_INTERSTITIAL = 1231;
    public static final int AD_PROVIDER_TYPE_BAIDU_INTERSTITIAL = 1230;
    public static final int AD_PROVIDER_TYPE_APPONBOARD = 128;
    public static final int AD_PROVIDER_TYPE_VUNGLE_INTERSTITIAL = 130;
    public static final int AD_PROVIDER_TYPE_VUNGLE_VIDEO = 120;
    public static final int AD_PROVIDER_TYPE_VIDEO_FOR_AD_VPN = 998;
    public static final int AD_PROVIDER_TYPE_MNATIVEINTERSTITIAL = 999;
    public static final int AD_PROVIDER_TYPE_MSOWTIP = 1001;
    /**
     * Reward and offer ids share one int space with the provider codes. Reusing a value from above
     * would make the two meanings indistinguishable. getName returns 1002 and 1003 as plain
     * digits.
     */
    public static final int AD_REWARD_CLICK_NATIVE = 1002;
    public static final int AD_PROVIDER_TYPE_NATIVE_OFFER = 1003;
    /**
     * Offer ids 105 to 107 sit among the 100-range provider codes and reach getName's default
     * branch.
     */
    public static final int AD_OFFER_ID_ZALVIDEX_NEW_VERSION = 105;
    /**
     * Codes 51 to 55 have no other label. getName lists them explicitly but still returns their
     * digits, for example "53".
     */
    public static final int AD_PROVIDER_TYPE_51 = 51;
    public static final int AD_PROVIDER_TYPE_52 = 52;
    public static final int AD_PROVIDER_TYPE_53 = 53;
    public static final int AD_PROVIDER_TYPE_54 = 54;
    /**
     * The codes 5100 and 5002 are not switch cases, so getName renders them as "5100" and "5002".
     */
    public static final int AD_PROVIDER_TYPE_OPEN_AD_ADMOB = 5100;
    public static final int AD_PROVIDER_TYPE_REWARD_FLURRY = 5002;
    public static final int AD_OFFER_ID_GODAP = 106;
    public static final int AD_OFFER_ID_ZALVIDEX = 107;
    public static final int AD_PROVIDER_TYPE_55 = 55;
	public static final int AD_PROVIDER_TYPE_MOPUB_INTERSTITIAL = 111;
	public static final int AD_PROVIDER_TYPE_MOPUB_REWARDEDVIDEO = 110;
	public static final int AD_PROVIDER_TYPE_MOPUB_NATIVE = 112;
	public static final int AD_PROVIDER_TYPE_MOPUB_BANNER = 1501;
	public static final int AD_PROVIDER_TYPE_CHARTBOOST_INTERSTITIAL = 1235;
	public static final int AD_PROVIDER_TYPE_FACEBOOK_INTERSTITIAL = 1236;
	public static final int AD_PROVIDER_TYPE_FACEBOOK_VIDEO = 1237;
	public static final int AD_PROVIDER_TYPE_APPLOVIN_INTERSTITIAL = 1239;
	/**
	 * Codes 97 to 102 and 104 are generic slot codes. getName gives upper-case labels only to 98,
	 * 99 and 100.
	 */
	public static final int AD_PROVIDER_VIDEO_AFTER_INTERSTITIAL = 104;
	public static final int AD_PROVIDER_TYPE_INTERSTITIAL = 98;
	public static final int AD_PROVIDER_TYPE_SUPEROFFERWALL = 99;
	public static final int AD_PROVIDER_TYPE_GIANTOFFERWALL = 100;
	public static final int AD_PROVIDER_TYPE_LOCATION = 102;
	public static final int AD_PROVIDER_TYPE_INHOUSE = 101;
    public static final int AD_PROVIDER_TYPE_APP_OFFER_WALL_NATIVE = 97;

    /**
     * Returns true for exactly four codes: 22, 34, 39 and 112. The native-video code 33 is not
     * among them, so isNativeAd(33) is false.
     */
    public static boolean isNativeAd (int providerType){
        return (providerType == AD_PROVIDER_TYPE_FLURRY_NATIVE
                || providerType == AD_PROVIDER_TYPE_ADMOB_NATIVE
                || providerType == AD_PROVIDER_TYPE_FB_NATIVE
        		|| providerType == AD_PROVIDER_TYPE_MOPUB_NATIVE);
    }

    /**
     * Never returns null, because each branch returns either a fixed label or the decimal form of
     * providerType. Labels mix casing and spacing styles, so they are not a uniform key format.
     */
    public static String getName (int providerType) {
    	switch (providerType) {
		case AD_PROVIDER_TYPE_NONE:
			return "none";
		case AD_PROVIDER_TYPE_TAPJOY:
			return "Tapjoy";
		case AD_PROVIDER_TYPE_SPONSORPAY:
			return "Sponsorpay";
		case AD_PROVIDER_TYPE_FLURRY:
			return "Flurry";
		case AD_PROVIDER_TYPE_ADCOLONY:
			return "Adcolony";
		case AD_PROVIDER_TYPE_SUPERSONIC:
			return "Supersonic";
		case AD_PROVIDER_TYPE_AARKI:
			return "Aarki";
		case AD_PROVIDER_TYPE_ADMOB:
			return "Admob";
		case AD_PROVIDER_TYPE_HYPRMX:
			return "HyprMX";
		case AD_PROVIDER_TYPE_TREMOR:
			return "Tremor";
		case AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO:
			return "Flurry Native Video";
		case AD_PROVIDER_TYPE_ADMOB_NATIVE:
			return "Admob Native";
		case AD_PROVIDER_TYPE_APPLOVIN_VIDEO:
			return "Applovin";
		case AD_PROVIDER_TYPE_MEDIABRIX:
			return "Mediabrix";
		case AD_PROVIDER_TYPE_FLURRY_NATIVE:
			return "Flurry native";
		case AD_PROVIDER_TYPE_NATIVEX:
			return "NativeX";	
		case AD_PROVIDER_TYPE_KIIP:
			return "Kiip";
		case AD_PROVIDER_TYPE_PUBNATIVE:
			return "Pubnative";
		case AD_PROVIDER_TYPE_AMAZON:
			return "Amazon";
		case AD_PROVIDER_TYPE_APP_NEXT:
			return "AppNext";
		case AD_PROVIDER_TYPE_APPNEXT_VIDEO:
			return "AppNextVideo";
		case AD_PROVIDER_TYPE_FB_NATIVE:
			return "FacebookNative";
		case AD_PROVIDER_TYPE_SMAATO:
			return "Smaato";
		case AD_PROVIDER_TYPE_APPOW_MOTIVE:
			return "Motive";
		case AD_PROVIDER_TYPE_MOPUB_NATIVE:
			return "MopubNative";

            // Only these three generic codes get upper-case labels. Their sibling codes 97, 101,
            // 102 and 104 are not cases and fall to the default branch.
            case AD_PROVIDER_TYPE_INTERSTITIAL:
                return "INTERSTITIAL";
            case AD_PROVIDER_TYPE_SUPEROFFERWALL:
                return "SUPEROFFERWALL";
            case AD_PROVIDER_TYPE_GIANTOFFERWALL:
                return "GIANTOFFERWALL";
            
            
		// Each grouped code returns the same decimal string the default branch would produce. For
		// example, 1230 becomes "1230" through string concatenation.
		case AD_PROVIDER_TYPE_AOL_INTERSITIAL:
		case AD_PROVIDER_TYPE_AOL_VIDEO:
		case AD_PROVIDER_TYPE_PERS_LY:
		case AD_PROVIDER_TYPE_PEANUTLABS:
		case AD_PROVIDER_TYPE_TAPRESEARCH:
		case AD_PROVIDER_TYPE_MKIIP_VIDEO:
		case AD_PROVIDER_TYPE_MNATIVEINTERSTITIAL:
		case AD_PROVIDER_TYPE_KIIP_AR:
		case AD_PROVIDER_TYPE_FYBER:
		case AD_PROVIDER_TYPE_MEDIABRIX_INTERSTITIAL:
		case AD_PROVIDER_TYPE_MEDIABRIX_REWARDEDVIDEO:
		case AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL:
		case AD_PROVIDER_TYPE_MOPUB_INTERSTITIAL:
		case AD_PROVIDER_TYPE_MOPUB_REWARDEDVIDEO:
		case AD_PROVIDER_TYPE_AMAZON_INTERSTITIAL:
		case AD_PROVIDER_TYPE_BAIDU_INTERSTITIAL:
		case AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO:
		case AD_PROVIDER_TYPE_51:
		case AD_PROVIDER_TYPE_52:
		case AD_PROVIDER_TYPE_53:
		case AD_PROVIDER_TYPE_54:
		case AD_PROVIDER_TYPE_55:
		case AD_PROVIDER_TYPE_APPONBOARD:
		case AD_PROVIDER_TYPE_VUNGLE_INTERSTITIAL:
			return "" + providerType;
		// Code 12 is the only code from the 11 to 15 run that gets a label. Codes 11, 13, 14 and
		// 15 print as digits.
		case AD_PROVIDER_TYPE_YOUMI:
			return "Youmi";
		default:
			// Any unlisted int, including a negative one, returns its own decimal text: -1 gives
			// "-1" and 9999 gives "9999".
			return "" + providerType;
		}
    }
}
