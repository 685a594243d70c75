/*
 * Plain holder for one event as grouped into a MsgBean: it carries the same device, app, session
 * and user attributes as a DTEventBean row, but holds the payload as a structured DataBean instead
 * of text. It has no id or sign field, so those stored values are not carried over.
 */
package com.dt.client.android.analytics.bean;

public class EventBean {
    private String appName;
    private String appVersion;
    private String bid;
    private String country;
    /**
     * Structured payload; DTEventBean keeps its payload as a String, so moving an event between
     * the two types means converting that text to and from a DataBean.
     */
    private DataBean data;
    private String deviceid;
    private String idfa;
    private String isp;
    private int osType;
    private String osVersion;
    private String sessionid;
    /**
     * Text, matching the value DTEventBean keeps in column backup2.
     */
    private String timestamp;
    /**
     * A String here, while DTEventBean.userid is a long, so copying a row into this bean needs a
     * number-to-text conversion; a row whose userid was never set yields 0, not null.
     */
    private String userid;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBid() {
        return bid;
    }

    public String getCountry() {
        return country;
    }

    public DataBean getData() {
        return data;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getIsp() {
        return isp;
    }

    public int getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
