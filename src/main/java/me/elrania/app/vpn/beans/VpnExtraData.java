/*
 * Carries extra VPN values: MTU and UTC text, two DNS server strings and an error code, with one
 * derived check for whether any DNS server was supplied.
 */
package me.elrania.app.vpn.beans;

import android.text.TextUtils;

public class VpnExtraData {
    private String MTU;
    private String UTC;
    private String dns_1;
    private String dns_2;
    private int err_code;

    public String getDns_1() {
        return dns_1;
    }

    public String getDns_2() {
        return dns_2;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getMTU() {
        return MTU;
    }

    public String getUTC() {
        return UTC;
    }

    public boolean isNotDnsServer() {
        // True only when both are empty by TextUtils.isEmpty, which treats null and zero length
        // alike. For example, dns_1 null with dns_2 empty gives true, while a non-empty dns_1 with
        // dns_2 null gives false.
        return TextUtils.isEmpty(getDns_1()) && TextUtils.isEmpty(getDns_2());
    }

    public void setDns_1(String dns_1) {
        this.dns_1 = dns_1;
    }

    public void setDns_2(String dns_2) {
        this.dns_2 = dns_2;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setMTU(String MTU) {
        this.MTU = MTU;
    }

    public void setUTC(String UTC) {
        this.UTC = UTC;
    }

    @Override
    public String toString() {
        // err_code is an int but is printed inside single quotes, like the strings.
        return "VpnExtraData{" +
                "MTU='" + MTU + '\'' +
                ", UTC='" + UTC + '\'' +
                ", dns_1='" + dns_1 + '\'' +
                ", dns_2='" + dns_2 + '\'' +
                ", err_code='" + err_code + '\'' +
                '}';
    }
}
