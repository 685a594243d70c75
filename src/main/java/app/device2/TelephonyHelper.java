/*
 * Finds the phone's two-letter country code through the telephony service. The TelephonyManager is
 * looked up once, and each accessor returns "" or -1 when it is null. getCountryIso tries the SIM
 * country first and then the network country, except on CDMA phones. It returns null when neither
 * gives two letters or a call throws.
 */
package app.device2;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import me.elrania.app.im.log.DTLog;

import app.device3.AppContext;

public class TelephonyHelper {
    /**
     * Looked up when the class loads, so AppContext must already have its context.
     */
    public static TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

    public static String getNetworkCountryIso() {
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getNetworkCountryIso();
    }

    public static int getPhoneType() {
        if (telephonyManager == null) {
            return -1;
        }
        return telephonyManager.getPhoneType();
    }

    public static String getSimCountryIso() {
        if (telephonyManager == null) {
            return "";
        }
        return telephonyManager.getSimCountryIso();
    }

    public static String getCountryIso() {
        String country = null;
        try {
            country = getSimCountryIso();
            // Only exactly two characters pass, upper-cased with Locale.US: "us" gives "US", while
            // "" from a missing SIM falls through.
            if (country != null && country.length() == 2) {
                return country.toUpperCase(Locale.US);
            }

            int type = getPhoneType();
            // CDMA phones skip the network country, so with no usable SIM country they get null.
            if (type != TelephonyManager.PHONE_TYPE_CDMA) {
                country = getNetworkCountryIso();
                if (country != null && country.length() == 2) {
                    return country.toUpperCase(Locale.US);
                }
            }
        } catch (Throwable e) {
            // Logs the error and falls through to null.
            DTLog.e("TelephoneyUtil", "getSimCountryIso e = " + e.getMessage());
        }
        return null;
    }
}
