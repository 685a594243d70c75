package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import standin.libelrania.ShadowTpClientForJNI;

/**
 * Stands in for the app's own back-end servers (config, zones, orders, invites, reports), which
 * can't be had. A plain HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver; each
 * endpoint answers from the request it gets and from state held in memory.
 *
 * Start: BackendServer.start(0) (any free port) or `java -cp <classes> backend.BackendServer 8090`;
 * then point the app at it with the system property vpn.backend.url (app.info.HttpHosts.SETTING),
 * which pointHostsHere() sets in this JVM. It also runs the edge server the native client connects
 * to (a TCP listener that holds each connection), named by the setting "elrania.edge", which also
 * listens on 443, 8080 and 50322 (the app's port rules); stopEdge/startEdge stop and restart it.
 *
 * Adding endpoints: write backend/XxxEndpoints.java with `static void install(BackendServer s)`
 * calling s.route(path, handler), and add one line to installAll().
 */
public class BackendServer {

    /** Answers one request: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object answer(Request request) throws Exception;
    }

    /** One request as the handlers see it. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String body = "";
        public String remoteAddress;
        public String localAddress;
        /** http://host:port of this server as the client reached it. */
        public String base;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    /** The edge server's own port (named by elrania.edge) and the ports of the app's port rules. */
    private final List<ServerSocket> edges = new CopyOnWriteArrayList<>();
    private int edgePort;
    private static final int[] EDGE_PORTS = {443, 8080, 50322};
    /** Connections open at the edge server. */
    public final List<Socket> edgeConnections = new CopyOnWriteArrayList<>();

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.installAll();
        backend.server.start();
        backend.startEdge();
        return backend;
    }

    /**
     * Starts the edge server on 127.0.0.1: on its own port (the same one again after stopEdge) and
     * on the ports the app's port rules connect to (443, 8080, 50322); a port it can't bind is
     * logged and left out.
     */
    public void startEdge() throws IOException {
        ServerSocket own = new ServerSocket(edgePort, 50, InetAddress.getLoopbackAddress());
        edgePort = own.getLocalPort();
        listen(own);
        for (int port : EDGE_PORTS) {
            try {
                listen(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
            } catch (IOException e) {
                System.out.println("edge server: not listening on port " + port + ": " + e.getMessage());
            }
        }
    }

    private void listen(ServerSocket edge) {
        edges.add(edge);
        Thread accept = new Thread(() -> acceptEdge(edge), "edge-accept-" + edge.getLocalPort());
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptEdge(ServerSocket edge) {
        try {
            while (true) {
                edgeConnections.add(edge.accept());
            }
        } catch (IOException e) {
            // the edge server was stopped
        }
    }

    private void installAll() {
        AppServerEndpoints.install(this);
        AnalyticsEndpoints.install(this);
        PingEndpoints.install(this);
        VpnEndpoints.install(this);
        StartEndpoints.install(this);
        TranslateEndpoints.install(this);
        UpgradeEndpoints.install(this);
        AdEndpoints.install(this);
        NativeRestEndpoints.install(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Sets the one setting the app's hosts come from (app.info.HttpHosts) and the translation
     * setting (app.device2.AutoTranslator) to this server, and the native client's edge setting to
     * this edge server.
     */
    public String pointHostsHere() {
        System.setProperty(app.info.HttpHosts.SETTING, url());
        System.setProperty(app.device2.AutoTranslator.SETTING, url());
        System.setProperty(ShadowTpClientForJNI.EDGE_SETTING, edgeAddress());
        return url();
    }

    /** The edge server's host:port, as the native client's edge setting names it. */
    private String edgeAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress() + ":" + edgePort;
    }

    public void stop() {
        server.stop(0);
        stopEdge();
    }

    /** Stops the edge server and closes the connections it holds; startEdge starts it again. */
    public void stopEdge() {
        try {
            for (ServerSocket edge : edges) {
                edge.close();
            }
            for (Socket socket : edgeConnections) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
        edges.clear();
        edgeConnections.clear();
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        // "/proxy/" style routes take every path below them.
        for (int i = path.lastIndexOf('/'); handler == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            handler = routes.get(path.substring(0, i + 1));
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            Request request = read(exchange);
            Handler handler = find(request.path);
            if (handler == null) {
                status = 404;
                text = GSON.toJson(error(404, "no such endpoint: " + request.path));
            } else {
                Object answer = handler.answer(request);
                text = answer instanceof String ? (String) answer : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            text = GSON.toJson(error(500, String.valueOf(e)));
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") || text.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A value as the JSON text the endpoints answer. */
    public static String json(Object value) {
        return GSON.toJson(value);
    }

    public static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", 0);
        answer.put("code", code);
        answer.put("errCode", code);
        answer.put("msg", msg);
        answer.put("reason", msg);
        return answer;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            request.body = buffer.toString("UTF-8");
        }
        if (request.header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
            parseQuery(request.body, request.params);
        }
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        request.localAddress = exchange.getLocalAddress().getAddress().getHostAddress();
        request.base = "http://" + request.localAddress + ":" + exchange.getLocalAddress().getPort();
        return request;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("back end on " + backend.url() + "  (run the app with -D" + app.info.HttpHosts.SETTING + "=" + backend.url()
                + " -D" + ShadowTpClientForJNI.EDGE_SETTING + "=" + backend.edgeAddress() + ")");
    }
}
