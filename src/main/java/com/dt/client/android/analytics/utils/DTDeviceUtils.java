/*
 * Static helpers that read connectivity, package name and version from a Context and turn any
 * failure into a neutral value ("", 0 or false) instead of throwing. getIndex is the only one with
 * state: a counter in a private SharedPreferences file that each call increments and saves.
 */
package com.dt.client.android.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device and app facts put on each event, and the running event index kept across starts.
 */
public class DTDeviceUtils {

    private static final String PREFS_NAME = "dt_event_sdk";
    private static final String KEY_INDEX = "event_index";

    /**
     * Any failure, including a missing service, counts as offline rather than throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Gives "" when the package info cannot be read; getAppVersionCode gives 0 in that case.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Next index of an event on this device: each call counts one up and keeps the count.
     */
    public static long getIndex(Context context) {
        // With no context, nothing is stored and 0 is returned. A stored index never takes that
        // value, because counting starts at 1.
        if (context == null) {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first call after a fresh install returns 1 and each
        // later call returns one more.
        long index = prefs.getLong(KEY_INDEX, 0) + 1;
        // written at once: the push thread calls this while it holds the push service's lock
        prefs.edit().putLong(KEY_INDEX, index).commit();
        return index;
    }

    /**
     * Flag 0 asks for no extra package details. Any failure, including a null context, gives null,
     * which the public getters turn into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
