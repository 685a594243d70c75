/*
 * Holds one phone number entry with its location, provider and package data, kept Serializable.
 * fromJSONObject builds it from a JSON response, and toString renders a subset of the fields for
 * logs.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

public class PrivatePhoneInfoCanApply implements Serializable{
	private static final String TAG = "PrivatePhoneInfoCanApply";

	private static final long serialVersionUID = 1L;
	public int phoneType;
	public String phoneNumber;
	public String packageServiceId;
	public int areaCode;
	public int countryCode;
	public String isoCountryCode;
	public String cityName;
	public String stateName;
	public int providerId;
	public int category;
	public int useHistory;

	 //网络请求结果为json格式，用来解析json格式数据
    public static PrivatePhoneInfoCanApply fromJSONObject(JSONObject json) {
        // A null input returns null without logging.
        if (json == null) {
            return null;
        }
        
        DTLog.d(TAG, "json info:" + json.toString());

        PrivatePhoneInfoCanApply info = new PrivatePhoneInfoCanApply();
        // The opt getters never throw: a missing key gives 0 or an empty string, and a numeric
        // string such as "212" becomes 212 for int fields. JSON key type fills phoneType, and
        // isoCC fills isoCountryCode.
        info.phoneType = json.optInt("type");
        info.phoneNumber = json.optString("phoneNumber");
        
        info.areaCode = json.optInt("areaCode");
        info.countryCode = json.optInt("countryCode");
        info.isoCountryCode = json.optString("isoCC");
        
		info.cityName = json.optString("cityName");
		info.stateName = json.optString("stateName");
		info.providerId = json.optInt("providerId");
		info.packageServiceId = json.optString("packageServiceId");
		info.category = json.optInt("category");
		info.useHistory = json.optInt("useHistory");
		return info;
	}

	/**
	 * Leaves out phoneType, areaCode, countryCode and isoCountryCode.
	 */
	public String toString() {
		String ret = "";
		ret += "phoneNumber:" + phoneNumber;
		ret += ", providerId:" + providerId;
		ret += ", packageServiceId:" + packageServiceId;
		ret += ", cityName:" + cityName;
		ret += ", stateName:" + stateName;
		ret += ", category:" + category;
		ret += ", useHistory:" + useHistory;
		return ret;
	}
}
