package app.device2;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.device3.AppContext;

/**
 * Tells phones from pads by whether a SIM card is ready.
 */
public class DeviceType {

    /**
     * Returns an empty string on a null context rather than guessing a type.
     */
    public static String getDeviceType(Context paramContext) {
        if (paramContext == null) {
            return "";
        } else {
            // check the Telephony status of this device
            return hasSimCard(paramContext) ? "Phone" : "Pad";
        }
    }

    /**
     * @param paramContext
     * @return this device has a simcard or not
     */
    public static boolean hasSimCard(Context paramContext) {
        // A null context falls back to the application context instead of failing.
        Context localObject = paramContext == null ? AppContext.getContext() : paramContext;
        TelephonyManager localTelephonyManager = (TelephonyManager) localObject.getSystemService("phone");
        boolean result = false;
        if (localTelephonyManager != null) {
            // Only a ready SIM counts; absent, locked or unknown states all report no card.
            if (TelephonyManager.SIM_STATE_READY == localTelephonyManager.getSimState()) {
                result = true;
            }
        }
        return result;
    }
}
