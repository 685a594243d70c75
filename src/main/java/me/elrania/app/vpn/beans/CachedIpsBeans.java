/*
 * Holds a result code and a list of GetVideoIpBean zones, with getters, setters and a toString
 * labelled CachedIps; getZoneList returns null until setZoneList is called.
 */
package me.elrania.app.vpn.beans;

import java.util.List;

import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;

public class CachedIpsBeans {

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
