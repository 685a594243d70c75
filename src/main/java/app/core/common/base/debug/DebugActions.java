/*
 * Gives the URL test screen two hooks: one starts an ad list fetch through AdConfigManager, and
 * the other only logs the object's string form under the DebugActions tag.
 */
package app.core.common.base.debug;

import app.ad.config.AdConfigManager;
import me.elrania.app.im.log.DTLog;

/**
 * Debug hooks of the URL test screen: start() fetches the ad list (what the same button does in
 * the other URL test screen), send() writes what it is given to the log.
 */
public class DebugActions {

    private static final String TAG = "DebugActions";

    public static void start() {
        AdConfigManager.fetchAdList();
    }

    public static void send(Object info) {
        DTLog.i(TAG, "send " + info);
    }
}
