/*
 * Holds tunnel settings: an ip hash mode flag, a scheduler index, a socket copy threshold, and
 * tunnel counts for connecting and for working. Every value except the flag is a String, so
 * callers convert them before any numeric use.
 */
package me.elrania.app.vpn.beans;

public class TunnelConfigBeans {
    /**
     * Defaults to false when never set.
     */
    public boolean ipHashMode;
    public String schedulerIdx;
    /**
     * The field name is capitalised. Its setter assigns it without this because the parameter name
     * differs only in case.
     */
    public String SocketCopyThresholdValue;
    public String tunnelCountForConnect;

    public String getTunnelCountForConnect() {
        return tunnelCountForConnect;
    }

    public void setTunnelCountForConnect(String tunnelCountForConnect) {
        this.tunnelCountForConnect = tunnelCountForConnect;
    }

    public String getTunnelCountForWork() {
        return tunnelCountForWork;
    }

    public void setTunnelCountForWork(String tunnelCountForWork) {
        this.tunnelCountForWork = tunnelCountForWork;
    }

    public String tunnelCountForWork;

    public boolean isIpHashMode() {
        return ipHashMode;
    }

    public void setIpHashMode(boolean ipHashMode) {
        this.ipHashMode = ipHashMode;
    }

    public String getSchedulerIdx() {
        return schedulerIdx;
    }

    public void setSchedulerIdx(String schedulerIdx) {
        this.schedulerIdx = schedulerIdx;
    }


    public String getSocketCopyThresholdValue() {
        return SocketCopyThresholdValue;
    }

    public void setSocketCopyThresholdValue(String socketCopyThresholdValue) {
        SocketCopyThresholdValue = socketCopyThresholdValue;
    }
}
