/*
 * Holds ping settings in one shared Holder instance: a cache key, a key id, server and domain
 * versions, an enabled flag and a time offset. loadConfig and saveConfig move the first four to
 * and from the pingConfig preferences, while enabled and timeOffset live only in memory. Field
 * defaults match the load fallbacks, so loading from empty preferences changes nothing.
 */
package app.ping.report;

import android.content.Context;
import android.content.SharedPreferences;

import app.device3.AppContext;

import me.elrania.app.im.log.DTLog;

public class PingConfig {

    public String lastUsedCacheKey = "";
    public String keyId = "10002001";
    public int serverVersion = 1;
    public int domainVersion = 1;
    public boolean enabled = true;
    /**
     * Milliseconds, zero until setTimeOffset runs, and read and written only under this instance's
     * lock.
     */
    public long timeOffset;


    public static PingConfig getInstance() {
        return PingConfig.Holder.getInstance();
    }

    public static final class Holder {

        public static final PingConfig instance = new PingConfig();

        public static PingConfig getInstance() {
            return instance;
        }
    }

    public void setTimeOffset(long t) {
        synchronized (this) {
            // Stores local time minus t: a local clock of 10000 and a t of 9000 give 1000, and a t
            // ahead of local time gives a negative offset.
            timeOffset = System.currentTimeMillis() - t;
        }
    }

    public int getDomainVersion() {
        return domainVersion;
    }

    public String getKeyId() {
        return keyId;
    }

    public long getTimeOffset() {
        synchronized (this) {
            return timeOffset;
        }
    }

    public String getLastUsedCacheKey() {
        return lastUsedCacheKey;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void loadConfig() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(PingConstants.PING_CONFIG_SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        lastUsedCacheKey = sp.getString(PingConstants.PREF_SVR_CACHE_KEY, "");
        // A stored key id is taken as it is; only setKeyId checks ids against PingKeys.
        keyId = sp.getString(PingConstants.KEY_ID, "10002001");
        serverVersion = sp.getInt(PingConstants.PREF_SERVER_VERSION, 1);
        domainVersion = sp.getInt(PingConstants.PREF_DOMAIN_VERSION, 1);
        DTLog.i("PingManager", "readConfig lastUsedCacheKey " + lastUsedCacheKey);
    }

    public void saveConfig() {
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(PingConstants.PING_CONFIG_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PingConstants.PREF_SVR_CACHE_KEY, lastUsedCacheKey);
        editor.putString(PingConstants.KEY_ID, keyId);
        editor.putInt(PingConstants.PREF_SERVER_VERSION, serverVersion);
        editor.putInt(PingConstants.PREF_DOMAIN_VERSION, domainVersion);
        // apply queues the write in the background, so the values may not be on disk yet when this
        // returns.
        editor.apply();
    }

    public void setDomainVersion(int version) {
        domainVersion = version;
    }

    public void setKeyId(String keyId) {
        // Unknown ids, null included, are ignored without notice and the previous id stays.
        if (PingKeys.isKnownKeyId(keyId)) {
            this.keyId = keyId;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLastUsedCacheKey(String key) {
        lastUsedCacheKey = key;
    }

    public void setServerVersion(int version) {
        serverVersion = version;
    }
}
