/*
 * Turns share types into report labels and starts plain-text share intents, either through the
 * system chooser or straight into one package. Every started intent carries
 * FLAG_ACTIVITY_NEW_TASK, so any Context, not only an Activity, can start it.
 */
package app.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import me.elrania.app.im.log.DTLog;

/**
 * Share types of the invite sheet and the plain-text share intents.
 * Types: 0 main screen and drawer, 2 country-share dialog, 5 heart dialog, 6 motivational task.
 */
public class ShareTypeMapper {

    /**
     * The label reported with the share events for a share type.
     */
    public static String map(int shareType) {
        // Unlisted types fall back to their number as text; for example, 3 gives "3", so reports
        // still carry a value.
        switch (shareType) {
            case 0:
                return "Home";
            case 2:
                return "Country";
            case 5:
                return "Heart";
            case 6:
                return "Task";
            default:
                return String.valueOf(shareType);
        }
    }

    public static String toLabel(int shareType) {
        return map(shareType);
    }

    /**
     * Title of the system share chooser: the app's name.
     */
    public static String getShareTitle(Context context) {
        // Uses the application info's label, which resolves whether the manifest label is a
        // resource or plain text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Shares text through the system chooser.
     */
    public static void shareBySystem(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // The flag goes on the chooser because that is the intent actually started; on the inner
        // intent alone it would not let a non-activity context start it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Shares text straight into one app, to its given activity when one is named.
     */
    public static void shareToApp(Context context, String packageName, String text, String activityName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A named activity pins the exact component. Otherwise setPackage lets the system pick
        // that package's activity that accepts ACTION_SEND text.
        if (!TextUtils.isEmpty(activityName)) {
            intent.setComponent(new ComponentName(packageName, activityName));
        } else {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as the package not being installed are only logged, so the caller gets no
        // sign that the share did not start.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DTLog.e("ShareTypeMapper", "shareToApp failed " + packageName + " " + e);
        }
    }
}
