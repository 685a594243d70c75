/*
 * Static hooks that only write to the log; none keeps state or returns data, except the type test.
 */
package me.elrania.app.im.secretary;

import me.elrania.app.im.datatype.DTGetWebOfflineMessageResponse;
import me.elrania.app.im.log.DTLog;

/**
 * The "secretary": messages the service sends the user itself (a welcome after activation,
 * messages left on the web while the app was offline). This app has no message screen, so they
 * are only logged.
 */
public class UtilSecretary {
    private static final String TAG = "UtilSecretary";

    public static void handleGetWebofflineMessage(DTGetWebOfflineMessageResponse response) {
        // Logs the response through its toString; the object is not read in any other way.
        DTLog.i(TAG, "web offline messages " + response);
    }

    public static void secretaryWelcomeActivation() {
        DTLog.i(TAG, "welcome after activation");
    }

    /**
     * A message type the client makes itself for the secretary: the local message types carry
     * the bit 0x100000 (DTMessage: 1048608 sent by local, 1048589/1048590 not loaded).
     */
    public static boolean isSecretaryLocalMsg(int msgType) {
        // Tests one bit: 1048608 is 0x100020, and 0x100020 & 0x100000 is non-zero, so the result
        // is true; a type of 2 gives 0, so false.
        return (msgType & 0x100000) != 0;
    }
}
