/*
 * Builds a PingManager on its default navigation list and a ReportManager over it, reports one
 * failed connect and reads back what the loopback server received. The plist field is parsed as
 * PingListUrlParam JSON and its first entry checked against the reported address, port and ping
 * time, together with the "k", "ck" and "dlist" fields. Finally it waits until the manager's own
 * cache is empty, which follows the server's Result 1 answer.
 */
package app.ping.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.info.HttpHosts;
import backend.BackendServer;
import backend.PingEndpoints;
import me.elrania.app.im.ping.PingListUrlParam;
import me.elrania.app.im.ping.ServerStatusEntry;

/** Connect results are sent to the navigation server and dropped once it has taken them. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // The received reports are kept in a static list; cleared so get(0) below is this test's
        // report.
        PingEndpoints.reports.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(HttpHosts.SETTING);
    }

    /**
     * Polls every 20 ms for up to 20 s without idling the main looper, failing with "timed out".
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void failedConnectIsReportedWithItsPingTime() throws Exception {
        PingManager nav = new PingManager();
        nav.updateNavList(nav.prepareDefaultNavList());
        final ReportManager reports = new ReportManager(nav);
        // The cache must exist before reporting, since the last check reads its entry list.
        await(() -> reports.cache != null);

        reports.reportConnectServerFailed("127.0.0.1", 443, 35);
        await(() -> !PingEndpoints.reports.isEmpty());

        Map<String, String> sent = PingEndpoints.reports.get(0);
        // The plist value is JSON of a PingListUrlParam; the one report gives a single entry.
        ServerStatusEntry entry = new Gson().fromJson(sent.get("plist"), PingListUrlParam.class).pingList.get(0);
        assertEquals("127.0.0.1", entry.ip);
        assertEquals("443", entry.port);
        assertEquals("35", entry.ping);
        assertNotNull(entry.failedTimestamp);
        assertNull(sent.get("dlist"));
        assertEquals(PingConfig.getInstance().getKeyId(), sent.get("k"));
        // Only the length of "ck" is checked: 40 characters.
        assertEquals(40, sent.get("ck").length());
        // The server answered Result 1: the reported entries are cleared.
        await(() -> reports.cache.serverStatusEntryList.isEmpty());
    }
}
