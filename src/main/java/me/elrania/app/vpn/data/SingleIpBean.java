/*
 * Pairs one chosen address, port and protocol with an optional IpBean for the full server entry,
 * and passes both through a Parcel. The nested IpBean travels inside the same parcel through its
 * own CREATOR.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleIpBean implements Parcelable {
    private int port;
    private String ip;
    private String protocol;

    /**
     * Public as well as settable. It may be null, and writeParcelable and readParcelable carry
     * null through as null.
     */
    public IpBean ipBean;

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
    public String toString() {
        // Prints only the three scalar fields; ipBean is left out.
        return "SingleIpBean{" +
                "port=" + port +
                ", ip='" + ip + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(port);
        parcel.writeString(ip);
        parcel.writeString(protocol);
        // Writes the IpBean's class name before its content, so the reader can find its CREATOR.
        parcel.writeParcelable(ipBean,i);
    }

    public SingleIpBean(int port, String ip, String protocol) {
        this.port = port;
        this.ip = ip;
        this.protocol = protocol;
    }

    public SingleIpBean(){}

    public SingleIpBean(Parcel parcel){
        port = parcel.readInt();
        ip = parcel.readString();
        protocol = parcel.readString();
        // Passes IpBean's class loader so the nested class can be resolved; the reads follow the
        // write order of int, string, string, parcelable.
        ipBean  = parcel.readParcelable(IpBean.class.getClassLoader());
    }

    public static final Creator<SingleIpBean> CREATOR = new Creator<SingleIpBean>() {
        @Override
        public SingleIpBean createFromParcel(Parcel parcel) {
            return new SingleIpBean(parcel);
        }

        @Override
        public SingleIpBean[] newArray(int i) {
            return new SingleIpBean[i];
        }
    };



}
