/*
 * Holds one offer-wall entry: its identity fields, reward text, images, timing and flags, kept
 * partly as public fields and partly behind getters and setters. Offers are matched by md5Name
 * together with provider and offer type. An offer is copied into an existing object with assign or
 * into a new one with clone; both share lists and the ad object by reference. The reward is stored
 * as text and read back as a number, falling back to zero. Two builders turn an offer into JSON
 * payloads: one is stamped with the click time and the device's country data, the other with the
 * completion time, and the second also records a preference flag and an analytics event.
 */
package me.elrania.app.im.superofferwall;

import android.os.Build;
import android.text.TextUtils;

import app.session.AppInfo;
import app.device2.CountryCodeMapper;
import app.device2.ActivityUtil;
import app.device2.PrefsWriter;
import app.device2.TelephonyHelper;
import analytics.tracker.EventTracker;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.Serializable;
import java.util.ArrayList;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloneable is met by a hand-written clone that builds a fresh object instead of calling
 * Object.clone, so a new field has to be added by hand to clone, assign and toString.
 */
public class DTSuperOfferWallObject implements Cloneable, Serializable {
    /**
     * Keys for the JSON payloads built by toClickedOfferJsonObject and toCompletedOfferJsonRep;
     * APP_ID has the same value as the literal "appId" key those methods write.
     */
    public static final String AD_PROVIDER_ID = "adprovider_id";
    public static final String APP_ID = "appId";
    public static final String APP_VERSION = "appVersion";
    public static final String CARRIER_COUNTRY_CODE = "CountryCodeByCarrier";
    public static final String COUNTRY_CODE = "countryCode";
    /**
     * These two are not JSON keys: isGodap and isZalvidex compare them with offerid.
     */
    public static final String ID_GODAP = "id_godap";
    public static final String ID_ZALVIDEX = "id_zalvidex";
    public static final String IP = "ip";
    public static final String MD5NAME = "md5Name";
    public static final String OFFER_ID = "offerid";
    public static final String OFFER_NAME = "offerName";
    public static final String OFFER_TYPE = "offertype";
    public static final String OPEN_WITH_WEBVIEW = "openWithWebview";
    public static final String REWARDS = "rewards";
    public static final String TIMESTAMP = "timestamp";
    public static final String UNIQUE_FINGER_PRINT = "uniqueFingerPrint";
    public static final String VPN_CONNECTED = "vpnConnected";
    /**
     * Fixed so that serialized offers keep loading as this class changes; fields missing from the
     * stream take their Java defaults.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "superofferwall";
    /**
     * Read only by toString here; neither assign nor clone carries it over, so a clone starts at
     * 0.
     */
    public int completeType;
    public String name;

    /**
     * Together with adProviderType and offertype this forms the match key in isEqualTo; a null or
     * empty value makes the offer equal to nothing.
     */
    public String md5Name;
    /**
     * Kept as text; getReward, getRewardFloat and creditsAsFloat each turn a null or unparsable
     * value into zero.
     */
    public String reward;
    public String linkAction;
    public String offerid;
    public int offertype;
    public int adProviderType;
    public String detail;

    public String imageUrl;
    public boolean isCompletedOffer;

    private String source;

    private String callToAction;

    public boolean isFakeCompletedOffer;

    public boolean isRepeatOffer;
    /**
     * Written as the timestamp of the clicked-offer JSON.
     */
    public long clickedTime;

    private String img_627x627;
    private String img_1200x627;
    private String Click_ip;

    /**
     * An int flag starting at BOOL.FALSE rather than a boolean; assign and clone copy it.
     */
    private int tmpUnavailable = BOOL.FALSE;
    /**
     * Written as the timestamp of the completed-offer JSON; toCompletedOfferJsonRep records
     * whether it is above zero.
     */
    public long completedTime;
    public boolean isOfferFree;
    /**
     * Milliseconds, compared with System.currentTimeMillis in isNewOffer; assign and clone leave
     * it unset, so a fresh clone holds 0 and counts as not new.
     */
    public long appearedTime;
    public String appId;
    public String identifyKey;
    /**
     * Defaults to 0.2 on every new object, and assign and clone carry it over.
     */
    public float converationRate = 0.2f;
    private boolean reborned;

    private String instructions;
    private String fullImageUrl;
    private String bannerImageUrl;

    /**
     * Shared by reference with every object that assign or clone fills from this one, so changes
     * to the list show through every copy.
     */
    private ArrayList<String> _impressionUrlList;

    private String supportUrl;

    private String packageName;

    private boolean isInhouse;

    /**
     * Neither assign nor clone copies this, so a clone keeps the declared default of 26 whatever
     * the source held.
     */
    private int fromPlacement = 26;

    private boolean isFromServer;

    private int linkOpenType;

    /**
     * Copied by clone but not by assign; toString leaves it out.
     */
    private boolean openWithWebView;
  
    /**
     * Searched by getBannerInfoByPlacementType; a null list means no match.
     */
    private ArrayList<BannerInfo> _bannerInfoList;

    private int valueTitleType;

    private float storeRating;

    /**
     * Untyped object held next to the offer; assign and clone share the same reference.
     */
    private Object originalAd;

    public DTSuperOfferWallObject() {
    }

    /**
     * Sets the fifteen core fields only; all other fields keep their declared defaults, such as
     * converationRate 0.2 and fromPlacement 26.
     */
    public DTSuperOfferWallObject(String name, String md5Name, String reward, String linkAction, String offerId, int offerType, int adProviderType, String detail, String imageUrl, boolean isCompletedOffer, boolean isRepeatOffer, long clickedTime, boolean isOfferFree, String appId, String identifyKey) {
        this.name = name;
        this.md5Name = md5Name;
        this.reward = reward;
        this.linkAction = linkAction;
        this.offerid = offerId;
        this.offertype = offerType;
        this.adProviderType = adProviderType;
        this.detail = detail;
        this.imageUrl = imageUrl;
        this.isCompletedOffer = isCompletedOffer;
        this.isRepeatOffer = isRepeatOffer;
        this.clickedTime = clickedTime;
        this.isOfferFree = isOfferFree;
        this.appId = appId;
        this.identifyKey = identifyKey;
    }

    /**
     * Overwrites this offer in place; newObject must be non-null, because its fields are read
     * directly. Lists and originalAd are shared, not duplicated. completeType, source,
     * callToAction, isFakeCompletedOffer, Click_ip, appearedTime, openWithWebView, fromPlacement
     * and storeRating keep this object's own values.
     */
    public void assign(DTSuperOfferWallObject newObject) {
        this.name = newObject.name;
        this.md5Name = newObject.md5Name;
        this.reward = newObject.reward;
        this.linkAction = newObject.linkAction;
        this.offerid = newObject.offerid;
        this.offertype = newObject.offertype;
        this.adProviderType = newObject.adProviderType;
        this.detail = newObject.detail;
        this.imageUrl = newObject.imageUrl;
        this.isCompletedOffer = newObject.isCompletedOffer;
        this.isRepeatOffer = newObject.isRepeatOffer;
        this.clickedTime = newObject.clickedTime;
        this.isOfferFree = newObject.isOfferFree;
        this.appId = newObject.appId;
        this.identifyKey = newObject.identifyKey;
        this.completedTime = newObject.completedTime;
        this.reborned = newObject.reborned;
        this.instructions = newObject.instructions;
        this.fullImageUrl = newObject.fullImageUrl;
        this.bannerImageUrl = newObject.bannerImageUrl;
        this._impressionUrlList = newObject._impressionUrlList;
        this.supportUrl = newObject.supportUrl;
        this.packageName = newObject.packageName;
        this.isInhouse = newObject.isInhouse;
        this.isFromServer = newObject.isFromServer;
        this.linkOpenType = newObject.linkOpenType;
        this._bannerInfoList = newObject._bannerInfoList;
        this.converationRate = newObject.converationRate;
        this.tmpUnavailable = newObject.tmpUnavailable;
        this.img_627x627 = newObject.img_627x627;
        this.img_1200x627 = newObject.img_1200x627;
        this.valueTitleType = newObject.valueTitleType;
        this.originalAd = newObject.originalAd;
    }

    /**
     * Catching Exception covers both failures: a null reward makes Float.valueOf throw
     * NullPointerException and text such as "abc" throws NumberFormatException, and either gives
     * 0. A reward of "2.5" gives 2.5.
     */
    public float creditsAsFloat() {
        float floatFee;
        try {
            floatFee = Float.valueOf(reward);
        } catch (Exception e) {
            floatFee = 0;
        }
        return floatFee;
    }

    public int getAdProviderType() {
        return adProviderType;
    }

    public String getAppId() {
        return appId;
    }

    public long getAppearedTime() {
        return appearedTime;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    /**
     * Returns the first entry whose bannerFlag equals placementType, so when two entries share a
     * flag the later one is never found; a null list or no match gives null.
     */
    public BannerInfo getBannerInfoByPlacementType(int placementType) {
        if (_bannerInfoList == null) {
            return null;
        }

        for (BannerInfo bannerInfo : _bannerInfoList) {
            if (bannerInfo.bannerFlag == placementType) {
                return bannerInfo;
            }
        }

        return null;
    }

    public ArrayList<BannerInfo> getBannerInfoList() {
        return _bannerInfoList;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getClick_ip() {
        return Click_ip;
    }

    public long getClickedTime() {
        return clickedTime;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public float getConverationRate() {
        return converationRate;
    }

    public String getDetail() {
        return detail;
    }

    public int getFromPlacement() {
        return fromPlacement;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public String getIdentifyKey() {
        return identifyKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImg_1200x627() {
        return img_1200x627;
    }

    public String getImg_627x627() {
        return img_627x627;
    }

    public ArrayList<String> getImpressionUrlList() {
        return _impressionUrlList;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getLinkAction() {
        return linkAction;
    }

    public int getLinkOpenType() {
        return linkOpenType;
    }

    public String getMd5Name() {
        return md5Name;
    }

    public String getName() {
        return name;
    }

    public String getOfferId() {
        return offerid;
    }

    public int getOffertype() {
        return offertype;
    }

    public Object getOriginalAd() {
        return originalAd;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Substituting "0" for null means the REWARDS key in both JSON payloads is always present.
     */
    public String getReward() {
        if (reward == null) {
            return "0";
        } else {
            return reward;
        }
    }

    /**
     * Checks for null first and writes parse failures to the log; for example "1,5" fails to
     * parse, is logged and gives 0.
     */
    public float getRewardFloat() {
        if (reward == null) {
            return 0;
        } else {
            try {
                return Float.parseFloat(reward);
            } catch (NumberFormatException e) {
                DTLog.e(TAG, e.toString());
            }
        }
        return 0;
    }

    public String getSource() {
        return source;
    }

    public float getStoreRating() {
        return storeRating;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public int getTmpUnavailable() {
        return tmpUnavailable;
    }

    public int getValueTitleType() {
        return valueTitleType;
    }

    public boolean isCompletedOffer() {
        return isCompletedOffer;
    }

    /**
     * Not an equals override: only md5Name, adProviderType and offertype count, so two offers with
     * different offerid or reward still match. A null argument, or an empty md5Name on either
     * side, gives false.
     */
    public boolean isEqualTo(DTSuperOfferWallObject offer) {
        if (TextUtils.isEmpty(this.md5Name) || offer == null || TextUtils.isEmpty(offer.md5Name))
            return false;
        if (this.md5Name.equals(offer.md5Name) && this.adProviderType == offer.adProviderType && this.offertype == offer.offertype) {
            return true;
        } else
            return false;
    }

    public boolean isFakeCompletedOffer() {
        return isFakeCompletedOffer;
    }

    public boolean isFromserver() {
        return isFromServer;
    }

    /**
     * Calling equals on the constant makes a null offerid give false instead of throwing.
     */
    public boolean isGodap() {
        return ID_GODAP.equals(offerid);
    }

    public boolean isInhouse() {
        return isInhouse;
    }

    // an offer counts as new for three days after it appeared
    public boolean isNewOffer() {
        // 3 × 24 × 3600 × 1000 = 259200000 ms. An offer that appeared exactly 72 hours ago is no
        // longer new; an appearedTime in the future gives a negative difference and counts as new.
        return System.currentTimeMillis() - appearedTime < 259200000L;
    }

    public boolean isOfferFree() {
        return isOfferFree;
    }

    public boolean isOpenWithWebView() {
        return openWithWebView;
    }

    public boolean isRepeatOffer() {
        return isRepeatOffer;
    }

    /**
     * True only when offerid is exactly the id_zalvidex marker. A null offerid gives false.
     */
    public boolean isZalvidex() {
        return ID_ZALVIDEX.equals(offerid);
    }

    public boolean reborned() {
        return reborned;
    }

    public void setAdProviderType(int adProviderType) {
        this.adProviderType = adProviderType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppearedTime(long appearedTime) {
        this.appearedTime = appearedTime;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here.
     */
    public void setBannerInfoList(ArrayList<BannerInfo> bannerInfoList) {
        _bannerInfoList = bannerInfoList;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setClick_ip(String click_ip) {
        this.Click_ip = click_ip;
    }

    public void setClickedTime(long clickedTime) {
        this.clickedTime = clickedTime;
    }

    public void setCompletedOffer(boolean isCompletedOffer) {
        this.isCompletedOffer = isCompletedOffer;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public void setConverationRate(float converationRate) {
        this.converationRate = converationRate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFakeCompletedOffer(boolean isFakeCompletedOffer) {
        this.isFakeCompletedOffer = isFakeCompletedOffer;
    }

    public void setFromPlacement(int fromPlacement) {
        this.fromPlacement = fromPlacement;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public void setIdentifyKey(String identifyKey) {
        this.identifyKey = identifyKey;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setImg_1200x627(String img_1200x627) {
        this.img_1200x627 = img_1200x627;
    }

    public void setImg_627x627(String img_627x627) {
        this.img_627x627 = img_627x627;
    }

    /**
     * Stores the caller's list itself, as setBannerInfoList does.
     */
    public void setImpressionUrlList(ArrayList<String> impressionUrlList) {
        _impressionUrlList = impressionUrlList;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIsFromserver(boolean isFromserver) {
        this.isFromServer = isFromserver;
    }

    public void setIsInhouse(boolean isInhouse) {
        this.isInhouse = isInhouse;
    }

    public void setLinkAction(String linkAction) {
        this.linkAction = linkAction;
    }

    public void setLinkOpenType(int linkOpenType) {
        this.linkOpenType = linkOpenType;
    }

    public void setMd5Name(String md5Name) {
        this.md5Name = md5Name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferFree(boolean isOfferFree) {
        this.isOfferFree = isOfferFree;
    }

    public void setOfferId(String offerId) {
        this.offerid = offerId;
    }

    public void setOffertype(int offertype) {
        this.offertype = offertype;
    }

    public void setOpenWithWebView(boolean openWithWebView) {
        this.openWithWebView = openWithWebView;
    }

    public void setOriginalAd(Object originalAd) {
        this.originalAd = originalAd;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReborned(boolean reborned) {
        this.reborned = reborned;
    }

    public void setRepeatOffer(boolean isRepeatOffer) {
        this.isRepeatOffer = isRepeatOffer;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStoreRating(float storeRating) {
        this.storeRating = storeRating;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public void setTmpUnavailable(int tmpUnavailable) {
        this.tmpUnavailable = tmpUnavailable;
    }

    public void setValueTitleType(int valueTitleType) {
        this.valueTitleType = valueTitleType;
    }

    /**
     * Builds the clicked-offer payload, stamped with clickedTime and tagged with country,
     * manufacturer, client IP and device id. With the platform JSONObject, a null value passed to
     * put removes the key, so a null name or offerid leaves that key out.
     */
    public JSONObject toClickedOfferJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Written as a string, so countryCode is text even though getCountryId is turned into
            // one with String.valueOf.
            json.put(COUNTRY_CODE, String.valueOf(ActivityUtil.getCountryId()));
            json.put(OFFER_NAME, getName());
            String countryIso = TelephonyHelper.getCountryIso();
            // Null and empty ISO codes are both treated as missing, and the carrier field then
            // repeats the same country id as countryCode.
            if (countryIso != null && !"".equals(countryIso)) {
                json.put(CARRIER_COUNTRY_CODE, CountryCodeMapper.codeForName(countryIso));
            } else {
                json.put(CARRIER_COUNTRY_CODE, String.valueOf(ActivityUtil.getCountryId()));
            }
            json.put(OFFER_ID, getOfferId());
            json.put(OFFER_TYPE, getOffertype());
            json.put(AD_PROVIDER_ID, getAdProviderType());
            json.put(REWARDS, getReward());
            json.put(TIMESTAMP, getClickedTime());
            json.put(MD5NAME, getMd5Name());
            json.put(OPEN_WITH_WEBVIEW, isOpenWithWebView());
            // The uniqueFingerPrint key carries only Build.MANUFACTURER.
            json.put(UNIQUE_FINGER_PRINT, Build.MANUFACTURER);
            json.put(IP, AppInfo.getInstance().getClientIp());
            // appId is included only when it is non-empty, so the receiver must cope with it being
            // absent.
            if (appId != null && !"".equals(appId)) {
                json.put("appId", appId);
            }
            // Always written as 0 by this code.
            json.put(VPN_CONNECTED, 0);
            // The appVersion key is filled from AppInfo's getSanitizedDeviceId.
            json.put(APP_VERSION, AppInfo.getInstance().getSanitizedDeviceId());
        } catch (Exception e) {
            DTLog.e(TAG, "jsonException = " + ExceptionUtils.getStackTrace(e));
        }
        return json;
    }

    /**
     * Builds the completed-offer payload, stamped with completedTime. It also writes a preference
     * flag and logs a complete_offer analytics event named after the ad provider.
     */
    public JSONObject toCompletedOfferJsonRep() {
        JSONObject rep = new JSONObject();
        // Runs on every call, before any JSON is built: it stores true when completedTime is
        // positive and false for 0 or negative values.
        PrefsWriter.putBoolean("completeTime should not be 0", ((getCompletedTime() > 0) ? true : false));
        try {
            rep.put(OFFER_NAME, getName());
            rep.put(OFFER_ID, getOfferId());
            rep.put(OFFER_TYPE, getOffertype());
            // Read once and reused below to look up the provider name for the analytics event.
            int adProviderId = getAdProviderType();
            rep.put(AD_PROVIDER_ID, getAdProviderType());
            rep.put(REWARDS, getReward());
            rep.put(TIMESTAMP, getCompletedTime());
            rep.put(OPEN_WITH_WEBVIEW, isOpenWithWebView());
            rep.put(MD5NAME, getMd5Name());
            if (appId != null && !"".equals(appId)) {
                rep.put("appId", appId);
            }
            rep.put(VPN_CONNECTED, 0);
            rep.put(APP_VERSION, AppInfo.getInstance().getSanitizedDeviceId());
            // The event is logged only after every put has succeeded, because a JSONException
            // skips straight to the catch. Only JSONException is caught, so any other runtime
            // exception propagates to the caller.
            String event = AdProviderType.getName(adProviderId);
            EventTracker.getInstance().logEventSimple("super_offerwall", "complete_offer", event, 0L);
        } catch (JSONException e) {
            DTLog.e(TAG, "jsonException = " + ExceptionUtils.getStackTrace(e));
        }
        return rep;
    }

    @Override
    public String toString() {
        // Prints every field except originalAd and openWithWebView; the two lists are printed
        // through ArrayList.toString, which calls each element's own toString.
        return "DTSuperOfferWallObject{completeType=" + completeType
                + ", name='" + name + "', md5Name='" + md5Name + "', reward='"
                + reward + "', linkAction='" + linkAction + "', offerid='"
                + offerid + "', offertype=" + offertype + ", adProviderType="
                + adProviderType + ", detail='" + detail + "', imageUrl='"
                + imageUrl + "', isCompletedOffer=" + isCompletedOffer
                + ", source='" + source + "', callToAction='" + callToAction
                + "', isFakeCompletedOffer=" + isFakeCompletedOffer
                + ", isRepeatOffer=" + isRepeatOffer + ", clickedTime="
                + clickedTime + ", img_627x627='" + img_627x627
                + "', img_1200x627='" + img_1200x627 + "', Click_ip='" + Click_ip
                + "', tmpUnavailable=" + tmpUnavailable + ", completedTime="
                + completedTime + ", isOfferFree=" + isOfferFree
                + ", appearedTime=" + appearedTime + ", appId='" + appId
                + "', identifyKey='" + identifyKey + "', converationRate="
                + converationRate + ", reborned=" + reborned + ", instructions='"
                + instructions + "', fullImageUrl='" + fullImageUrl
                + "', bannerImageUrl='" + bannerImageUrl
                + "', _impressionUrlList=" + _impressionUrlList + ", supportUrl='"
                + supportUrl + "', packageName='" + packageName + "', isInhouse="
                + isInhouse + ", fromPlacement=" + fromPlacement
                + ", isFromServer=" + isFromServer + ", linkOpenType="
                + linkOpenType + ", _bannerInfoList=" + _bannerInfoList
                + ", valueTitleType=" + valueTitleType + ", storeRating="
                + storeRating + "}";
    }

    @Override
    public DTSuperOfferWallObject clone() {
        // Starts from the no-argument constructor, so fields not assigned below keep their
        // declared defaults rather than this object's values.
        DTSuperOfferWallObject object = new DTSuperOfferWallObject();
        object.name = this.name;
        object.md5Name = this.md5Name;
        object.reward = this.reward;
        object.linkAction = this.linkAction;
        object.offerid = this.offerid;
        object.offertype = this.offertype;
        object.adProviderType = this.adProviderType;
        object.detail = this.detail;
        object.imageUrl = this.imageUrl;
        object.isCompletedOffer = this.isCompletedOffer;
        object.isRepeatOffer = this.isRepeatOffer;
        object.clickedTime = this.clickedTime;
        object.isOfferFree = this.isOfferFree;
        object.appId = this.appId;
        object.identifyKey = this.identifyKey;
        object.completedTime = this.completedTime;
        object.reborned = this.reborned;
        object.instructions = this.instructions;
        object.fullImageUrl = this.fullImageUrl;
        object.bannerImageUrl = this.bannerImageUrl;

        // Only the reference is copied, so the clone and this object share one list; the banner
        // list below is shared the same way.
        object._impressionUrlList = this._impressionUrlList;

        object.supportUrl = this.supportUrl;
        object.packageName = this.packageName;
        object.isInhouse = this.isInhouse;

        object.isFromServer = this.isFromServer;
        object.linkOpenType = this.linkOpenType;
        object._bannerInfoList = this._bannerInfoList;
        object.converationRate = this.converationRate;
        object.tmpUnavailable = this.tmpUnavailable;
        object.valueTitleType = this.valueTitleType;
        object.img_627x627 = this.img_627x627;
        object.img_1200x627 = this.img_1200x627;
        object.originalAd = this.originalAd;
        object.openWithWebView = this.openWithWebView;

        // The setter here has the same effect as a direct field assignment.
        object.setStoreRating(this.storeRating);

        object.source = this.source;
        object.callToAction = this.callToAction;

        // completeType, isFakeCompletedOffer, Click_ip, appearedTime and fromPlacement are not
        // copied, so the clone holds 0, false, null, 0 and 26 for them.
        return object;
    }
}
