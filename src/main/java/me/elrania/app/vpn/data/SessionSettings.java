/*
 * Holds the settings for IP quality checks and passes them between components as a Parcelable. Two
 * getters adjust what they return: the check interval is raised to at least 3, and a threshold
 * above 70 and up to 80 is reported as 70. The parcel carries the raw stored values, so the
 * receiving side gets these adjustments again from its own getters and not from the stream.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionSettings implements Parcelable {
    private int checkIPQuality; //是否进行 ip质量检测
    private int qualityBeginCheckTime; //质量检测开始时间
    private int qualityCheckIntervalTime; //质量检测间隔
    private float qualityThreshold; //ip质量阈值
    private float qualityThresholdCount; //针对阈值再次约束

    /**
     * Only stored and carried through the parcel.
     */
    private int qualitySocketDuration ;

    /**
     * Each argument maps straight onto its field; no clamping happens at construction time.
     */
    public SessionSettings(int checkIPQuality, int qualityBeginCheckTime, int qualityCheckIntervalTime, float qualityThreshold, float qualityThresholdCount, int qualitySocketDuration) {
        this.checkIPQuality = checkIPQuality;
        this.qualityBeginCheckTime = qualityBeginCheckTime;
        this.qualityCheckIntervalTime = qualityCheckIntervalTime;
        this.qualityThreshold = qualityThreshold;
        this.qualityThresholdCount = qualityThresholdCount;
        this.qualitySocketDuration = qualitySocketDuration;
    }

    public int getCheckIPQuality() {
        return checkIPQuality;
    }

    public int getQualityBeginCheckTime() {
        return qualityBeginCheckTime;
    }

    public int getQualityCheckIntervalTime() {

        // Sets a floor of 3: a stored 0, 1 or negative value returns 3, while 5 returns 5.
        if(qualityCheckIntervalTime<3)
            return 3;

        return qualityCheckIntervalTime;
    }

    public int getQualitySocketDuration() {
        return qualitySocketDuration;
    }

    /**
     * The lower bound of the band is exclusive and the upper bound inclusive: 70.0 and 80.5 come
     * back unchanged, while 75.0 and 80.0 come back as 70.0.
     */
    public float getQualityThreshold() {
        // 70~80 之间的阈值按 70 处理
        if(qualityThreshold>70.0f&& qualityThreshold<=80.0f)
            return 70.0f;
        return qualityThreshold;
    }

    public float getQualityThresholdCount() {
        return qualityThresholdCount;
    }

    public void setCheckIPQuality(int checkIPQuality) {
        this.checkIPQuality = checkIPQuality;
    }

    public void setQualityBeginCheckTime(int qualityBeginCheckTime) {
        this.qualityBeginCheckTime = qualityBeginCheckTime;
    }

    public void setQualityCheckIntervalTime(int qualityCheckIntervalTime) {
        this.qualityCheckIntervalTime = qualityCheckIntervalTime;
    }

    public void setQualitySocketDuration(int qualitySocketDuration) {
        this.qualitySocketDuration = qualitySocketDuration;
    }

    public void setQualityThreshold(float qualityThreshold) {
        this.qualityThreshold = qualityThreshold;
    }

    public void setQualityThresholdCount(float qualityThresholdCount) {
        this.qualityThresholdCount = qualityThresholdCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the stored fields, not the getter results, as int, int, int, float, float, int.
        // The Parcel constructor reads them in exactly this order and must change with it.
        parcel.writeInt(checkIPQuality);
        parcel.writeInt(qualityBeginCheckTime);
        parcel.writeInt(qualityCheckIntervalTime);
        parcel.writeFloat(qualityThreshold);
        parcel.writeFloat(qualityThresholdCount);
        parcel.writeInt(qualitySocketDuration);
    }

    /**
     * Leaves every field at zero, so getQualityCheckIntervalTime reports 3 and getQualityThreshold
     * reports 0.0 until they are set.
     */
    public SessionSettings() {
    }

    public SessionSettings(Parcel parcel){
        checkIPQuality  =  parcel.readInt();
        qualityBeginCheckTime = parcel.readInt() ;
        qualityCheckIntervalTime= parcel.readInt();
        qualityThreshold=parcel.readFloat();
        qualityThresholdCount=parcel.readFloat();
        qualitySocketDuration=parcel.readInt();
    }


    /**
     * Rebuilds instances through the Parcel constructor for the platform.
     */
    public static final Parcelable.Creator<SessionSettings> CREATOR = new Creator<SessionSettings>() {

        @Override
        public SessionSettings createFromParcel(Parcel parcel) {
            return new SessionSettings(parcel);
        }

        @Override
        public SessionSettings[] newArray(int i) {
            return new SessionSettings[i];
        }
    };

}
