package backend;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the VPN back end of app.diagnose.HttpUtils: "/ip/get" hands out the VPN servers
 * of the user's zone, "/ip/getDefault" the default lists per zone, "/report/diagnose/failed",
 * "/report/diagnose/success" and the POST "/report/diagnose" keep the reports they get.
 * The VPN server handed out is {@link #servers} when set, else this back end's own tunnel end: a
 * TCP listener on the loopback address that keeps each connection the VPN client (the VPNClient
 * stand-in) opens until {@link #dropAll()} or the client closes it.
 */
public class VpnEndpoints {

    /** VPN servers to hand out, each {ip, port}; empty: the own tunnel end. */
    public static final List<String[]> servers = new CopyOnWriteArrayList<>();
    /** The params of every diagnose report received, oldest first. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Connections open at the own tunnel end. */
    public static final List<Socket> tunnels = new CopyOnWriteArrayList<>();

    private static ServerSocket tunnelEnd;

    static void install(BackendServer server) {
        server.route("/ip/get", VpnEndpoints::getIp);
        server.route("/ip/getDefault", VpnEndpoints::getDefault);
        server.route("/report/diagnose/failed", VpnEndpoints::report);
        server.route("/report/diagnose/success", VpnEndpoints::report);
        server.route("/report/diagnose", VpnEndpoints::report);
    }

    static Map<String, Object> getIp(BackendServer.Request r) throws Exception {
        Map<String, Object> answer = new HashMap<>();
        answer.put("Result", 1);
        answer.put("clientIp", r.remoteAddress);
        answer.put("zone", r.param("zone"));
        answer.put("isBasic", 0);
        answer.put("timeStamp", System.currentTimeMillis());
        List<String> ips = new ArrayList<>();
        for (String[] server : serverList()) {
            ips.add(ipJson(server, r.param("zone")));
        }
        answer.put("ips", ips);
        return answer;
    }

    static String getDefault(BackendServer.Request r) throws Exception {
        StringBuilder ips = new StringBuilder();
        for (String[] server : serverList()) {
            ips.append(ips.length() == 0 ? "" : ",").append(ipJson(server, r.param("srcCountry")));
        }
        return "{\"Result\":1,\"zoneList\":[{\"zone\":\"" + r.param("srcCountry") + "\",\"ips\":[" + ips + "]}]}";
    }

    static String report(BackendServer.Request r) {
        reports.add(r.params);
        return "{\"Result\":1}";
    }

    /** Closes every connection at the own tunnel end, as a server going away does. */
    public static void dropAll() {
        for (Socket socket : tunnels) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
        tunnels.clear();
    }

    static String ipJson(String[] server, String zone) {
        return "{\"ip\":\"" + server[0] + "\",\"tcpPort\":\"" + server[1] + "\",\"zone\":\"" + zone + "\",\"isBasic\":0}";
    }

    private static List<String[]> serverList() throws Exception {
        if (!servers.isEmpty()) {
            return servers;
        }
        List<String[]> own = new ArrayList<>();
        own.add(new String[]{InetAddress.getLoopbackAddress().getHostAddress(), String.valueOf(tunnelEnd())});
        return own;
    }

    /** The port of the own tunnel end, started on first use. */
    public static synchronized int tunnelEnd() throws Exception {
        if (tunnelEnd == null) {
            tunnelEnd = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = tunnelEnd.accept();
                        tunnels.add(socket);
                        Thread hold = new Thread(() -> hold(socket), "tunnel-end");
                        hold.setDaemon(true);
                        hold.start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "tunnel-end-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return tunnelEnd.getLocalPort();
    }

    private static void hold(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[1024];
            while (in.read(buf) >= 0) {
            }
        } catch (Exception e) {
        }
        tunnels.remove(socket);
        try {
            socket.close();
        } catch (Exception e) {
        }
    }
}
