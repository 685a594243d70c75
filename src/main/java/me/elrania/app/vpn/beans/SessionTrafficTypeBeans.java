/*
 * Wraps a single traffic type string, public and also behind a getter and setter.
 */
package me.elrania.app.vpn.beans;

public class SessionTrafficTypeBeans {
    public String trafficType;

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }
}
