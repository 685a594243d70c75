/*
 * Turns the string extras of the Intent given to the constructor into a PushInfo marked as push
 * type 4 for the PushMessageHandler base class. initPushData reads msgType, the display fields,
 * the la argument array and the sc scheme code from the extras, and returns null when the intent
 * or msgType is missing. Unlike the FCM handler, it logs no tracking event.
 */
package app.push.pushy;

import android.content.Context;
import android.content.Intent;

import app.session.AppInfo;
import app.device3.AppContext;

import java.util.Arrays;

import me.elrania.app.im.log.DTLog;
import me.zalvidex.base.push.parse.PushInfo;
import me.zalvidex.base.push.parse.PushMessageHandler;

import org.json.JSONArray;

@Deprecated
public class PushyPushMessageHandler extends PushMessageHandler {

    public PushyPushMessageHandler(Context context, Intent intent) {
        super(context,intent);
    }

    @Override
    public PushInfo initPushData() {
        DTLog.i("PushyHandlePushMessage", "initPushData");

        // intent is the field the base class keeps from the constructor argument.
        if (intent == null) {
            DTLog.d("PushyHandlePushMessage", "initPushData...intent == null");
            return null;
        }

        PushInfo info = new PushInfo();
        info.setPushType(4);
        String stype = intent.getStringExtra("msgType");
        DTLog.i("PushyHandlePushMessage", "msgType: " + stype);
        if (stype == null || stype.isEmpty()) {
            DTLog.i("PushyHandlePushMessage", "initPushData info:" + intent.toString());
            return null;
        }
        // msgType is parsed without a catch, so a non-numeric extra such as "abc" throws
        // NumberFormatException out of initPushData.
        int type = Integer.valueOf(stype);


        String displayName = intent.getStringExtra("displayName");
        String meta = intent.getStringExtra("metaData");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String la = intent.getStringExtra("la");
        String sc = intent.getStringExtra("sc");
        String sound = intent.getStringExtra("noSound");

        boolean noSound = false;
        // Only "1", in any letter case, silences the notification; any other value or a missing
        // extra keeps sound on.
        if (sound != null) {
            noSound = sound.equalsIgnoreCase("1") ? true : false;
        }

        DTLog.i("PushyHandlePushMessage", "handle pushy push message type = " + type);

        AppContext.isScreenLocked();
        AppInfo.getInstance().getSavedDeviceId();

        DTLog.d("PushyHandlePushMessage", "handle pushy push message type = " + type + " displayName = " + displayName
                + " title = " + title + " content = " + content + " meta = " + meta + " la = " + la + "sc = " + sc);
        String[] localsArgs = null;
        // la holds a JSON array of strings; for example, ["a","3"] becomes {"a", "3"}. When the
        // array text does not parse, localsArgs stays null.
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
        if (localsArgs != null)
            DTLog.d("PushyHandlePushMessage", "localArgs = " + Arrays.toString(localsArgs));

        info.setNotificationType(type);
        info.setTitle(title);
        info.setDisplayName(displayName);
        info.setContent(content);
        info.setMetaData(meta);
        info.setLocalArgs(localsArgs);
        info.setNoSound(noSound);

        // -1 is kept when the sc extra is missing or not an integer, for example "x".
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
