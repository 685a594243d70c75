/*
 * Holds a user id, device id and token as strings and carries them between Android components as a
 * Parcelable, writing and reading the three fields in one fixed order.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectData implements Cloneable, Parcelable {

    private String userId;
    private String deviceId;
    private String token;

    @Override
    public String toString() {
        return "ConnectData{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public ConnectData() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes userId, deviceId and token in that order. The Parcel constructor reads them back in
     * the same order, so reordering one side without the other would silently swap values between
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.deviceId);
        dest.writeString(this.token);
    }

    public ConnectData(Parcel in) {
        this.userId = in.readString();
        this.deviceId = in.readString();
        this.token= in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays. It must
     * stay public, static and named CREATOR for Parcel-based transfer to find it.
     */
    public static final Creator<ConnectData> CREATOR = new Creator<ConnectData>() {
        @Override
        public ConnectData createFromParcel(Parcel source) {
            return new ConnectData(source);
        }

        @Override
        public ConnectData[] newArray(int size) {
            return new ConnectData[size];
        }
    };
}
