/*
 * Reads an int switch from the private preferences file named by SP_NAME, so a lookup needs only a
 * Context and a key.
 */
package me.elrania.baseadlibrary.utils;

import android.content.Context;

/**
 * Reads the per-ad switches kept in the ad library's preferences; a missing key reads 0.
 */
public class SPOneDayLimitTimesUtils {
    private static final String SP_NAME = "sp_one_day_limit_times";

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
