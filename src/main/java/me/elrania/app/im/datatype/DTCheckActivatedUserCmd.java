/*
 * Builds the JSON condition text for an activated-user check. The public toJsonRep packs its
 * arguments into a single CheckCondition and wraps it in a one-element list. It hands that list to
 * the private builder, which writes a "Condition" array with one object per entry and logs the
 * result.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTCheckActivatedUserCmd extends DTRestCallBase {
    public static final int CHECK_TYPE_DEVICEID = 8;
    public static final int CHECK_TYPE_EMAIL_MD5 = 1;
    public static final int CHECK_TYPE_FACEBOOKID = 4;
    public static final int CHECK_TYPE_PHONE_MD5 = 2;
    public int areaCode;
    public int countryCode;
    public String jsonCondition;

    public static String toJsonRep(int checkType, String checkKeyword, String rawEmailMd5, String rawPhoneNum) {
        CheckCondition con = new CheckCondition();
        con.checkKeyword = checkKeyword;
        con.checkType = checkType;
        con.rawEmailMd5 = rawEmailMd5;
        con.rawPhoneNum = rawPhoneNum;
        return toJsonRep(con);
    }

    private static String toJsonRep(CheckCondition con) {
        ArrayList<CheckCondition> conditionList = new ArrayList<>();
        conditionList.add(con);
        return toJsonRep(conditionList);
    }

    private static String toJsonRep(ArrayList<CheckCondition> conditionList) {
        JSONArray conditionArray;
        JSONObject json = new JSONObject();
        try {
            conditionArray = new JSONArray();
            for (CheckCondition checkCondition : conditionList) {
                JSONObject sub = new JSONObject();
                sub.put("Type", checkCondition.checkType);
                sub.put("SearchWord", checkCondition.checkKeyword);
                // The optional keys are added only when the value is non-null and non-empty; for
                // example toJsonRep(2, "abc", null, "555") gives one condition with Type 2,
                // SearchWord "abc" and word "555", and no RawEmailMD5 key.
                if (!(checkCondition.rawEmailMd5 == null || "".equals(checkCondition.rawEmailMd5))) {
                    sub.put("RawEmailMD5", checkCondition.rawEmailMd5);
                }
                if (!(checkCondition.rawPhoneNum == null || "".equals(checkCondition.rawPhoneNum))) {
                    sub.put("word", checkCondition.rawPhoneNum);
                }
                conditionArray.put(sub);
            }
            json.put("Condition", conditionArray);
        } catch (Exception e) {
        }
        DTLog.i("DTCheckActivatedUserCmd", "json =" + json.toString());
        return json.toString();
    }

    public static class CheckCondition {
        public String checkKeyword;
        public int checkType;
        public String rawEmailMd5;
        public String rawPhoneNum;
    }
}
