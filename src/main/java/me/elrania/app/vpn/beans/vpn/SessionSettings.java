/*
 * Carries six IP quality-check values for a session and passes them between components as a
 * Parcelable. The fields are stored and parcelled exactly as set. Only two getters adjust what
 * callers see, so raw values survive a round trip and the adjustments are applied again on each
 * read.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionSettings implements Parcelable {
    private int checkIPQuality;
    private int qualityBeginCheckTime;
    private int qualityCheckIntervalTime;
    private float qualityThreshold;
    private float qualityThresholdCount;
    private int qualitySocketDuration;

    /**
     * Leaves every field at 0. In that state getQualityCheckIntervalTime still returns 3 and
     * getQualityThreshold returns 0.
     */
    public SessionSettings() {
    }

    public SessionSettings(int checkIPQuality, int qualityBeginCheckTime, int qualityCheckIntervalTime,
                           float qualityThreshold, float qualityThresholdCount, int qualitySocketDuration) {
        this.checkIPQuality = checkIPQuality;
        this.qualityBeginCheckTime = qualityBeginCheckTime;
        this.qualityCheckIntervalTime = qualityCheckIntervalTime;
        this.qualityThreshold = qualityThreshold;
        this.qualityThresholdCount = qualityThresholdCount;
        this.qualitySocketDuration = qualitySocketDuration;
    }

    /**
     * Reads in the order writeToParcel writes: int, int, int, float, float, int. Swapping any two
     * reads would reinterpret one field's bits as another's type or value.
     */
    public SessionSettings(Parcel in) {
        checkIPQuality = in.readInt();
        qualityBeginCheckTime = in.readInt();
        qualityCheckIntervalTime = in.readInt();
        qualityThreshold = in.readFloat();
        qualityThresholdCount = in.readFloat();
        qualitySocketDuration = in.readInt();
    }

    public int getCheckIPQuality() {
        return this.checkIPQuality;
    }

    public int getQualityBeginCheckTime() {
        return this.qualityBeginCheckTime;
    }

    // the interval is never reported below 3
    public int getQualityCheckIntervalTime() {
        // Example: a stored 0 or a negative value returns 3, while a stored 5 is returned as 5.
        if (this.qualityCheckIntervalTime < 3) {
            return 3;
        }
        return this.qualityCheckIntervalTime;
    }

    public int getQualitySocketDuration() {
        return this.qualitySocketDuration;
    }

    // values in (70, 80] are capped at 70
    public float getQualityThreshold() {
        // Example: 75 and 80 both return 70, and 70 itself returns 70. Values of 80.5 or 90 and
        // anything at or below 70 pass through unchanged.
        if (this.qualityThreshold > 70 && this.qualityThreshold <= 80) {
            return 70;
        }
        return this.qualityThreshold;
    }


    public float getQualityThresholdCount() {
        return this.qualityThresholdCount;
    }

    public void setCheckIPQuality(int checkIPQuality) {
        this.checkIPQuality = checkIPQuality;
    }

    public void setQualityBeginCheckTime(int beginCheckTime) {
        this.qualityBeginCheckTime = beginCheckTime;
    }

    public void setQualityCheckIntervalTime(int intervalTime) {
        this.qualityCheckIntervalTime = intervalTime;
    }

    public void setQualitySocketDuration(int socketDuration) {
        this.qualitySocketDuration = socketDuration;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkIPQuality);
        dest.writeInt(qualityBeginCheckTime);
        // Writes the raw interval, not the adjusted one. A stored 1 therefore arrives as 1 and
        // becomes 3 only when read through the getter.
        dest.writeInt(qualityCheckIntervalTime);
        // The raw threshold is written too, so a stored 75 is received as 75 and capped again by
        // the receiver's getter.
        dest.writeFloat(qualityThreshold);
        dest.writeFloat(qualityThresholdCount);
        dest.writeInt(qualitySocketDuration);
    }

    public static final Creator<SessionSettings> CREATOR = new Creator<SessionSettings>() {
        @Override
        public SessionSettings createFromParcel(Parcel in) {
            return new SessionSettings(in);
        }

        @Override
        public SessionSettings[] newArray(int size) {
            return new SessionSettings[size];
        }
    };
}
