package app.ping.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device2.CountryCode;
import app.info.HttpHosts;
import app.session.AppConfig;
import backend.BackendServer;
import backend.PingEndpoints;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.ping.ServerListCache;

/**
 * A UAE user's reconnect starts the new ping: the client IP and its server list are fetched from
 * the navigation server, the servers pinged and ranked, and the ranked list saved for the connect.
 * PingManager2 decides once, when first used, whether the user gets the new ping; a sandbox of
 * its own (the extra instrumented package) keeps other tests' first use out of this one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ping.report")
public class PingManager2Test {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        PingEndpoints.edges.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
        PingEndpoints.edges.clear();
        System.clearProperty(HttpHosts.SETTING);
    }

    @Test
    public void reconnectFetchesPingsAndRanksTheServerList() throws Exception {
        // ".invalid" never resolves (RFC 2606): an edge that does not answer; loopback answers.
        PingEndpoints.edges.add(new String[]{"dead.invalid", "443"});
        PingEndpoints.edges.add(new String[]{"127.0.0.1", "443"});
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("ae");
        CountryCode.isoCountryCode = "";
        AppConfig.getInstance().setNewPingEnabled(true);

        AppConnectionManager.getInstance().redoConnect();

        ServerListCache saved = null;
        for (long end = System.currentTimeMillis() + 30000; saved == null || !saved.isPingCompleted(); Thread.sleep(20)) {
            assertTrue("no ranked list saved", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            HashMap<String, ServerListCache> caches = new ServerListCacheManager().readServerListCache();
            saved = caches == null ? null : caches.get("127.0.0.1");
        }

        assertEquals("AE", saved.getIpIsoCC());
        assertEquals("127.0.0.1", saved.getAvailableServer().ip);
        assertTrue(saved.getAvailableServer().pingTime < 2000);
        assertEquals("dead.invalid", saved.getServerList().get(1).ip);
        assertNotNull(saved.getLocalNetEnv());
        assertTrue(PingManager2.getInstance().isNewPingAvailable());
    }
}
