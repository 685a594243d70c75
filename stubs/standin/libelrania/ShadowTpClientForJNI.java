package standin.libelrania;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import app.info.HttpHosts;
import me.elrania.app.im.datatype.DTActivationCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTCommonRestCallResponse;
import me.elrania.app.im.datatype.DTGetWebOfflineMessageResponse;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.tp.PingResult;
import me.elrania.app.im.tp.TpClientForJNI;
import me.elrania.app.im.util.DTSystemContextForJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN for the native client library libelrania.so (not in the repo), as a Robolectric shadow
 * of TpClientForJNI's native methods; registered in src/test/resources/robolectric.properties.
 * It does what the app expects of the library: init stores a native handle in mPtr, the device id
 * is asked of the app through DTSystemContextForJNI as the library does, connect opens a TCP
 * connection to the edge address it is given, and every rest call is answered through the same
 * TpClientForJNI.on* callbacks the library calls, on the main thread, with values computed from
 * the request: the register answer carries an access code derived from the device id, activation
 * with that code answers with a user id derived from the device id (another code is refused), and
 * a login on an open connection answers with the client's address and the server time; when the
 * edge closes the connection, onClientDisconnected reports it. The edge
 * server that ping picks is the setting "elrania.edge" (host:port, on this machine); without it
 * ping finds no server. The calls the library carries to the app's server (2304 common rest apis,
 * 770 push token, 783 app version) are posted to the back end of the setting vpn.backend.url
 * (/restcall, with the logged-in user, the login token and the version the app set) and its answer
 * comes back through the same callback. Requests the app does not read are answered with an empty
 * success. The
 * AES keys the library holds (nativeGetAESKey*) are not supplied: nothing calls them.
 */
@Implements(TpClientForJNI.class)
public class ShadowTpClientForJNI {
    public static final String EDGE_SETTING = "elrania.edge";
    /** Error code of an activation whose access code is not the one the register answer gave. */
    public static final int ERR_ACCESS_CODE = 1;
    /** Result of onClientConnected when the edge could not be reached. */
    public static final int CONNECT_FAILED = 1;

    private static short[] version = new short[3];
    private static String rootDir;
    private static Socket socket;
    private static boolean connecting;
    private static boolean antiDpi;
    private static boolean secureSocket;
    private static String loginToken = "";
    private static long nextId = 1;

    @RealObject
    private TpClientForJNI realObject;

    @Resetter
    public static void reset() {
        closeSocket();
        version = new short[3];
        rootDir = null;
        connecting = false;
        antiDpi = false;
        secureSocket = false;
        loginToken = "";
        nextId = 1;
    }

    @Implementation
    protected static void nativeSetCurrentVersion(short major, short minor, short patch) {
        version = new short[]{major, minor, patch};
    }

    /** A release build of the library. */
    @Implementation
    protected static int nativeGetBuildType() {
        return 0;
    }

    @Implementation
    protected void nativeInit(long ptr, Context context) {
        // The handle is the address of the native client; here a value derived from the web proxy
        // handle and the context, never 0.
        long handle = (ptr * 31 + System.identityHashCode(context)) | 1L;
        ReflectionHelpers.setField(realObject, "mPtr", handle);
    }

    @Implementation
    protected void nativeDestroy() {
        closeSocket();
    }

    @Implementation
    protected void nativeSetRootDocumentDir(String dir) {
        rootDir = dir;
    }

    @Implementation
    protected void nativeSetLogPath(String logPath) {
    }

    @Implementation
    protected void nativeHeartbeat(long ptr) {
    }

    @Implementation
    protected String nativeGetDeviceId(long ptr) {
        String deviceId = DTSystemContextForJNI.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    @Implementation
    protected String nativeGetLoginToken(long ptr) {
        return loginToken;
    }

    @Implementation
    protected long nativeAllocMessageId(long ptr) {
        return nextId++;
    }

    @Implementation
    protected long nativeAllocTrackCode(long ptr, int type) {
        return ((long) type << 32) | nextId++;
    }

    @Implementation
    protected boolean nativeIsConnecting(long ptr) {
        return connecting;
    }

    @Implementation
    protected void nativeSetClientSecureSocketEnabled(long ptr, boolean enable) {
        secureSocket = enable;
    }

    @Implementation
    protected boolean nativeIsClientSecureSokcetEnabled(long ptr) {
        return secureSocket;
    }

    @Implementation
    protected void nativeSetSocketAntiDPIEnabled(long ptr, boolean enable) {
        antiDpi = enable;
    }

    @Implementation
    protected boolean nativeIsSocketAntiDPIEnabled(long ptr) {
        return antiDpi;
    }

    @Implementation
    protected void nativeSetDataUsageMonitorNetworkType(long ptr, int type) {
    }

    @Implementation
    protected void nativeHandleAppEnterForeground(long ptr) {
    }

    @Implementation
    protected void nativeHandleAppEnterBackground(long ptr) {
    }

    /**
     * Picks the edge server of the setting; without it no server answered the ping.
     */
    @Implementation
    protected PingResult nativePing(long ptr, long timeoutMs) {
        String edge = System.getProperty(EDGE_SETTING);
        int colon = edge == null ? -1 : edge.lastIndexOf(':');
        if (colon <= 0) {
            return new PingResult(-1, "", 0);
        }
        return new PingResult(0, edge.substring(0, colon), Integer.parseInt(edge.substring(colon + 1)));
    }

    /**
     * Opens a TCP connection to the edge and reports the outcome through onClientConnected, as
     * the library does once its socket is up (result 0) or has failed.
     */
    @Implementation
    protected boolean nativeConnect(long ptr, String address, int port, int timeout) {
        closeSocket();
        Socket s = new Socket();
        int result;
        try {
            s.connect(new InetSocketAddress(address, port), timeout > 0 ? timeout : 10000);
            socket = s;
            watch(s);
            result = 0;
        } catch (IOException | IllegalArgumentException e) {
            result = CONNECT_FAILED;
        }
        connecting = true;
        final int connectResult = result;
        final long localAddr = result == 0 ? ipv4ToLong(s.getLocalAddress()) : 0L;
        post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                realObject.onClientConnected(userIdOf(deviceId()), 0, localAddr, connectResult, "", port);
            }
        });
        return true;
    }

    /**
     * Reads the edge connection until the edge closes it, then reports the drop through
     * onClientDisconnected on the main thread, as the library does. A connection the app closed
     * itself (nativeDisconnect, a new connect) is not reported.
     */
    private void watch(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (s.getInputStream().read() >= 0) {
                        // the edge sends nothing the app reads
                    }
                } catch (IOException e) {
                    // reset or closed: the connection is gone as well
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (socket == s) {
                            closeSocket();
                            realObject.onClientDisconnected(0);
                        }
                    }
                });
            }
        }, "edge-reader");
        reader.setDaemon(true);
        reader.start();
    }

    @Implementation
    protected void nativeDisconnect(long ptr) {
        closeSocket();
        connecting = false;
    }

    /**
     * Answers each rest call through the callback the library uses for its type.
     */
    @Implementation
    protected void nativeRestCall(long ptr, final int type, final Object data) {
        final int tag = data instanceof DTRestCallBase ? ((DTRestCallBase) data).getCommandTag() : 0;
        final String deviceId = deviceId();
        switch (type) {
            case 776: {
                final DTRegisterResponse response = new DTRegisterResponse();
                response.setCommandTag(tag);
                response.accessCode = accessCodeOf(deviceId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRegisterResponse(response);
                    }
                });
                break;
            }
            case 777: {
                final DTActivationResponse response = new DTActivationResponse();
                response.setCommandTag(tag);
                if (((DTActivationCmd) data).accessCode == accessCodeOf(deviceId)) {
                    response.userID = userIdOf(deviceId);
                    response.publicUserID = publicIdOf(deviceId);
                } else {
                    response.setErrorCode(ERR_ACCESS_CODE);
                    response.setReason("access code does not match this device");
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onActivationResponse(response);
                    }
                });
                break;
            }
            case 258: {
                // A login goes over the edge connection; without one no answer comes and the
                // client's own timeout reports it.
                if (socket == null || !socket.isConnected() || socket.isClosed()) {
                    break;
                }
                final DTLoginResponse response = new DTLoginResponse();
                response.clientIp = socket.getLocalAddress().getHostAddress();
                response.isoCountryCode = DTSystemContextForJNI.getIsoCountryCode();
                response.currentServerTime = System.currentTimeMillis();
                loginToken = Long.toHexString(crc(deviceId + ":" + userIdOf(deviceId) + ":" + response.currentServerTime));
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onLoginResponse(response);
                    }
                });
                break;
            }
            case 541: {
                final DTAdRewardResponse response = new DTAdRewardResponse();
                response.setCommandTag(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRewardAd(response);
                    }
                });
                break;
            }
            case 770: {
                final DTRestCallBase response = serverAnswer(type, data, tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRegisterPushToken(response);
                    }
                });
                break;
            }
            case 783: {
                final DTRestCallBase response = serverAnswer(type, data, tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onUpdateDeviceAppVerionResponse(response);
                    }
                });
                break;
            }
            case 1792: {
                final DTGetWebOfflineMessageResponse response = new DTGetWebOfflineMessageResponse();
                response.setCommandTag(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onGetWebOfflineMessage(response);
                    }
                });
                break;
            }
            case 543: {
                // TpClient reads this type's answer as a check-activated-user answer.
                final DTCheckActivatedUserResponse response = new DTCheckActivatedUserResponse();
                response.setCommandTag(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRestCallResponse(type, response);
                    }
                });
                break;
            }
            case 2304: {
                // The answer is tagged with the call's type; the server's answer is its body.
                final String answer = toServer(type, data);
                final DTCommonRestCallResponse response = GSON.fromJson(answer, DTCommonRestCallResponse.class);
                response.setCommandTag(tag);
                response.data = response.getErrCode() == 0 ? answer : null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRestCallResponse(type, response);
                    }
                });
                break;
            }
            default: {
                final DTRestCallBase response = answer(tag);
                post(new Runnable() {
                    @Override
                    public void run() {
                        realObject.onRestCallResponse(type, response);
                    }
                });
                break;
            }
        }
    }

    @Implementation
    protected void nativeRequestAllOfflineMessage(long ptr) {
    }

    /**
     * The library sends a proxied call over the edge; here the answer is an empty success.
     */
    @Implementation
    protected void nativeProxyRestCall(long ptr, long nonceId, String uri, String header, String method, String body) {
    }

    @Implementation
    protected void nativeWebOnResponse(long eventId, int error, int requestId, String body) {
    }

    private static final Gson GSON = new Gson();

    /**
     * Carries a rest call to the app's server and gives its answer (JSON); an error answer when
     * no server answers.
     */
    private static String toServer(int type, Object data) {
        JsonObject call = new JsonObject();
        call.addProperty("type", type);
        call.addProperty("userId", loginToken.isEmpty() ? "" : String.valueOf(userIdOf(deviceId())));
        call.addProperty("token", loginToken);
        call.addProperty("version", version[0] + "." + version[1] + "." + version[2]);
        call.add("request", GSON.toJsonTree(data));
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty(HttpHosts.SETTING) + "/restcall")
                    .openConnection(Proxy.NO_PROXY);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            try (OutputStream out = http.getOutputStream()) {
                out.write(call.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            return "{\"errCode\":-1,\"reason\":\"no server answered\"}";
        }
    }

    /** The app server's answer to a rest call, tagged with the call's tag. */
    private static DTRestCallBase serverAnswer(int type, Object data, int tag) {
        DTRestCallBase response = GSON.fromJson(toServer(type, data), DTRestCallBase.class);
        response.setCommandTag(tag);
        return response;
    }

    private static DTRestCallBase answer(int tag) {
        DTRestCallBase response = new DTRestCallBase();
        response.setCommandTag(tag);
        return response;
    }

    private static String deviceId() {
        String deviceId = DTSystemContextForJNI.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    private static long crc(String s) {
        CRC32 crc32 = new CRC32();
        crc32.update(s.getBytes());
        return crc32.getValue();
    }

    /** Six-digit access code the register answer gives this device. */
    static int accessCodeOf(String deviceId) {
        return (int) (crc("access:" + deviceId) % 900000) + 100000;
    }

    /** User id the server gives this device on activation. */
    static long userIdOf(String deviceId) {
        return crc("user:" + deviceId) + 1;
    }

    static long publicIdOf(String deviceId) {
        return crc("public:" + deviceId) + 1;
    }

    private static long ipv4ToLong(InetAddress address) {
        long value = 0;
        for (byte b : address.getAddress()) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }
}
