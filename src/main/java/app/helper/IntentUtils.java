/*
 * Static launchers that build an Intent and start it from the given context. Two of them log
 * instead of throwing when the start fails, while launchMainActivity has no such guard.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.AppConstants;
import me.elrania.app.im.log.DTLog;

/**
 * Screens and links the dialogs and the drawer open.
 */
public class IntentUtils {

    /** The debug hub, opened from the hidden entry of the drawer. */
    public static final String HIDDEN_ENTRY_ACTIVITY = "me.elrania.app.im.activity.AbcActivity";

    /**
     * Brings the main screen (AppConstants.mainActivityClass) to the front.
     */
    public static void launchMainActivity(Context context) {
        // Returns silently while no main class is set in AppConstants.
        if (context == null || AppConstants.mainActivityClass == null) {
            return;
        }
        Intent intent = new Intent(context, AppConstants.mainActivityClass);
        // NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP finishes the
        // screens above an existing main screen instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * A null activity throws inside the try, so it is only logged.
     */
    public static void openHiddenEntry(Activity activity) {
        try {
            Intent intent = new Intent();
            // The class is resolved by name within this app's package, so a missing activity fails
            // only at start time and is caught below.
            intent.setClassName(activity, HIDDEN_ENTRY_ACTIVITY);
            activity.startActivity(intent);
        } catch (Exception e) {
            DTLog.e("IntentUtils", "openHiddenEntry failed " + e);
        }
    }

    public static void openUrl(Activity activity, String url) {
        // An empty or null url is ignored; a url no app can open throws at start, and that is
        // logged below.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            DTLog.e("IntentUtils", "openUrl failed " + url + " " + e);
        }
    }
}
