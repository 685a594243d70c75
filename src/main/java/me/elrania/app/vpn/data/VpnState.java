/*
 * Lists the four VPN connection states and parcels each one by its constant name, so both sides
 * must know the same names.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

public enum VpnState implements Parcelable {
    DISABLED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<VpnState> CREATOR = new Creator<VpnState>() {
        @Override
        public VpnState createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name that is not one of the four
            // constants.
            return VpnState.valueOf(source.readString());
        }

        @Override
        public VpnState[] newArray(int size) {
            return new VpnState[size];
        }
    };
}
