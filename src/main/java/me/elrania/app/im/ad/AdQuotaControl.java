/*
 * Holds per-ad-type quota settings parsed from a JSON array and turns them into a time gap in
 * milliseconds for one ad type: one day times dayLength, divided by quota. Each fallback case,
 * whether the type is absent, disabled or has a zero quota, returns one whole day.
 */
package me.elrania.app.im.ad;

import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdQuotaControl implements Serializable {
    private static final String TAG = "AdQuotaControl";
    public List<AdQuotaItem> adQuotaItemArray = new ArrayList<>();

    private final long DAT_HOUR = 24;
    /**
     * 86,400,000 milliseconds.
     */
    private final long DAY_MILLISECOND = DateUtils.DAY_IN_MILLIS;

    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped. The
     * rest keep their array order, which matters because lookups take the first match.
     */
    public AdQuotaControl(JSONArray adQuotaItemJArray) {
        DTLog.i(TAG, "adQuotaItemJArray = " + adQuotaItemJArray);
        if (adQuotaItemJArray != null) {
            for (int i = 0; i < adQuotaItemJArray.length(); i++) {
                JSONObject adQuotaItemJson = adQuotaItemJArray.optJSONObject(i);
                if (adQuotaItemJson != null) {
                    AdQuotaItem adQuotaItem = new AdQuotaItem(adQuotaItemJson);
                    adQuotaItemArray.add(adQuotaItem);
                }
            }
        }
    }

    public long getTimeDistanceMilliSecondWithAdType(int adType) {
        DTLog.d(TAG, " AdQuotaControl = " + AdQuotaControl.this);
        for (AdQuotaItem adQuotaItem : adQuotaItemArray) {
            // Only the first item with a matching adType is used, and any later duplicate is never
            // reached.
            if (adQuotaItem.adType == adType) {
                if (adQuotaItem.adQuotaEnable == 1) {
                    AdQuota adQuota = adQuotaItem.adQuota;
                    if (adQuota.quota != 0) {
                        // spreads the quota evenly over dayLength days
                        long distanceTime = DAY_MILLISECOND * adQuota.dayLength / adQuota.quota;
                        DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType use quota, distanceTime = "
                                + distanceTime + " dayLength = " + adQuota.dayLength + " quota = " + adQuota.quota);
                        return distanceTime;
                    } else {
                        DTLog.e(TAG, "getTimeDistanceMilliSecondWithAdType Quota should not be zero");
                        return DAY_MILLISECOND;
                    }
                } else {
                    DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType enable = false");
                    return DAY_MILLISECOND;
                }
            }
        }

        DTLog.d(TAG, "getTimeDistanceMilliSecondWithAdType can't find config");
        return DAY_MILLISECOND;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(AdQuotaControl.this);
    }


    public static class AdQuotaItem implements Serializable {
        private static final String KEY_AD_TYPE = "adType";
        private static final String KEY_AD_QUOTA_ENABLE = "adQuotaEnable";
        private static final String KEY_AD_QUOTA = "adQuota";

        private int adType = 0;
        private int adQuotaEnable = 1;
        private AdQuota adQuota;

        public AdQuotaItem(JSONObject adQuotaItemJson) {
            if (adQuotaItemJson != null) {
                DTLog.d(TAG, "adQuotaItemJson = " + adQuotaItemJson);
                // optInt yields 0 for a missing key, so the field defaults apply only when the
                // object itself is null, and an item without adQuotaEnable counts as disabled.
                // AdQuota is built even when the adQuota key is missing, and then keeps its
                // defaults of quota 1 over 1 day.
                adType = adQuotaItemJson.optInt(KEY_AD_TYPE);
                adQuota = new AdQuota(adQuotaItemJson.optJSONObject(KEY_AD_QUOTA));
                adQuotaEnable = adQuotaItemJson.optInt(KEY_AD_QUOTA_ENABLE);
            }
        }
    }


    public static class AdQuota implements Serializable {

        private static final String KEY_DAY_LENGTH = "dayLength";
        private static final String KEY_QUOTA = "quota";

        private int quota = 1;
        private long dayLength = 1;

        public AdQuota(JSONObject adQuataJson) {
            if (adQuataJson != null) {
                DTLog.d(TAG, "adQuataJson = " + adQuataJson);
                // A present object lacking quota sets it to 0, which sends lookups to the one-day
                // fallback. dayLength is read as an int before widening to long.
                quota = adQuataJson.optInt(KEY_QUOTA);
                dayLength = adQuataJson.optInt(KEY_DAY_LENGTH);
            }
        }
    }
}
