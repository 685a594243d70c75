/*
 * Holds the figures for one VPN session (duration, bytes sent and received, a bps text, a
 * disconnect reason and code, a connection count and an agt string) plus a list of per-connection
 * ConnectionBeans records. Every field is public and also has a getter and setter, so direct field
 * access and the accessors read and write the same state. No method checks or derives anything:
 * values arrive only through setters or field writes, and readers see exactly what was stored.
 */
package me.elrania.app.vpn.beans;

import java.util.List;

public class ConnectSessionBeans {
    public double duration;
    public double send_data_bytes;
    public double recv_data_bytes;
    public String bps;
    public String disconnected_reason;
    /**
     * Set to 0, which is the same as the int default, so a code that was never set reads as 0.
     */
    public int disconnected_errorCode = 0;
    public int connection_num;
    public String agt;

    public List<ConnectionBeans> getConnection() {
        return connection;
    }

    public void setConnection(List<ConnectionBeans> connection) {
        this.connection = connection;
    }

    /**
     * Null until setConnection runs or the field is written. Nothing here creates an empty list,
     * so code that iterates it must handle null.
     */
    public List<ConnectionBeans> connection;

    public double getDuration() {
        return duration;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public String getBps() {
        return bps;
    }

    public String getDisconnected_reason() {
        return disconnected_reason;
    }

    public int getConnection_num() {
        return connection_num;
    }

    public String getAgt() {
        return agt;
    }

    public int getDisconnected_errorCode() {
        return disconnected_errorCode;
    }

    public void setDisconnected_errorCode(int disconnected_errorCode) {
        this.disconnected_errorCode = disconnected_errorCode;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setSend_data_bytes(double send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setRecv_data_bytes(double recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setBps(String bps) {
        this.bps = bps;
    }

    public void setDisconnected_reason(String disconnected_reason) {
        this.disconnected_reason = disconnected_reason;
    }

    public void setConnection_num(int connection_num) {
        this.connection_num = connection_num;
    }

    public void setAgt(String agt) {
        this.agt = agt;
    }

    @Override
    public String toString() {
        // Includes every field except disconnected_errorCode. A null string or list prints as
        // null, and the list is rendered by its own toString.
        return "ConnectSessionBeans{" +
                "duration=" + duration +
                ", send_data_bytes=" + send_data_bytes +
                ", recv_data_bytes=" + recv_data_bytes +
                ", bps='" + bps + '\'' +
                ", disconnected_reason='" + disconnected_reason + '\'' +
                ", connection_num=" + connection_num +
                ", agt='" + agt + '\'' +
                ", connection=" + connection +
                '}';
    }
}
