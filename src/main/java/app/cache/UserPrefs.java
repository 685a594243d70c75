/*
 * Wraps one private SharedPreferences file so callers can store and read strings by key. The
 * Context-taking methods need a caller-supplied context and return null for a missing key. The
 * FromApp pair takes the context from AppContextHolder and does nothing, or yields "", when that
 * context is null or any call throws. Every write uses apply(), so the value is visible in memory
 * at once and is written to disk asynchronously.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.vpn.diagnose.AppContextHolder;

// Reads and writes string values in the "zalvidex_user" preferences.
public class UserPrefs {

    public static void setClientIp(Context context, String clientIP) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("clientIp", clientIP);
        // apply() does not block or report disk errors; use commit() if a result is needed.
        editor.apply();
    }

    public static String getClientIp(Context context) {
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        // Returns null when the key was never written, unlike getUserPrefFromApp.
        return settings.getString("clientIp", null);
    }

    public static String getLastConnectedIp(Context context) {
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        return settings.getString("lastConnectedIp", null);
    }

    public static void setLastConnectedIp(Context context, String clientIP) {
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lastConnectedIp", clientIP);
        editor.apply();
    }

    public static String getUserPref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        return settings.getString(key, null);
    }

    public static void setUserPref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("zalvidex_user", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Uses the application context; returns "" when it is unavailable.
    public static String getUserPrefFromApp(String key) {
        String value = "";
        try {
            if (AppContextHolder.getContext() != null) {
                SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences("zalvidex_user", 0);
                // Using "" as the default makes a missing key look the same to callers as a
                // missing context.
                value = settings.getString(key, "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    public static void setUserPrefFromApp(String key, String value) {
        try {
            if (AppContextHolder.getContext() != null) {
                SharedPreferences settings = AppContextHolder.getContext().getSharedPreferences("zalvidex_user", 0);
                SharedPreferences.Editor editor = settings.edit();
                // Nothing is stored when the context is null, and the caller is not told.
                editor.putString(key, value);
                editor.apply();
            }
        } catch (Exception e) {
        }
    }
}
