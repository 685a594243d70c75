/*
 * Builds a PushInfo from the string extras of a push intent; the base class's handlePushMessage
 * then consumes it. The result is tagged PUSH_TYPE_GCM. A missing intent or message type yields
 * null, which stops handling. Optional extras are converted defensively: the JSON argument list
 * and the scheme number fall back to null and -1 when they cannot be read.
 */
package me.zalvidex.base.push.parse;

import android.content.Context;
import android.content.Intent;

import app.session.AppInfo;
import analytics.tracker.EventTracker;
import app.device3.AppContext;

import java.util.Arrays;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;

@Deprecated
public class GCMHandlePushMessage extends PushMessageHandler {

    private final String tag = "GCMHandlePushMessage";

    public GCMHandlePushMessage(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public PushInfo initPushData() {
        DTLog.i(tag, "initPushData");
        // Returning null tells handlePushMessage to stop without processing.
        if (intent == null) {
            DTLog.i(tag, "initPushData...intent == null");
            return null;
        }

        PushInfo pushInfo = new PushInfo();
        pushInfo.setPushType(PushInfo.PUSH_TYPE_GCM);
        String msgType = intent.getStringExtra("msgType");
        // Without a type the message cannot be dispatched, so the whole intent is logged and
        // dropped.
        if(null == msgType || msgType.isEmpty()) {
            DTLog.i(tag, "initPushData info:" + intent.toString());
            return null;
        }

        // Integer.valueOf throws NumberFormatException on a value like "abc", and nothing in this
        // method catches it.
        int type = Integer.valueOf(msgType);
        String displayName = intent.getStringExtra("displayName");
        String meta = intent.getStringExtra("metaData");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        String la = intent.getStringExtra("la");
        String scheme = intent.getStringExtra("sc");

        String noSound = intent.getStringExtra("noSound");
        boolean disablePushSound = false;
        // Only "1" disables sound. "true" or "0" leave it enabled.
        if (noSound != null) {
            disablePushSound = noSound.equalsIgnoreCase("1");
        }

        DTLog.i(tag, "handle gcm push message type = " + type);
        boolean isForeground = AppContext.isAppInForeground();
        String phoneNumber = AppInfo.getInstance().getSavedDeviceId();
        // The label joins type, foreground state and saved device id with spaces, for example "14
        // true <id>".
        EventTracker.getInstance().logEventSimple("push", "gcm_message_received", type + " " + isForeground + " " + phoneNumber, 0);

        DTLog.d(tag, "handle gcm push message type = " + type + " displayName = " + displayName + " title = " + title + " content = " + content + " meta = " + meta + " la = " + la + "sc = " + scheme);
        String[] localAg = null;
        if (la != null) {
            try {
                // "la" holds a JSON array of strings, for example ["a","b"] becomes {"a","b"}. If
                // parsing fails, localAg stays null. If reading fails partway through, the
                // remaining slots stay null.
                JSONArray jsonArray = new JSONArray(la);

                localAg = new String[jsonArray.length()];

                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        localAg[i] = jsonArray.getString(i);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        if (localAg != null) {
            DTLog.d(tag, "localArgs = " + Arrays.toString(localAg));
        }

        pushInfo.setNotificationType(type);
        pushInfo.setTitle(title);
        pushInfo.setDisplayName(displayName);
        pushInfo.setContent(content);
        pushInfo.setMetaData(meta);
        pushInfo.setLocalArgs(localAg);
        pushInfo.setNoSound(disablePushSound);

        // The value stays -1 when "sc" is absent or not a number, which matches PushInfo's
        // default.
        int schemeType = -1;
        if(scheme != null) {
            try{
                schemeType = Integer.valueOf(scheme);
            } catch(Exception e){
            }
        }
        pushInfo.setSchemeType(schemeType);
        return pushInfo;
    }
}
