/*
 * Holds configuration for the VPN service, namely an app id, log and diagnose paths, a session
 * name, the Notification to show and several integer switches, and carries it between components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order, with
 * the Notification nested as its own Parcelable in sixth place.
 */
package me.elrania.app.vpn.data;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是VPNService的配置信息
 *
 */
public class VpnSettings implements Parcelable {
    /**
     * These two app ids are plain ints; setAppId accepts any value and nothing in this class
     * checks appId against them.
     */
    public static final int APPID_ZALVIDEX = 101;
    public static final int APPID_TALKU = 102;

    private int appId;
    private String LogPath;
    private String GAId;
    private String DiagnosePath;
    private String SessionName;

    private Notification notification;

    /**
     * irDns1Enable, fbLogSwitch and gaSwitch are ints rather than booleans, written and read with
     * writeInt and readInt, so any value survives parcelling unchanged.
     */
    private int irDns1Enable;

    private int fbLogSwitch;
    private int gaSwitch;
    private String fbLogPrefix;

    public VpnSettings() {

    }

    public int getAppId() {
        return appId;
    }

    public String getDiagnosePath() {
        return DiagnosePath;
    }

    public String getFbLogPrefix() {
        return fbLogPrefix;
    }

    public int getFbLogSwitch() {
        return fbLogSwitch;
    }

    public String getGAId() {
        return GAId;
    }

    public int getGaSwitch() {
        return gaSwitch;
    }

    public int getIrDns1Enable() {
        return irDns1Enable;
    }

    public String getLogPath() {
        return LogPath;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getSessionName() {
        return SessionName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDiagnosePath(String diagnosePath) {
        DiagnosePath = diagnosePath;
    }

    public void setFbLogPrefix(String fbLogPrefix) {
        this.fbLogPrefix = fbLogPrefix;
    }

    public void setFbLogSwitch(int fbLogSwitch) {
        this.fbLogSwitch = fbLogSwitch;
    }

    public void setGAId(String GAId) {
        this.GAId = GAId;
    }

    public void setGaSwitch(int gaSwitch) {
        this.gaSwitch = gaSwitch;
    }

    public void setIrDns1Enable(int irDns1Enable) {
        this.irDns1Enable = irDns1Enable;
    }

    public void setLogPath(String LogPath) {
        this.LogPath = LogPath;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setSessionName(String SessionName) {
        this.SessionName = SessionName;
    }

    @Override
    public String toString() {
        // fbLogPrefix is not part of this string, so two settings differing only in that prefix
        // print the same.
        return "VpnSettings{" +
                "appId=" + appId +
                ", LogPath='" + LogPath + '\'' +
                ", GAId='" + GAId + '\'' +
                ", DiagnosePath='" + DiagnosePath + '\'' +
                ", SessionName='" + SessionName + '\'' +
                ", notification=" + notification +
                ", irDns1Enable=" + irDns1Enable +
                ", fbLogSwitch=" + fbLogSwitch +
                ", gaSwitch=" + gaSwitch +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 打包成Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format and must match VpnSettings(Parcel) slot for slot;
        // appending a new field at the end of both keeps the earlier slots aligned.
        dest.writeInt(appId);
        dest.writeString(LogPath);
        dest.writeString(GAId);
        dest.writeString(DiagnosePath);
        dest.writeString(SessionName);
        // writeParcelable stores the Notification's class name before its contents, and a null
        // notification is written as a null marker that reads back as null.
        dest.writeParcelable(notification, flags);
        dest.writeInt(irDns1Enable);
        dest.writeInt(fbLogSwitch);
        dest.writeInt(gaSwitch);
        dest.writeString(fbLogPrefix);
    }

    public VpnSettings(Parcel parcel) {
        appId = parcel.readInt();
        LogPath = parcel.readString();
        GAId = parcel.readString();
        DiagnosePath = parcel.readString();
        SessionName = parcel.readString();
        // The Notification class loader is passed so the framework class can be found when the
        // parcel is read in another component.
        notification = parcel.readParcelable(Notification.class.getClassLoader());
        irDns1Enable = parcel.readInt();
        fbLogSwitch = parcel.readInt();
        gaSwitch = parcel.readInt();
        fbLogPrefix = parcel.readString();
    }

    public static final Creator<VpnSettings> CREATOR = new Creator<VpnSettings>() {
        @Override
        public VpnSettings createFromParcel(Parcel in) {
            return new VpnSettings(in);
        }

        @Override
        public VpnSettings[] newArray(int size) {
            return new VpnSettings[size];
        }
    };
}
