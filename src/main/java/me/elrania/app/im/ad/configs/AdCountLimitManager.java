/*
 * Keeps three maps per integer ad type: a daily show limit, the count of shows so far, and the
 * time of the last show. They are stored as Gson JSON in the private SharedPreferences file named
 * after TAG. The single instance loads all three maps once when created. setAdCountLimit fills
 * limits in memory only. adShowed bumps the count, stamps the time and saves all three maps.
 * isAdCountLimit compares count with limit and clears a count left over from an earlier day.
 */
package me.elrania.app.im.ad.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.device2.DateUtil;
import app.device3.AppContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class AdCountLimitManager implements Serializable {
    /**
     * These key strings are what earlier saves were written under, so changing any of them makes
     * read find nothing and start from empty maps.
     */
    private static final String KEY_AD_COUNT_CURRENT_MAP = "adCountCurrentMap";
    private static final String KEY_AD_COUNT_LIMIT_MAP = "adCountLimitMap";
    private static final String KEY_AD_LATEST_SHOW_TIME_MAP = "adLastCompleteTimeMap";
    public static final String TAG = "AdCountLimitManager";
    /**
     * SparseIntArray.get returns 0 for a missing key, so an ad type with no limit set behaves as
     * limit 0.
     */
    private SparseIntArray adCountLimitMap = new SparseIntArray();
    private SparseIntArray adCountCurrentMap = new SparseIntArray();
    /**
     * Holds System.currentTimeMillis() of the last adShowed per ad type; a missing entry means the
     * type was never recorded as shown.
     */
    private Map<Integer, Long> adLatestCompleteTimeMap = new HashMap<>();

    public static AdCountLimitManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private AdCountLimitManager() {
        read(AppContext.getContext());
    }

    /**
     * The static field is built when this holder class is first used, so the constructor and its
     * read run once; if AppContext.getContext() is null at that moment the maps stay empty and are
     * never read again.
     */
    public static class InstanceHolder {
        public static AdCountLimitManager instance = new AdCountLimitManager();

        public static AdCountLimitManager getInstance() {
            return instance;
        }
    }

    private void read(Context context) {
        if (context == null) {
            return;
        }
        DTLog.i(TAG, "read");
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String adCountLimitMapJson = sharedPreferences.getString(KEY_AD_COUNT_LIMIT_MAP, null);
        String adCountCurrentMapJson = sharedPreferences.getString(KEY_AD_COUNT_CURRENT_MAP, null);
        String adLatestCompleteTimeMapJson = sharedPreferences.getString(KEY_AD_LATEST_SHOW_TIME_MAP, null);
        Gson gson = new Gson();
        if (adCountLimitMapJson != null) {
            // Each present key replaces the whole in-memory map; a missing key keeps the empty
            // default.
            adCountLimitMap = gson.fromJson(adCountLimitMapJson, SparseIntArray.class);
        }
        if (adCountCurrentMapJson != null) {
            adCountCurrentMap = gson.fromJson(adCountCurrentMapJson, SparseIntArray.class);
        }
        if (adLatestCompleteTimeMapJson != null) {
            // The TypeToken keeps the generic Integer and Long types, which a plain HashMap.class
            // would lose.
            adLatestCompleteTimeMap = gson.fromJson(adLatestCompleteTimeMapJson, new TypeToken<HashMap<Integer, Long>>() {
            }.getType());
        }

    }

    public void adShowed(int adType) {
        Long latestTime = adLatestCompleteTimeMap.get(adType);
        // Example: count 3 with the last show on an earlier day gives 0 + 1 = 1; on the same day
        // it gives 4; with no stored time the stored count, 0 if unset, is used.
        int currentCount = (latestTime != null && !DateUtil.isSameDay(latestTime)) ? 0 : adCountCurrentMap.get(adType);
        int todayShowedCount = currentCount + 1;
        DTLog.i(TAG, "adShowed " + " adType = " + adType + "todayShowedCount = " + todayShowedCount);
        adCountCurrentMap.put(adType, todayShowedCount);
        adLatestCompleteTimeMap.put(adType, System.currentTimeMillis());
        // save writes the limits too, so limits set earlier with setAdCountLimit are persisted
        // here as well.
        save(AppContext.getContext());
    }

    /**
     * Returns true when another show is allowed. Example: limit 5, count 5, last show today gives
     * false; last show on an earlier day resets the count to 0 and gives true. An unset limit of 0
     * never passes the first check, so it falls through to the time check.
     */
    public boolean isAdCountLimit(int adType) {
        int adCountLimit = adCountLimitMap.get(adType);
        int adCountCurrent = adCountCurrentMap.get(adType);
        DTLog.i(TAG, "isAdCountLimit " + "adCountCurrent = " + adCountCurrent + " ; adCountLimit = " + adCountLimit + " ; adType = " + adType);
        if (adCountCurrent < adCountLimit) {
            DTLog.i(TAG, "isAdCountLimit " + "not limit" + " adType = " + adType);
            return true;
        }
        Long latestTime = adLatestCompleteTimeMap.get(adType);
        if (latestTime == null) {
            DTLog.i(TAG, "isAdCountLimit " + "adLatestCompleteTimeMap = null");
            // These resets change only memory; they reach storage at the next save.
            adCountCurrentMap.put(adType, 0);
            return true;
        } else {
            boolean isSameDay = DateUtil.isSameDay(latestTime);
            boolean result;
            if (isSameDay) {
                DTLog.i(TAG, "isAdCountLimit " + "limit, the same day" + " adType = " + adType);
                result = false;
            } else {
                DTLog.i(TAG, "isAdCountLimit " + "limit, not the same day" + " adType = " + adType);
                adCountCurrentMap.put(adType, 0);
                result = true;
            }
            return result;
        }
    }

    public void save(Context context) {
        if (context == null) {
            return;
        }
        DTLog.i(TAG, "save");
        Gson gson = new Gson();
        String adCountLimitMapJson = gson.toJson(adCountLimitMap);
        String adCountCurrentMapJson = gson.toJson(adCountCurrentMap);
        String adLatestCompleteTimeMapJson = gson.toJson(adLatestCompleteTimeMap);
        SharedPreferences.Editor edit = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        edit.putString(KEY_AD_COUNT_LIMIT_MAP, adCountLimitMapJson);
        edit.putString(KEY_AD_COUNT_CURRENT_MAP, adCountCurrentMapJson);
        edit.putString(KEY_AD_LATEST_SHOW_TIME_MAP, adLatestCompleteTimeMapJson);
        // apply commits to memory at once and writes to disk in the background.
        edit.apply();
    }

    /**
     * Returns this so several limits can be chained; nothing is saved until save or adShowed runs.
     */
    public AdCountLimitManager setAdCountLimit(int adType, int limit) {
        DTLog.i(TAG, "setAdCountLimit " + "adCountLimit = " + limit + " ; adType = " + adType);
        adCountLimitMap.put(adType, limit);
        return this;
    }
}
