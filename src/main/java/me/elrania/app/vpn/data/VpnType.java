/*
 * Lists three VPN kinds and parcels them by constant name; renaming a constant breaks reading
 * parcels written with the old name.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

public enum  VpnType implements Parcelable {
    AD,
    VIDEO,
    COMMON;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<VpnType> CREATOR = new Creator<VpnType>() {
        @Override
        public VpnType createFromParcel(Parcel source) {
            // An unknown name makes valueOf throw IllegalArgumentException rather than return
            // null.
            return VpnType.valueOf(source.readString());
        }

        @Override
        public VpnType[] newArray(int size) {
            return new VpnType[size];
        }
    };
}
