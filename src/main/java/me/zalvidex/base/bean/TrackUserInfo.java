/*
 * Public string fields with matching getters and setters, carrying one user's tracking attributes.
 */
package me.zalvidex.base.bean;

import androidx.annotation.Keep;

@Keep
public class TrackUserInfo {
    public String zone;
    public String vpn;
    public String isp;
    /**
     * Spelled isntallSource; the getter and setter use the same spelling, so any mapping by name
     * must match it exactly.
     */
    public String isntallSource;
    public String installChannel;
    public String nowChannel;
    public String newUser;
    public String useInfoPermission;
    /**
     * Left as named; its getter and setter are getJose and setJose.
     */
    public String jose;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getVpn() {
        return vpn;
    }

    public void setVpn(String vpn) {
        this.vpn = vpn;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getIsntallSource() {
        return isntallSource;
    }

    public void setIsntallSource(String isntallSource) {
        this.isntallSource = isntallSource;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    public String getNowChannel() {
        return nowChannel;
    }

    public void setNowChannel(String nowChannel) {
        this.nowChannel = nowChannel;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getUseInfoPermission() {
        return useInfoPermission;
    }

    public void setUseInfoPermission(String useInfoPermission) {
        this.useInfoPermission = useInfoPermission;
    }

    public String getJose() {
        return jose;
    }

    public void setJose(String jose) {
        this.jose = jose;
    }
}
