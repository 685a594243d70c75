/*
 * Room entity for one stored analytics event: each instance is a row of the DTEventBean table,
 * with the event payload as text in data plus the device, app, session and user attributes saved
 * with it. Room reads and writes every field through its getter and setter pair, so a persisted
 * field needs both. Two fields are stored under the generic column names backup1 and backup2. Six
 * more spare text columns, backup3 to backup8, are persisted as they are.
 */
package com.dt.client.android.analytics.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * No tableName is given, so Room names the table after the class, which is why the SQL in
 * DTDBManager_Impl uses DTEventBean; renaming the class renames the table.
 */
@Entity
public class DTEventBean {

    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 操作系统类型
     */
    private int osType;

    /**
     * 自定义
     */
    private String backup3;
    /**
     * Spare text columns with no fixed meaning in this code; each is nullable in the table, so an
     * unset value is stored as NULL.
     */
    private String backup4;
    private String backup5;
    private String backup6;
    private String backup7;
    private String backup8;

    /**
     * autoGenerate makes Room treat an id of 0 as unset on insert, so a new bean left at 0 gets
     * the next AUTOINCREMENT value; this is the table's only primary key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * Primitive long, so its column is NOT NULL and holds 0 when never set; osType is an int and
     * follows the same rule.
     */
    private long userid;
    /**
     * 打点内容
     */
    private String data;
    /**
     * 会话ID
     */
    private String sessionid;
    private String appVersion;
    /**
     * country
     */
    private String country;
    private String sign;
    private String bid;
    private String idfa;
    /**
     * Stored in column backup1, not isp, so any SQL that reads this value has to name backup1.
     */
    @ColumnInfo(name = "backup1")
    private String isp;
    private String appName;
    /**
     * 设备ID
     */
    private String deviceid;

    /**
     * Stored in column backup2 as TEXT, so sorting or comparing this column in SQL compares
     * characters, not numbers.
     */
    @ColumnInfo(name = "backup2")
    private String timestamp;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBackup3() {
        return backup3;
    }

    public String getBackup4() {
        return backup4;
    }

    public String getBackup5() {
        return backup5;
    }

    public String getBackup6() {
        return backup6;
    }

    public String getBackup7() {
        return backup7;
    }

    public String getBackup8() {
        return backup8;
    }

    public String getBid() {
        return bid;
    }

    public String getCountry() {
        return country;
    }

    public String getData() {
        return data;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public long getId() {
        return id;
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

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getUserid() {
        return userid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBackup3(String backup3) {
        this.backup3 = backup3;
    }

    public void setBackup4(String backup4) {
        this.backup4 = backup4;
    }

    public void setBackup5(String backup5) {
        this.backup5 = backup5;
    }

    public void setBackup6(String backup6) {
        this.backup6 = backup6;
    }

    public void setBackup7(String backup7) {
        this.backup7 = backup7;
    }

    public void setBackup8(String backup8) {
        this.backup8 = backup8;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of name = value pairs, each preceded by a space, with
        // null fields printed as null; appName and the backup fields are not included.
        return new StringBuffer("")
                .append(" userid = ").append(userid)
                .append(" data = ").append(data)
                .append(" sessionid = ").append(sessionid)
                .append(" appVersion = ").append(appVersion)
                .append(" country = ").append(country)
                .append(" sign = ").append(sign)
                .append(" bid = ").append(bid)
                .append(" osVersion = ").append(osVersion)
                .append(" osType = ").append(osType)
                .append(" idfa = ").append(idfa)
                .append(" isp = ").append(isp)
                .append(" timestamp = ").append(timestamp)
                .append(" deviceid = ").append(deviceid)
                .append(" sessionid = ").append(sessionid)
                .toString();
    }
}
