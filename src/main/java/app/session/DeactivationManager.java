/*
 * Clears the stored user through LocalInfo and marks AppInfo as not activated. deactivate and
 * clearLocalData do this statically, and the single instance only checks the server's answer
 * before calling deactivate.
 */
package app.session;

import app.device2.LocalInfo;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

/**
 * The server deactivated this device (on login, on connect, or on request): the local user data
 * goes, so the app activates again as a new device.
 */
public class DeactivationManager {

    private static final String TAG = "DeactivationManager";

    private static final DeactivationManager instance = new DeactivationManager();

    public static DeactivationManager getInstance() {
        return instance;
    }

    /**
     * Clears the stored user (local_info) and marks the session not activated.
     */
    public static void clearLocalData() {
        DTLog.i(TAG, "clearLocalData");
        LocalInfo.clearAllLocalInfo();
        AppInfo.getInstance().setActivated(false);
    }

    public static void deactivate() {
        DTLog.i(TAG, "deactivate");
        clearLocalData();
    }

    /**
     * Answer to the request that deactivates this device: done when the error code is 0.
     */
    public void handleDeactivateResponse(DTRestCallBase response) {
        // A null answer or any non-zero error code keeps the local data. The log then shows the
        // code, or -1 when there was no answer.
        if (response != null && response.getErrCode() == 0) {
            deactivate();
        } else {
            DTLog.i(TAG, "deactivate failed " + (response != null ? response.getErrCode() : -1));
        }
    }
}
