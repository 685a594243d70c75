/*
 * Builds a ServerListCache from three loopback servers with ping times 20, 50 and 100000. It
 * checks the ordering as connect failures and then a success are reported. order() joins the IPs
 * from getServerList in list order, so a whole ranking compares as one string.
 */
package me.elrania.app.im.ping;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connect failures rank an edge behind every healthy one; a connect brings it back to the front. */
@RunWith(RobolectricTestRunner.class)
public class ServerListCacheTest {

    private static ServerEntity server(String ip, int pingTime) {
        ServerEntity s = new ServerEntity();
        s.ip = ip;
        s.port = "443";
        s.pingTime = pingTime;
        return s;
    }

    private static String order(ServerListCache cache) {
        StringBuilder sb = new StringBuilder();
        for (ServerEntity s : cache.getServerList()) {
            sb.append(s.ip).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void failedEdgeRanksLastUntilItConnects() {
        ArrayList<ServerEntity> servers = new ArrayList<>();
        servers.add(server("127.0.0.1", 20));
        servers.add(server("127.0.0.2", 50));
        // With the highest ping time, this server sorts last while the others are healthy.
        servers.add(server("127.0.0.3", 100000));
        ServerListCache cache = new ServerListCache();
        cache.setServerList(servers);
        cache.processServerList();

        // Exactly FAILED_COUNT_THRESHLOD failures are reported for the fastest server, the count
        // at which it drops behind the others.
        for (int i = 0; i < ServerListCache.FAILED_COUNT_THRESHLOD; i++) {
            cache.handleServerNotAvailable("127.0.0.1", 443);
        }
        // Fastest, but failed three connects: behind even the edge that never answered the ping.
        assertEquals("127.0.0.2 127.0.0.3 127.0.0.1", order(cache));

        // One reported connect for the same IP and port is enough to restore its ping-time place.
        cache.handleServerConnected("127.0.0.1", 443);
        assertEquals("127.0.0.1 127.0.0.2 127.0.0.3", order(cache));
        // The connect also resets failedCount to 0 on the server that getAvailableServer now
        // returns first.
        assertEquals(0, cache.getAvailableServer().failedCount);
    }
}
