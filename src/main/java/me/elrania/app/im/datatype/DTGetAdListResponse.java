/*
 * A wide bean filled field by field by the native client. Most lists stay raw strings that are
 * parsed later elsewhere, while nonIncentiveAdList and offerWallWeightList arrive as typed
 * collections. A field the server leaves out keeps its Java default of null or 0.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration from the server; the string fields hold the lists as the server sends
 * them, and AdConfig keeps them that way. result 1 means the lists are valid.
 */
public class DTGetAdListResponse extends DTRestCallBase {
    public List<Integer> nonIncentiveAdList;
    public int refreshPriodInSeconds;
    public String kiipJs;
    public String kiipDismissKeyword;
    public int kiipUseReedeemButton;
    public String videoExList;
    public String videoList;
    public String screenADList;
    /**
     * Each entry can be turned into JSON with DTOfferWallInfoType.toJson.
     */
    public ArrayList<DTOfferWallInfoType> offerWallWeightList;
    public String feelingLucky;
    public String dailyCheckIn;
    public String assistant;
    public String videoLimit;
    public int videoLimitPeriod;
    public String vpnOfferWallList;
    public String adConfig;
    public String dingCreditOfferwallProviders;
    public String configAboutDingCredit;
    public String callEndAdList;
    public String nativeAdConfig;
    public String commonConfig;
    public String appWallProviders;
}
