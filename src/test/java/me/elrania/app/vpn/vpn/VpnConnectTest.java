/*
 * Runs full VPN connects under Robolectric against a BackendServer whose VpnEndpoints tracks open
 * tunnels, binding and starting the services by hand. setUp hands VpnStateService's binder to the
 * intent the app binds with. It registers a listener that records each state change, disconnect
 * error and IP change, then prepares the user and host info and forces a fresh IP list. connect()
 * asks the service to connect, and deliverStartedService() turns the started intent into a
 * BaseConnectService that is created once and fed each start command. await() idles the main
 * looper until a condition holds. tearDown disconnects and waits for DISABLED with no tunnel left
 * before stopping the server.
 */
package me.elrania.app.vpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.vpn.connect.ConnectServiceManager;
import app.vpn.sdk.core.R;
import backend.BackendServer;
import backend.VpnEndpoints;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.ui.AllowActivity;
import standin.tun.ShadowVpnServiceBuilder;

/**
 * A connect through the bound VpnStateService, BaseConnectService and the VPNClient stand-in, to
 * the loopback tunnel end of the back-end replacement, and back to the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectTest {
    private BackendServer backend;
    private Application app;
    private IVpnStateService service;
    private ServiceController<BaseConnectService> connectService;
    /**
     * The listener and the test's await loop run on different threads; copy-on-write lists let
     * both use them without locking.
     */
    private final List<VpnState> states = new CopyOnWriteArrayList<>();
    private final List<Integer> ipChanges = new CopyOnWriteArrayList<>();
    private final List<Integer> errors = new CopyOnWriteArrayList<>();

    private final IVpnStateListener listener = new IVpnStateListener.Stub() {
        public void stateChanged() {
            // Records the state read back from the service when notified, since stateChanged
            // carries no value.
            states.add(state());
        }

        public void onDisconnected(int errorCode) {
            errors.add(errorCode);
        }

        public void onIpChanged(int ipType) {
            ipChanges.add(ipType);
        }

        public void onSessionUpdate(int value) {
        }

        public void onVpnConnected(IpBean ipBean) {
        }

        public void vpnConnectTimes(double value) {
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The services are bound by their action, as ZalviDexManager, AllowActivity and
        // BaseConnectService bind them.
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        // The bind intent uses the interface's class name as action, limited to the app's package;
        // it has to match the app's own bind intent for the shadow to return the binder.
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        service = IVpnStateService.Stub.asInterface(binder);
        service.registerListener(listener);

        UserParamBean user = new UserParamBean();
        user.setUserID("1001");
        user.setDevID("dev-1");
        user.setDtID("dt-1");
        user.setToken("token-1");
        user.setIsoCountryCode("US");
        user.setZone("US");
        // Two retries; noServerAnswersFailsAfterTheRetries counts its IP changes and fetches from
        // this value.
        user.setConnectRetryTimes(2);
        // Ping URL and host both point at the local server, so the whole connect stays on
        // loopback.
        user.setPingUrl(backend.url() + "/ping");
        service.prepare(user);
        HostInfo hosts = new HostInfo();
        hosts.setHostUrl(backend.url());
        service.setHostInfo(hosts);
        // a list held from an earlier connect is fetched again
        ConnectServiceManager.getInstance().getConnectInfo().setShouldUpdateIp(true);
    }

    @After
    public void tearDown() throws Exception {
        // disconnect, so no connection of this test lives on into the next
        if (connectService != null) {
            // The disconnect also leads to a start of BaseConnectService, which has to be
            // delivered before the wait can succeed.
            service.disconnect("test", 0);
            deliverStartedService();
            // Waiting until no tunnel is left keeps this test's connection out of the next test's
            // VpnEndpoints.tunnels counts.
            await(() -> state() == VpnState.DISABLED && VpnEndpoints.tunnels.isEmpty());
        }
        backend.stop();
    }

    @Test
    public void connectAfterConsentReachesConnected() throws Exception {
        // no VPN consent yet: the service opens AllowActivity with the system consent intent
        assertFalse(service.connect("test", VpnType.VIDEO));
        Intent allow = shadowOf(app).getNextStartedActivity();
        assertEquals(AllowActivity.class.getName(), allow.getComponent().getClassName());
        // Built from the very intent the service started, so it sees what the service put in it.
        AllowActivity activity = Robolectric.buildActivity(AllowActivity.class, allow).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the container starts the consent request for a result; the test takes that
        // request and answers it.
        activity.findViewById(R.id.rl_container).performClick();
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the user allows
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        deliverStartedService();
        await(() -> states.contains(VpnState.CONNECTED));
        assertEquals(VpnState.CONNECTED, service.getState());
        // The tunnel count is awaited apart from the state, since the server side and the listener
        // are observed through different paths.
        await(() -> VpnEndpoints.tunnels.size() == 1);
    }

    @Test
    public void connectSuccessIsTrackedWithoutAnError() throws Exception {
        // VpnDcTracker swallows and prints what goes wrong while it reports
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // System.err is swapped for a buffer only during the connect and restored in finally, so
        // even a timed-out await leaves stderr in place.
        System.setErr(new PrintStream(err, true));
        try {
            connect();
            await(() -> states.contains(VpnState.CONNECTED));
        } finally {
            System.setErr(stderr);
        }
        // The captured text serves as the assertion message, so a failure shows what was printed.
        assertFalse(err.toString(), err.toString().contains("ConcurrentModificationException"));
    }

    @Test
    public void aConnectReportedForAnotherAttemptBringsNoTunnelUp() throws Exception {
        connect();
        await(() -> states.contains(VpnState.CONNECTED) && VpnEndpoints.tunnels.size() == 1);

        // the core reports a connect whose tag is not the current attempt's
        BaseConnectService vpn = connectService.get();
        OnConnectBean stale = new OnConnectBean();
        stale.setResult(1);
        // The current attempt's tag plus one, so it can never equal the current tag.
        stale.setConnectTag(vpn.getVpnConnectManage().getConnectTag() + 1);
        stale.setPublicIpv4Address(InetAddress.getLoopbackAddress().getHostAddress());
        stale.setPrivateIpv4Address(InetAddress.getLoopbackAddress().getHostAddress());
        // The VPNClient keeps its listener in a private field named listener; reflection reads it
        // so the test can call onConnect as the client would.
        Field listener = VPNClient.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // The last builder is remembered before the stale report; if a TUN interface were
        // established for it, last would point to a newer builder.
        ShadowVpnServiceBuilder tunnel = ShadowVpnServiceBuilder.last;
        ((VPNClient.VpnClientListener) listener.get(vpn.getVpnClient())).onConnect(stale);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnState.DISABLED, service.getState());
        // no TUN interface was established for it
        assertSame(tunnel, ShadowVpnServiceBuilder.last);
    }

    @Test
    public void unreachableServerSwitchesToAnotherIp() throws Exception {
        // dead points at a refusing loopback port; live points at the tunnel end the server
        // listens on.
        final String dead = ipJson(closedPort());
        final String live = ipJson(VpnEndpoints.tunnelEnd());
        final AtomicInteger fetches = new AtomicInteger();
        // the first IP list holds a server that refuses, the next one a working server
        backend.route("/ip/get", r -> ipList(fetches.getAndIncrement() == 0 ? dead : live));

        connect();
        await(() -> states.contains(VpnState.CONNECTED));
        // Two fetches: the first list and one more after switching away from the refused IP;
        // ipChanges must hold both 1 and 2.
        assertEquals(2, fetches.get());
        assertTrue(ipChanges.contains(1) && ipChanges.contains(2));
        await(() -> VpnEndpoints.tunnels.size() == 1);
    }

    @Test
    public void liveServersAfterARefusingOneStayConnected() throws Exception {
        final int port = closedPort();
        // One refusing server followed by two live ones; the same list answers every fetch.
        final String list = ipList(ipJson(port), ipJson(VpnEndpoints.tunnelEnd()), ipJson(VpnEndpoints.tunnelEnd()));
        backend.route("/ip/get", r -> list);
        // the strategy starts the next channel only once the refused one has failed (it logs each)
        final CountDownLatch refused = new CountDownLatch(1);
        final PrintStream log = ShadowLog.stream;
        // The replacement stream passes each line on to the old one. A line with
        // onSingleDisconnect releases the latch. A line logging IP JSON with the refused port
        // blocks its thread until that release, or for at most five seconds.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            public void println(String line) {
                if (log != null) {
                    log.println(line);
                }
                if (line.contains("onSingleDisconnect")) {
                    refused.countDown();
                } else if (line.contains("IP string json==") && line.contains("\"" + port + "\"")) {
                    try {
                        // A timeout or interrupt only lets the line through; the latch never fails
                        // the test by itself.
                        refused.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
            }
        };

        connect();
        await(() -> states.contains(VpnState.CONNECTED) && VpnEndpoints.tunnels.size() == 1);
        // The old stream is put back as soon as the connection holds, before the settling wait.
        ShadowLog.stream = log;
        // Half a second more with the looper idled gives a late failure from the refused channel
        // time to arrive; none may change the state, report an error, switch IP or add a tunnel.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VpnState.CONNECTED, service.getState());
        assertTrue(errors.isEmpty() && ipChanges.isEmpty() && VpnEndpoints.tunnels.size() == 1);
    }

    @Test
    public void noServerAnswersFailsAfterTheRetries() throws Exception {
        final String dead = ipJson(closedPort());
        final AtomicInteger fetches = new AtomicInteger();
        backend.route("/ip/get", r -> {
            fetches.incrementAndGet();
            return ipList(dead);
        });

        connect();
        // Ends once a disconnect error is reported and the state is DISABLED.
        await(() -> !errors.isEmpty() && state() == VpnState.DISABLED);
        // connectRetryTimes 2: two IP changes, each with a fresh list, then the final failure
        assertEquals(2, countOf(ipChanges, 1));
        // Three fetches: the first list plus one fresh list for each of the two IP changes, 1 + 2.
        assertEquals(3, fetches.get());
        assertFalse(states.contains(VpnState.CONNECTED));
    }

    @Test
    public void anEmptyServerListEndsTheConnect() throws Exception {
        // the back end answers the IP request with success but no servers, and nothing is cached
        backend.route("/ip/get", r -> "{\"Result\":1,\"zone\":\"US\",\"ips\":[]}");

        // Consent is given up front, so connect returns true and the failure can only come from
        // the empty list.
        ShadowVpnService.setPrepareResult(null);
        assertTrue(service.connect("test", VpnType.VIDEO));
        await(() -> !errors.isEmpty() && state() == VpnState.DISABLED);
        assertFalse(states.contains(VpnState.CONNECTED));
    }

    @Test
    public void droppedTunnelIsConnectedAgain() throws Exception {
        connect();
        await(() -> states.contains(VpnState.CONNECTED) && VpnEndpoints.tunnels.size() == 1);
        // Cleared so that the states after the drop are checked from their start.
        states.clear();

        // the server goes away: the client reports the lost connection and the service reconnects
        VpnEndpoints.dropAll();
        await(() -> states.contains(VpnState.CONNECTED));
        // The first state after the drop must be DISABLED, before CONNECTED comes again.
        assertEquals(VpnState.DISABLED, states.get(0));
        // The reconnect is reported as an IP change with type 1.
        assertTrue(ipChanges.contains(1));
        await(() -> VpnEndpoints.tunnels.size() == 1);
    }

    @Test
    public void connectionLostWithoutNetworkReconnectsWhenTheNetworkReturns() throws Exception {
        connect();
        await(() -> states.contains(VpnState.CONNECTED) && VpnEndpoints.tunnels.size() == 1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // the network goes away and the tunnel with it: no retry, the session waits for the network
        shadowOf(connectivity).setActiveNetworkInfo(null);
        states.clear();
        VpnEndpoints.dropAll();
        await(() -> state() == VpnState.DISABLED && ipChanges.contains(9999));
        assertTrue(ConnectServiceManager.getInstance().isSessionActive());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network alone goes unnoticed; the connectivity broadcast tells the app,
        // which starts BaseConnectService again, delivered by hand.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        deliverStartedService();
        await(() -> states.contains(VpnState.CONNECTED) && VpnEndpoints.tunnels.size() == 1);
    }

    /** The app's connect call, then the start of BaseConnectService it asks Android for. */
    private void connect() throws Exception {
        // A null prepare result counts as consent given, so connect returns true without going
        // through AllowActivity.
        ShadowVpnService.setPrepareResult(null);
        assertTrue(service.connect("test", VpnType.VIDEO));
        deliverStartedService();
    }

    private void deliverStartedService() {
        final Intent[] started = new Intent[1];
        // the start of BaseConnectService (binds are listed with the starts here)
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(BaseConnectService.class.getName()));
        // Created only on the first start; later starts for a reconnect or disconnect go to the
        // same instance through onStartCommand.
        if (connectService == null) {
            connectService = Robolectric.buildService(BaseConnectService.class, started[0]).create();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Flags 0 and start id 1 on every call.
        connectService.get().onStartCommand(started[0], 0, 1);
    }

    private static int closedPort() throws Exception {
        // Binding port 0 on loopback reserves a free port; once closed, it refuses connects.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return socket.getLocalPort();
    }

    private static String ipJson(int port) {
        // One server as JSON: the loopback IP, the port as a string in tcpPort, zone US.
        return "{\"ip\":\"" + InetAddress.getLoopbackAddress().getHostAddress() + "\",\"tcpPort\":\"" + port + "\",\"zone\":\"US\"}";
    }

    /** The back end's /ip/get answer with these servers; its ips are JSON strings. */
    private static String ipList(String... ipJsons) {
        // The JSONs are joined with newlines and every quote is escaped; then each newline becomes
        // "," so each server is its own quoted string. For two servers this gives
        // ips:["{\"ip\":…}","{\"ip\":…}"].
        return "{\"Result\":1,\"zone\":\"US\",\"ips\":[\"" + String.join("\n", ipJsons).replace("\"", "\\\"").replace("\n", "\",\"") + "\"]}";
    }

    private VpnState state() {
        try {
            // getState is a binder call that can throw RemoteException; wrapping it lets the await
            // lambdas call it.
            return service.getState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts how often value occurs; used to count IP changes of one type.
     */
    private static int countOf(List<Integer> list, int value) {
        int n = 0;
        for (int v : list) {
            if (v == value) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper (where the services post their callbacks) until the condition holds. */
    private void await(BooleanSupplier condition) {
        // 20-second deadline; the timeout message lists all recorded states, errors and IP
        // changes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; states " + states + " errors " + errors + " ipChanges " + ipChanges);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
