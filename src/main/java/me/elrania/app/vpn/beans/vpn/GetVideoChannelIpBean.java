/*
 * Holds a response whose IP entries arrive as JSON strings, together with client IP, zone, ids, a
 * basic flag, a timestamp and two public fields. paraJsonParam converts it into a GetVideoIpBean
 * whose entries are IpBean objects. The class extends ZalviDexResponse and is also passed through
 * a Parcel, using the same field order on write and read.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.ZalviDexResponse;
import me.elrania.app.vpn.utils.JsonUtils;

public class GetVideoChannelIpBean extends ZalviDexResponse implements Parcelable {

    private List<String> ips;
    private String clientIp;
    private String zone;
    private String ids;
    private int isBasic;
    private long timeStamp;
    public boolean isToUpdate;
    public int ipTypeSource;

    public boolean isEmptyIps() {
        if (ips != null && ips.size() > 0) {
            return true;
        }
        return false;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getIds() {
        return ids;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getIsBasic() {
        if (UserInfo.getInstance().getUserParamBean() != null) {
            if (UserInfo.getInstance().getUserParamBean().getVpnType()  == 1) {
                return isBasic;
            }
        }
        return isBasic;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getZone() {
        return zone;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Builds a GetVideoIpBean. Each non-empty string in ips becomes an IpBean that keeps the full
     * JSON via setIpJson, and also gets an ip when JsonUtils can parse the string into an IpBean.
     * For example, ["", "{...}"] yields one entry. ips must not be null, since the loop iterates
     * it directly.
     */
    public GetVideoIpBean paraJsonParam() {
        GetVideoIpBean getVideoIpBean = new GetVideoIpBean();
        List<IpBean> ipBeanList = new ArrayList<>();
        for (String ip : this.ips) {
            if (!TextUtils.isEmpty(ip)) {
                IpBean ipbean = new IpBean();
                ipbean.setIpJson(ip);
                // This parsed object is used only to copy its ip. The list receives the bean
                // created above, which also keeps the raw JSON; an entry whose parse returns null
                // is still added, just without an ip.
                IpBean ipBean = JsonUtils.parseObject (ip, IpBean.class);
                if (ipBean != null) {
                    ipbean.setIp(ipBean.getIp());
                }
                ipBeanList.add(ipbean);
            }
        }
        getVideoIpBean.setClientIp(getClientIp());
        getVideoIpBean.ipTypeSource = ipTypeSource;
        getVideoIpBean.setIds(getIds());
        getVideoIpBean.setTimeStamp(getTimeStamp());
        getVideoIpBean.setZone(getZone());
        getVideoIpBean.isToUpdate = isToUpdate;
        getVideoIpBean.setIps(ipBeanList);
        return getVideoIpBean;
    }

    /**
     * isBasic is an Integer unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public GetVideoChannelIpBean(List<String> ips, String zone, String ids, Integer isBasic) {
        this.ips = ips;
        this.zone = zone;
        this.ids = ids;
        this.isBasic = isBasic;
    }
    public GetVideoChannelIpBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.ips);
        dest.writeString(this.clientIp);
        dest.writeString(this.zone);
        dest.writeString(this.ids);
        dest.writeInt(this.isBasic);
        dest.writeLong(this.timeStamp);
        dest.writeByte(this.isToUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ipTypeSource);
    }

    public GetVideoChannelIpBean(Parcel in) {
        this.ips = in.createStringArrayList();
        this.clientIp = in.readString();
        this.zone = in.readString();
        this.ids = in.readString();
        this.isBasic = in.readInt();
        this.timeStamp = in.readLong();
        this.isToUpdate = in.readByte() != 0;
        this.ipTypeSource = in.readInt();
    }

    public static final Creator<GetVideoChannelIpBean> CREATOR = new Creator<GetVideoChannelIpBean>() {
        @Override
        public GetVideoChannelIpBean createFromParcel(Parcel source) {
            return new GetVideoChannelIpBean(source);
        }

        @Override
        public GetVideoChannelIpBean[] newArray(int size) {
            return new GetVideoChannelIpBean[size];
        }
    };
}
