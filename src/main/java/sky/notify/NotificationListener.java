/*
 * A single callback that receives everything needed to present one notification, along with the
 * Context to build it from.
 */
package sky.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the notifications NotificationHelper dispatches: a title (may be null), the text, a
 * sound (null for the default) and the intent the notification opens.
 */
public interface NotificationListener {
    void onNotification(Context context, Uri soundUri, String title, String content, Intent notifyIntent);
}
