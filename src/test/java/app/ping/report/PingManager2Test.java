/*
 * Runs two app starts of one UAE user in separate Robolectric sandboxes and carries the app's
 * files from the first to the second through a temp directory named after this JVM's pid. Test a
 * walks the first start until the config turns new ping on, flushes pending preference writes,
 * then copies the sandbox's temp directory and the device id out. Test b copies them back before
 * the application exists, removes the directory, registers two edges and polls until a ranked list
 * and a report exist; it then checks that two network changes cause two client IP queries. Test c
 * drops and restores the edge and waits for the app to log in again.
 */
package app.ping.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.device2.SystemContext;
import app.info.HttpHosts;
import app.session.AppConfig;
import backend.BackendServer;
import backend.PingEndpoints;
import com.belvono.app.application.StartApp;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.ping.ServerListCache;
import standin.libelrania.ShadowTpClientForJNI;

/**
 * A UAE user's second start takes the new ping: the first start logged in and saved the config's
 * property list (AppConfig, new ping on); on the next start the client IP and its server list are
 * fetched from the navigation server, the servers pinged and ranked, the ranked list saved and the
 * pings reported. PingManager2 decides once per process, when first used (the first edge connect),
 * so each start runs in a sandbox of its own (its own instrumented packages), in name order, and
 * the app's files pass from the first to the second as the device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ping.report")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PingManager2Test {

    /** The device's storage between the two processes of this run. */
    private static final Path DEVICE = Paths.get(System.getProperty("java.io.tmpdir"),
            "PingManager2Test-" + ProcessHandle.current().pid());

    /**
     * A new loopback server for every test, so routes replaced in one test never reach the next.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // The edge list is static; emptied here so test b sees exactly the two edges it adds.
        PingEndpoints.edges.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The edge list and the hosts system property outlive the sandbox, so they are reset for
        // later tests in this JVM.
        PingEndpoints.edges.clear();
        System.clearProperty(HttpHosts.SETTING);
    }

    /**
     * The hosts and the SIM country are set before the launcher intent is built and walked, so the
     * start already sees the loopback hosts and an "AE" SIM.
     */
    private Intent startUaeUser() {
        StartApp.pointHostsAt(backend);
        StartApp.setSimCountry("AE");
        return StartApp.launcher();
    }

    /**
     * The "a_" prefix and NAME_ASCENDING make this run before b, which reads what it leaves in
     * DEVICE; b run alone fails at reading DEVICE.
     */
    @Test
    @Config(instrumentedPackages = "app.session") // a sandbox (process) of its own
    public void a_firstStartSavesTheConfig() throws Exception {
        StartApp.walk(startUaeUser(), null);
        StartApp.await(() -> AppConfig.getInstance().isNewPingEnabled());
        // Waits for queued SharedPreferences apply() writes to finish, so the preference files are
        // on disk before the copy.
        QueuedWork.waitToFinish();
        // The copy takes the whole sandbox temp directory, which holds the app's files.
        copy(RuntimeEnvironment.getTempDirectory().createIfNotExists(""), DEVICE);
        // Stored apart from the app's files so b can compare the id after its own start.
        Files.writeString(DEVICE.resolve("device-id"), SystemContext.getDeviceId());
    }

    /**
     * With the application created lazily, the files copied below are in place before the app
     * first reads them.
     */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void b_secondStartRanksReportsAndRequeriesTheIp() throws Exception {
        // the app's files of the first start, before the app is created
        copy(DEVICE, RuntimeEnvironment.getTempDirectory().createIfNotExists(""));
        // Read before the directory is deleted below.
        String firstId = Files.readString(DEVICE.resolve("device-id"));
        // Reverse order puts children before their directory, because File.delete fails on a
        // directory that still has entries.
        try (Stream<Path> files = Files.walk(DEVICE)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
        // a closed port on this machine stands for an edge that does not answer; the edge answers
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // An edge is a {host, port} pair; the port was freed by close(), so nothing listens on it.
        PingEndpoints.edges.add(new String[]{"127.0.0.1", String.valueOf(closed.getLocalPort())});
        // The second edge's "host:port" setting is split on ':' into the same pair shape.
        PingEndpoints.edges.add(System.getProperty(ShadowTpClientForJNI.EDGE_SETTING).split(":"));
        StartApp.walk(startUaeUser(), null);
        assertEquals("the second start keeps the device id", firstId, SystemContext.getDeviceId());

        ServerListCache saved = null;
        for (long end = System.currentTimeMillis() + 30000; saved == null || !saved.isPingCompleted()
                || PingEndpoints.reports.isEmpty(); Thread.sleep(20)) {
            assertTrue("no ranked list saved, or no report", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            HashMap<String, ServerListCache> caches = new ServerListCacheManager().readServerListCache();
            saved = caches == null ? null : caches.get("127.0.0.1");
        }

        // The answering edge is ranked first over the closed port, with a ping under 2000, while
        // both edges stay in the list.
        assertEquals("AE", saved.getIpIsoCC());
        assertEquals("127.0.0.1", saved.getAvailableServer().ip);
        assertTrue(saved.getAvailableServer().pingTime < 2000);
        assertEquals(2, saved.getServerList().size());
        assertNotNull(saved.getLocalNetEnv());
        assertTrue(PingManager2.getInstance().isNewPingAvailable());

        // then the network changes, to Wi-Fi and back: each change queries the client IP anew
        AtomicInteger queries = new AtomicInteger();
        // Replaces the /ipcc route with one that counts calls and answers Result "0".
        backend.route("/ipcc", r -> {
            queries.incrementAndGet();
            return "{\"Result\":\"0\"}";
        });
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second change can switch back to it.
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Two changes, to Wi-Fi and back to mobile, each preceded by 61 s of looper time so
        // neither falls inside the minute of the query before it; two queries are expected.
        for (NetworkInfo network : new NetworkInfo[]{wifi, mobile}) {
            // the query is made at most once a minute
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Every registered callback is told of the now-active network, as on a real network
            // change.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(connectivity.getActiveNetwork());
            }
        }
        // Waits up to 5 s for both queries without failing at the deadline; the assert below then
        // reports the count, and an exact 2 also catches extra queries.
        for (long end = System.currentTimeMillis() + 5000; queries.get() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, queries.get());
    }

    /**
     * Instrumenting app.handler gives this test a fresh sandbox, so its start is again a first
     * start.
     */
    @Test
    @Config(instrumentedPackages = "app.handler") // a first start of its own
    public void c_firstStartReconnectsAfterTheConfigTurnsNewPingOn() throws Exception {
        // the first edge connect came before the config that turns new ping on
        StartApp.walk(startUaeUser(), null);
        StartApp.await(() -> AppConfig.getInstance().isNewPingEnabled());

        // Stopping the edge must end the login before the edge returns; the second await then
        // shows a reconnect that happens after new ping is on.
        backend.stopEdge();
        StartApp.await(() -> !AppConnectionManager.getInstance().isLogined());
        backend.startEdge();
        StartApp.await(() -> AppConnectionManager.getInstance().isLogined());
    }

    /** Copies the files under from into to. */
    private static void copy(Path from, Path to) throws IOException {
        // Files.walk lists a directory before its entries, so each target directory exists before
        // its files are copied; from itself relativizes to the empty path, so to is created too.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Replaces files that already exist, such as ones the sandbox created before
                    // the copy.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
