/*
 * Decides EU membership from the telephony country, with the locale as fallback, checked against a
 * string array resource. It also keeps the user's consent answer in private preferences named
 * consent. The two questions are independent: hasAgreed reads the stored flag whatever the
 * country.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

import app.device2.TelephonyHelper;
import app.device3.AppContext;
import app.resources2.ArrayIds;

/**
 * GDPR consent: whether the user is in the EU/EEA (array resource "european") and whether the
 * user agreed on the consent page.
 */
public class ConsentManager {

    private static final String PREFS_NAME = "consent";
    private static final String KEY_AGREED = "gdpr_agreed";

    private static final ConsentManager instance = new ConsentManager();

    public static ConsentManager getInstance() {
        return instance;
    }

    /**
     * The user's country is the SIM or network country, else the country of the locale.
     */
    public boolean isEUUser() {
        String country = TelephonyHelper.getCountryIso();
        // An empty telephony country falls back to the locale's country; for example, de_DE gives
        // DE.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            // If neither source gives a country, the user counts as outside the EU.
            return false;
        }
        String[] european = AppContext.getContext().getResources().getStringArray(ArrayIds.european);
        // The country is upper-cased before the lookup, so the array entries must be upper-case
        // codes to match.
        return Arrays.asList(european).contains(country.toUpperCase(Locale.US));
    }

    public boolean hasAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public void setAgreed(boolean agreed) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value in memory.
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
