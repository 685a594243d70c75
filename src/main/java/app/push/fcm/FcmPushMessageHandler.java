/*
 * Turns the key-value data of a Firebase Cloud Messaging message into a PushInfo marked as push
 * type 7 for the PushMessageHandler base class. initPushData reads msgType, the display fields,
 * the la argument array and the sc scheme code from the map given to the constructor. It logs a
 * receipt event with the screen-lock state and saved device id, and returns null when the map or
 * the message type is missing.
 */
package app.push.fcm;

import android.content.Context;

import app.session.AppInfo;
import app.device3.AppContext;
import analytics.tracker.EventTracker;

import java.util.Arrays;
import java.util.Map;

import me.elrania.app.im.log.DTLog;
import me.zalvidex.base.push.parse.PushInfo;
import me.zalvidex.base.push.parse.PushMessageHandler;

import org.json.JSONArray;

public class FcmPushMessageHandler extends PushMessageHandler {
    public Map<String, String> mData;

    public FcmPushMessageHandler(Context context, Map<String, String> data) {
        // No Intent is passed; the payload comes only from the map kept in mData.
        super(context,null);
        mData = data;
    }

    @Override
    public PushInfo initPushData() {
        DTLog.i("FCMHandlePushMessage", "initPushData");

        if (mData == null) {
            DTLog.i("FCMHandlePushMessage", "initPushData...mData == null");
            return null;
        }

        PushInfo info = new PushInfo();
        info.setPushType(7);
        String stype = mData.get("msgType");
        if (stype == null || stype.isEmpty()) {
            DTLog.i("FCMHandlePushMessage", "initPushData info:" + mData);
            return null;
        }
        // msgType is parsed without a catch, so a non-numeric value such as "abc" throws
        // NumberFormatException out of initPushData.
        int type = Integer.valueOf(stype);


        String displayName = mData.get("displayName");
        String meta = mData.get("metaData");
        String title = mData.get("title");
        String content = mData.get("content");
        String la = mData.get("la");
        String sc = mData.get("sc");
        String sound = mData.get("noSound");

        boolean noSound = false;
        if (sound != null) {
            // Only "1", in any letter case, silences the notification; any other value or a
            // missing key keeps sound on.
            noSound = sound.equalsIgnoreCase("1") ? true : false;
        }

        DTLog.i("FCMHandlePushMessage", "handle gcm push message type = " + type);

        boolean bLocked = AppContext.isScreenLocked();
        String deviceId = AppInfo.getInstance().getSavedDeviceId();
        EventTracker.getInstance().logEventSimple("push", "gcm_message_received",
                type + " " + bLocked + " " + deviceId, 0L);

        DTLog.d("FCMHandlePushMessage", "handle gcm push message type = " + type + " displayName = " + displayName
                + " title = " + title + " content = " + content + " meta = " + meta + " la = " + la + "sc = " + sc);
        String[] localsArgs = null;
        // la holds a JSON array of strings; for example, ["a","3"] becomes {"a", "3"}. When the
        // text does not parse as an array, localsArgs stays null and the message is built without
        // arguments.
        if (la != null) {
            try {
                JSONArray laArray = new JSONArray(la);
                int arrayLen = laArray.length();
                localsArgs = new String[arrayLen];
                for (int i = 0; i < arrayLen; i++) {
                    localsArgs[i] = laArray.getString(i);
                }
            } catch (Exception e) {

            }
        }
        if (localsArgs != null) {
            DTLog.d("FCMHandlePushMessage", "localArgs = " + Arrays.toString(localsArgs));
        }

        info.setNotificationType(type);
        info.setTitle(title);
        info.setDisplayName(displayName);
        info.setContent(content);
        info.setMetaData(meta);
        info.setLocalArgs(localsArgs);
        info.setNoSound(noSound);

        // -1 is kept when sc is missing or not an integer, for example "x".
        int schemeCode = -1;
        if (sc != null) {
            try {
                schemeCode = Integer.valueOf(sc);
            } catch (Exception e) {

            }
        }
        info.setSchemeType(schemeCode);

        return info;
    }

}
