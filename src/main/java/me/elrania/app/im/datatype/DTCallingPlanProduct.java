/*
 * Fills a calling-plan record from one of two JSON shapes. buildBoughtFromJson reads a purchased
 * plan with its used call and text counters and its start and end times, while
 * buildProductFromJson reads bundle id, price, currency, subject and description. Both write into
 * this instance and return it, and each sets only its own fields, so the others keep their
 * previous values. A missing key or wrong type makes org.json throw JSONException partway through,
 * and the fields already set before that point stay changed.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTCallingPlanProduct extends DTProduct implements Serializable {
    private static final String TAG = "DTCallingPlanProduct";
    public String[] callScope;
    public String currency;
    public String description;
    public long expiration;
    public int id;
    public long minutes;
    public float price;
    public String subject;
    public String[] textScope;
    public long texts;
    public int usedMinutesIn;
    public int usedMinutesOut;
    public int usedTextsIn;
    public int usedTextsOut;
    public long startTime;
    public long endTime;

    /**
     * The two shapes use the "id" key differently: here it is an int stored in this.id and the
     * product id comes from "productId", whereas buildProductFromJson reads "id" as the product id
     * string and never sets this.id.
     */
    public DTCallingPlanProduct buildBoughtFromJson(JSONObject jObject) throws JSONException {
        JSONArray callScopeArray;
        this.id = jObject.getInt("id");
        setType(jObject.getInt("type"));
        setProductId(jObject.getString("productId"));
        setName(jObject.getString("name"));
        this.usedMinutesIn = jObject.getInt("usedMinutesIn");
        this.usedMinutesOut = jObject.getInt("usedMinutesOut");
        // Maximum totals and expiration are read as int here and then widened to long.
        this.minutes = (long) jObject.getInt("maxTotalMinutes");
        this.usedTextsIn = jObject.getInt("usedTextsIn");
        this.usedTextsOut = jObject.getInt("usedTextsOut");
        this.texts = (long) jObject.getInt("maxTotalTexts");
        this.expiration = (long) jObject.getInt("expiration");
        this.startTime = jObject.getLong("startTime");
        this.endTime = jObject.getLong("endTime");
        callScopeArray = jObject.getJSONArray("callScope");
        // An empty array leaves callScope untouched, so on a fresh object it stays null rather
        // than becoming a zero-length array; textScope below follows the same rule.
        if (callScopeArray.length() > 0) {
            this.callScope = new String[callScopeArray.length()];
            for (int i = 0; i < callScopeArray.length(); i++) {
                this.callScope[i] = callScopeArray.getString(i);
            }
        }
        callScopeArray = jObject.getJSONArray("textScope");
        if (callScopeArray.length() > 0) {
            this.textScope = new String[callScopeArray.length()];
            for (int i = 0; i < callScopeArray.length(); i++) {
                this.textScope[i] = callScopeArray.getString(i);
            }
        }
        return this;
    }

    public DTCallingPlanProduct buildProductFromJson(JSONObject jObject) throws JSONException {
        JSONArray callScopeArray;
        setBundleId(jObject.getString("bid"));
        setProductId(jObject.getString("id"));
        setType(jObject.getInt("type"));
        setName(jObject.getString("name"));
        this.expiration = jObject.getLong("expiration");
        this.minutes = jObject.getLong("minutes");
        this.texts = jObject.getLong("texts");
        this.currency = jObject.getString("currency");
        // The JSON number is read as a double and narrowed to float.
        this.price = (float) jObject.getDouble("price");
        this.subject = jObject.getString("subject");
        this.description = jObject.getString("description");
        callScopeArray = jObject.getJSONArray("callScope");
        if (callScopeArray.length() > 0) {
            this.callScope = new String[callScopeArray.length()];
            for (int i = 0; i < callScopeArray.length(); i++) {
                this.callScope[i] = callScopeArray.getString(i);
            }
        }
        callScopeArray = jObject.getJSONArray("textScope");
        if (callScopeArray.length() > 0) {
            this.textScope = new String[callScopeArray.length()];
            for (int i = 0; i < callScopeArray.length(); i++) {
                this.textScope[i] = callScopeArray.getString(i);
            }
        }
        return this;
    }
}
