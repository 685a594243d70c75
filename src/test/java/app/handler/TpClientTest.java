/*
 * Tests TpClient and the managers behind it. Each test begins from a new client, with the previous
 * client's native callback removed and the activation and connection states reset. The first tests
 * cover initialize, register and activate, a connect and login against a local ServerSocket, and a
 * failed connect to a port just closed. The last two walk the app start against a local
 * BackendServer, checking the ad black list and saved app version from the login's follow-up
 * calls, and that a dropped edge connection logs in again once the edge returns.
 */
package app.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.belvono.app.application.StartApp;

import app.device2.SystemContext;
import app.prefs.AppPrefs;
import app.session.AppInfo;
import backend.AdEndpoints;
import backend.BackendServer;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClientForJNI;
import standin.libelrania.ShadowTpClientForJNI;

/**
 * The native client under the libelrania stand-in (stubs/standin/libelrania): start-up, and
 * requests whose answers come back through TpClientForJNI, TpClient and TpEventHandler to the
 * managers.
 */
@RunWith(RobolectricTestRunner.class)
public class TpClientTest {

    @Before
    public void freshClient() {
        // The singletons outlive a test; each test starts from a new client.
        if (TpClient.instance != null) {
            // Removing the old client's callback keeps TpClientForJNI from delivering answers to a
            // client no test uses any more.
            TpClientForJNI.INSTANCE.removeNativeCallback(TpClient.instance);
            TpClient.instance = null;
        }
        ActivationManager.getInstance().setActivationState(ActivationManager.ActivationState.INIT);
        AppConnectionManager.getInstance().setConnectionStatus(AppConnectionManager.ConnectionStatus.DISCONNECTED);
        // A fresh install: no bought subscription waits for verification after activation.
        AppPrefs.putString("verifyUrl", "");
    }

    @Test
    public void initializeStartsTheNativeClientAndReadsTheDeviceId() {
        assertTrue(TpClient.initialize());

        TpClient client = TpClient.getInstance();
        // A non-zero native pointer means the native client was created.
        assertNotEquals(0L, client.nativePtr);
        // init fetched the device id once; the library reads it from the app's system context.
        assertEquals(SystemContext.getDeviceId(), client.deviceId);
        assertEquals(client.deviceId, client.getDeviceId());
    }

    @Test
    public void registerThenActivateReachesActivationManager() {
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(false);

        ActivationManager.getInstance().registerDevice();
        // Registration is asynchronous: the state stays REGISTERING until the main looper runs the
        // register and activate answers.
        assertEquals(ActivationManager.ActivationState.REGISTERING, ActivationManager.getInstance().getActivationState());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivationManager.ActivationState.ACTIVATE_SUCCESS, ActivationManager.getInstance().getActivationState());
        assertTrue(AppInfo.getInstance().getActivated());
        // The user id must be a positive decimal number with no leading zero.
        assertTrue(AppInfo.getInstance().getUserId().matches("[1-9][0-9]*"));
    }

    @Test
    public void refusedActivationLeavesTheDeviceInactive() {
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(false);

        // 0 is no access code the register answer gives.
        ActivationManager.getInstance().activateDevice(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivationManager.ActivationState.ACTIVATE_FAIL, ActivationManager.getInstance().getActivationState());
        assertFalse(AppInfo.getInstance().getActivated());
    }

    @Test
    public void connectedClientLogsInThroughAppConnectionManager() throws Exception {
        assertTrue(TpClient.initialize());
        AppInfo.getInstance().setActivated(true);
        // A loopback socket with a backlog of 1 serves as the edge, so the connect can complete;
        // try-with-resources closes it at the end.
        try (ServerSocket edge = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppInfo.getInstance().setUsedPort(edge.getLocalPort());

            // connect returns true at once while the status is CONNECTING; the connected and login
            // answers arrive through the looper.
            assertTrue(TpClient.getInstance().connect("127.0.0.1", edge.getLocalPort()));
            assertEquals(AppConnectionManager.ConnectionStatus.CONNECTING, AppConnectionManager.getInstance().getConnectionStatus());
            // connected -> login sent -> login answered
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(AppConnectionManager.getInstance().isLogined());
            assertFalse(TpClient.getInstance().getLoginToken().isEmpty());
        }
    }

    @Test
    public void unreachableEdgeFailsTheConnectAndSchedulesAReconnect() throws Exception {
        assertTrue(TpClient.initialize());
        int closedPort;
        // Opening and then closing a socket yields a port with nothing listening, so the connect
        // is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        AppInfo.getInstance().setUsedPort(closedPort);

        TpClient.getInstance().connect("127.0.0.1", closedPort);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppConnectionManager.ConnectionStatus.CONNECTED_FAIL, AppConnectionManager.getInstance().getConnectionStatus());
        // A failed connect leaves reconnectTimer set, meaning a retry is scheduled.
        assertTrue(AppConnectionManager.getInstance().reconnectTimer != null);
    }

    @Test
    public void loginAtTheStartBringsTheGwebInfoFromTheServer() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            StartApp.pointHostsAt(backend);
            StartApp.walk(StartApp.launcher(), null);

            // the rest calls after the login went to the back end: its ad black list is the app's,
            // and the app version it took is saved as sent
            assertArrayEquals(AdEndpoints.blackAdTypes, AdConfig.getInstance().getBlackAdTypes());
            assertEquals(AppInfo.getInstance().getSanitizedDeviceId(), AppInfo.getInstance().getLastAppVersion());
        } finally {
            backend.stop();
            // The edge setting is cleared so later tests do not reach this back end's edge.
            System.clearProperty(ShadowTpClientForJNI.EDGE_SETTING);
        }
    }

    @Test
    public void droppedEdgeConnectionLogsInAgainOnceTheEdgeIsBack() throws Exception {
        // a new process: the native client is not initialised yet, so the start connects
        TpClientForJNI.INSTANCE.cleanPtr();
        BackendServer backend = BackendServer.start(0);
        try {
            StartApp.pointHostsAt(backend);
            StartApp.walk(StartApp.launcher(), null);
            assertTrue(AppConnectionManager.getInstance().isLogined());

            backend.stopEdge();
            // Waiting until the login is lost before restarting the edge ensures the later login
            // comes from a reconnect and not from the first connection.
            StartApp.await(() -> !AppConnectionManager.getInstance().isLogined());
            backend.startEdge();
            // the app's own reconnect (its port rules pick the port) logs in again
            StartApp.await(() -> AppConnectionManager.getInstance().isLogined());
        } finally {
            backend.stop();
            System.clearProperty(ShadowTpClientForJNI.EDGE_SETTING);
        }
    }
}
