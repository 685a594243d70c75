/*
 * Decides, from a debug switch or the telephony country code, whether the user counts as a user in
 * China.
 */
package app.util2;

import java.util.Locale;

import app.device2.TelephonyHelper;

public class CountryUtils {

    /** Debug switch (AppSettings) that treats every user as a user in China. */
    public static boolean openChinaUser = false;

    /**
     * A user in China by SIM or network country, or by the debug switch.
     */
    public static boolean isChinaUser() {
        if (openChinaUser) {
            return true;
        }
        String iso = TelephonyHelper.getCountryIso();
        // Upper-casing with Locale.US makes "cn" match and keeps the device locale's case rules
        // out of it. A null code means not China.
        return iso != null && "CN".equals(iso.toUpperCase(Locale.US));
    }
}
