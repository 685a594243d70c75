/*
 * Runs a VPN connect end to end. The VpnStateService binder is registered with the shadow
 * application so that ZalviDexManager's bind by action resolves to it, a local BackendServer takes
 * the hosts, and the user, token and zone are set before connecting. The manager's connect asks
 * Android to start BaseConnectService; the test finds that start intent among the application's
 * started services and drives the service by hand. A private await loop idles the main looper and
 * sleeps until a condition holds, failing after 20 seconds with the states collected so far, and
 * the listener's states list is what the assertions read.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.device3.AppContext;
import app.dialog2.ZoneAssist;
import app.info.HttpHosts;
import app.listener.ConnectionListener;
import app.session.AppInfo;
import backend.BackendServer;
import backend.VpnEndpoints;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.IVpnStateService;
import me.elrania.app.vpn.vpn.VpnStateService;
import standin.libelrania.ShadowTpClientForJNI;
import zalvidex.bean.NewCountryBean;

/**
 * A connect started through ZalviDexManager runs through the bound VpnStateService and
 * BaseConnectService to the VPNClient stand-in and the back end's tunnel end, and the manager's
 * listeners hear CONNECTED; the manager's disconnect ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalviDexManagerTest {
    /**
     * Appended by the manager's listener and read by the assertions and by await's failure
     * message; the copy-on-write list allows reading while another thread appends.
     */
    private final List<VpnState> states = new CopyOnWriteArrayList<>();

    @Test
    public void connectThroughTheManagerReachesConnectedAndDisconnectEndsIt() throws Exception {
        BackendServer backend = BackendServer.start(0);
        backend.pointHostsHere();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // Android binds the state service by its action
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        // an activated, logged-in user who chose a zone and holds the VPN consent
        AppInfo.getInstance().setUserId("1001");
        AppInfo.getInstance().setSavedDeviceId("dt-1");
        // The login token is a static field on the JNI shadow class, so it is set by reflection
        // instead of through a login.
        ReflectionHelpers.setStaticField(ShadowTpClientForJNI.class, "loginToken", "token-1");
        NewCountryBean.ZoneListBean zone = new NewCountryBean.ZoneListBean();
        zone.setZone("US");
        ZoneAssist.selectZone(zone);
        // A null prepare result means VPN permission counts as already granted, so no consent
        // screen is started.
        ShadowVpnService.setPrepareResult(null);

        ZalviDexManager manager = ZalviDexManager.getInstance();
        // the manager lives as long as the process: a service it holds from an earlier test is
        // dropped and it binds again
        manager.service = null;
        manager.initService(app);
        manager.registerListener(new ConnectionListener() {
            public void onStateChanged(VpnState state) {
                states.add(state);
            }

            public void onDisconnected(int errorCode) {
            }

            public void onIpChanged(int ipType) {
            }
        });
        // Binding completes through the main looper, so the connect has to wait until the service
        // field is set.
        await(() -> manager.service != null);
        try {
            manager.connect("test", VpnType.VIDEO);
            ServiceController<BaseConnectService> connectService =
                    Robolectric.buildService(BaseConnectService.class, startedConnectService(app)).create();
            // Start id 1 here; the disconnect below delivers the next started intent with start id
            // 2 to the same controller.
            connectService.startCommand(0, 1);
            await(() -> states.contains(VpnState.CONNECTED));
            assertTrue(ZalviDexManager.isConnected());
            // One open tunnel at the back end shows that the connection reached the tunnel end,
            // not only the reported state.
            await(() -> VpnEndpoints.tunnels.size() == 1);

            manager.disconnect("test");
            connectService.withIntent(startedConnectService(app)).startCommand(0, 2);
            // Both the back end's tunnel list and the manager's state must agree before the final
            // checks.
            await(() -> VpnEndpoints.tunnels.isEmpty() && manager.getState() == VpnState.DISABLED);
            assertEquals(VpnState.DISABLED, states.get(states.size() - 1));
            assertFalse(ZalviDexManager.isConnected());
        } finally {
            backend.stop();
            // Clearing HttpHosts.SETTING keeps later tests from reading this back end's hosts.
            System.clearProperty(HttpHosts.SETTING);
        }
    }

    /** The start of BaseConnectService that the app asked Android for (binds are listed too). */
    private Intent startedConnectService(Application app) {
        // A one-element array lets the lambda store the intent it found.
        final Intent[] started = new Intent[1];
        // Each check takes the next started service and discards it if it is not a
        // BaseConnectService start, such as a listed bind, so repeated checks walk the queue until
        // the right one appears.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(BaseConnectService.class.getName()));
        return started[0];
    }

    /** Runs the main looper (where the services post their callbacks) until the condition holds. */
    private void await(BooleanSupplier condition) {
        // A wall-clock deadline of 20 seconds; when it passes, the error message lists every state
        // heard so far.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; states " + states);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives other threads time to post to the looper before the
                // condition is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
