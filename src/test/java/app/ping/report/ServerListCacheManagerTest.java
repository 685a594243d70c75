package app.ping.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.elrania.app.im.ping.LocalNetEnv;
import me.elrania.app.im.ping.ServerEntity;
import me.elrania.app.im.ping.ServerListCache;

/** The ranked server lists are kept encrypted in the plist file and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ServerListCacheManagerTest {

    private static ServerEntity server(String ip, int pingTime) {
        ServerEntity s = new ServerEntity();
        s.ip = ip;
        s.port = "443";
        s.pingTime = pingTime;
        return s;
    }

    @Test
    public void rankedListSurvivesRestart() throws Exception {
        ServerListCache cache = new ServerListCache();
        cache.setClientIp("127.0.0.4");
        cache.setIpIsoCC("AE");
        LocalNetEnv env = new LocalNetEnv();
        env.dataConnectionType = LocalNetEnv.CONNECTION_TYPE_WIFI;
        env.wifiSSID = "02:00:00:00:00:00";
        cache.setLocalNetEnv(env);
        ArrayList<ServerEntity> servers = new ArrayList<>();
        servers.add(server("127.0.0.3", 100000));
        servers.add(server("127.0.0.2", 20));
        cache.setServerList(servers);
        cache.processServerList();
        ServerListCacheManager store = new ServerListCacheManager();
        store.addServerListCache(cache);

        ServerListCacheManager restarted = new ServerListCacheManager();
        HashMap<String, ServerListCache> read = null;
        // The store may finish after addServerListCache returns, so this polls up to 20 s until a
        // read map holds the client IP; at the deadline read stays null.
        for (long end = System.currentTimeMillis() + 20000; read == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            read = restarted.readServerListCache();
            read = read != null && read.containsKey("127.0.0.4") ? read : null;
        }
        // readServerListCache only returns the map; the new manager serves entries only after they
        // are added.
        restarted.addAllServerListCaches(read);

        ServerListCache again = restarted.getServerListCache("127.0.0.4");
        assertEquals("AE", again.getIpIsoCC());
        assertEquals("127.0.0.2", again.getAvailableServer().ip);
        assertEquals(20, again.getAvailableServer().pingTime);
        assertEquals("127.0.0.3", again.getServerList().get(1).ip);
        assertTrue(again.getLocalNetEnv().isNetMatched(env));
        // ISO-8859-1 maps every byte to one char, so any file content decodes and contains() sees
        // the raw bytes.
        String onDisk = new String(Files.readAllBytes(new File(store.getServerListFilePath()).toPath()), "ISO-8859-1");
        assertFalse(onDisk.contains("127.0.0"));
    }
}
