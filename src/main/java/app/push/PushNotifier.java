/*
 * Turns each push callback into one system notification: it prepares a channel on Android O and
 * later, builds the content, and posts it under a fresh id from an in-memory counter. Ids restart
 * at 1 for each new PushNotifier instance or process.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import app.res.R;
import sky.notify.NotificationListener;

/**
 * Posts the notifications NotificationHelper dispatches for push messages as system
 * notifications that open notifyIntent.
 */
public class PushNotifier implements NotificationListener {

    public static final String CHANNEL_ID = "push";

    /**
     * Per-instance counter; AtomicInteger keeps ids distinct when callbacks arrive on several
     * threads.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public void onNotification(Context context, Uri soundUri, String title, String content, Intent notifyIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs for every notification; the platform accepts re-creating an existing channel
            // and keeps the user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            // Before O the sound is set per notification; from O on it belongs to the channel, so
            // soundUri is not used there.
            builder = new Notification.Builder(context);
            if (soundUri != null) {
                builder.setSound(soundUri);
            }
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setAutoCancel(true);
        int id = nextId.getAndIncrement();
        if (notifyIntent != null) {
            // Using the notification id as the request code gives each notification its own
            // PendingIntent, so UPDATE_CURRENT does not overwrite another notification's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, id, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
