/*
 * Pairs a JSON tunnel configuration string with a list of IpBean entries and passes both through a
 * Parcel. The config getter checks the stored JSON before returning it, parsing it into
 * TunnelConfigBeans through JsonUtils.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import me.elrania.app.vpn.beans.TunnelConfigBeans;
import me.elrania.app.vpn.utils.JsonUtils;

public class ConnectIpTestBeans implements Parcelable {

    public String connectConfig;
    public List<IpBean> ipBeans;

    public ConnectIpTestBeans() {
    }

    /**
     * Returns the raw JSON only when it is non-empty, parses to a non-null TunnelConfigBeans, and
     * that object reports a non-empty tunnel count. An empty string, a parse that throws, or an
     * empty count all yield null, so callers must handle null even after setConnectConfig stored
     * text.
     */
    public String getConnectConfig() {
        try {
            if (!TextUtils.isEmpty(connectConfig)) {
                TunnelConfigBeans tunnelConfigBeans = JsonUtils.parseObject(connectConfig,TunnelConfigBeans.class);
                if (tunnelConfigBeans != null && !TextUtils.isEmpty(tunnelConfigBeans.getTunnelCountForWork())) {
                    return connectConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<IpBean> getIpBeans() {
        return ipBeans;
    }

    public void setConnectConfig(String connectConfig) {
        this.connectConfig = connectConfig;
    }

    public void setIpBeans(List<IpBean> ipBeans) {
        this.ipBeans = ipBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.ipBeans);
        dest.writeString(this.connectConfig);
    }

    public ConnectIpTestBeans(Parcel in) {
        this.ipBeans = in.createTypedArrayList(IpBean.CREATOR);
        this.connectConfig = in.readString();
    }

    public static final Creator<ConnectIpTestBeans> CREATOR = new Creator<ConnectIpTestBeans>() {
        @Override
        public ConnectIpTestBeans createFromParcel(Parcel source) {
            return new ConnectIpTestBeans(source);
        }

        @Override
        public ConnectIpTestBeans[] newArray(int size) {
            return new ConnectIpTestBeans[size];
        }
    };
}
