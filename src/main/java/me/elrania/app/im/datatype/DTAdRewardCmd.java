/*
 * Carries the fields of an ad reward request (ad flag and type, amount, order id, signature, time
 * zone and country code) together with a table of named integer command tags. Several tags share a
 * value, for example 9 for both FACEBOOK and VIDEO_OFFER_REWARD_FB and 22 for both
 * ADMOB_INTERSTITIAL and VIDEO_OFFER_REWARD_BD, so a tag value alone cannot tell those pairs
 * apart.
 */
package me.elrania.app.im.datatype;

import app.device2.CountryCode;

public class DTAdRewardCmd extends DTRestCallBase {
    public static final int COMMAND_TAG_ADMOB = 8;
    public static final int COMMAND_TAG_ADMOB_INTERSTITIAL = 22;
    public static final int COMMAND_TAG_AFTER_INTERSTITIAL = 11;
    public static final int COMMAND_TAG_BAIDU_INTERSTITIAL = 24;
    public static final int COMMAND_TAG_FACEBOOK = 9;
    public static final int COMMAND_TAG_FLURRY = 3;
    public static final int COMMAND_TAG_FLURRY_NATIVE_VIDEO = 6;
    public static final int COMMAND_TAG_FLURRY_VIDEO = 13;
    public static final int COMMAND_TAG_GDT = 7;
    public static final int COMMAND_TAG_GODAP = 10;
    public static final int COMMAND_TAG_KIIP = 1;
    public static final int COMMAND_TAG_KIIPAR = 15;
    public static final int COMMAND_TAG_LOCAL_PUSH_FOR_VIDEO_OFFER = 5004;
    public static final int COMMAND_TAG_LOCATION_ADREWARD = 14;
    public static final int COMMAND_TAG_LUCKY_BOX = 5003;
    public static final int COMMAND_TAG_MEDIABRIX = 2;
    public static final int COMMAND_TAG_NATIVE_AD = 21;
    public static final int COMMAND_TAG_NATIVE_AD_FOR_AD_VPN = 23;
    public static final int COMMAND_TAG_ZALVIDEX = 12;
    public static final int COMMAND_TAG_TREMOR = 5;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_AM = 20;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_BD = 22;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_FB = 9;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_FN = 25;
    public static final int COMMAND_TAG_VIDEO_OFFER_REWARD_MP = 19;
    public static final int COMMAND_TAG_YUME = 0;
    public int adFlag;
    public int adType;
    public float amount;
    /**
     * Filled from CountryCode.getCountryCallingCode() each time an instance is created, not once
     * when the class loads.
     */
    public int countryCode = CountryCode.getCountryCallingCode();
    /**
     * The string fields start empty rather than null.
     */
    public String orderId = "";
    public String sign = "";
    public String timeZone = "";

    /**
     * Maps only tags 0, 1, 2, 3, 5, 6 and 7 to names; every other value, including 8
     * (COMMAND_TAG_ADMOB) and the 5000-range tags, falls to the default and returns "unkown".
     */
    public static String getName(int commandTag) {
        switch (commandTag) {
            case 0:
                return "yume";
            case 1:
                return "kiip";
            case 2:
                return "mediabrix";
            case 3:
                return "flurry";
            case 5:
                return "tremor";
            case 6:
                return "flurry_native_video";
            case 7:
                return "gdt";
            default:
                return "unkown";
        }
    }
}
