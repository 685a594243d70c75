/*
 * Lists the kinds of server IP request as a Parcelable enum. Each constant is written as its
 * name() and read back with valueOf.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/*
* 获取服务器IP类型参数
*
* */
public enum VpnType implements Parcelable{
    //广告
    AD,
    //视频
    VIDEO,
    //普通
    COMMON;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name, not the ordinal, so adding or reordering constants keeps parcelled
        // values readable.
        dest.writeString(name());
    }

    public static final Parcelable.Creator<VpnType> CREATOR = new Parcelable.Creator<VpnType>() {
        public VpnType createFromParcel(Parcel in) {
            // Throws if the string read does not match a current constant name.
            return valueOf(in.readString());
        }

        public VpnType[] newArray(int size) {
            return new VpnType[size];
        }
    };
}
