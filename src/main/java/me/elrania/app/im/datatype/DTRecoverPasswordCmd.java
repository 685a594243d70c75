/*
 * Request command for password recovery; toJsonRep builds its JSON body, putting the country code
 * and the value under a key named by type.
 */
package me.elrania.app.im.datatype;

import org.json.JSONObject;

public class DTRecoverPasswordCmd extends DTRestCallBase {
    public int type;
    public long userId;
    public int noCode;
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
     * countryCode is always written; data is then stored under the key given by type. A failing
     * put is swallowed, so the result holds only what was added before the failure.
     */
    private static String toJsonRep(RecoverData reovers) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("countryCode", reovers.countryCode);
            jo.put(reovers.type, reovers.data);
        } catch (Exception ignored) {
        }

        return jo.toString();
    }

}
