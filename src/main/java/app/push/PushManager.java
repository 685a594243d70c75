/*
 * Keeps the device's push token registered with the server through TpClient, using the
 * ProfileSettings version tag and enabled flag as shared state. prepare runs setupPushType once
 * per instance, which forces the tag to "7" and clears the enabled flag when the tag differs.
 * ensurePushTokenRegistered checks that flag and calls registerPushToken, which fetches the
 * Firebase token through getPushToken and sends it while the user is logged in. onRegisterResult
 * sets the flag again when the server answers with error code 0, so later checks skip sending.
 */
package app.push;

import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;

import app.config.AppConstants;
import app.device2.CountryCode;
import app.handler.TpClient;
import app.session.ProfileSettings;

import me.elrania.app.im.datatype.DTRegisterPushToken;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;

public class PushManager {
    private static final String TAG = "PushManager";
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    public static volatile PushManager instance;
    public boolean initialized = false;
    /**
     * Counts sends, not successes, and is never reset, so after five sends this instance stops
     * registering even if every reply failed.
     */
    public int registerAttempts = 0; // number of push token registration attempts

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();

                }
            }
        }

        return instance;
    }

    public final void setupPushType() {

        // The calling code is only logged; the tag decision below does not depend on it.
        short countryCallingCode = CountryCode.getCountryCallingCode();
        String pushType = ProfileSettings.getInstance().getVersionTag();

        DTLog.i(TAG, "pushType = " + pushType + " countryCode = " + countryCallingCode);
        DTLog.i(TAG, "sdk version : " + Build.VERSION.SDK_INT + " pushType :" + pushType);

        // Any tag other than "7" is replaced and the enabled flag is cleared, so the next
        // ensurePushTokenRegistered sends the token again.
        if (!"7".equalsIgnoreCase(ProfileSettings.getInstance().getVersionTag())) {
            ProfileSettings.getInstance().setVersionTag("7");
            ProfileSettings.getInstance().setEnabled(false);
        }
    }

    public void clearRegisteredState() {
        DTLog.i(TAG, "clearRegisteredInfo");
        // Clearing the flag makes isRegistered false, so the next ensurePushTokenRegistered sends
        // the token again.
        ProfileSettings.getInstance().setEnabled(false);
    }


    /**
     * Returns "" when the tag is not "7", when the token call throws, or when it yields null;
     * otherwise the token with pushTokenSuffix appended.
     */
    public String getPushToken() {
        String pushToken = "";
        String gcmToken;


        if (ProfileSettings.getInstance().getVersionTag().equals("7")) {
            try {
                gcmToken = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                e.printStackTrace();
                gcmToken = "";
            }
        } else {
            gcmToken = "";
        }

        if (gcmToken == null) {
            DTLog.e(TAG, "Push token is null");
        } else {
            pushToken = gcmToken;
        }

        if (pushToken.isEmpty()) {
            DTLog.e(TAG, "getPushToken token is empty");
        } else {
            pushToken = pushToken + AppConstants.pushTokenSuffix;
        }

        return pushToken;
    }


    public boolean isRegistered() {
        return ProfileSettings.getInstance().isEnabled();
    }

    public void onRegisterResult(DTRestCallBase result) {
        DTLog.i(TAG, "onRegisterPushToken onRegister push token errCode=" + result.getErrCode());
        // Only error code 0 marks the token as registered. Other codes leave the flag as it was,
        // so a failed send is retried by a later ensure call, within the five-send limit.
        if (result.getErrCode() == 0) {
            if (!ProfileSettings.getInstance().isEnabled()) {
                ProfileSettings.getInstance().setEnabled(true);
            }
        }

    }

    public void prepare() {
        DTLog.i(TAG, "prepare push is called ,mIsInitialized?? " + initialized);
        if (!initialized) {
            setupPushType();
            initialized = true;
        }
    }


    public final void registerPushToken() {
        String pushTokenStr = getPushToken();
        DTLog.d(TAG, "registerPushToken pushTokenStr = " + pushTokenStr);

        // only register once the user has logged in, at most 5 times
        boolean isLogined = AppConnectionManager.getInstance().isLogined();
        // An empty token stops the send before anything reaches the server. The token is empty
        // when the tag is not "7", when the Firebase call throws, or when it returns null.
        if (isLogined && registerAttempts < 5 && pushTokenStr != null && !pushTokenStr.isEmpty()) {
            DTRegisterPushToken registerToken = new DTRegisterPushToken();
            String pushType = ProfileSettings.getInstance().getVersionTag();
            if (pushType.equals("7")) {
                registerToken.pushServerProviderType = 7;
            } else if (pushType.equals("1")) {
                registerToken.pushServerProviderType = 2;
            }

            // Example: Firebase token "abc" becomes "abc" plus AppConstants.pushTokenSuffix in
            // getPushToken, and "FCM." is then put in front here. For tag "1" the provider type is
            // 2, but pushToken is left unset.
            if (pushType.equals("7")) {
                registerToken.pushToken = "FCM." + pushTokenStr;
            }


            TpClient.getInstance().sendPushToken(registerToken);
            registerAttempts++;
            DTLog.i(TAG, "Register push token = " + registerToken + " pushType =" + pushType);
        }
    }

    public void ensurePushTokenRegistered() {
        boolean isRegistered = isRegistered();
        // getPushToken is called here for the log and again inside registerPushToken, so the token
        // is fetched twice whenever a send happens.
        DTLog.i(TAG, "register push token isRegistered = " + isRegistered + " token = " + getPushToken());
        if (!isRegistered) {
            registerPushToken();
        }
    }

}
