package app.ping.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        // a closed port on this machine stands for an edge that does not answer; loopback answers
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        PingEndpoints.edges.add(new String[]{"127.0.0.1", String.valueOf(closed.getLocalPort())});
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
        assertEquals(2, saved.getServerList().size());
        assertNotNull(saved.getLocalNetEnv());
        assertTrue(PingManager2.getInstance().isNewPingAvailable());

        // then the network changes, to Wi-Fi and back: each change queries the client IP anew
        AtomicInteger queries = new AtomicInteger();
        backend.route("/ipcc", r -> {
            queries.incrementAndGet();
            return "{\"Result\":\"0\"}";
        });
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        for (NetworkInfo network : new NetworkInfo[]{wifi, mobile}) {
            // the query is made at most once a minute
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            shadowOf(connectivity).setActiveNetworkInfo(network);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }
        for (long end = System.currentTimeMillis() + 5000; queries.get() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, queries.get());
    }
}
