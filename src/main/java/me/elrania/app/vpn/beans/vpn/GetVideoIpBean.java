/*
 * Holds a list of IpBean entries together with client IP, zone, ids, a basic flag and a timestamp,
 * and extends ZalviDexResponse. addIps merges new entries by ip without duplicates, up to a size
 * limit. isKeyIps matches this bean's zone against a UserParamBean's zone, ignoring case. The
 * Parcelable methods write and read their fields in one shared order.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.ZalviDexResponse;

public class GetVideoIpBean extends ZalviDexResponse implements Parcelable {

    private List<IpBean> ips;
    private String clientIp;
    private String zone;
    private String ids;
    private int isBasic;
    private long timeStamp;
    public boolean isToUpdate;
    public int ipTypeSource;

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isEmptyIps() {
        if (ips == null || ips.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Appends each incoming entry whose ip is not already present, comparing against every current
     * entry with String.equals, and returns once the list holds 20. For example, current [a,b]
     * plus incoming [b,c,d] gives [a,b,c,d]. Duplicates within the incoming list are skipped too,
     * because earlier ones are already added. The list is modified in place, so a list handed in
     * through setIps or the constructor changes as well.
     */
    public void addIps(List<IpBean> ipBeanList) {
        if (ipBeanList == null || ipBeanList.size() == 0) {
            return;
        }
        if (ips == null) {
            ips = new ArrayList<>();
        }
        try {
            for (IpBean ipBean : ipBeanList) {
                boolean isExist = false;
                for (IpBean ipBean1 : ips) {
                    if (ipBean.getIp().equals(ipBean1.getIp())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    ips.add(ipBean);
                    // The size check runs only right after an add, so a list already at 20 or more
                    // still takes one new entry before returning.
                    if (ips.size() >= 20) {
                        return;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public String getClientIp() {
        return clientIp;
    }

    public String getIds() {
        return ids;
    }

    public synchronized List<IpBean> getIps() {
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

    public void setIps(List<IpBean> ips) {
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
     * isBasic is an Integer unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public GetVideoIpBean(List<IpBean> ips, String zone, String ids, Integer isBasic) {
        this.ips = ips;
        this.zone = zone;
        this.ids = ids;
        this.isBasic = isBasic;
    }

    public GetVideoIpBean() {
    }

    /**
     * True only when both zones are non-empty and equal ignoring case, for example "US" and "us".
     * A null bean, or an empty zone on either side, gives false.
     */
    public boolean isKeyIps(UserParamBean userParamBean) {
        if (userParamBean  == null) {
            return false;
        }
        if (!TextUtils.isEmpty(getZone()) && !TextUtils.isEmpty(userParamBean.getZone()) && getZone().equalsIgnoreCase(userParamBean.getZone())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "GetVideoIpBean{" +
                "ips=" + ips +
                ", clientIp='" + clientIp + '\'' +
                ", zone='" + zone + '\'' +
                ", ids='" + ids + '\'' +
                ", isBasic=" + isBasic +
                ", timeStamp=" + timeStamp +
                ", isToUpdate=" + isToUpdate +
                ", ipTypeSource=" + ipTypeSource +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.ips);
        dest.writeString(this.clientIp);
        dest.writeString(this.zone);
        dest.writeString(this.ids);
        dest.writeInt(this.isBasic);
        dest.writeLong(this.timeStamp);
    }

    public GetVideoIpBean(Parcel in) {
        this.ips = in.createTypedArrayList(IpBean.CREATOR);
        this.clientIp = in.readString();
        this.zone = in.readString();
        this.ids = in.readString();
        this.isBasic = in.readInt();
        this.timeStamp = in.readLong();
    }

    /**
     * Android uses this to rebuild a GetVideoIpBean from a Parcel and to allocate typed arrays. It
     * must stay public, static and named CREATOR.
     */
    public static final Creator<GetVideoIpBean> CREATOR = new Creator<GetVideoIpBean>() {
        @Override
        public GetVideoIpBean createFromParcel(Parcel source) {
            return new GetVideoIpBean(source);
        }

        @Override
        public GetVideoIpBean[] newArray(int size) {
            return new GetVideoIpBean[size];
        }
    };
}
