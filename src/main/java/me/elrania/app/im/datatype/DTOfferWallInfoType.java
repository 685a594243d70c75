/*
 * Provider weight pair, also used as an element of DTGetAdListResponse.offerWallWeightList.
 */
package me.elrania.app.im.datatype;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weight of one offer wall provider (adType) in the offer wall rotation.
 */
public class DTOfferWallInfoType {
    public int adType;
    public int adWeight;

    /**
     * Builds a new object with exactly two keys, for example {"adType":3,"adWeight":10}. The
     * JSONException comes from JSONObject.put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("adType", adType);
        json.put("adWeight", adWeight);
        return json;
    }
}
