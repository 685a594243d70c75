/*
 * Holds server list caches in a map keyed by each cache's getCacheKey(), finds them by IP country
 * code or by local network environment, and persists the whole map encrypted to the plist file
 * through PingCodec. addServerListCache stores an entry and then rewrites the file in the
 * background, while addAllServerListCaches merges in memory only. Reading decrypts the file,
 * parses it with the same Gson setup used for writing, and calls processServerList on each loaded
 * cache. startPingIfNecessary starts a ping for each cache that has neither started nor completed
 * one.
 */
package app.ping.report;

import android.os.AsyncTask;

import app.device2.PrefsWriter;
import app.device3.AppContext;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.ping.LocalNetEnv;
import me.elrania.app.im.ping.ServerListCache;

/**
 * ping服务器列表缓存管理类
 */
public class ServerListCacheManager {

    /**
     * Keyed by ServerListCache.getCacheKey(); a later cache with the same key replaces the earlier
     * one.
     */
    public HashMap<String, ServerListCache> serverListCaches = new HashMap<String, ServerListCache>();

    /**
     * 添加ServerListCache到缓存中，放入key:value为:networkConn:ServerListCache
     */
    public void addServerListCache(ServerListCache cache) {
        // Each add rewrites the whole map to the plist file on a background task.
        String networkConn = cache.getCacheKey();
        serverListCaches.put(networkConn, cache);
        writeCacheAsync();
    }

    public void addAllServerListCaches(HashMap<String, ServerListCache> caches) {
        // Merges in memory without writing the file; entries with existing keys are overwritten.
        serverListCaches.putAll(caches);
    }

    public final String getServerListFilePath() {
        // The same path is used for reading and writing, in the app's private files directory.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + "/plist";
    }

    public ServerListCache getServerListCache(String key) {
        return serverListCaches.get(key);
    }

    /**
     * 通过服务器返回的国家码获取对应缓存
     *
     * @param ipCC 服务器返回国家码
     * @return 国家码对应的server列表缓存
     */
    public ServerListCache getServerListCacheByIpCountryCode(String ipCC) {
        // Returns the first cache whose getIpIsoCC equals ipCC, or null. HashMap order is
        // unspecified, so with several matches any one of them may come back; ipCC must not be
        // null.
        Set<Map.Entry<String, ServerListCache>> entries = serverListCaches.entrySet();
        Iterator<Map.Entry<String, ServerListCache>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ServerListCache> next = iterator.next();
            ServerListCache nextCache = next.getValue();
            if (ipCC.equals(nextCache.getIpIsoCC())) {
                DTLog.i("PingManager", "getServerListCacheByIpCountryCode ipCountryCode matched " + ipCC);
                return nextCache;
            }
        }
        return null;
    }

    public ServerListCache getServerListCacheByLocalNetEnv(LocalNetEnv localNetEnv) {
        Set<Map.Entry<String, ServerListCache>> entries = serverListCaches.entrySet();
        Iterator<Map.Entry<String, ServerListCache>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ServerListCache> next = iterator.next();
            ServerListCache nextCache = next.getValue();
            // Returns the first cache whose local network environment isNetMatched the given one,
            // or null; the order among several matches is unspecified.
            if (nextCache.getLocalNetEnv().isNetMatched(localNetEnv)) {
                DTLog.i("PingManager", "getServerListCacheByLocalNetEnv networkMatched");
                return nextCache;
            }
        }
        return null;
    }

    public int getCacheCount() {
        return serverListCaches.size();
    }

    @SuppressWarnings({"unchecked"})
    public HashMap<String, ServerListCache> readServerListCache() {
        HashMap<String, ServerListCache> caches = null;
        try {
            // No file or a failed decryption gives null text, which is logged below, and the
            // method then returns null.
            String jsonRep = PingCodec.readAndDecryptFile(getServerListFilePath());
            if (jsonRep != null && !"".equals(jsonRep)) {
                Type type = new TypeToken<HashMap<String, ServerListCache>>() {
                }.getType();

                GsonBuilder builder = new GsonBuilder();
                // The exclusion strategy and complex map key serialization match writeCacheToFile
                // so that written data reads back the same; pretty printing affects output only.
                builder.setExclusionStrategies(new ServerListCache.UnderscoreFieldExclusion());
                Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

                caches = gson.fromJson(jsonRep, type);
                if (caches != null) {
                    Set<Map.Entry<String, ServerListCache>> entries = caches.entrySet();
                    Iterator<Map.Entry<String, ServerListCache>> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ServerListCache> next = iterator.next();
                        ServerListCache nextCache = next.getValue();
                        // processServerList runs on every loaded cache before the map is returned.
                        nextCache.processServerList();
                    }
                }
            } else {
                DTLog.e("PingManager", "readServerListCache jsonRep is null");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            DTLog.e("PingManager", " readServerListCache exception e " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
            // Parse errors are reported to Crashlytics, a preference flag is written, and null is
            // returned.
            PrefsWriter.putBoolean("readServerListCache should not be here ", false);
            return null;
        }
        return caches;
    }

    public static void writeCache(ServerListCacheManager manager) {
        manager.writeCacheToFile();
    }

    public final void writeCacheToFile() {

        try {
            GsonBuilder builder = new GsonBuilder();
            builder.setExclusionStrategies(new ServerListCache.UnderscoreFieldExclusion());
            Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
            Type type = new TypeToken<HashMap<String, ServerListCache>>() {
            }.getType();
            // The whole map is serialized; encryptAndSaveFile replaces the file only if encryption
            // succeeds.
            String jsonStr = gson.toJson(serverListCaches, type);
            PingCodec.encryptAndSaveFile(jsonStr, getServerListFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeCacheAsync() {
        // Each call starts its own AsyncTask, so the file write stays off the calling thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                writeCache(ServerListCacheManager.this);
                return null;
            }
        }.execute();
    }

    public void startPingIfNecessary() {

        DTLog.i("PingManager", "startPingIfNecessary");

        Set<Map.Entry<String, ServerListCache>> entries = serverListCaches.entrySet();
        Iterator<Map.Entry<String, ServerListCache>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ServerListCache> next = iterator.next();
            ServerListCache cache = next.getValue();
            DTLog.i("PingManager", "startPingIfNecessary " + "ping completed" + cache.isPingCompleted() + " " + "isPingStarted" + " " + cache.isPingStarted());
            // A cache is started only when both isPingCompleted and isPingStarted are false.
            if (!cache.isPingCompleted() && !cache.isPingStarted()) {
                cache.startPing();
            }
        }
    }
}
