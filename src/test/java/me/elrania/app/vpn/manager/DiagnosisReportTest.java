/*
 * Exercises DiagnosisManager's failure diagnosis and ConnectCheckoutPageActivity against a
 * BackendServer, whose VpnEndpoints.reports list records each report it receives. setUp gives
 * AppContext the Robolectric application and starts the server on a free port. It then empties
 * both the received reports and the saved-report value in IpCache, so no test sees another's
 * reports. pointAt() sets the user and host info the diagnosis reads, with the ping URL and host
 * both on the given address. await() polls for up to 30 seconds, idling the main looper between
 * checks, because the diagnosis and the page's ping rounds finish asynchronously.
 */
package me.elrania.app.vpn.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.cache.IpCache;
import app.device3.AppContext;
import app.vpn.diagnose.DiagnosisUtils;
import backend.BackendServer;
import backend.VpnEndpoints;
import lib.res.sky.Ids;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import zalvidex.ui.activity.ConnectCheckoutPageActivity;

/**
 * A failed connect's diagnosis: the ping probe, the failure report to the back-end replacement
 * on 127.0.0.1, and the ping state the checkout page shows. With the back end unreachable the
 * report is kept and sent by the later check.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisReportTest {

    /**
     * IpCache key under which a report that could not be sent is kept; the tests read it to see
     * whether a report is pending.
     */
    private static final String FAILED_KEY = "diagnosisFailedKey";

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        backend = BackendServer.start(0);
        VpnEndpoints.reports.clear();
        // Cleared so that a report saved by an earlier test is neither sent nor counted here.
        IpCache.setCachedValue(FAILED_KEY, "");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void pointAt(String host) {
        UserParamBean user = new UserParamBean();
        user.setUserID("1001");
        user.setIsoCountryCode("US");
        user.setZone("US");
        user.setConnectNums(1);
        // The ping probe targets the host's /ping path, so whether it succeeds depends only on
        // whether that host answers.
        user.setPingUrl(host + "/ping");
        UserInfo.getInstance().setUserParamBean(user);
        HostInfo hosts = new HostInfo();
        hosts.setHostUrl(host);
        UserInfo.getInstance().setHostInfo(hosts);
    }

    @Test
    public void failureIsDiagnosedAndReported() throws Exception {
        pointAt(backend.url());

        DiagnosisManager.getInstance().diagnosisFailRunnable("-2", "127.0.0.1");

        await(() -> !VpnEndpoints.reports.isEmpty());
        Map<String, String> report = VpnEndpoints.reports.get(0);
        assertEquals("1001", report.get("userId"));
        assertEquals("-2", report.get("failedReason"));
        assertEquals("127.0.0.1", report.get("vpnIp"));
        // the ping probe reached the back end, so the report carries a round-trip time
        assertNotEquals("-1.0", report.get("netRtt"));
        // checkoutPageState builds a new checkout page, so the text it reads comes from state kept
        // outside any one page.
        assertEquals("ping-google状态：ping通", checkoutPageState());
        // A delivered report leaves nothing saved under the key.
        assertEquals("", IpCache.getCachedValue(FAILED_KEY));
    }

    @Test
    public void unreachableBackEndKeepsTheReportUntilTheNextCheck() throws Exception {
        // closedPort yields a loopback port with no listener, so both the ping probe and the
        // report upload are refused.
        pointAt("http://127.0.0.1:" + closedPort());

        DiagnosisManager.getInstance().diagnosisFailRunnable("-7", "127.0.0.1");

        // The refused upload is saved in IpCache; the wait ends once the saved value holds the
        // reason "-7".
        await(() -> IpCache.getCachedValue(FAILED_KEY).contains("-7"));
        assertTrue(VpnEndpoints.reports.isEmpty());
        assertEquals("ping-google状态：ping不通", checkoutPageState());

        // the back end answers again: the saved report is sent and the cache emptied
        pointAt(backend.url());
        // reportSavedDiagnoses is checked right after the call, with no wait, so it has to finish
        // the upload before returning.
        DiagnosisUtils.reportSavedDiagnoses(FAILED_KEY);
        assertEquals(1, VpnEndpoints.reports.size());
        assertEquals("-7", VpnEndpoints.reports.get(0).get("failedReason"));
        // The sent report keeps the "-1.0" round-trip time from the refused probe; it is not
        // measured again when sent.
        assertEquals("-1.0", VpnEndpoints.reports.get(0).get("netRtt"));
        assertEquals("", IpCache.getCachedValue(FAILED_KEY));
    }

    @Test
    public void checkoutPagePingsEachRoundAndShowsThePassRate() throws Exception {
        pointAt(backend.url());
        ConnectCheckoutPageActivity page = Robolectric.buildActivity(ConnectCheckoutPageActivity.class).setup().get();

        // The ten-round button starts the pings; the pass rate is awaited because the rounds
        // complete asynchronously.
        page.findViewById(Ids.ping_connect_10_view).performClick();

        TextView rate = page.findViewById(Ids.ping_connect_state_view);
        await(() -> "通过率100%".contentEquals(rate.getText()));
        assertEquals("当前进度10成功次数10失败次数0",
                ((TextView) page.findViewById(Ids.ping_connect_state_count_view)).getText().toString());
        page.findViewById(Ids.ll_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkoutPageSecondRunCountsItsOwnRounds() throws Exception {
        pointAt(backend.url());
        ConnectCheckoutPageActivity page = Robolectric.buildActivity(ConnectCheckoutPageActivity.class).setup().get();
        TextView count = page.findViewById(Ids.ping_connect_state_count_view);
        page.findViewById(Ids.ping_connect_10_view).performClick();
        await(() -> count.getText().toString().startsWith("当前进度10成功次数10"));

        // A second run of 20 rounds must count 20 successes, not 10 + 20 = 30, so the counters
        // start over for each run.
        page.findViewById(Ids.ping_connect_20_view).performClick();

        await(() -> count.getText().toString().startsWith("当前进度20"));
        assertEquals("当前进度20成功次数20失败次数0", count.getText().toString());
        assertEquals("通过率100%", ((TextView) page.findViewById(Ids.ping_connect_state_view)).getText().toString());
    }

    private static String checkoutPageState() {
        ConnectCheckoutPageActivity page = Robolectric.buildActivity(ConnectCheckoutPageActivity.class).setup().get();
        return ((TextView) page.findViewById(Ids.connect_state_view)).getText().toString();
    }

    private static int closedPort() throws Exception {
        // Binding port 0 on loopback reserves a free port; closing the socket leaves a known port
        // that refuses connects.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return socket.getLocalPort();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 30-second deadline; the timeout message lists the reports received so far.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; reports " + VpnEndpoints.reports);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
