/*
 * Holds one credit bonus and converts it to and from org.json: fromJson fills this instance from a
 * JSONObject and returns it for chaining, and toJson writes the same keys back as a string.
 */
package me.elrania.app.im.datatype;

import org.json.JSONException;
import org.json.JSONObject;

public class DTCreditBonus {
    public static final String TAG = "DTCreditBonus";

    //奖励类型
    public int theType;
    //奖励的分数原值
    public float originalCredits;
    //奖励的分数剩余值
    public float  remainCredits;
    //奖励分数过期时间 ms
    public long expiredTime;
    //上一次更新时间 ms
    public long lastUpdateTime;


    /**
     * 总计剩余值
     */
    public float totalRemainCredits;

    /**
     * A missing type, originalVal, remainVal, expiredTime or lastUpdateTime key throws
     * JSONException; an absent totalRemainCredits leaves the field's current value, 0 on a fresh
     * object.
     */
    public DTCreditBonus fromJson(JSONObject json) throws JSONException{
        this.theType = json.getInt("type");
        this.originalCredits = (float) json.getDouble("originalVal");
        this.remainCredits = (float) json.getDouble("remainVal");
        this.expiredTime = json.getLong("expiredTime");
        this.lastUpdateTime = json.getLong("lastUpdateTime");

        if(json.has("totalRemainCredits")) {
            this.totalRemainCredits = (float) json.getDouble("totalRemainCredits");
        }

        return this;
    }

    public String toJson() {
        String str = "";
        try {
            JSONObject json = new JSONObject();
            json.put("type", this.theType);
            json.put("originalVal", this.originalCredits);
            json.put("remainVal", this.remainCredits);
            json.put("expiredTime", this.expiredTime);
            json.put("lastUpdateTime", this.lastUpdateTime);
            // Totals of zero or below are omitted, and fromJson reads that back as 0 on a fresh
            // object.
            if(this.totalRemainCredits > 0) {
                json.put("totalRemainCredits", this.totalRemainCredits);
            }
            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // str starts empty, so a JSONException during building returns an empty string.
        return str;
    }


}
