/*
 * Holds three session totals (bytes received, bytes sent and session duration) as doubles behind
 * getters and setters. There is no toString, so logging an instance shows only the default object
 * form.
 */
package me.elrania.app.vpn.beans;

public class SessionDetail {
    private double recv_data_bytes;
    private double send_data_bytes;
    /**
     * Spelled senssion in the field and both accessors, so any lookup by name must match that
     * spelling.
     */
    private double user_senssion_duration;

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public double getUser_senssion_duration() {
        return user_senssion_duration;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setUser_senssion_duration(double user_senssion_duration) {
        this.user_senssion_duration = user_senssion_duration;
    }
}
