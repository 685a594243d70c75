/*
 * Carries the timing, traffic and attempt fields of a connection, without the ip string, ping
 * text, error description or elapsed-realtime start that ConnectionBeans adds. The field names
 * match ConnectionBeans one for one, so values can be copied field by field between the two. All
 * state is public and is also reachable through plain accessors.
 */
package me.elrania.app.vpn.beans;

public class ConnectionJsonBeans {
    public int idx;
    /**
     * A long timestamp, unlike connect_time, which is kept as free text.
     */
    public long start_time;
    public String connect_time;
    public double duration;
    public double send_data_bytes;
    public double recv_data_bytes;
    public int attempting_ips;

    public int getIdx() {
        return idx;
    }

    public long getStart_time() {
        return start_time;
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

    public int getAttempting_ips() {
        return attempting_ips;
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

    public void setAttempting_ips(int attempting_ips) {
        this.attempting_ips = attempting_ips;
    }

    @Override
    public String toString() {
        // The output begins with the label ConnectionBeans{, the same one ConnectionBeans prints,
        // so in logs the two are told apart only by the fields listed.
        return "ConnectionBeans{" +
                "idx=" + idx +
                ", start_time=" + start_time +
                ", connect_time='" + connect_time + '\'' +
                ", duration=" + duration +
                ", send_data_bytes=" + send_data_bytes +
                ", recv_data_bytes=" + recv_data_bytes +
                ", attempting_ips=" + attempting_ips +
                '}';
    }
}
