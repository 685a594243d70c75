/*
 * Routes app notifications to a single static NotificationListener that does the actual posting;
 * both show methods build an Intent for the configured notification activity and end in
 * dispatchNotification. Nothing is shown until notificationListener has been set, and
 * showSystemPushNotification also returns early when CountryUtils.isChinaUser() is true.
 * cancelAllNotifications clears this app's posted notifications through the system
 * NotificationManager.
 */
package app.device2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import app.config.AppConstants;
import app.device3.AppContext;
import app.util2.CountryUtils;
import sky.notify.NotificationListener;
import me.elrania.app.im.log.DTLog;

public class NotificationHelper {
    /**
     * Set from outside; while it is null, every dispatched notification is silently dropped.
     */
    public static NotificationListener notificationListener;

    public static void cancelAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    public static void showNotification(Context context, String content) {
        final Intent notifyIntent = new Intent(context, AppConstants.notificationActivityClass);

        // Plain notifications carry no custom sound and no title; the listener decides how to
        // handle the nulls.
        dispatchNotification(context, null, null, content, notifyIntent);
    }

    public static void dispatchNotification(Context context, Uri soundUri, String title, String content, Intent notifyIntent) {
        if (notificationListener != null) {
            notificationListener.onNotification(context, soundUri, title, content, notifyIntent);
        }
    }

    public static void showSystemPushNotification(Context context, String cont, String content, int msgType) {
        if (CountryUtils.isChinaUser()) {
            DTLog.i("ToolsForNotification", "currentCountry is CN ,generateSystemPushNotification return");
            return;
        }

        Uri soundUri = getWalkieSoundUri();
        Intent noti_intent = new Intent(context, AppConstants.notificationActivityClass);
        // Type 500 or 8002 adds FLAG_ACTIVITY_SINGLE_TOP, so tapping reuses an activity already on
        // top instead of stacking a new one.
        if (msgType == 14) {
            noti_intent = new Intent(context, AppConstants.notificationActivityClass);
        } else if (msgType == 500 || msgType == 8002) {
            noti_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Every push intent carries comType 0 for the opened activity to read.
        noti_intent.putExtra("comType", 0);

        dispatchNotification(context, soundUri, null, cont, noti_intent);
    }

    public static Uri getWalkieSoundUri() {
        // Builds a resource Uri from the scheme constant, the package name and the raw resource
        // named walkie.
        return Uri.parse(AppConstants.androidResourceScheme + AppContext.getContext().getPackageName() + File.separator + "raw/walkie");
    }

    public static void setNotificationsEnabled(boolean enabled) {
    }
}
