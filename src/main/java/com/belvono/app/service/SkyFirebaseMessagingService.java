/*
 * Receives FCM callbacks: each message goes to a new FcmPushMessageHandler, and a token change
 * clears and redoes push registration through PushManager. fetchTolen is a static entry point that
 * checks for a token before asking PushManager to register.
 */
package com.belvono.app.service;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.device2.NotificationHelper;
import app.push.PushManager;
import app.push.PushNotifier;
import app.push.fcm.FcmPushMessageHandler;
import me.elrania.app.im.log.DTLog;

/**
 * The app's FCM service: hands each push message to FcmPushMessageHandler, which turns it into
 * a notification (through NotificationHelper) or handles it, and registers a new push token.
 */
public class SkyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "SkyFirebaseMessagingService";

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs the default notifier only when none is set, so one set elsewhere is kept.
        if (NotificationHelper.notificationListener == null) {
            NotificationHelper.notificationListener = new PushNotifier();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DTLog.i(TAG, "onMessageReceived " + remoteMessage.getData());
        // A new handler for each message, given this service as its context and the message's data
        // map.
        new FcmPushMessageHandler(this, remoteMessage.getData()).handlePushMessage();
    }

    /**
     * A new token replaces the registered one, so it is registered again.
     */
    @Override
    public void onNewToken(String token) {
        DTLog.i(TAG, "onNewToken " + token);
        // Clearing comes first, so the register call starts from an unregistered state.
        PushManager.getInstance().clearRegisteredState();
        PushManager.getInstance().registerPushToken();
    }

    /**
     * Fetches the push token and registers it unless it is registered already.
     */
    public static void fetchTolen() {
        String token = FirebaseInstanceId.getInstance().getToken();
        DTLog.i(TAG, "fetchToken " + token);
        // The token itself is not passed on, only checked. A null or empty token, possible before
        // FCM has made one, registers nothing.
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().ensurePushTokenRegistered();
        }
    }
}
