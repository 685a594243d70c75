/*
 * Opens a url in an outside app through an ACTION_VIEW intent, logging instead of throwing when
 * that can't be done.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import me.elrania.app.im.log.DTLog;

public class WebUtils {

    public static void openWeb(Context context, String url) {
        openWebWithPackage(context, url, null);
    }

    /**
     * Opens the url in the given app (e.g. Telegram), or in any app that takes it when
     * packageName is null.
     */
    public static void openWebWithPackage(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets this start from a non-activity context, such as the application's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // No app for the url, an uninstalled package and a null url all land here, so the call
            // does not throw.
            DTLog.e("WebUtils", "openWeb failed " + url + " " + e);
        }
    }
}
