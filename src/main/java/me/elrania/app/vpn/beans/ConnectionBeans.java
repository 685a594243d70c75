/*
 * Mutable record for a single connection within a session: its index, ip string, ping text, a
 * start time in two forms, connect time text, duration, byte counts, an attempting_ips count and
 * an error description. Fields are public and mirrored by getters and setters, so both routes
 * share the same values. ConnectSessionBeans keeps a list of these, and ConnectionJsonBeans
 * carries the numeric subset of the same fields.
 */
package me.elrania.app.vpn.beans;

public class ConnectionBeans {
    public int idx;
    public String ipStr;
    public String pingTime;
    /**
     * Kept as its own long, apart from start_time. Nothing here relates the two, so the caller
     * must set each one.
     */
    public long startElapsedRealtime;

    public int getAttempting_ips() {
        return attempting_ips;
    }

    public String getErrorDesc() {
        return errorDesc;
    }


    public long getStartElapsedRealtime() {
        return startElapsedRealtime;
    }

    public void setStartElapsedRealtime(long startElapsedRealtime) {
        this.startElapsedRealtime = startElapsedRealtime;
    }

    public long start_time;
    /**
     * Held as text while start_time is a long, so callers format or parse it themselves.
     */
    public String connect_time;
    public double duration;
    public double send_data_bytes;
    public double recv_data_bytes;
    /**
     * Stays 0 when no setter call or field write gives it a value.
     */
    public int attempting_ips;

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Declared after its setter. It is null until set, and toString then prints it as null.
     */
    public String errorDesc;

    public long getStart_time() {
        return start_time;
    }

    public int getIdx() {
        return idx;
    }

    public String getPingTime() {
        return pingTime;
    }

    public String getConnect_time() {
        return connect_time;
    }

    public double getDuration() {
        return duration;
    }

    public double getSend_data_bytes() {
        return send_data_bytes;
    }

    public double getRecv_data_bytes() {
        return recv_data_bytes;
    }



    public String getIpStr() {
        return ipStr;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setConnect_time(String connect_time) {
        this.connect_time = connect_time;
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


    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public void setAttempting_ips(int attempting_ips) {
        this.attempting_ips = attempting_ips;
    }

    @Override
    public String toString() {
        // Prints every field except startElapsedRealtime, in an order that differs from the
        // declarations.
        return "ConnectionBeans{" +
                "idx=" + idx +
                ", start_time=" + start_time +
                ", connect_time='" + connect_time + '\'' +
                ", duration=" + duration +
                ", send_data_bytes=" + send_data_bytes +
                ", recv_data_bytes=" + recv_data_bytes +
                ", ipStr='" + ipStr + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                ", pingTime='" + pingTime + '\'' +
                ", attempting_ips=" + attempting_ips +
                '}';
    }
}
