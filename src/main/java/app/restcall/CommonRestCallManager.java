/*
 * Sends requests of several kinds through TpClient's one common rest call and routes each answer
 * back by its kind. The int type is the link: sendRestCall stores it as the command tag, and
 * onResponse reads the tag back to choose the response class and the TpClient method. A new kind
 * needs a constant, a name in apiName and a case in onResponse.
 */
package app.restcall;

import com.google.gson.Gson;

import app.handler.TpClient;
import app.session.AppInfo;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTCommonRestCallResponse;
import me.elrania.app.im.datatype.DTGetGwebInfoBusResponse;
import me.elrania.app.im.log.DTLog;

import zalvidex.bean.DTSearchAdReportResponse;

/**
 * Calls that go to the server as common rest calls (rest type 2304): the request object travels
 * as JSON under an api name, and the answer comes back tagged with the call's type.
 */
public class CommonRestCallManager {
    private static final String TAG = "CommonRestCallManager";
    public static final int TYPE_GET_GWEB_INFO_BUS = 105;
    public static final int TYPE_SEARCH_AD_REPORT = 1007;

    public static void sendRestCall(int type, Object request) {
        DTCommonRestCallCmd cmd = new DTCommonRestCallCmd();
        cmd.setCommandTag(type);
        cmd.setApiName(apiName(type));
        cmd.setApiParams(new Gson().toJson(request));
        String userId = AppInfo.getInstance().getUserId();
        // Only an id made wholly of digits is sent. Null, or an id with any other character,
        // leaves the command's user id unset: for example, "12345" gives 12345L and "u12" gives
        // nothing.
        if (userId != null && userId.matches("\\d+")) {
            cmd.setUserId(Long.parseLong(userId));
        }
        DTLog.i(TAG, "sendRestCall type " + type + " api " + cmd.getApiName());
        TpClient.getInstance().sendCommonRestCall(cmd);
    }

    /**
     * Hands the answer to the handler of the call it answers; an answer without a body is only
     * logged.
     */
    public static void onResponse(DTCommonRestCallResponse response) {
        if (response.data == null || response.data.isEmpty()) {
            DTLog.i(TAG, "onResponse without data " + response);
            return;
        }
        Gson gson = new Gson();
        switch (response.getCommandTag()) {
            case TYPE_GET_GWEB_INFO_BUS:
                TpClient.getInstance().getGwebInfoResponse(gson.fromJson(response.data, DTGetGwebInfoBusResponse.class));
                break;
            case TYPE_SEARCH_AD_REPORT:
                TpClient.getInstance().onSearchAdReportResponse(gson.fromJson(response.data, DTSearchAdReportResponse.class));
                break;
            // An answer with an unknown tag is only logged, and its data is not parsed.
            default:
                DTLog.i(TAG, "onResponse type " + response.getCommandTag() + " not handled");
        }
    }

    private static String apiName(int type) {
        switch (type) {
            case TYPE_GET_GWEB_INFO_BUS:
                return "getGwebInfoBus";
            case TYPE_SEARCH_AD_REPORT:
                return "searchAdReport";
            default:
                // A type with no name here is sent with its number as the api name; for example,
                // 42 gives "42".
                return String.valueOf(type);
        }
    }
}
