/*
 * Stores statistics for one socket: the remote address, its duration, keepalive and data counts,
 * and the last quality score and status. It has plain accessors and a toString, which
 * SessionDetail's toString calls for each entry in its list.
 */
package me.elrania.app.vpn.data;

/**
 * Unlike SessionDetail's double totals, these counters are ints, so a per-socket value cannot
 * exceed Integer.MAX_VALUE, about 2.1 billion.
 */
public class SocketsDetail {
    /**
     * Null until it is set; toString then prints null inside the quotes.
     */
    private String connect_address; //连接远程的IP地址
    private int socket_duration; //socket连接时长
    private int recv_keepalive_packets; //接收保活包个数
    private int send_keepalive_packets; //发送保活包个数
    private int send_data_bytes; //发送数据包字节数
    private int recv_data_bytes; //接收数据包字节数
    /**
     * Stored exactly as given; no code here compares them with the thresholds in SessionSettings.
     */
    private int last_quality; //上次的质量分数
    private int last_status; //上次的质量状态

    public String getConnect_address() {
        return connect_address;
    }

    public int getLast_quality() {
        return last_quality;
    }

    public int getLast_status() {
        return last_status;
    }

    public int getRecv_data_bytes() {
        return recv_data_bytes;
    }

    public int getRecv_keepalive_packets() {
        return recv_keepalive_packets;
    }

    public int getSend_data_bytes() {
        return send_data_bytes;
    }

    public int getSend_keepalive_packets() {
        return send_keepalive_packets;
    }

    public int getSocket_duration() {
        return socket_duration;
    }

    public void setConnect_address(String connect_address) {
        this.connect_address = connect_address;
    }

    public void setLast_quality(int last_quality) {
        this.last_quality = last_quality;
    }

    public void setLast_status(int last_status) {
        this.last_status = last_status;
    }

    public void setRecv_data_bytes(int recv_data_bytes) {
        this.recv_data_bytes = recv_data_bytes;
    }

    public void setRecv_keepalive_packets(int recv_keepalive_packets) {
        this.recv_keepalive_packets = recv_keepalive_packets;
    }

    public void setSend_data_bytes(int send_data_bytes) {
        this.send_data_bytes = send_data_bytes;
    }

    public void setSend_keepalive_packets(int send_keepalive_packets) {
        this.send_keepalive_packets = send_keepalive_packets;
    }

    public void setSocket_duration(int socket_duration) {
        this.socket_duration = socket_duration;
    }

    @Override
    public String toString() {
        // Quotes only connect_address and prints the int fields bare, in declaration order.
        return "SocketsDetail{" +
                "connect_address='" + connect_address + '\'' +
                ", socket_duration=" + socket_duration +
                ", recv_keepalive_packets=" + recv_keepalive_packets +
                ", send_keepalive_packets=" + send_keepalive_packets +
                ", send_data_bytes=" + send_data_bytes +
                ", recv_data_bytes=" + recv_data_bytes +
                ", last_quality=" + last_quality +
                ", last_status=" + last_status +
                '}';
    }
}
