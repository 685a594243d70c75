/*
 * Groups a user id with a list of that user's DeviceAppInfo records and two app version codes, one
 * labelled local and one server, all held as plain mutable fields.
 */
package me.elrania.app.im.appfeature;

import java.util.ArrayList;

public class UserDeviceAppInfo {
    /**
     * Both version codes start at -1 rather than 0, so a reader sees -1 for a code whose setter
     * never ran.
     */
    private int appVersionCodeLocal = -1;
    private int appVersionCodeServer = -1;
    /**
     * Null until setDeviceAppInfoList runs; the setter stores the caller's list itself, so later
     * edits through either reference are shared.
     */
    private ArrayList<DeviceAppInfo> deviceAppInfoList;
    private long userId;

    public int getAppVersionCodeLocal() {
        return this.appVersionCodeLocal;
    }

    public int getAppVersionCodeServer() {
        return this.appVersionCodeServer;
    }

    public ArrayList<DeviceAppInfo> getDeviceAppInfoList() {
        return this.deviceAppInfoList;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setAppVersionCodeLocal(int appVersionCodeLocal) {
        this.appVersionCodeLocal = appVersionCodeLocal;
    }

    public void setAppVersionCodeServer(int appVersionCodeServer) {
        this.appVersionCodeServer = appVersionCodeServer;
    }

    public void setDeviceAppInfoList(ArrayList<DeviceAppInfo> deviceAppInfoList) {
        this.deviceAppInfoList = deviceAppInfoList;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
