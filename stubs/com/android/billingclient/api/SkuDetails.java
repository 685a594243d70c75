package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's SkuDetails (billing 3.x API, not served here; 4.0.0 lacks
 * Purchase.getSku). Only the members the app calls: a product as the store describes it in JSON.
 */
public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getType() {
        return parsedJson.optString("type");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }

    /**
     * There is no equals or hashCode here, unlike the library's SkuDetails, which compares by its
     * JSON.
     */
    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
