/*
 * setUp creates VpnStateService, registers its binder so the app's bind for IVpnStateService
 * reaches it, and prepares the service with a user and host info aimed at the loopback server. A
 * connect asks for BaseConnectService by intent; deliverStartedService takes that intent, creates
 * the service once and delivers onStartCommand, after which await waits for CONNECTED and one
 * tunnel. The test then stops the session check, feeds a fixed traffic detail and checks the
 * report ConnectStatsCollector builds. tearDown disconnects, delivers the next start and waits
 * until the tunnel is gone before stopping the server.
 */
package app.vpn.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;


import backend.BackendServer;
import backend.VpnEndpoints;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.IVpnStateService;
import me.elrania.app.vpn.vpn.VpnStateService;

/**
 * A connect through VpnStateService, BaseConnectService and the VPNClient stand-in to the
 * back end's loopback tunnel end; the service's ConnectStatsCollector then builds the session
 * report from that connect and the session detail the client reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectStatsCollectorTest {
    private BackendServer backend;
    private Application app;
    private IVpnStateService service;
    private ServiceController<BaseConnectService> connectService;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The binder is taken straight from a created service and registered for the bind intent,
        // so bindService with that action and package resolves to it.
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        service = IVpnStateService.Stub.asInterface(binder);

        UserParamBean user = new UserParamBean();
        user.setUserID("1001");
        user.setDevID("dev-1");
        user.setToken("token-1");
        user.setIsoCountryCode("US");
        user.setZone("US");
        user.setPingUrl(backend.url() + "/ping");
        service.prepare(user);
        HostInfo hosts = new HostInfo();
        hosts.setHostUrl(backend.url());
        service.setHostInfo(hosts);
        ConnectServiceManager.getInstance().getConnectInfo().setShouldUpdateIp(true);
    }

    @After
    public void tearDown() throws Exception {
        // The controller exists only once a start was delivered; then the service is disconnected
        // and its stop request delivered the same way.
        if (connectService != null) {
            service.disconnect("test", 0);
            deliverStartedService();
            // Waiting for DISABLED and no tunnels keeps a live tunnel from outlasting the server.
            await(() -> service.getState() == VpnState.DISABLED && VpnEndpoints.tunnels.isEmpty());
        }
        backend.stop();
    }

    @Test
    public void sessionReportOfAConnect() throws Exception {
        // A null prepare result means VPN permission counts as granted, so connect needs no
        // consent activity.
        ShadowVpnService.setPrepareResult(null);
        assertTrue(service.connect("test", VpnType.VIDEO));
        deliverStartedService();
        await(() -> service.getState() == VpnState.CONNECTED && VpnEndpoints.tunnels.size() == 1);

        final ConnectStatsCollector collector = BaseConnectService.getInstance().getVpnConnectManage();
        // onConnect has stored the stand-in's own detail (no traffic) and started the session check,
        // which would hand that detail on every 5 s; it stops, and the detail of a client after
        // some traffic is handed on instead
        await(() -> collector.currentConnection != null && collector.currentConnection.getConnect_time() != null
                && ReflectionHelpers.<Boolean>getField(DiagnosisManager.getInstance(), "sessionConnectCheckFlag"));
        // Stopped so the check no longer replaces the detail every 5 s and the one set below is
        // used.
        DiagnosisManager.getInstance().stopSessionConnectCheck();
        BaseConnectService.getInstance().setTotalBytes(
                "{\"recv_data_bytes\":2000,\"send_data_bytes\":1000,\"user_senssion_duration\":2}");

        // the report BaseConnectService saves when the tunnel drops with -2
        JSONObject report = JSON.parseObject(collector.buildReport(1, -2));
        assertEquals(1, report.getIntValue("connection_num"));
        assertEquals("1", report.getString("disconnected_reason"));
        assertEquals(-2, report.getIntValue("disconnected_errorCode"));
        // 2000 + 1000 = 3000 bytes in total.
        assertEquals(3000.0, report.getDoubleValue("send_data_bytes") + report.getDoubleValue("recv_data_bytes"), 0);
        // 3000 bytes over a duration of 2 gives "1500".
        assertEquals("1500", report.getString("bps"));
        JSONObject connection = report.getJSONArray("connection").getJSONObject(0);
        assertEquals(1, connection.getIntValue("idx"));
        assertEquals("-2", connection.getString("errorDesc"));
        // The duration comes from user_senssion_duration in the detail above.
        assertEquals(2.0, connection.getDoubleValue("duration"), 0);
        // the time from the attempt to the connect, set when the tunnel came up
        assertTrue(connection.toJSONString(), connection.getString("connect_time") != null);
    }

    /**
     * getNextStartedService removes each intent it returns, so intents for other services are
     * consumed until one names BaseConnectService.
     */
    private void deliverStartedService() {
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it tested.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(BaseConnectService.class.getName()));
        // The service is built and created only on the first delivery; later deliveries reuse it
        // and only call onStartCommand.
        if (connectService == null) {
            connectService = Robolectric.buildService(BaseConnectService.class, started[0]).create();
            shadowOf(Looper.getMainLooper()).idle();
        }
        connectService.get().onStartCommand(started[0], 0, 1);
    }

    /**
     * Unlike BooleanSupplier, holds may throw checked exceptions such as those of remote interface
     * calls.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each turn; AssertionError,
     * including the timeout, passes unchanged, while other exceptions are wrapped as
     * RuntimeException.
     */
    private void await(Check condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
