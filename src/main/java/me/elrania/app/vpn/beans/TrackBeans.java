/*
 * Records one tracking event: an action, a label, a session id, an ip and a time in milliseconds.
 */
package me.elrania.app.vpn.beans;

public class TrackBeans {
    public String action;//界面或者动作

    /**
     * Leaves every string null and time at 0 until setters or field writes fill them in.
     */
    public TrackBeans(){

    }

    public TrackBeans(String action, String label, String sessionId,String ip) {
        this.action = action;
        this.label = label;
        this.sessionId = sessionId;
        // Stamps the event with the wall-clock time from System.currentTimeMillis, so time records
        // the moment of construction.
        this.time=System.currentTimeMillis();
        this.ip=ip;
    }

    public String label;
    public String sessionId;
    public long time;
    public String ip;

    public String getAction() {
        return action;
    }

    public String getIp() {
        return ip;
    }

    public String getLabel() {
        return label;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
