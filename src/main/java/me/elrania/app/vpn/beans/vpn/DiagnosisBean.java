/*
 * Collects diagnostic details about a failed VPN connection in a mutable bean with getters and
 * setters, and transports it as a Parcelable. The details cover the user, network state and type,
 * countries, IPs, round-trip times, download speed, and device and OS details. writeToParcel and
 * the Parcel constructor must handle the fields in one identical sequence, and toString lists them
 * in that same sequence.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * vpn连接失败诊断信息
 */

public class DiagnosisBean implements Parcelable {

    /**
     * Free-text note. Because the field name is capitalised, setMemo can assign Memo directly; its
     * parameter memo differs only in case.
     */
    private String Memo;


    /**
     * 用户ID
     */
    private String userId;

    /**
     * Integer code stored and parcelled as given; no range is checked in this class.
     */
    private int vpnType;


    /**
     * 用户当前网络状态
     */
    private int netState;
    /**
     * 断网原因
     */
    private String failedReason;

    /**
     * Long value set through setConnectTimestamp and parcelled with writeLong. Its unit is
     * whatever the caller supplies.
     */
    private long connectTimestamp;
    /**
     * 用户网络类型
     */
    private String netType;
    /**
     * 用户节点（国家）
     */
    private String userCountry;

    /**
     * VPN节点（国家）
     */
    private String vpnCountry;
    /**
     * vpn IP
     */
    private String vpnIp;

    /**
     * 用户公网IP
     */
    private String clientIp;
    /**
     * 客户端rtt
     */
    private float netRtt;
    /**
     * ping值
     */
    private float pingRtt;
    /**
     * 连接下载测速
     */
    private float downloadSpeed;
    /**
     * Diagnostic details kept as a raw string; this class never parses it.
     */
    private String diagnoseJson;


    /**
     * model and version are strings and osType is an int code. All three are stored exactly as
     * callers set them, with no formatting or validation here.
     */
    private String model;
    private String version;
    private int osType;

    private String osVersion;
    /**
     * A separate int from vpnType. Its accessors are getvType and setvType, with a lowercase v.
     */
    private int vType;

    /**
     * Leaves every string null and every number zero, so getters on a fresh bean return null or 0
     * until the matching setter runs.
     */
    public DiagnosisBean() {
    }


    public String getFailedReason() {
        return failedReason;
    }

    public String getDiagnoseJson() {
        return diagnoseJson;
    }

    public float getPingRtt() {
        return pingRtt;
    }

    public float getNetRtt() {
        return netRtt;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public int getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getMemo() {
        return Memo;
    }

    public int getNetState() {
        return netState;
    }

    public int getvType() {
        return vType;
    }

    public String getNetType() {
        return netType;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserId() {
        return userId;
    }

    public int getVpnType() {
        return vpnType;
    }

    public String getVpnCountry() {
        return vpnCountry;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    public long getConnectTimestamp() {
        return connectTimestamp;
    }

    public void setConnectTimestamp(long connectTimestamp) {
        this.connectTimestamp = connectTimestamp;
    }

    public void setPingRtt(float pingRtt) {
        this.pingRtt = pingRtt;
    }

    public void setNetRtt(float netRtt) {
        this.netRtt = netRtt;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public void setDiagnoseJson(String diagnoseJson) {
        this.diagnoseJson = diagnoseJson;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVpnCountry(String vpnCountry) {
        this.vpnCountry = vpnCountry;
    }

    public void setVpnIp(String vpnIp) {
        this.vpnIp = vpnIp;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    /**
     * Lists fields in the same order writeToParcel writes them, which lets a log line be matched
     * against parcel contents field by field.
     */
    @Override
    public String toString() {
        return "DiagnosisBean{" +
                "userId='" + userId + '\'' +
                ", vpnType=" + vpnType +
                ", netRtt=" + netRtt +
                ", downloadSpeed=" + downloadSpeed +
                ", netType='" + netType + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", vpnCountry='" + vpnCountry + '\'' +
                ", vpnIp='" + vpnIp + '\'' +
                ", failedReason='" + failedReason + '\'' +
                ", pingRtt=" + pingRtt +
                ", Memo='" + Memo + '\'' +
                ", connectTimestamp=" + connectTimestamp +
                ", clientIp='" + clientIp + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", osType=" + osType +
                ", osVersion='" + osVersion + '\'' +
                ", netState=" + netState +
                ", vType=" + vType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.vpnType);
        dest.writeFloat(this.netRtt);
        dest.writeFloat(this.downloadSpeed);
        dest.writeString(this.netType);
        dest.writeString(this.userCountry);
        dest.writeString(this.vpnCountry);
        dest.writeString(this.vpnIp);
        dest.writeString(this.failedReason);
        dest.writeFloat(this.pingRtt);
        dest.writeString(this.Memo);
        dest.writeLong(this.connectTimestamp);
        dest.writeString(this.clientIp);
        dest.writeString(this.model);
        dest.writeString(this.version);
        dest.writeInt(this.osType);
        dest.writeString(this.osVersion);
        dest.writeInt(this.netState);
        dest.writeInt(this.vType);
    }

    /**
     * Each read consumes the next value in sequence. For example, the two readFloat calls for
     * netRtt and downloadSpeed must directly follow the vpnType readInt, matching how they were
     * written.
     */
    public DiagnosisBean(Parcel in) {
        this.userId = in.readString();
        this.vpnType = in.readInt();
        this.netRtt = in.readFloat();
        this.downloadSpeed = in.readFloat();
        this.netType = in.readString();
        this.userCountry = in.readString();
        this.vpnCountry = in.readString();
        this.vpnIp = in.readString();
        this.failedReason = in.readString();
        this.pingRtt = in.readFloat();
        this.Memo = in.readString();
        this.connectTimestamp = in.readLong();
        this.clientIp = in.readString();
        this.model = in.readString();
        this.version = in.readString();
        this.osType = in.readInt();
        this.osVersion = in.readString();
        this.netState = in.readInt();
        this.vType = in.readInt();
    }

    /**
     * Android uses this to rebuild a DiagnosisBean from a Parcel and to allocate typed arrays. It
     * must stay public, static and named CREATOR.
     */
    public static final Creator<DiagnosisBean> CREATOR = new Creator<DiagnosisBean>() {
        @Override
        public DiagnosisBean createFromParcel(Parcel source) {
            return new DiagnosisBean(source);
        }

        @Override
        public DiagnosisBean[] newArray(int size) {
            return new DiagnosisBean[size];
        }
    };
}
