/*
 * Holds session-wide traffic totals together with a list of per-socket SocketsDetail records. It
 * only stores and prints these values.
 */
package me.elrania.app.vpn.data;

import java.util.List;

public class SessionDetail {
    /**
     * Null until setSockets is called; getSockets returns the same list, not a copy.
     */
    private List<SocketsDetail> sockets;

    /**
     * The totals are doubles, so whole numbers print with a decimal part, such as 12.0.
     */
    private double total_in_data_packets; //接收数据包个数
    private double total_out_data_packets; //发送数据包个数
    private double total_out_bytes; //发送字节数
    private double total_in_bytes; //接收字节数
    private double total_bad_packets; //坏包
    private double total_drop_packets; //丢包
    private double total_duration; //连接时长

    public List<SocketsDetail> getSockets() {
        return sockets;
    }

    public double getTotal_bad_packets() {
        return total_bad_packets;
    }

    public double getTotal_drop_packets() {
        return total_drop_packets;
    }

    public double getTotal_duration() {
        return total_duration;
    }

    public double getTotal_in_bytes() {
        return total_in_bytes;
    }

    public double getTotal_in_data_packets() {
        return total_in_data_packets;
    }

    public double getTotal_out_bytes() {
        return total_out_bytes;
    }

    public double getTotal_out_data_packets() {
        return total_out_data_packets;
    }

    public void setSockets(List<SocketsDetail> sockets) {
        this.sockets = sockets;
    }

    public void setTotal_bad_packets(double total_bad_packets) {
        this.total_bad_packets = total_bad_packets;
    }

    public void setTotal_drop_packets(double total_drop_packets) {
        this.total_drop_packets = total_drop_packets;
    }

    public void setTotal_duration(double total_duration) {
        this.total_duration = total_duration;
    }

    public void setTotal_in_bytes(double total_in_bytes) {
        this.total_in_bytes = total_in_bytes;
    }

    public void setTotal_in_data_packets(double total_in_data_packets) {
        this.total_in_data_packets = total_in_data_packets;
    }

    public void setTotal_out_bytes(double total_out_bytes) {
        this.total_out_bytes = total_out_bytes;
    }

    public void setTotal_out_data_packets(double total_out_data_packets) {
        this.total_out_data_packets = total_out_data_packets;
    }

    @Override
    public String toString() {
        // List.toString prints "null" when sockets is unset and otherwise calls each
        // SocketsDetail's own toString.
        return "SessionDetail{" +
                "sockets=" + sockets +
                ", total_in_data_packets=" + total_in_data_packets +
                ", total_out_data_packets=" + total_out_data_packets +
                ", total_out_bytes=" + total_out_bytes +
                ", total_in_bytes=" + total_in_bytes +
                ", total_bad_packets=" + total_bad_packets +
                ", total_drop_packets=" + total_drop_packets +
                ", total_duration=" + total_duration +
                '}';
    }

    /**
     * An overload for int input that writes the same field as the double setter; 12 widens and is
     * stored as 12.0.
     */
    public void setTotal_in_data_packets(int total_in_data_packets) {
        this.total_in_data_packets = total_in_data_packets;
    }

    /**
     * The same widening overload, for the sent-packet count.
     */
    public void setTotal_out_data_packets(int total_out_data_packets) {
        this.total_out_data_packets = total_out_data_packets;
    }
}
