/*
 * Builds the server's request urls and sends them, tagging each with a request code that also
 * picks its path from PATHS. A call goes through buildUrl, then storing, which wraps the caller's
 * callback with a Store step that saves the answer into SkyAppInfo or preferences, then send,
 * which hands both to HttpManager. Store steps run before the callback, so a callback can read
 * what was just saved.
 */
package app.util2;

import android.net.Uri;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;

import app.callback.HttpCallback;
import app.device3.AppContext;
import app.dialog2.ZoneAssist;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import app.session.AppInfo;

import java.util.Locale;

import me.elrania.app.im.log.DTLog;

import net.jalvovia.HttpManager;

import okhttp3.Call;

import org.json.JSONObject;

import zalvidex.bean.InviteDataBeans;

/**
 * The app server's calls. Each sends one GET through HttpManager (host list with failover) and,
 * where the app keeps the answer, stores it before the caller's callback (which may be null)
 * gets it. Every url carries the user id, device id and login token.
 */
public class RequestUtils {

    /**
     * Request codes double as indexes into PATHS, so a new code and its path must be added at the
     * same position. Code 0 is unused.
     */
    public static final int CONFIG = 1;
    public static final int DP_CONFIG = 2;
    public static final int COUNTRY_LIST = 3;
    public static final int CALL_PLAN = 4;
    public static final int TOP_RECORD_LIST = 5;
    public static final int CREATE_ORDER = 6;
    public static final int VERIFY_PURCHASE = 7;
    public static final int RESTORE = 8;
    public static final int TASK_REWARD = 9;
    public static final int INVITE = 10;
    public static final int INVITE_TYPES = 11;
    public static final int CHANNEL = 12;
    public static final int ADJUST_TAG = 13;
    public static final int APP_INFO = 14;
    public static final int AD_LIST = 15;
    public static final int CONFIG_PROPERTY = 16;
    public static final int VIDEO_IP = 17;
    public static final int SHARE_TRAFFIC = 18;
    public static final int PROXY = 19;

    /**
     * Index 0 is the empty path, which getRequestPath also returns for unknown codes. PROXY's
     * "/proxy/" is only a prefix, since sendRequest takes a finished url.
     */
    public static final String[] PATHS = {"", "/config/getConfig", "/config/getDpConfig",
            "/zone/getCountryList", "/user/getCallPlan", "/user/getTopRecordList", "/pay/createOrder",
            "/pay/verifyPurchase", "/pay/restore", "/task/reward", "/invite/upload", "/invite/types",
            "/report/channel", "/report/adjustTag", "/report/appInfo", "/ad/getAdList",
            "/config/getPropertyList", "/ip/getVideoIp", "/share/getTraffic", "/proxy/"};

    public static String getRequestPath(int requestCode) {
        // Example: 3 gives "/zone/getCountryList"; 0, a negative code or 20 (past the end) gives
        // "".
        if (requestCode > 0 && requestCode < PATHS.length) {
            return PATHS[requestCode];
        }
        return "";
    }

    /**
     * The host that answered (or failed), for reports; "" when the request was never sent.
     */
    public static String getRequestHost(Call call) {
        // Any failure, a null call included, is turned into "" rather than thrown, so reports
        // never fail on it.
        try {
            return call.request().url().host();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * path?userId=..&deviceId=..&token=..&k1=v1..., values url-encoded.
     */
    public static String buildUrl(String path, String... keyValues) {
        // Only a path is set here, with no scheme or host, so the built string is a relative url.
        Uri.Builder builder = new Uri.Builder().encodedPath(path);
        builder.appendQueryParameter("userId", AppInfo.getInstance().getUserId());
        builder.appendQueryParameter("deviceId", TpClient.getInstance().getDeviceId());
        builder.appendQueryParameter("token", TpClient.getInstance().getLoginToken());
        // keyValues is read in pairs. A trailing key without a value is dropped and a null value
        // is sent as empty, so ("a", null, "b") adds only a=.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return builder.build().toString();
    }

    public static void send(String url, int requestCode, HttpCallback callback) {
        HttpManager.getInstance(AppContext.getApplication()).httpAsync(callback, url, requestCode, requestCode);
    }

    /**
     * Runs store on a successful answer, then hands the answer on to callback when there is one.
     */
    public static HttpCallback storing(final HttpCallback callback, final Store store) {
        return new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors skip the store step entirely, so nothing is saved from a failed request.
                DTLog.i("RequestUtils", "onError " + id + " " + e);
                if (callback != null) {
                    callback.onError(call, e, id);
                }
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                // A store failure, such as an unreadable JSON answer, is only logged. The caller
                // still gets onSuccess with the raw answer and must not assume it was saved.
                try {
                    if (store != null) {
                        store.store(response);
                    }
                } catch (Exception e) {
                    DTLog.i("RequestUtils", "store " + id + " " + e);
                }
                if (callback != null) {
                    callback.onSuccess(call, response, id);
                }
            }
        };
    }

    public interface Store {
        /**
         * Declared to throw Exception so store lambdas can parse without their own try blocks;
         * storing catches whatever they throw.
         */
        void store(String response) throws Exception;
    }

    public static boolean isResultOk(String response) {
        try {
            // Only a JSON object whose result is 1 counts. A missing result reads as 0, and null
            // or non-JSON text makes the constructor throw, so all of these give false.
            return new JSONObject(response).optInt("result") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static void getConfig(HttpCallback callback) {
        // The config is stored whatever its result field says; only getCountryList and
        // reportChannel check isResultOk first.
        send(buildUrl(PATHS[CONFIG]), CONFIG, storing(callback, response -> SkyAppInfo.getInstance().setConfigJson(response)));
    }

    public static void getDpConfig(HttpCallback callback) {
        send(buildUrl(PATHS[DP_CONFIG]), DP_CONFIG, storing(callback, response -> SkyAppInfo.getInstance().setDpConfigBeans(response)));
    }

    public static void getCountryList(HttpCallback callback) {
        // The country sent is the device locale's, which may be "" and can differ from the SIM
        // country CountryUtils uses.
        send(buildUrl(PATHS[COUNTRY_LIST], "countryCode", Locale.getDefault().getCountry()), COUNTRY_LIST, storing(callback, response -> {
            if (isResultOk(response)) {
                // The answer is saved first, then the country beans are reloaded. A failed result
                // leaves the saved list as it was.
                SkyInfoPrefs.setCountryListJson(AppContext.getContext(), response);
                ZoneAssist.loadCountryBean("getCountryList");
            }
        }));
    }

    /**
     * The user's plans (call plans) and assets.
     */
    public static void fetchCallPlan(HttpCallback callback) {
        // Same parser as getTopRecordList: both answers go through parseUserMessage.
        send(buildUrl(PATHS[CALL_PLAN]), CALL_PLAN, storing(callback, response -> SkyAppInfo.getInstance().parseUserMessage(response)));
    }

    /**
     * The user's purchase records and plans; refreshes the traffic plan and expiry.
     */
    public static void getTopRecordList(HttpCallback callback) {
        send(buildUrl(PATHS[TOP_RECORD_LIST]), TOP_RECORD_LIST, storing(callback, response -> SkyAppInfo.getInstance().parseUserMessage(response)));
    }

    /**
     * Asks the server only while the plan expiry is unknown.
     */
    public static void fetchTopRecordList(HttpCallback callback) {
        // When a server time is already known, nothing is sent and callback is never called, so
        // callers must not wait on it.
        if (SkyAppInfo.getInstance().getServerTime() <= 0) {
            getTopRecordList(callback);
        }
    }

    public static void createOrder(SkuDetails details, HttpCallback callback) {
        // details must not be null. The product id and its full original JSON go as query values.
        send(buildUrl(PATHS[CREATE_ORDER], "productId", details.getSku(), "skuDetails", details.getOriginalJson()), CREATE_ORDER, storing(callback, null));
    }

    /**
     * The url is kept under "verifyUrl" until a verification succeeds, so getPaymentVerifyUrl
     * can send it again at the next start.
     */
    public static void verifyPurchase(String developerPayload, String orderId, String purchaseToken, HttpCallback callback) {
        String url = buildUrl(PATHS[VERIFY_PURCHASE], "developerPayload", developerPayload, "orderId", orderId, "purchaseToken", purchaseToken);
        // Saved before sending, so the url survives even if the app dies while the request is in
        // flight.
        AppPrefs.putString("verifyUrl", url);
        send(url, VERIFY_PURCHASE, storing(callback, null));
    }

    public static void getPaymentVerifyUrl(String url, HttpCallback callback) {
        // Sends an already built url as it is, under the same VERIFY_PURCHASE code, without saving
        // it again.
        send(url, VERIFY_PURCHASE, storing(callback, null));
    }

    public static void restoreSubscription(String purchaseToken, String orderId, HttpCallback callback) {
        send(buildUrl(PATHS[RESTORE], "purchaseToken", purchaseToken, "orderId", orderId), RESTORE, storing(callback, null));
    }

    public static void reportTaskReward(int type, HttpCallback callback) {
        send(buildUrl(PATHS[TASK_REWARD], "type", String.valueOf(type)), TASK_REWARD, storing(callback, null));
    }

    public static void sendInvite(String inviteUrl, HttpCallback callback) {
        send(buildUrl(PATHS[INVITE], "inviteUrl", inviteUrl), INVITE, storing(callback, null));
    }

    public static void reportInviteTypes() {
        send(buildUrl(PATHS[INVITE_TYPES]), INVITE_TYPES, storing(null, response -> {
            // A JSON error is caught by storing; a null result leaves the invite data as it was.
            InviteDataBeans inviteData = new Gson().fromJson(response, InviteDataBeans.class);
            if (inviteData != null) {
                SkyAppInfo.getInstance().setInviteData(inviteData);
            }
        }));
    }

    /**
     * The channel is sent until the server has taken it (SkyInfoPrefs.isReportChannelServer).
     */
    public static void reportChannel(String channel) {
        send(buildUrl(PATHS[CHANNEL], "channel", channel), CHANNEL, storing(null, response -> {
            // A failed or unreadable answer leaves the flag unset, so the channel is sent again on
            // a later call.
            if (isResultOk(response)) {
                SkyInfoPrefs.setReportChannelServer();
            }
        }));
    }

    public static void reportAdjustTag(HttpCallback callback, String adjustTag) {
        send(buildUrl(PATHS[ADJUST_TAG], "adjustTag", adjustTag), ADJUST_TAG, storing(callback, null));
    }

    public static void reportAppInfo() {
        // Nothing waits on this answer: storing(null, null) only logs errors. Version, OS, model
        // and language go as query values.
        send(buildUrl(PATHS[APP_INFO], "appVersion", AppInfoUtils.getAppVersion(AppContext.getApplication()),
                "osVersion", android.os.Build.VERSION.RELEASE, "model", android.os.Build.MODEL,
                "language", Locale.getDefault().getLanguage()), APP_INFO, storing(null, null));
    }

    public static void getAdList(HttpCallback callback) {
        send(buildUrl(PATHS[AD_LIST]), AD_LIST, storing(callback, null));
    }

    public static void getConfigPropertyList(String name, HttpCallback callback) {
        send(buildUrl(PATHS[CONFIG_PROPERTY], "name", name), CONFIG_PROPERTY, storing(callback, null));
    }

    public static void getVideoIp(HttpCallback callback) {
        send(buildUrl(PATHS[VIDEO_IP]), VIDEO_IP, storing(callback, null));
    }

    public static void getShareTraffic(HttpCallback callback) {
        send(buildUrl(PATHS[SHARE_TRAFFIC]), SHARE_TRAFFIC, storing(callback, null));
    }

    /**
     * A url already built by the caller (the web proxy's "/proxy/<api>?...").
     */
    public static void sendRequest(String url, HttpCallback callback) {
        // A null or empty url is dropped silently: nothing is sent and the callback is never
        // called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        send(url, PROXY, storing(callback, null));
    }
}
