/*
 * Runs DiagnoseActivity's connect test end to end against a BackendServer on a free port. setUp
 * registers a real VpnStateService binder with the shadow application so that ZalviDexManager can
 * bind to it, then logs a user in; each test fills the form and clicks connect. Robolectric only
 * queues started services, so deliverStartedService hands every queued BaseConnectService start to
 * one service instance. await idles the main looper between checks until the screen shows the
 * expected counts, and tearDown stops the back end.
 */
package zalvidex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.consent.ZalviDexManager;
import app.device3.AppContext;
import app.session.AppInfo;
import backend.BackendServer;
import backend.VpnEndpoints;
import lib.res.sky.Ids;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.IVpnStateService;
import me.elrania.app.vpn.vpn.VpnStateService;
import standin.libelrania.ShadowTpClientForJNI;

/**
 * The diagnosis screen's connect test: the typed IP, port, protocol and number of rounds go
 * through the VPN service (test connects to the VPNClient stand-in and the back end's loopback
 * tunnel end), and the screen counts the rounds that connected.
 */
@RunWith(RobolectricTestRunner.class)
// the VPN service outlives a test (its instance is static): the rounds that connect run first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiagnoseActivityTest {
    private BackendServer backend;
    private Application app;
    /**
     * Created on the first BaseConnectService start and reused after that, so every round of a
     * test reaches the same service instance.
     */
    private ServiceController<BaseConnectService> connectService;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port, so concurrent or repeated runs do not clash.
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        // The service is created directly and its binder is registered for this exact intent, so a
        // bindService with that intent is handed this binder rather than failing to resolve.
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        // A null prepare result makes VpnService.prepare report consent as already given, so no
        // permission screen is needed.
        ShadowVpnService.setPrepareResult(null);
        // the manager lives as long as the process: it binds again
        ZalviDexManager manager = ZalviDexManager.getInstance();
        // Cleared first, so the await below waits for this bind and not for a service left over
        // from an earlier test.
        manager.service = null;
        manager.initService(app);
        // The connection callback arrives through the main looper, which await keeps idling until
        // the manager holds a service.
        await(() -> manager.service != null);
        // logged in after the bind, as on a start: no connect has prepared the user's params yet
        AppInfo.getInstance().setUserId("1001");
        AppInfo.getInstance().setSavedDeviceId("dt-1");
        ReflectionHelpers.setStaticField(ShadowTpClientForJNI.class, "loginToken", "token-1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void connectTestCountsTheRoundsThatConnected() throws Exception {
        // Both rounds target the back end's tunnel end, so the test expects 0 failed and 2
        // succeeded.
        DiagnoseActivity activity = startTwoRounds(VpnEndpoints.tunnelEnd());
        TextView result = activity.findViewById(Ids.tv_result);

        // each round starts BaseConnectService, as Android would on the app's request
        await(() -> {
            deliverStartedService();
            return "FailedTimes: 0 SuccessTimes: 2".equals(result.getText().toString());
        });
        // After the counts, the test also waits for the state to read DISABLED and for no tunnel
        // to be open, so the VPN is down before the next test reuses the static service.
        await(() -> {
            deliverStartedService();
            return "DISABLED".equals(((TextView) activity.findViewById(Ids.tv_state)).getText().toString())
                    && VpnEndpoints.tunnels.isEmpty();
        });
    }

    @Test
    public void connectTestCountsTheRoundsThatRefused() throws Exception {
        // Binding port 0 and closing the socket at once yields a loopback port that almost surely
        // has no listener. Both rounds are then refused: 2 failed, 0 succeeded.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        TextView result = startTwoRounds(closed.getLocalPort()).findViewById(Ids.tv_result);

        await(() -> {
            deliverStartedService();
            return "FailedTimes: 2 SuccessTimes: 0".equals(result.getText().toString());
        });
    }

    /** The connect test of the diagnosis page, two rounds to 127.0.0.1 at the port. */
    private static DiagnoseActivity startTwoRounds(int port) {
        DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
        ((EditText) activity.findViewById(Ids.edit_ip)).setText("127.0.0.1");
        ((EditText) activity.findViewById(Ids.edit_port)).setText(String.valueOf(port));
        ((EditText) activity.findViewById(Ids.edit_protocol)).setText("tcp://");
        ((EditText) activity.findViewById(Ids.edit_times)).setText("2");
        // Everything after the click happens asynchronously, which is why callers poll with await.
        activity.findViewById(Ids.btn_connect).performClick();
        return activity;
    }

    private void deliverStartedService() {
        // Each call takes one queued start intent, or null when none is queued. Starts of any
        // other service are taken too and simply dropped.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && started.getComponent() != null
                && started.getComponent().getClassName().equals(BaseConnectService.class.getName())) {
            if (connectService == null) {
                connectService = Robolectric.buildService(BaseConnectService.class, started).create();
            }
            // Every start is delivered with startId 1, whatever round it belongs to.
            connectService.get().onStartCommand(started, 0, 1);
        }
    }

    private static void await(BooleanSupplier condition) {
        // Fails the test with an AssertionError after 30 seconds instead of letting it hang.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs whatever the main looper has queued, so posted UI updates take effect before
            // the condition is checked again. The 20 ms sleep gives background threads time
            // between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped unchecked because await declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }
}
