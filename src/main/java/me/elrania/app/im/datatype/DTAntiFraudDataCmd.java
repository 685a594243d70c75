/*
 * Holds a snapshot of device, network, SIM, locale and usage signals as public fields that callers
 * fill in directly. getJsonObject turns most of them into a JSON string under short wire keys for
 * the request. checkAntiFraudData compares two snapshots field by field, matching most values
 * exactly and allowing slack only on the two server latencies. toString prints every field for
 * logging.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no constructor or validation: int fields start at 0 and String fields at null until a
 * caller assigns them, and both methods read whatever is set at call time.
 */
public class DTAntiFraudDataCmd extends DTRestCallBase {

    //手机的号码
    public String mSIMSerialNumber;

    //用户邮箱
    public String mEmail;

    //运营商名称
    public String mOriginalOperateName;

    //运营商代码
    public String mOriginalOperateCode;

    //是否漫游
    public int mIsRoaming;

    //漫游运营商名称
    public String mRoamingOperateName;

    //设备类型
    public int mDeviceType;

    //安卓设备的唯一标识Id
    public String mAndroidId;

    //设备的OS 版本
    public String mDeviceOSVersion;

    //手机的国际移动设备识别码
    public String mIMEI;

    //IOS广告标识符
    public String mIDFA;

    //vpn开启状态
    public int mVPNOpen;

    //GPS的国家代码
    public String mGPSCountryCode;

    //GPS经度
    public String mGPSLng;

    //GPS纬度
    public String mGPSLat;

    //本地ip 地址
    public String mLocalIp;

    //无线接入点的名称
    public String mWifiSSD;

    //wifi MAC地址
    public String mMacAddress;

    //DNS地址
    public String mDNSName;

    //设备语言
    public String mLocalLanguage;

    //用户区域格式
    public String mRegionFormat;

    //时区
    public String mTimeZone;

    //距离东服务器的延时
    public int mPingEastServerTime;

    //距离西服务器的延时
    public int mPingWestServerTime;

    //服务器可达性
    public String mPingEastAndWestTime;

    //是否越狱或者Root
    public int mIsRoot;

    //是否模拟器
    public int mIsEmulator;

    //通讯录的联系人数量
    public int mContactsCount;

    //通话记录数量
    public int mCallLogCount;

    //短信数量
    public int mSMSCount;

    //社交账号数量
    public int mSocialAccountCount;

    //当前重力传感器采样数据
    public int mGravitySensorData;

    //基站信息 cell_site
    public String mCellSiteInfo;

    //sdcard信息
    public String mSDCardInfo;

    //电池信息
    public String mBatteryInfo;

    //是否自动操作
    public int mAutoOperation;

    //输入语言
    public String mInputLanguage;

    /**
     * Builds a fresh JSONObject on each call and copies fields into it under wire keys that differ
     * from the field names, then returns its string form; the fields themselves are never changed.
     */
    public String getJsonObject() {
        JSONObject jObjectA = new JSONObject();
        try {
            // The wire key phoneNumber is fed from mSIMSerialNumber, so a receiver reading
            // phoneNumber gets whatever was stored in that field.
            jObjectA.put("phoneNumber", mSIMSerialNumber);
            jObjectA.put("email", mEmail);
            jObjectA.put("originOperator", mOriginalOperateName);
            jObjectA.put("roamOperator", mRoamingOperateName);
            jObjectA.put("deviceType", mDeviceType);
            jObjectA.put("deviceId", mAndroidId);
            jObjectA.put("osVersion", mDeviceOSVersion);
            jObjectA.put("deviceIME", mIMEI);
            jObjectA.put("deviceIDFA", mIDFA);
            jObjectA.put("isVpn", mVPNOpen);
            jObjectA.put("geoCC", mGPSCountryCode);
            jObjectA.put("lng", mGPSLng);
            jObjectA.put("lat", mGPSLat);
            jObjectA.put("localIp", mLocalIp);
            jObjectA.put("wifiSsd", mWifiSSD);
            jObjectA.put("macAddr", mMacAddress);
            jObjectA.put("dnsAddr", mDNSName);
            jObjectA.put("language", mLocalLanguage);
            jObjectA.put("regionFormat", mRegionFormat);
            jObjectA.put("timezone", mTimeZone);
            // Only the combined string goes out as pingTime; mPingEastServerTime and
            // mPingWestServerTime are not written to the JSON at all.
            jObjectA.put("pingTime", mPingEastAndWestTime);
            jObjectA.put("isRoot", mIsRoot);
            jObjectA.put("isSimulator", mIsEmulator);
            jObjectA.put("addressListSize", mContactsCount);
            jObjectA.put("callCount", mCallLogCount);
            jObjectA.put("smsCount", mSMSCount);
            jObjectA.put("accountCount", mSocialAccountCount);
            jObjectA.put("gravityData", mGravitySensorData);
            jObjectA.put("siteInfo", mCellSiteInfo);
            jObjectA.put("sdCardInfo", mSDCardInfo);
            jObjectA.put("batteryInfo", mBatteryInfo);
            jObjectA.put("isAutomate", mAutoOperation);
            // The key starts with a capital letter, unlike the others, and a receiver must match
            // that spelling exactly.
            jObjectA.put("InputLanguage", mInputLanguage);
            jObjectA.put("isRoaming", mIsRoaming);
            jObjectA.put("operateCode", mOriginalOperateCode);

        } catch (JSONException e) {
            // The exception is only logged, and the object filled up to the failing put is still
            // serialized and returned, so the result can lack later keys.
            DTLog.e("DTAntiFraudDataCmd", "something wrong when parse JSON data");
        }
        return jObjectA.toString();
    }

    /**
     * Lists every field, including the two latency ints that getJsonObject leaves out.
     */
    @Override
    public String toString() {
        return "DTAntiFraudDataCmd [mSIMSerialNumber=" + mSIMSerialNumber + ", mEmail=" + mEmail
                + ", mOriginalOperateName=" + mOriginalOperateName + ", mOriginalOperateCode="
                + mOriginalOperateCode + ", mIsRoaming=" + mIsRoaming + ", mRoamingOperateName="
                + mRoamingOperateName + ", mDeviceType=" + mDeviceType + ", mAndroidId="
                + mAndroidId + ", mDeviceOSVersion=" + mDeviceOSVersion + ", mIMEI=" + mIMEI
                + ", mIDFA=" + mIDFA + ", mVPNOpen=" + mVPNOpen + ", mGPSCountryCode="
                + mGPSCountryCode + ", mGPSLng=" + mGPSLng + ", mGPSLat=" + mGPSLat
                + ", mLocalIp=" + mLocalIp + ", mWifiSSD=" + mWifiSSD + ", mMacAddress="
                + mMacAddress + ", mDNSName=" + mDNSName + ", mLocalLanguage=" + mLocalLanguage
                + ", mRegionFormat=" + mRegionFormat + ", mTimeZone=" + mTimeZone
                + ", mPingEastServerTime=" + mPingEastServerTime + ", mPingWestServerTime="
                + mPingWestServerTime + ", mPingEastAndWestTime=" + mPingEastAndWestTime
                + ", mIsRoot=" + mIsRoot + ", mIsEmulator=" + mIsEmulator + ", mContactsCount="
                + mContactsCount + ", mCallLogCount=" + mCallLogCount + ", mSMSCount=" + mSMSCount
                + ", mSocialAccountCount=" + mSocialAccountCount + ", mGravitySensorData="
                + mGravitySensorData + ", mCellSiteInfo=" + mCellSiteInfo + ", mSDCardInfo="
                + mSDCardInfo + ", mBatteryInfo=" + mBatteryInfo + ", mAutoOperation="
                + mAutoOperation + ", mInputLanguage=" + mInputLanguage + "]";
    }

    /**
     * Works like an equals check: it returns true only when obj is the same concrete class and
     * every compared field matches, stopping at the first mismatch. Strings are equal when both
     * are null or equal by String.equals.
     */
    public boolean checkAntiFraudData(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, so an instance of a subclass never matches even when
        // all its fields agree.
        if (getClass() != obj.getClass())
            return false;
        DTAntiFraudDataCmd other = (DTAntiFraudDataCmd) obj;
        if (mAndroidId == null) {
            if (other.mAndroidId != null)
                return false;
        } else if (!mAndroidId.equals(other.mAndroidId))
            return false;
        // Int flags and counts are compared exactly, with no tolerance.
        if (mAutoOperation != other.mAutoOperation)
            return false;
        if (mCellSiteInfo == null) {
            if (other.mCellSiteInfo != null)
                return false;
        } else if (!mCellSiteInfo.equals(other.mCellSiteInfo))
            return false;

        if (mDNSName == null) {
            if (other.mDNSName != null)
                return false;
        } else if (!mDNSName.equals(other.mDNSName))
            return false;
        if (mDeviceOSVersion == null) {
            if (other.mDeviceOSVersion != null)
                return false;
        } else if (!mDeviceOSVersion.equals(other.mDeviceOSVersion))
            return false;

        if (mDeviceType != other.mDeviceType)
            return false;
        if (mEmail == null) {
            if (other.mEmail != null)
                return false;
        } else if (!mEmail.equals(other.mEmail))
            return false;
        if (mGPSCountryCode == null) {
            if (other.mGPSCountryCode != null)
                return false;
        } else if (!mGPSCountryCode.equals(other.mGPSCountryCode))
            return false;
        if (mGravitySensorData != other.mGravitySensorData)
            return false;
        if (mIDFA == null) {
            if (other.mIDFA != null)
                return false;
        } else if (!mIDFA.equals(other.mIDFA))
            return false;
        if (mIMEI == null) {
            if (other.mIMEI != null)
                return false;
        } else if (!mIMEI.equals(other.mIMEI))
            return false;

        if (mIsEmulator != other.mIsEmulator)
            return false;
        if (mIsRoaming != other.mIsRoaming)
            return false;
        if (mIsRoot != other.mIsRoot)
            return false;
        if (mLocalIp == null) {
            if (other.mLocalIp != null)
                return false;
        } else if (!mLocalIp.equals(other.mLocalIp))
            return false;
        if (mMacAddress == null) {
            if (other.mMacAddress != null)
                return false;
        } else if (!mMacAddress.equals(other.mMacAddress))
            return false;
        if (mOriginalOperateCode == null) {
            if (other.mOriginalOperateCode != null)
                return false;
        } else if (!mOriginalOperateCode.equals(other.mOriginalOperateCode))
            return false;
        if (mOriginalOperateName == null) {
            if (other.mOriginalOperateName != null)
                return false;
        } else if (!mOriginalOperateName.equals(other.mOriginalOperateName))
            return false;
        if (mRegionFormat == null) {
            if (other.mRegionFormat != null)
                return false;
        } else if (!mRegionFormat.equals(other.mRegionFormat))
            return false;
        if (mRoamingOperateName == null) {
            if (other.mRoamingOperateName != null)
                return false;
        } else if (!mRoamingOperateName.equals(other.mRoamingOperateName))
            return false;
        if (mSIMSerialNumber == null) {
            if (other.mSIMSerialNumber != null)
                return false;
        } else if (!mSIMSerialNumber.equals(other.mSIMSerialNumber))
            return false;
        if (mLocalLanguage == null) {

            if (other.mLocalLanguage != null)
                return false;
        } else if (!mLocalLanguage.equals(other.mLocalLanguage))
            return false;
        // Latencies pass when they differ by less than 200 in either direction, for example 120
        // against 310 gives 190 and passes, while 120 against 320 gives 200 and fails.
        if (Math.abs(mPingEastServerTime - other.mPingEastServerTime) >= 200)
            return false;
        if (Math.abs(mPingWestServerTime - other.mPingWestServerTime) >= 200)
            return false;
        if (mTimeZone == null) {
            if (other.mTimeZone != null)
                return false;
        } else if (!mTimeZone.equals(other.mTimeZone))
            return false;
        if (mVPNOpen != other.mVPNOpen)
            return false;
        if (mWifiSSD == null) {
            if (other.mWifiSSD != null)
                return false;
        } else if (!mWifiSSD.equals(other.mWifiSSD))
            return false;
        // Reaching here means all checks passed; the GPS coordinates, the combined ping string,
        // the contact, call, SMS and account counts, SD card, battery and input language are never
        // compared, so differences there do not affect the result.
        return true;
    }

}
