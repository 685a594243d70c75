/*
 * Holds four string lists (DomainList, ElbHttpsList, ElbHttpList, IpList) and a hostUrl string,
 * with plain getters and setters. It carries them through a Parcel, writing and reading in one
 * fixed order.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HostInfo implements Parcelable {
    private List<String> DomainList;
    private List<String> ElbHttpsList;
    private List<String> ElbHttpList;
    private List<String> IpList;
    public String hostUrl;

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public List<String> getDomainList() {
        return DomainList;
    }

    public List<String> getElbHttpList() {
        return ElbHttpList;
    }

    public List<String> getElbHttpsList() {
        return ElbHttpsList;
    }

    public List<String> getIpList() {
        return IpList;
    }

    public void setDomainList(List<String> domainList) {
        DomainList = domainList;
    }

    public void setElbHttpList(List<String> elbHttpList) {
        ElbHttpList = elbHttpList;
    }

    public void setElbHttpsList(List<String> elbHttpsList) {
        ElbHttpsList = elbHttpsList;
    }

    public void setIpList(List<String> ipList) {
        IpList = ipList;
    }

    @Override
    public String toString() {
        return "HostInfo{" +
                "DomainList=" + DomainList +
                ", ElbHttpsList=" + ElbHttpsList +
                ", ElbHttpList=" + ElbHttpList +
                ", IpList=" + IpList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.DomainList);
        dest.writeStringList(this.ElbHttpsList);
        dest.writeStringList(this.ElbHttpList);
        dest.writeStringList(this.IpList);
        dest.writeString(this.hostUrl);
    }

    public HostInfo() {
    }

    /**
     * A list written as null is read back as null, not as an empty list, so callers still need
     * null checks after a round trip.
     */
    public HostInfo(Parcel in) {
        this.DomainList = in.createStringArrayList();
        this.ElbHttpsList = in.createStringArrayList();
        this.ElbHttpList = in.createStringArrayList();
        this.IpList = in.createStringArrayList();
        this.hostUrl = in.readString();
    }

    /**
     * Android uses this to rebuild a HostInfo from a Parcel and to allocate typed arrays. It must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<HostInfo> CREATOR = new Parcelable.Creator<HostInfo>() {
        @Override
        public HostInfo createFromParcel(Parcel source) {
            return new HostInfo(source);
        }

        @Override
        public HostInfo[] newArray(int size) {
            return new HostInfo[size];
        }
    };
}
