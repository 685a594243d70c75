/*
 * Holds app-level VPN settings: log and diagnose paths, session name, a DNS switch, a log switch
 * with its prefix, and an app type. These travel as a Parcelable. The fields hold plain values
 * with no defaults or checks. writeToParcel and the Parcel constructor must keep the same
 * eight-field order for the object to survive the trip through CREATOR.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnSettings implements Parcelable {
    /**
     * Although deprecated, appId is still written first to the parcel and shown by toString.
     * Dropping it would change the parcel layout on both sides.
     */
    @Deprecated
    private int appId;
    private String LogPath;
    private String DiagnosePath;
    private String SessionName;
    // 0:关闭，1：开启
    private int irDns1Enable;
    //0:关闭，1:开启
    private int fbLogSwitch;
    private String fbLogPrefix;
    //0 en 唯一，1: global ,2:usa_keshi
    private int appType;

    public VpnSettings() {
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getLogPath() {
        return LogPath;
    }

    public void setLogPath(String logPath) {
        LogPath = logPath;
    }

    public String getDiagnosePath() {
        return DiagnosePath;
    }

    public void setDiagnosePath(String diagnosePath) {
        DiagnosePath = diagnosePath;
    }

    public String getSessionName() {
        return SessionName;
    }

    public void setSessionName(String sessionName) {
        SessionName = sessionName;
    }

    public int getIrDns1Enable() {
        return irDns1Enable;
    }

    public void setIrDns1Enable(int irDns1Enable) {
        this.irDns1Enable = irDns1Enable;
    }

    public int getFbLogSwitch() {
        return fbLogSwitch;
    }

    public void setFbLogSwitch(int fbLogSwitch) {
        this.fbLogSwitch = fbLogSwitch;
    }

    public String getFbLogPrefix() {
        return fbLogPrefix;
    }

    public void setFbLogPrefix(String fbLogPrefix) {
        this.fbLogPrefix = fbLogPrefix;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    @Override
    public String toString() {
        // Lists six of the eight fields; fbLogSwitch and fbLogPrefix are left out.
        return "VpnSettings{" +
                "appId=" + appId +
                ", LogPath='" + LogPath + '\'' +
                ", DiagnosePath='" + DiagnosePath + '\'' +
                ", SessionName='" + SessionName + '\'' +
                ", irDns1Enable=" + irDns1Enable +
                ", appType =" + appType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId);
        dest.writeString(this.LogPath);
        dest.writeString(this.DiagnosePath);
        dest.writeString(this.SessionName);
        dest.writeInt(this.irDns1Enable);
        dest.writeInt(this.fbLogSwitch);
        dest.writeString(this.fbLogPrefix);
        dest.writeInt(this.appType);
    }

    /**
     * Rebuilds the settings from a Parcel by reading fields in writeToParcel's order. CREATOR
     * calls this.
     */
    public VpnSettings(Parcel in) {
        this.appId = in.readInt();
        this.LogPath = in.readString();
        this.DiagnosePath = in.readString();
        this.SessionName = in.readString();
        this.irDns1Enable = in.readInt();
        this.fbLogSwitch = in.readInt();
        this.fbLogPrefix = in.readString();
        this.appType = in.readInt();
    }

    public static final Creator<VpnSettings> CREATOR = new Creator<VpnSettings>() {
        @Override
        public VpnSettings createFromParcel(Parcel source) {
            return new VpnSettings(source);
        }

        @Override
        public VpnSettings[] newArray(int size) {
            return new VpnSettings[size];
        }
    };
}
