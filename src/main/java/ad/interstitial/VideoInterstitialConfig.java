/*
 * Holds the interstitial and video ad settings as one shared object reached through getInstance.
 * String setters parse comma-separated or JSON text into the collections, and lookup methods read
 * them to choose ad type order, placement ids and play limits. The string setters clear their
 * target before refilling it, but leave it untouched when the input is null, in some cases empty,
 * or not valid JSON. Lookups fall back in steps, and an empty result is replaced by a fixed list
 * of ad types. canUseAd checks an ad type against its IndependenceAdEnableBean using country, app
 * version, OS, device, root, emulator, VPN state and a random roll.
 */
package ad.interstitial;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.ads.sdk.bean.IndependenceAdEnableBean;
import core.ads.sdk.device.DeviceInfo;
import app.util.NetworkUtils2;
import media.player.video.config.model.VideoAdConfig;

public class VideoInterstitialConfig
{
	/**
	 * Filled by setDynamicVideoAdList from a comma-separated string of ad types.
	 */
	public List<Integer> dynamicVideoAdList = new ArrayList<>();
	/**
	 * Maps an ad position to its ordered video ad types; getVideoAdListFromMap reads it, and
	 * setVideoAdListMap replaces the whole map.
	 */
	public Map<Integer, List<Integer>> videoAdListMap = new HashMap<Integer, List<Integer>>();
	/**
	 * Position to ad type list, filled only by setAdPositionList from its JSON form.
	 */
	public SparseArray<List<Integer>> adPositionLists = new SparseArray<>();
	/**
	 * Rolled once when the object is built and kept for its lifetime, so every canUseAd call on
	 * this instance compares against the same number. Math.random() is below 1, so the value runs
	 * from 0 to 100 inclusive; for example 0.457 gives 45.7 + 0.5 = 46.2, which truncates to 46.
	 */
	public int randomRatio = (int) ((Math.random() * 100) + 0.5);

	/**
	 * Video ad types in the order setVideoAdList parsed them, including both sides of "a+b" pairs
	 * and the left side of "a-b" pairs.
	 */
	public List<Integer> videoAdList = new ArrayList<>();
	/**
	 * Pairs from setVideoAdList, left type to right type, read by getVideoAdPairValue.
	 */
	public Map<Integer, Integer> adPairMap = new HashMap<Integer, Integer>();
	/**
	 * Per provider play caps used when NetworkUtils2.isConnected is false; a missing type falls
	 * back to 500.
	 */
	public Map<Integer, Integer> videoCountLimits = new HashMap<Integer, Integer>();
	/**
	 * First tier of the getScreenAdList lookup, and also the tier that supplies the position 98
	 * fallback.
	 */
	public List<ScreenAdConfig> screenAdConfigs = new ArrayList<ScreenAdConfig>();
	/**
	 * Per provider type placement ids, used by getPlacementId before it falls back to
	 * defaultPlacementIds.
	 */
	public List<AdPlacementConfig> placementConfigs = new ArrayList<AdPlacementConfig>();
	/**
	 * Keyed by strings, so provider types and placement ids share one map and both limit getters
	 * read it.
	 */
	public Map<String, Integer> adLimits = new HashMap<String, Integer> ();
	/**
	 * Second lookup tier in getScreenAdList, consulted only when screenAdConfigs has no exact
	 * position match.
	 */
	public List<ScreenAdConfig> customScreenAdConfigs = new ArrayList<>();
	/**
	 * Sent to VideoAdConfig by createVideoAdConfig together with the play limit.
	 */
	public int videoLimitPeriod = 18;

	/**
	 * Last fallback of getScreenAdList, which returns a copy of this list so callers never change
	 * it.
	 */
	public List<Integer> screenAdList = new ArrayList<>();

	//独立平台广告投放控制配置
	public List<IndependenceAdEnableBean> independenceAdEnableBeans;

	//是否链接VPN
	public boolean vpnConnected;
	/**
	 * Compared by canUseAd against the bean's country list; it stays null until assigned.
	 */
	public String isoCountryCode;
	/**
	 * Compared by canUseAd against the bean's app version list.
	 */
	public String appVersion;

	/**
	 * Starts as the literal "userId" until setUserId replaces it.
	 */
	public String userId = "userId";
	//广告位id
	public SparseArray<String> placementIds = new SparseArray<>();
	/**
	 * Used by getPlacementId when placementConfigs has no non-empty id for the type and position.
	 */
	public SparseArray<String> defaultPlacementIds = new SparseArray<>();

	/**
	 * Keyed by ad type and returned as is by getAdExtras.
	 */
	public SparseArray<Map<String, Object>> adExtras=new SparseArray<>();


	/**
	 * The instance is created when this class is first initialized, which getInstance triggers,
	 * and JVM class initialization runs that only once.
	 */
	public static class InstanceHolder {
		public static VideoInterstitialConfig instance = new VideoInterstitialConfig();
	}

	/**
	 * Every caller gets the same object, so a setter called in one place changes what every lookup
	 * sees.
	 */
	public static VideoInterstitialConfig getInstance()
	{
		return InstanceHolder.instance;
	}

	/**
	 * Per provider play caps used when NetworkUtils2.isConnected is true; a missing type falls
	 * back to 500.
	 */
	public Map<Integer, Integer> videoVpnCountLimits = new HashMap<Integer, Integer>();
	/**
	 * Both totals default to Integer.MAX_VALUE until their setters are called.
	 */
	public int vpnVideoTotalLimit = Integer.MAX_VALUE;
	public int totalLimit = Integer.MAX_VALUE;
	/**
	 * When true and the connection check is false, getTotalPlayLimit returns Integer.MAX_VALUE
	 * instead of totalLimit.
	 */
	public boolean videoPreferCC = false;

	public boolean isVideoPreferCC() {
		return videoPreferCC;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up in lookups.
	 */
	public void setCustomScreenAdConfigs(List<ScreenAdConfig> customScreenAdConfigs) {
		this.customScreenAdConfigs = customScreenAdConfigs;
	}

	/**
	 * Replaces the map read by getAdPlacementId, keeping the caller's object rather than a copy.
	 */
	public void setPlacementIds(SparseArray<String> placementIds) {
		this.placementIds = placementIds;
	}
	public void setDefaultPlacementIds(SparseArray<String> defaultPlacementIds) {
		this.defaultPlacementIds = defaultPlacementIds;
	}
	public void setAdPositionLists(SparseArray<List<Integer>> adPositionLists) {
	}
	/**
	 * Null or empty input keeps the old list. A non-numeric entry throws NumberFormatException out
	 * of this method, after the list was cleared and the earlier entries were added; for example
	 * "120,x" leaves [120].
	 */
	public void setDynamicVideoAdList(String dynamicVideoAdListStr) {
		Log.i("VideoInterstitialConfig", "dynamicVideoAdListStr = " + dynamicVideoAdListStr);
		if (!TextUtils.isEmpty(dynamicVideoAdListStr))
		{
			//清数据
			dynamicVideoAdList.clear();
			//每个id用一个list存储
			String[] adTypeArray = dynamicVideoAdListStr.split(",");
			//存储数据
			for (String s : adTypeArray)
			{
				int adtype = Integer.parseInt(s.trim());
				dynamicVideoAdList.add(adtype);
			}
		}
	}
	/**
	 * Stored by reference; getVideoAdList may remove or add entries in the lists inside this map.
	 */
	public void setVideoAdListMap(Map<Integer, List<Integer>> videoAdListMap) {
		this.videoAdListMap = videoAdListMap;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Only affects getTotalPlayLimit.
	 */
	public void setVideoPreferCC(boolean videoPreferCC) {
		Log.i("VideoInterstitialConfig", "isVideoPreferCC="+videoPreferCC);
		this.videoPreferCC = videoPreferCC;
	}

	//with adPositionListStr like following
	//视频 广告顺序，例：[{"adPosition":8,"adList":"120,36"},{"adPosition":9,"adList":"120,36"},{"adPosition":10,"adList":"120,36,31"},{"adPosition":98,"adList":"103,111,64,29"},{"adPosition":99,"adList":"104"}]
	public void setAdPositionList(String adPositionListStr) {
		// Each object becomes a position key with the parsed ad types of its adList string.
		Log.i("VideoInterstitialConfig", "adPositionListStr = " + adPositionListStr);
		if (!TextUtils.isEmpty(adPositionListStr))
		{
			try {
				// Parsed before clearing, so malformed JSON keeps the old positions.
				JSONArray jsonlist = new JSONArray(adPositionListStr);
				adPositionLists.clear();
				final int count = jsonlist.length();
				for (int i = 0; i < count; i++)
				{
					JSONObject jsonObject = jsonlist.getJSONObject(i);
					// optString gives "" for a missing adPosition, and parsing "" throws, which
					// ends the whole load.
					int adTypeKey = Integer.parseInt(jsonObject.optString("adPosition").trim());
					String[] adTypeArray = jsonObject.optString("adList").split(",");
					List<Integer> adTypeList = new ArrayList<>();
					for (String s : adTypeArray)
					{
						// Entries are trimmed, so "120, 36" parses; an empty entry from "120,,36"
						// throws and stops the load.
						int adtype = Integer.parseInt(s.trim());
						adTypeList.add(adtype);
					}
					adPositionLists.put(adTypeKey, adTypeList);
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	//with screenAdConfigString like following
	//[{"adPosition":8,"screenAdList":"103,111,64,29"},{"adPosition":9,"screenAdList":"103,111"},{"adPosition":10,"screenAdList":"103,111,64,29"},{"adPosition":11,"screenAdList":"103,64,111,29"},{"adPosition":12, "screenAdList":"103,111,64,30,29"}]
	public void setScreenAdConfigs(String intersitialAdListString) {
		Log.i("VideoInterstitialConfig", "setWithIntersitialAdListString intersitialAdListString = " + intersitialAdListString);
		// Only null is skipped; an empty string fails JSON parsing before the clear, so the old
		// configs survive.
		if(intersitialAdListString != null) {
			try {
				JSONArray adPlacementJson = new JSONArray(intersitialAdListString);
				// Cleared only after the text parses as a JSON array.
				screenAdConfigs.clear();
				for(int i = 0; i < adPlacementJson.length(); i++) {
					JSONObject itemJson = adPlacementJson.getJSONObject(i);
					ScreenAdConfig config = new ScreenAdConfig();
					// optInt yields 0 when adPosition is missing, so such an entry is stored under
					// position 0.
					config.adPosition = itemJson.optInt("adPosition");
					//insert new screen
					String adlists = itemJson.optString("screenAdList");
					// optString returns "" instead of null for a missing key, and "" splits to one
					// empty entry whose parse throws.
					if(adlists != null) {
						String[] adlist = adlists.split(",");
						for(String item : adlist) {
							// Entries are not trimmed, so "103, 111" throws on " 111". The
							// exception ends the loop, and this config and all later ones are not
							// added.
							int adtype = Integer.parseInt(item);
							config.screenAdList.add(adtype);
						}
					}
					//add config into list
					screenAdConfigs.add(config);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//with intersitialAdLimitString like following
	//{"1":200,"4":200,"13":200,"29":200,"30":200,"36":200,"42":200,"103":200,"105":200,"106":200,"111":200,"114":200,"118":200,"123":200,"124":200,"125":200,"126":200}
	public void setInterstitialAdLimits(String intersitialAdLimitString) {
		Log.i("VideoInterstitialConfig", "setWithInterstitialAdLimit interstitialAdLimitString = " + intersitialAdLimitString);
		if(intersitialAdLimitString != null) {
			try {
				// Every key becomes a string key of adLimits with optInt of its value, which is 0
				// when the value is not a number.
				JSONObject adPlacementJson = new JSONObject(intersitialAdLimitString);
				adLimits.clear();
				Iterator<String> keys = adPlacementJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					adLimits.put(key, adPlacementJson.optInt(key));
					// Removes the key from the parsed local object while iterating; only adLimits
					// keeps the values.
					keys.remove();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// with interstitialAdListString like following
	//103,111,64,29
	public void setInterstitialAdList(String interstitialAdListString)
	{
		Log.i("VideoInterstitialConfig", "setWithInterstitialAdListString");
		if(interstitialAdListString != null)
		{
			// A bad entry is logged and skipped without stopping the loop, so "103,x,29" yields
			// [103,29].
			String[] adTypeArray = interstitialAdListString.split(",");
			//clear data
			screenAdList.clear();
			//save data
			for (String s : adTypeArray)
			{
				try {
					int adtype = Integer.parseInt(s.trim());
					screenAdList.add(adtype);
				} catch(Exception e) {
					Log.e("VideoInterstitialConfig", "setWithInterstitialAdListString parse exception");
				}
			}
		}
	}

	// with interstitialAdPlacementListString like following
	//[{"adType":2,"adPlacement":[{"adPosition":3,"placementId":"PLACEMENT_ID"}]}]
	public void setInterstitialAdPlacements(String interstitialAdPlacementListString) {
		Log.i("VideoInterstitialConfig", "setWithInterstitialAdPlacementListString interstitialAdPlacementListString = " + interstitialAdPlacementListString);
		if(interstitialAdPlacementListString != null) {
			try {
				// Each array item becomes one AdPlacementConfig with its adType and the
				// (adPosition, placementId) items found under "adPlacement".
				JSONArray adPlacementJson = new JSONArray(interstitialAdPlacementListString);
				placementConfigs.clear();
				for(int i = 0; i < adPlacementJson.length(); i++) {
					JSONObject itemJson = adPlacementJson.getJSONObject(i);
					AdPlacementConfig config = new AdPlacementConfig();
					config.adType = itemJson.optInt("adType");
					//insert new placement
					JSONArray placementItemListJson = itemJson.optJSONArray("adPlacement");
					// A missing or non-array "adPlacement" still adds the config, with no
					// placements.
					if(placementItemListJson != null) {
						for(int j = 0; j < placementItemListJson.length(); j++) {
							JSONObject placementJson = placementItemListJson.getJSONObject(j);
							AdPlacementConfig.PlacementItem placement = new AdPlacementConfig.PlacementItem();
							placement.adPosition = placementJson.optInt("adPosition");
							// A missing placementId becomes "", which getPlacementId treats as no
							// match.
							placement.placementId = placementJson.optString("placementId");
							//insert into item list
							config.placements.add(placement);
						}
					}
					//add config into list
					placementConfigs.add(config);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setTotalLimit(int totalLimit) {
		Log.i("VideoInterstitialConfig", "totalLimit="+totalLimit);
		this.totalLimit = totalLimit;
	}

	public void setVpnVideoTotalLimit(int vpnVideoTotalLimit) {
		Log.i("VideoInterstitialConfig", "VPNVideoTotalLimit="+vpnVideoTotalLimit);
		this.vpnVideoTotalLimit = vpnVideoTotalLimit;
	}
	public void setUnusedVideoFlag(boolean flag)
	{
	}
	/**
	 * 设置影片广告的播放比例 <br>
	 *
	 * @param adTypeWithRatio
	 */
	public void setVideoAdList(String adTypeWithRatio)
	{
		// Null input leaves both videoAdList and adPairMap unchanged, though the final log line
		// still runs.
		if(adTypeWithRatio != null)
		{
			//清数据
			videoAdList.clear();
			adPairMap.clear();
			//每个id用一个list存储
			String[] adTypeArray = adTypeWithRatio.split(",");
			//存储数据
			for (String item : adTypeArray)
			{
				// For example "118+110,4-36,29" gives videoAdList [118,110,4,29] and adPairMap
				// {118:110, 4:36}. With "+" both types join the list; with "-" only the left one
				// does; both forms record the pair.
				if (item.contains("+"))
				{
					// The plus sign is escaped because split takes a regular expression.
					String[] pairarray = item.split("\\+");
					// Items like "118+" split to one part and are dropped entirely, not even added
					// to the list.
					if (pairarray.length >= 2)
					{
						addToVideoAdList(pairarray[0]);
						addToVideoAdList(pairarray[1]);
						putPair(adPairMap, pairarray[0], pairarray[1]);
					}
				}
				else if (item.contains("-"))
				{
					String[] pairarray = item.split("-");
					if (pairarray.length >= 2)
					{
						addToVideoAdList(pairarray[0]);
						putPair(adPairMap, pairarray[0], pairarray[1]);
					}
				}
				else
				{
					addToVideoAdList(item);
				}
			}
		}
		Log.i("VideoInterstitialConfig", "setWithVideoAdListString finally videoAdList = "+ Arrays.toString(videoAdList.toArray()));
	}

	/**
	 * 设置各类影片广告的最大播放计数 <br>
	 *
	 * @param videoCountLimitString
	 */
	public void setVideoCountLimits(String videoCountLimitString)
	{
		Log.i("VideoInterstitialConfig", "setWithVideoCountLimitString videoCountLimitString = "+ videoCountLimitString);
		// Null keeps the old limits. An empty string still clears them, because "" splits to one
		// part and adds nothing.
		if (null == videoCountLimitString)
			return;
		videoCountLimits.clear();
		String[] strArray = videoCountLimitString.split(",");
		for (String item : strArray)
		{
			String[] pairarray = item.split("-");
			// Entries that are not exactly two parts, such as "4" or "4-3-1", are skipped;
			// "4-3,36-5" gives {4:3, 36:5}.
			if (pairarray.length == 2)
			{
				putPair(videoCountLimits, pairarray[0], pairarray[1]);
			}
		}
	}
	/**
	 * 设置各类影片重连VPN广告最大播放计数 <br>
	 *
	 * @param videoVPNCountString
	 */
	public void setVideoVpnCountLimits(String videoVPNCountString)
	{
		Log.i("VideoInterstitialConfig", "videoLimitCountVPNString = "+ videoVPNCountString);
		// Unlike setVideoCountLimits, an empty string also returns early and keeps the old VPN
		// limits.
		if (TextUtils.isEmpty(videoVPNCountString)) return;
		videoVpnCountLimits.clear();
		String[] strArray = videoVPNCountString.split(",");
		for (String item : strArray)
		{
			String[] pairarray = item.split("-");
			if (pairarray.length == 2)
			{
				putPair(videoVpnCountLimits, pairarray[0], pairarray[1]);
			}
		}
	}

	public void setVideoLimitPeriod(int val)
	{
		Log.i("VideoInterstitialConfig", "setWithVideoLimitPeriod videoLimitPeriod = " + val);
		videoLimitPeriod = val;
	}

	/**
	 * 把广告类型字符串解析后加入videoAdList
	 */
	public final void addToVideoAdList(String adTypeString)
	{
		Log.d("VideoInterstitialConfig", "addToAdList adTypeString = " + adTypeString);
		// Null or empty strings are ignored. A non-numeric or untrimmed value such as " 4" is
		// logged and skipped, so one bad type does not stop the rest.
		if(adTypeString != null && adTypeString.length() > 0) {
			try {
				int adType = Integer.parseInt(adTypeString);
				videoAdList.add(adType);
			} catch(Exception e) {
				Log.e("VideoInterstitialConfig", "addToAdList wrong adtype");
			}
		}
	}

	/**
	 * Both sides must parse as integers or the pair is logged and skipped; a repeated key
	 * overwrites the earlier value.
	 */
	private void putPair(Map<Integer, Integer> map, String key, String value)
	{
		try {
			map.put(Integer.parseInt(key), Integer.parseInt(value));
		} catch(NumberFormatException e) {
			Log.e("VideoInterstitialConfig", "wrong pair " + key + "-" + value);
		}
	}

	/**
	 * 同canUseAd，出错时返回true
	 */
	public boolean canUseAdSafely(int adType) {
		boolean result = true;
		try {
			result = canUseAd(adType);
		} catch (Exception e) {
			Log.i("VideoInterstitialConfig", "canUseAd eoor:"+e.getMessage());
		}
		return result;
	}

	/**
	 * 控制逻辑
	 */
	public boolean canUseAd(int adType) {
		Log.d("VideoInterstitialConfig", "canUseAd adType == " +adType);
		IndependenceAdEnableBean independenceAdEnableBean = getIndependenceAdEnableBean(adType);
		//沒有该广告平台的配置
		if (null == independenceAdEnableBean) {
			Log.d("VideoInterstitialConfig", "canUseAd true independenceAdEnableBean == null");
			return true;
		}
		//0-不做限制
		if (independenceAdEnableBean.getEnable() == 0) {
			Log.d("VideoInterstitialConfig", "canUseAd true getEnable == 0 ");
			return true;
		}
		//国家代码
		Log.d("VideoInterstitialConfig", "canUseAd mIsoCountryCode == "+ " " + isoCountryCode);
        // Each list check only applies when the bean's list is non-empty and contains the device's
        // current value.
        if(independenceAdEnableBean.getIsoCountryCode().size() != 0 && independenceAdEnableBean.getIsoCountryCode().contains(isoCountryCode)) {
			Log.d("VideoInterstitialConfig", "canUseAd false getIsoCountryCode contains "+isoCountryCode);
            return false;
        }
		Log.d("VideoInterstitialConfig", "canUseAd mAppVersion == " + " "+appVersion);
        if(independenceAdEnableBean.getAppVersion().size() != 0 && independenceAdEnableBean.getAppVersion().contains(appVersion)) {
			Log.d("VideoInterstitialConfig", "canUseAd false getAppVersion contains "+appVersion);
            return false;
        }
        String mOSType = Build.VERSION.RELEASE;
		Log.d("VideoInterstitialConfig", "canUseAd Build.VERSION.SDK == "+" "+mOSType);
        if(independenceAdEnableBean.getOsType().size() != 0 && independenceAdEnableBean.getOsType().contains(mOSType)) {
			Log.d("VideoInterstitialConfig", "canUseAd false getOsType contains "+mOSType);
            return false;
        }
        // Compares the first three characters of the release string, so "8.1.0" is checked as
        // "8.1". A release shorter than three characters, such as "9", skips this check.
        if (independenceAdEnableBean.getOsTypeRange().size() != 0 && mOSType.length() >= 3 && independenceAdEnableBean.getOsTypeRange().contains(mOSType.substring(0,3))) {
			Log.d("VideoInterstitialConfig", "canUseAd false getOsTypeRange contains "+mOSType);
            return false;
        }
        String mDeviceType = Build.MODEL;
		Log.d("VideoInterstitialConfig", "canUseAd Build.MODEL == "+" "+mDeviceType);
        if(independenceAdEnableBean.getPhoneType().size() != 0 && independenceAdEnableBean.getPhoneType().contains(mDeviceType)) {
			Log.d("VideoInterstitialConfig", "canUseAd false getPhoneType contains "+mDeviceType);
            return false;
        }
        String manufacturer = Build.MANUFACTURER;
		Log.d("VideoInterstitialConfig", "canUseAd Build.MANUFACTURER == "+" "+manufacturer);
        if(independenceAdEnableBean.getDeviceManufacturer().size() != 0 && independenceAdEnableBean.getDeviceManufacturer().contains(manufacturer)) {
			Log.d("VideoInterstitialConfig", "canUseAd false getDeviceManuFacturer contains "+manufacturer);
            return false;
        }
		Log.d("VideoInterstitialConfig", "canUseAd isDeviceRooted == "+" "+DeviceInfo.getInstance().isDeviceRooted());
        // Root and emulator checks run only when their bean flag is exactly 1.
        if(independenceAdEnableBean.getIsRoot() == 1 && DeviceInfo.getInstance().isDeviceRooted()) {
			Log.d("VideoInterstitialConfig", "canUseAd false getIsRoot == 1");
            return false;
        }
		if (independenceAdEnableBean.getIsSimulator() == 1 &&  DeviceInfo.isSimulator()) {
			Log.d("VideoInterstitialConfig", "canUseAd false getIsSimulator == 1");
			return false;
		}
        //是否连接VPN
		Log.d("VideoInterstitialConfig", "canUseAd mIsVpnConnect == " + " "+vpnConnected);
        // Uses the vpnConnected field set by callers, not the network check used by the play limit
        // methods.
        if(independenceAdEnableBean.getIsVpn() == 1 && vpnConnected) {
			Log.d("VideoInterstitialConfig", "canUseAd false mIsVpnConnect == 1");
            return false;
        }
		Log.d("VideoInterstitialConfig", "canUseAd randomRatio == "+" " + randomRatio);
		// A ratio of 0 turns this check off. Otherwise the ratio times 100 is the pass threshold:
		// a threshold of 30 blocks a roll of 46 and lets a roll of 20 through.
		if(independenceAdEnableBean.getRatio() != 0 && (independenceAdEnableBean.getRatio()*100 < randomRatio))
		{
			Log.d("VideoInterstitialConfig", "canUseAd false radio < randomRatio"+" " + " radio = "+independenceAdEnableBean.getRatio()*100 + " randomRatio = " + randomRatio);
			return false;
		}

		return true;
	}

	/**
	 * get ad limit by provider type
	 */
	public int getAdLimitWithProviderType(String adproviderType) {
		Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType adProviderType = "+adproviderType);
		int result = 300;
		if(adLimits.containsKey(adproviderType)) {
			result = adLimits.get(adproviderType);
			Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType fit config adLimit = "+String.valueOf(result));
		} else {
			Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType not fit config , return default adLimit = 300");
			result = Integer.MAX_VALUE;
		}
		return result;
	}
	/**
	 * Same map as the provider type lookup, but a missing key returns 300.
	 */
	public int getAdLimitWithPlacementId(String placementId) {
		Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId placementId = "+placementId);
		int result = 300;
		if(adLimits.containsKey(placementId)) {
			result = adLimits.get(placementId);
			Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId fit config adLimit = "+String.valueOf(result));
		} else {
			Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId not fit config , return default adLimit = 300");
			result = 300;
		}
		return result;
	}

	/**
	 * 根据广告类型获取广告位id
	 *
	 * @param adtype 广告类型
	 */
	public  String getAdPlacementId(int adtype) {
		// SparseArray.get returns null when the type has no id.
		return placementIds.get(adtype);
	}

	/**
	 * Null when no extras are stored for the type.
	 */
	public  Map<String,Object> getAdExtras(int adtype){
		return adExtras.get(adtype);
	}

	/**
	 * 根据广告类型从(独立平台广告投放控制)列表中获取对应的 IndependenceAdEnableBean
	 * @return IndependenceAdEnableBean
	 */
	public final IndependenceAdEnableBean getIndependenceAdEnableBean(int adtype) {
		if (independenceAdEnableBeans != null) {
			for (int i = 0; i < independenceAdEnableBeans.size(); i++) {
				if (independenceAdEnableBeans.get(i).getAdType() == adtype) {
					Log.i("VideoInterstitialConfig", "independenceAdEnableBeans = " + independenceAdEnableBeans.get(i).toString());
					return independenceAdEnableBeans.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 获取插页广告控制的广告类型<br>
	 */
	public List<Integer> getInterstitialAdList(int adPosition)
	{
		// This may be the list object stored in a ScreenAdConfig, so the removal and the default
		// additions below change that stored config for later calls too.
		List<Integer> list = getScreenAdList(adPosition);
		Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition =" + list);
		if(list != null) {
			for(Iterator<Integer> iterator = list.iterator(); iterator.hasNext();) {
				int adtype = iterator.next();
				// Only type 130 on API level 23 is ever filtered here, and only when
				// canUseAdSafely says no.
				if(adtype == 130 && android.os.Build.VERSION.SDK_INT == 23 && !canUseAdSafely(adtype)) {
					Log.i("VideoInterstitialConfig", "no use this ad = " + adtype);
					iterator.remove();
					continue;
				}

			}
		} else {
			list = new ArrayList<Integer>();
		}
		// An empty result becomes [28, 111], so callers always get at least two ad types.
		if(list.size() == 0) {
			list.add(28);
			list.add(111);
		}
		Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition filter result =" + videoAdList);
		return list;
	}

	/**
	 * 获取插页广告控制的广告类型<br>
	 */
	public final List<Integer> getScreenAdList(int adPosition)
	{
		Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition adPosition = " + adPosition);
		//first, 读取app的广告配置
		if(screenAdConfigs.size() > 0) {
			for(ScreenAdConfig item : screenAdConfigs) {
				if(item.adPosition == adPosition) {
					Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition fit config with screenAdList = " + Arrays.toString(item.screenAdList.toArray()));
					return item.screenAdList;
				}
			}
		}
		//second, 读取独立配置的自定义广告配置
		if(customScreenAdConfigs.size() > 0) {
			for (ScreenAdConfig item : customScreenAdConfigs) {
				if (item.adPosition == adPosition) {
					Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition fit config with customAdList = " + Arrays.toString(item.screenAdList.toArray()));
					return item.screenAdList;
				}
			}
		}
		//last, 读取app的广告配置的默认位置
		if(screenAdConfigs.size() > 0) {
			for(ScreenAdConfig item : screenAdConfigs) {
				if(item.adPosition == 98) {
					Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition fit config with screenAdList = " + Arrays.toString(item.screenAdList.toArray()));
					return item.screenAdList;
				}
			}
		}
		Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition not fit config with default screenAdList = " + Arrays.toString(screenAdList.toArray()));
		return new ArrayList<>(screenAdList);
	}

	/**
	 * Only the first AdPlacementConfig with a matching adType is consulted: a non-empty id for the
	 * position is returned, otherwise the loop breaks. Then defaultPlacementIds is used, which can
	 * give null.
	 */
	public String getPlacementId(int adProviderType, int adPosition) {
		Log.d("VideoInterstitialConfig", "getPlacementId adProviderType = "+adProviderType+"  adPosition = "+adPosition);
		String placementId = "";
		//从配置中取placementId
		for(AdPlacementConfig item : placementConfigs) {
			if(item.adType == adProviderType) {
				placementId = item.getPlacementIdByPosition(adPosition);
				if(placementId != null && !placementId.equals("")) {
					Log.d("VideoInterstitialConfig", "getPlacementId fit type&position return placementId = "+placementId);
					return placementId;
				}
				break;
			}
		}
		//从默认配置中取placementId
		placementId = defaultPlacementIds.get(adProviderType);
		Log.d("VideoInterstitialConfig", "getPlacementId not fit type or position return default placementId = "+placementId);
		return placementId;
	}

	/**
	 * 根据广告类型获取对应的广告顺序进行播放 <br>
	 *
	 * @param adPosition
	 *            广告顺序的位置
	 */
	public List<Integer> getVideoAdList(int adPosition)
	{
		// The list comes straight from videoAdListMap, so the removal and the defaults below
		// change the stored map entry.
		List<Integer> list = getVideoAdListFromMap(adPosition);
		if (list != null) {
			for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ) {
				int adtype = iterator.next();
				// Only type 120 on API level 23 is ever filtered, and only when canUseAdSafely
				// denies it.
				if (adtype == 120 && android.os.Build.VERSION.SDK_INT == 23 && !canUseAdSafely(adtype)) {
					Log.i("VideoInterstitialConfig", "no use this ad = " + adtype);
					iterator.remove();
					continue;
				}

			}
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		// An empty or missing list becomes [118, 110, 4, 36].
		if (list.size() == 0) {
			list.add(118);
			list.add(110);
			list.add(4);
			list.add(36);
		}
		Log.i("LogWatchVideo", "getVideoAdList filter result= " + list);
		return list;
	}

	/**
	 * 从videoAdListMap中取对应位置的广告列表
	 * @param adPosition
	 */
	public List<Integer> getVideoAdListFromMap(int adPosition)
	{
		// Null when the map is null or empty or lacks the position; a key mapped to null also
		// gives null.
		if (videoAdListMap == null || videoAdListMap.size()<=0 || !videoAdListMap.containsKey(adPosition)) return null;
		return videoAdListMap.get(adPosition);
	}

	public final int getVideoCountLimit(int adproviderType)
	{
		// Types without a configured cap get 500.
		Integer adCountLimit = videoCountLimits.get(adproviderType);
		if(adCountLimit != null) {
			Log.i("VideoInterstitialConfig", "adproviderType="+adproviderType+",adCountLimit = "+adCountLimit);
			return adCountLimit;
		}
		return 500;
	}
	public final int getVpnVideoCountLimit(int adproviderType)
	{
		Integer adCountLimit = videoVpnCountLimits.get(adproviderType);
		if(adCountLimit != null) {
			Log.i("VideoInterstitialConfig", "adproviderType="+adproviderType+",adCountLimit = "+adCountLimit);
			return adCountLimit;
		}
		return 500;
	}

	/**
	 * A null context returns 500. Otherwise the result of NetworkUtils2.isConnected picks the VPN
	 * caps when true and the normal caps when false.
	 */
	public int getVideoLimitPlayTimes(Context context, int adProvideType)
	{
		if (context == null)
			return 500;

		boolean isVPNConnection = NetworkUtils2.isConnected(context.getApplicationContext());
		Log.i("VideoInterstitialConfig", "getVideoLimitPlayTimes___isVPNConnection = "
				+ isVPNConnection + ",adProvideType=" + adProvideType);
		if (isVPNConnection)
		{
			return getVpnVideoCountLimit(adProvideType);
		} else
		{
			return getVideoCountLimit(adProvideType);
		}
	}

	/**
	 * A null context gives Integer.MAX_VALUE. Otherwise the connection check picks
	 * vpnVideoTotalLimit; failing that, videoPreferCC gives Integer.MAX_VALUE, and otherwise
	 * totalLimit is used.
	 */
	public int getTotalPlayLimit(Context context)
	{
		if (context == null)
			return Integer.MAX_VALUE;

		boolean isVPNConnection = NetworkUtils2.isConnected(context.getApplicationContext());
		Log.i("VideoInterstitialConfig", "getVideoLimitPlayTimes___isVPNConnection = " + isVPNConnection);

		if (isVPNConnection)
		{
			return getVpnVideoTotalLimit();
		} else if(isVideoPreferCC())
				{
					//否则该国家组的用户不控制总播放次数
					return Integer.MAX_VALUE;
				}
				else
				{
					return getTotalLimit();
				}
	}
	/**
	 * Type 49 gets 10; every other type gets Integer.MAX_VALUE.
	 */
	public int getMaxRetryByType(int adType) {
		if(adType == 49) {
			return 10;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Type 49 gets 5000; every other type gets Long.MAX_VALUE.
	 */
	public long getTimeoutByType(int adType) {
		if(adType == 49) {
			return 5000;
		}
		return Long.MAX_VALUE;
	}
	public int getTotalLimit()
	{
		return totalLimit;
	}
	public String getUserId()
	{
		return userId;
	}

	public int getVpnVideoTotalLimit()
	{
		return vpnVideoTotalLimit;
	}
	public final int getVideoLimitPeriod()
	{
		return videoLimitPeriod;
	}
	/**
	 * Returns the right side of a pair from setVideoAdList, or -1; after "4-36", type 4 gives 36
	 * and type 36 gives -1.
	 */
	public int getVideoAdPairValue(int adProviderType)
	{
		if (null != adPairMap.get(adProviderType))
			return adPairMap.get(adProviderType);
		return -1;
	}
	/**
	 * The play limit comes through the shared instance while the period comes from this object;
	 * they differ only if another instance was constructed.
	 */
	public VideoAdConfig createVideoAdConfig(Context context, int adProvideType) {
		return new VideoAdConfig(getInstance().getVideoLimitPlayTimes(context, adProvideType), getVideoLimitPeriod());
	}
	/**
	 * One position's ordered interstitial ad types, built by setScreenAdConfigs or supplied
	 * through setCustomScreenAdConfigs.
	 */
	public static class ScreenAdConfig {
		public int adPosition;
		public List<Integer> screenAdList = new ArrayList<Integer>();
	}

	/**
	 * Placement ids of one provider type, keyed by ad position.
	 */
	public static class AdPlacementConfig {
		public int adType;
		public List<PlacementItem> placements = new ArrayList<PlacementItem>();
		public static class PlacementItem {
			public int adPosition;
			public String placementId;
		}
		/**
		 * Returns the id of the first item at the position, or "" when none matches;
		 * getPlacementId treats "" the same as not found.
		 */
		public String getPlacementIdByPosition(int adPosition) {
			for(PlacementItem item : placements) {
				if(item.adPosition == adPosition) {
					return item.placementId;
				}
			}
			return "";
		}
	}
}
