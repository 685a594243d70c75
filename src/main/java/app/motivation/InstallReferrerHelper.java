/*
 * Reads the install referrer from the Play install-referrer service once the app is activated and
 * parses its query string into a JSON object. It stores that JSON under "invitekey". If utm_source
 * names a real, non-Google source that has not been reported yet, it sends a tracking event,
 * uploads the source as an invite key and sets a preference flag so this happens only once.
 * checkInstallReferrer drives everything through the client's asynchronous callback, and
 * parseReferrer and parseQueryParams are plain parsing helpers with no state.
 */
package app.motivation;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import analytics.tracker.EventTracker;
import analytics.tracker.SourceConfig;
import app.prefs.AppPrefs;
import app.device3.AppContext;
import app.session.AppInfo;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallReferrerHelper {
    private static final String TAG = "InstallReferrerManage";

    /**
     * Delegates to parseQueryParams, so the referrer is handled as an &-separated list of
     * key=value pairs.
     */
    public static JSONObject parseReferrer(String referrer){
        return parseQueryParams(referrer);
    }

    /**
     * Splits on "&" and then on "=", storing the first two pieces of each pair. For example
     * "utm_source=abc&utm_medium=x" gives {"utm_source":"abc","utm_medium":"x"}. Text after a
     * second "=" is dropped, a later duplicate key overwrites an earlier one, values are stored
     * without URL decoding, and a null params throws NullPointerException.
     */
    public static JSONObject parseQueryParams(String params){
        JSONObject json = new JSONObject();
        String[] keyValues = params.split("&");
        for (String keyValue: keyValues) {
            String[] set = keyValue.split("=");
            // a pair without a value has nothing to store
            if (set.length < 2) {
                continue;
            }
            for (int i = 0; i< set.length; i++) {
                try {
                    json.put(set[0], set[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };

        }
        return json;
    }

    public static void checkInstallReferrer(){
        DTLog.i(TAG, "setInstallReferrerClient start");
        // Returns before any connection is opened when getActivated() is false, so the referrer is
        // read only after activation.
        if (!AppInfo.getInstance().getActivated()) {
            return;
        }
        DTLog.i(TAG, "setInstallReferrerClient false");
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(AppContext.getContext()).build();
        // startConnection returns at once, and the outcome arrives later in
        // onInstallReferrerSetupFinished on the listener.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {
                DTLog.i(TAG,"inViteTest responseCode");
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        // Connection established
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            try {
                                // Any exception in this block is swallowed by the empty catch
                                // below, which skips the rest of the branch but still reaches
                                // endConnection. One such case is getString throwing JSONException
                                // when the referrer has no utm_source.
                                String referrer = response.getInstallReferrer();
                                DTLog.i(TAG, "setInstallReferrerClient 111" + referrer);
                                DTLog.i(TAG, "setInstallReferrerClient 222" + parseReferrer(referrer).toString());
                                // Saved before any filtering, so the parsed referrer is kept even
                                // when no invite is uploaded.
                                AppPrefs.putString("invitekey",parseReferrer(referrer).toString());
                                String key = parseReferrer(referrer).getString("utm_source");
                                DTLog.i(TAG, "setInstallReferrerClient key " + key);
                                Map<String, String> map = new HashMap<>();
                                map.put("referrer", referrer);
                                // The outer test needs a non-empty key that is not "google-play"
                                // or "(not set)" in raw or %20 form, and needs the one-time flag
                                // still unset. The inner test then also skips keys equal to
                                // "google" or containing "not" or "google", for example
                                // "googleads" or "notify".
                                if(!TextUtils.isEmpty(key)&&!TextUtils.equals("google-play",key)&&!AppPrefs.getBoolean("app_install_referer_key")
                                        &&!TextUtils.equals("(not%20set)",key)&&!TextUtils.equals("(not set)",key)){
                                    if(TextUtils.equals("google",key)||key.contains("not")||key.contains("google")){
                                        //如果key 为google ，则不处理
                                    }else {
                                        DTLog.i(TAG, "setInstallReferrerClient 333" + referrer);
                                        EventTracker.getInstance().trackEventWithParams(SourceConfig.sourceKey, "sourceAction", null, 0L, map);
                                        ForceAppManager.getInstance().uploadInvite(key);
                                        // Set only after the event and upload, so every later call
                                        // fails the flag check and reports nothing.
                                        AppPrefs.putBoolean("app_install_referer_key", true);
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // Reached only on the OK path after the referrer is handled. The other
                            // response codes just log.
                            referrerClient.endConnection();
                        } catch (Exception e) {

                        }
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        DTLog.i(TAG,"responseCode 1" + responseCode);
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        DTLog.i(TAG,"responseCode" + responseCode);
                        break;
                }
            }
        });
    }
}
