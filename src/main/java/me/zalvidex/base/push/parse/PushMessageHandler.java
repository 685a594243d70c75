/*
 * Drives the handling of one incoming push in a fixed order, while subclasses only turn their
 * intent into a PushInfo. handlePushMessage first forces the profile setting on and then requires
 * the app to be activated. It calls initPushData, dispatches on notificationType, and for most
 * types finally parses metaData into a DTMessage. A branch that returns skips the final step;
 * branches that fall through still reach it.
 */
package me.zalvidex.base.push.parse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.device2.ActivityUtil;
import app.device2.NotificationHelper;
import app.handler.TpClient;
import app.session.AppInfo;
import app.session.ProfileSettings;
import analytics.tracker.EventTracker;
import app.device3.AppContext;

import me.elrania.app.vpn.utils.JsonUtils;

import java.util.Arrays;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.secretary.UtilSecretary;

import zalvidex.bean.PushBean;

public abstract class PushMessageHandler implements IHandlePushMessage{

    private final String tag = "PushMessageHandler";

    /**
     * The constructor sets both fields, and subclasses read intent in initPushData.
     */
    public Context context;
    public Intent intent;

    public PushMessageHandler(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void handlePushMessage() {
        DTLog.i(tag, "handlePushMessage");
        // The setting is switched on even when the message is dropped later on.
        if(!ProfileSettings.getInstance().isEnabled()) {
            ProfileSettings.getInstance().setEnabled(true);
        }

        // This check runs before initPushData, so the intent of an inactive app is never parsed.
        if(!AppInfo.getInstance().getActivated()) {
            DTLog.d(tag, "handlePushMessage no activated");
            return;
        }

        PushInfo pushInfo = initPushData();
        if (pushInfo == null) {
            DTLog.i(tag, "handlePushMessage pushInfo == null");
            return;
        }
        int pushType = pushInfo.getPushType();
        int notificationType = pushInfo.getNotificationType();

        String metaData = pushInfo.getMetaData();
        String title = pushInfo.getTitle();
        String content = pushInfo.getContent();
        String displayName = pushInfo.getDisplayName();
        String[] localArgs = pushInfo.getLocalArgs();

        boolean noSound = pushInfo.getNoSound();

        if (noSound) {
            NotificationHelper.setNotificationsEnabled(true);
        }

        DTLog.i(tag, "pushInfo : " + pushInfo.toString());
        DTLog.i(tag, "pushInfo : content:" + content
                + "; title:" +title
                + "; local args:" + Arrays.toString(localArgs)
                + "; noSound:" + noSound);
        // For these types a REST call is sent before dispatch, and the final metaData parsing is
        // skipped.
        if (UtilSecretary.isSecretaryLocalMsg(notificationType)) {
            TpClient.getInstance().sendRestCall(new DTRestCallBase());
        }

        // These types, like 8024, 8030, 8031, 8033 and 2008, do nothing here and go on to the
        // metaData step.
        if (notificationType == 8020 || notificationType == 66) {
        } else if (notificationType == 8021) {
            try {
                // The parsed PushBean is only logged. A parse failure is logged, and control still
                // reaches the metaData step.
                PushBean msg = JsonUtils.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create PC_DISCONNECT push " + msg);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_DISCONNECT push " + e.toString());
            }
        } else if (notificationType == 8023) {
            try {
                PushBean msg = JsonUtils.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create PC_CONSUME_TRAFFIC push " + msg);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_CONSUME_TRAFFIC push " + e.toString());
            }
        } else if (notificationType == 8022) {
            try {
                PushBean msg = JsonUtils.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create PC_REFUSE_FOR_BALANCE push " + msg);
            } catch (Exception e) {
                DTLog.e(tag, "Exception PC_REFUSE_FOR_BALANCE push " + e.toString());
            }
        } else if (notificationType == 8024 ||
                notificationType == 8030 ||
                notificationType == 8031) {
        } else if (notificationType == 8032) {
            try {
                // The 8032–8035 branches parse with fastjson's JSON directly, while 8021–8023 go
                // through JsonUtils.
                PushBean msg = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create BASIC_LIMITED_20 push " + msg);
                // The event is logged only when parsing did not throw.
                EventTracker.getInstance().logEventSimple("sky_ads", "autoDisconnectLoading", null, 0);
            } catch (Exception e) {
                DTLog.e(tag, "Exception BASIC_LIMITED_20 push " + e.toString());
            }

        } else if (notificationType == 8033) {

        } else if (notificationType == 8034) {
            try {
                PushBean msg = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create DAILY_PUSH push " + msg);
            } catch (Exception e) {
                DTLog.e(tag, "Exception DAILY_PUSH push " + e.toString());
            }
        } else if (notificationType == 8035) {
            try {
                PushBean msg = JSON.parseObject(metaData, PushBean.class);
                DTLog.i(tag, "create BASIC_LIMIT push " + msg);
            } catch (Exception e) {
                DTLog.e(tag, "Exception BASIC_LIMIT push " + e.toString());
            }
        } else if (notificationType == 14) {
            // Type 14 shows the push content and title as a system notification, then returns
            // before the metaData step.
            NotificationHelper.showSystemPushNotification(AppContext.getContext(), content, title, 14);
            return;
        } else if (notificationType == 28) {
            // Types 28, 32, 29, 2001, 186, 187 and 199 stop here with no further handling.
            return;
        } else if (notificationType == 32) {
            return;
        } else if (notificationType == 29 || notificationType == 2001 || notificationType == 186 || notificationType == 187) {
            return;
        } else if (notificationType == 199) {
            return;
        } else if (notificationType == 181) {
            // Type 181 logs an event and shows the content if there is any, then falls through to
            // the metaData step.
            EventTracker.getInstance().logEventSimple("boss_push_181", "boss_push_181_receive_push", null, 0);
            DTLog.i(tag, "handlePushMessage, 181 metaData: " + metaData);
            if(!TextUtils.isEmpty(pushInfo.getContent())){
                NotificationHelper.showNotification(context, pushInfo.getContent());
            }
        } else if (notificationType == 2310) {
            DTLog.i(tag, "handlePushMessage, cancel new offer");
            // Only the first local argument is read, and only when the array is non-empty.
            if (localArgs != null && localArgs.length > 0) {
                String offerName = localArgs[0];
                DTLog.i(tag, "handlePushMessage, cancel new offer, offer name:" + offerName);
                if (offerName != null && offerName.isEmpty()) {

                }
            }
            // Types 2310, 2301 and 2302 return and so skip the metaData step.
            return;
        } else if (notificationType == 2301) {
            return;
        } else if (notificationType == 2302) {
            return;
        } else if (notificationType == 2008) {

        } else if (notificationType == 8001 || notificationType == 8002 || notificationType == 8003
                || notificationType == 8004 || notificationType == 8005 || notificationType == 8006
                || notificationType == 8007 || notificationType == 8008) {
            // Types 8001 through 8008 stop here.
            return;
        } else if (notificationType == 2311) {
            // Type 2311 only logs and then falls through to the metaData step.
            DTLog.i(tag, "handlePushMessage, PC credit use out");
        }

        if (UtilSecretary.isSecretaryLocalMsg(notificationType)) {

        } else {
            // Null or empty metaData ends handling with an error log.
            if (metaData == null || metaData.isEmpty()) {
                DTLog.e(tag, "this means a notification without metaData is shows, but not notificationType add friend");
                return;
            } else {
                // A null result means metaData could not be read as a message, and handling stops.
                DTMessage message = ActivityUtil.parseMessage(metaData);
                if (message == null) {
                    DTLog.e(tag, "Parse onMessage Create message failed");
                    return;
                } else {
                    message.setContent(content);
                    // The conversation id is set to the message's conversation user id.
                    message.setConversationId(message.getConversationUserId());
                }
            }
        }
    }

    /**
     * Implementations return null to stop handling, for example when the intent or its type is
     * missing.
     */
    @Override
    public abstract PushInfo initPushData();
}
