package me.elrania.app.vpn.vpn;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.elrania.app.vpn.beans.OnConnectBean;

/**
 * STAND-IN for the native VPN core (VPNClient of the VPN .so, not in the repo). Only the members
 * the app calls. connectMulti opens a plain TCP connection to the IP and port of the IP JSON it is
 * given (bound to the local address set by setLocalBindIpAddress) and reports through the same
 * listener calls the core makes: onSingleExcuteConnect, then onSingleConnect and onConnect with the
 * connect tag on success; onSingleDisconnect and, once every channel has failed and no further one
 * was started for SETTLE ms, onDisconnect on failure. handleReadTunnel reads the connection until
 * the server closes it and then reports onDisconnect. disconnect closes the connections without
 * callbacks. No tunnel traffic is carried.
 */
public class VPNClient {
    private static final String TAG = "VPNClient";
    /** error codes of this stand-in: connect refused or timed out; connection closed by the server */
    public static final int ERROR_CONNECT = -1;
    public static final int ERROR_CLOSED = -2;
    private static final int TIMEOUT = 5000;
    /** how long a failed attempt waits for further channels before it is reported */
    private static final int SETTLE = 500;
    private static String logPath;

    private VpnClientListener listener;
    private VpnCommListener commListener;
    private String[] httpDomains;
    private String localBindIp = "";
    private String connectConfig;
    private final List<Socket> sockets = new ArrayList<>();
    private volatile Socket connected;
    private volatile long connectedTag;
    private volatile int status;
    private volatile int pending;
    private int fd;
    private int nextId = 1;
    private long startMillis;
    private long sessionVersion;

    public interface VpnClientListener {
        void onConnect(OnConnectBean connectBean);

        void onDisconnect(int errorCode, String errorMsg, long connectTag);

        void onSingleConnect(OnConnectBean connectBean);

        boolean onSingleDisconnect(int errorCode, String errorMsg, String iptJson, long connectTag);

        void onSingleExcuteConnect(String connectIpJson, int fileDescer);

        void onSingleUserDisconnect(int fileDescer, String errorMsg);
    }

    public interface VpnCommListener {
        void onClientDumpInfo(String info);

        void onClientDebugParam(String param);

        void onSessionStart(String t);

        void onSessionUpdate(int i, String t);

        void onSingleSessionStart(String x);

        void onSingleSessionUpdate(int i, String x);
    }

    public static void initLogSys(String path, int level) {
        logPath = path;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public void setVpnClientListener(VpnClientListener listener) {
        this.listener = listener;
    }

    public void setCommVpnClientListener(VpnCommListener listener) {
        this.commListener = listener;
    }

    public void setHttpDomains(String[] domains) {
        this.httpDomains = domains;
    }

    public String getXhttpParams(byte[] config) {
        return config == null ? "" : new String(config);
    }

    public void setLocalBindIpAddress(String address) {
        this.localBindIp = address == null ? "" : address;
    }

    public void setConnectConfig(String config) {
        this.connectConfig = config;
    }

    public void setFileDescription(int fd) {
        this.fd = fd;
    }

    /** A new session: earlier connections are dropped; the session id is returned. */
    public synchronized String resetConnectSession(boolean debug) {
        closeAll();
        return UUID.randomUUID().toString();
    }

    /** 0 idle, 1 connecting, 2 connected */
    public int queryMconnectStatus() {
        return status;
    }

    public String queryConnect() {
        if (connected == null) {
            return null;
        }
        double duration = (System.currentTimeMillis() - startMillis) / 1000.0;
        return "{\"recv_data_bytes\":0,\"send_data_bytes\":0,\"user_senssion_duration\":" + duration + "}";
    }

    /**
     * Starts one channel to the server in ipJson and returns its id. mode, userId, deviceId, token
     * and params are what the core sends in its handshake; this stand-in sends nothing.
     */
    public synchronized int connectMulti(final String ipJson, int mode, long userId, String deviceId, String token,
                                         String params, final int connectTag) {
        final int id = nextId++;
        final long version = sessionVersion;
        status = 1;
        pending++;
        new Thread(new Runnable() {
            public void run() {
                runChannel(id, ipJson, connectTag, version);
            }
        }, "VPNClient-" + id).start();
        return id;
    }

    public String disconnect(int errorCode, String errorReason, String extra) {
        synchronized (this) {
            closeAll();
        }
        return "{\"errorCode\":" + errorCode + ",\"reason\":\"" + errorReason + "\"}";
    }

    /** Blocks while the connected channel is open; the server closing it is reported. */
    public void handleReadTunnel() {
        Socket socket = connected;
        long tag = connectedTag;
        if (socket == null) {
            return;
        }
        try {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[1024];
            while (in.read(buf) >= 0) {
            }
        } catch (Exception e) {
        }
        boolean lost;
        synchronized (this) {
            lost = connected == socket;
            if (lost) {
                connected = null;
                status = 0;
            }
        }
        if (lost && listener != null) {
            listener.onDisconnect(ERROR_CLOSED, "connection closed by server", tag);
        }
    }

    private void runChannel(int id, String ipJson, int connectTag, long version) {
        String ip = null;
        Socket socket = new Socket();
        try {
            JSONObject json = new JSONObject(ipJson);
            ip = json.optString("ip");
            int port = portOf(json);
            if (localBindIp.length() > 0) {
                socket.bind(new InetSocketAddress(InetAddress.getByName(localBindIp), 0));
            }
            synchronized (this) {
                sockets.add(socket);
            }
            if (listener != null) {
                // the core passes the socket's descriptor for protect(); Java gives none here
                listener.onSingleExcuteConnect(ipJson, 0);
            }
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
        } catch (Exception e) {
            closeQuietly(socket);
            onChannelFailed(ipJson, connectTag, version, e.toString());
            return;
        }
        OnConnectBean bean = new OnConnectBean();
        bean.setResult(1);
        bean.setConnectTag(connectTag);
        bean.setIpJson(ipJson);
        bean.setPublicIpv4Address(ip);
        bean.setPrivateIpv4Address(socket.getLocalAddress().getHostAddress());
        synchronized (this) {
            pending--;
            // another channel won already, or the session was reset
            if (version != sessionVersion || connected != null) {
                closeQuietly(socket);
                return;
            }
            connected = socket;
            connectedTag = connectTag;
            status = 2;
            startMillis = System.currentTimeMillis();
        }
        if (commListener != null) {
            commListener.onSingleSessionStart(ipJson);
        }
        if (listener != null) {
            listener.onSingleConnect(bean);
            listener.onConnect(bean);
        }
    }

    private void onChannelFailed(String ipJson, int connectTag, long version, String reason) {
        boolean last;
        int started;
        synchronized (this) {
            if (version != sessionVersion) {
                return;
            }
            pending--;
            last = pending <= 0 && connected == null;
            started = nextId;
        }
        if (listener == null) {
            return;
        }
        // errorMsg carries the failed IP as JSON, as the service expects on this path
        listener.onSingleDisconnect(ERROR_CONNECT, ipJson, connectConfig, connectTag);
        if (last) {
            // the strategy may still be starting channels of this attempt, one per IP: the attempt
            // has failed only when no channel was started meanwhile
            try {
                Thread.sleep(SETTLE);
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                last = version == sessionVersion && pending <= 0 && connected == null && nextId == started;
                if (last) {
                    status = 0;
                }
            }
        }
        if (last) {
            listener.onDisconnect(ERROR_CONNECT, reason, connectTag);
        }
    }

    private static int portOf(JSONObject json) {
        int port = json.optInt("port");
        if (port > 0) {
            return port;
        }
        String[] keys = {"tcpPort", "sslPort", "tlsPort", "httpPort", "httpsPort"};
        for (String key : keys) {
            String value = json.optString(key, "");
            for (String part : value.split("[,;\\s]+")) {
                try {
                    return Integer.parseInt(part);
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0;
    }

    private void closeAll() {
        sessionVersion++;
        for (Socket s : sockets) {
            closeQuietly(s);
        }
        sockets.clear();
        connected = null;
        pending = 0;
        status = 0;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (Exception e) {
        }
    }
}
