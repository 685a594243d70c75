/*
 * Builds the JSON condition text for a user activation check in the same "Condition" array shape
 * as DTCheckActivatedUserCmd, but each condition carries only Type and SearchWord. The public
 * toJsonRep wraps one CheckCondition in a list for the private builder, and the result is not
 * logged.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTCheckUserActivateCmd extends DTRestCallBase {
    public static final int CHECK_TYPE_DEVICEID = 8;
    public static final int CHECK_TYPE_EMAIL_MD5 = 1;
    public static final int CHECK_TYPE_FACEBOOKID = 4;
    public static final int CHECK_TYPE_PHONE_MD5 = 2;
    public String json;

    public static String toJsonRep(int checkType, String checkKeyword) {
        CheckCondition con = new CheckCondition();
        con.checkKeyword = checkKeyword;
        con.checkType = checkType;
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
                // With org.json, putting a null value removes the key, so a null checkKeyword
                // yields a condition holding only Type.
                sub.put("SearchWord", checkCondition.checkKeyword);
                conditionArray.put(sub);
            }
            json.put("Condition", conditionArray);
        } catch (Exception e) {
        }
        return json.toString();
    }

    public static class CheckCondition {
        public String checkKeyword;
        public int checkType;
    }
}
