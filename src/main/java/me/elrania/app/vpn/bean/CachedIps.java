/*
 * Plain holder that pairs a result code with a list of zone IP beans. toString prints the list
 * through the list's own toString, so each element's toString appears in the output.
 */
package me.elrania.app.vpn.bean;

import java.util.List;

import me.elrania.app.vpn.data.GetVideoIpBean;

public class CachedIps {
    private int result;
    private List<GetVideoIpBean> zoneList;

    public int getResult() {
        return result;
    }

    public List<GetVideoIpBean> getZoneList() {
        return zoneList;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setZoneList(List<GetVideoIpBean> zoneList) {
        this.zoneList = zoneList;
    }

    @Override
    public String toString() {
        return "CachedIps{" +
                "result=" + result +
                ", zoneList=" + zoneList +
                '}';
    }
}
