/*
 * Tracks the four stages of a VPN connection as a Parcelable enum. It is parcelled by constant
 * name, so reordering constants is harmless, but renaming one breaks reading values written under
 * the old name.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public enum VpnState implements Parcelable {
    // VPN未连接
	DISABLED,
    // 正在连接VPN
	CONNECTING,
    // VPN已连接
	CONNECTED,
    //正在断开 VPN
	DISCONNECTING;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<VpnState> CREATOR = new Parcelable.Creator<VpnState>() {
        public VpnState createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null string.
            return valueOf(in.readString());
        }

        public VpnState[] newArray(int size) {
            return new VpnState[size];
        }
    };

}
