/*
 * Request command for checking an access code; toJsonRep builds a JSON body whose keys depend on
 * whether the type is email or phoneNumber.
 */
package me.elrania.app.im.datatype;

import org.json.JSONObject;

public class DTVerifyAccessCodeCmd extends DTRestCallBase {
    public int type;
    public long userId;
    public int accessCode;
    public String json;

    public static class RecoverData {
        public String data;
        public String type;
        public int countryCode;
    }

    public static String toJsonRep(String type, String data, int countryCode) {
        RecoverData rd = new RecoverData();
        rd.type = type;
        rd.data = data;
        rd.countryCode = countryCode;

        return toJsonRep(rd);
    }

    /**
     * Only two types produce keys: email writes just the data, and phoneNumber adds countryCode as
     * well. Any other type yields an empty object, and a null type throws on equals, which the
     * catch swallows, also giving an empty object.
     */
    private static String toJsonRep(RecoverData reovers) {
        JSONObject jo = new JSONObject();
        try {
            if (reovers.type.equals("email")) {
                jo.put(reovers.type, reovers.data);
            } else if (reovers.type.equals("phoneNumber")) {
                jo.put("countryCode", reovers.countryCode);
                jo.put(reovers.type, reovers.data);
            }

        } catch (Exception ignored) {
        }

        return jo.toString();
    }
}
