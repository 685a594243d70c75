/*
 * Pairs one address, port and protocol with an optional full IpBean and parcels them together. The
 * nested IpBean is written with writeParcelable and read back with IpBean's class loader, so it
 * travels inside the same parcel.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleIpBean implements Parcelable {
    private int port;
    private String ip;
    private String protocol;
    /**
     * Public as well as reachable through getIpBean and setIpBean. The no-argument and
     * three-argument constructors leave it null.
     */
    public IpBean ipBean;

    public SingleIpBean() {
    }

    public SingleIpBean(int port, String ip, String protocol) {
        this.port = port;
        this.ip = ip;
        this.protocol = protocol;
    }

    public SingleIpBean(Parcel in) {
        port = in.readInt();
        ip = in.readString();
        protocol = in.readString();
        // The class loader lets Parcel find IpBean's CREATOR. A null written by writeParcelable is
        // read back as null.
        ipBean = in.readParcelable(IpBean.class.getClassLoader());
    }

    public String getIp() {
        return ip;
    }

    public IpBean getIpBean() {
        return ipBean;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpBean(IpBean ipBean) {
        this.ipBean = ipBean;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(port);
        dest.writeString(ip);
        dest.writeString(protocol);
        // Must stay after protocol, matching the read order in the Parcel constructor.
        dest.writeParcelable(ipBean, flags);
    }

    public static final Creator<SingleIpBean> CREATOR = new Creator<SingleIpBean>() {
        @Override
        public SingleIpBean createFromParcel(Parcel in) {
            return new SingleIpBean(in);
        }

        @Override
        public SingleIpBean[] newArray(int size) {
            return new SingleIpBean[size];
        }
    };


    @Override
    public String toString() {
        // Omits ipBean, so the nested bean's fields never appear in this text.
        return "SingleIpBean{" +
                "port=" + port +
                ", ip='" + ip + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }
}
