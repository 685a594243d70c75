/*
 * Checks that the messaging service turns an incoming data message into one posted system
 * notification, and only when the app's activation flag is true. Each test sets the flag on the
 * AppInfo singleton and builds the service under Robolectric. It hands the service a RemoteMessage
 * built from a data map and then reads what the shadow NotificationManager collected. The flag is
 * process-wide state, so the after-hook resets it for whatever test runs next.
 */
package com.belvono.app.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pellezo.vpn.app.ui.activity.VpnForceSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.AppInfo;

/**
 * An FCM message reaches the push handlers through the app's messaging service and one with a
 * notification payload (type 14: title and text) is posted as a system notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SkyFirebaseMessagingServiceTest {

    @After
    public void tearDown() {
        // Back to "read from the stored state", as at start.
        AppInfo.getInstance().setActivated(null);
    }

    @Test
    public void pushWithNotificationPayloadPostsANotification() {
        // The flag is set before the message arrives; the second test shows that false suppresses
        // the notification.
        AppInfo.getInstance().setActivated(true);
        // create() runs the service's onCreate, and onMessageReceived is then called directly, so
        // no FCM connection is involved.
        SkyFirebaseMessagingService service = Robolectric.buildService(SkyFirebaseMessagingService.class).create().get();

        Map<String, String> data = new HashMap<>();
        // msgType "14" selects the notification-payload handling; "content" becomes the
        // notification text, as the assertion below checks.
        data.put("msgType", "14");
        data.put("title", "Free time");
        data.put("content", "30 minutes were added");
        // The builder's "app" argument is only the message's destination; the handler works from
        // the data map.
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow collects every notification this application posted, so a size of 1 means the
        // single message produced exactly one.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // Only the text is checked; the "title" value is put in the map but never asserted.
        assertEquals("30 minutes were added", shadowOf(posted.get(0)).getContentText().toString());
        // a tap opens the app's launcher
        assertEquals(VpnForceSplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushOfUnactivatedAppPostsNothing() {
        // Same msgType and content as the first test, with the flag false; no title is needed
        // because nothing should be built.
        AppInfo.getInstance().setActivated(false);
        SkyFirebaseMessagingService service = Robolectric.buildService(SkyFirebaseMessagingService.class).create().get();

        Map<String, String> data = new HashMap<>();
        data.put("msgType", "14");
        data.put("content", "30 minutes were added");
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero posted notifications shows that the activation flag alone gates the message.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
