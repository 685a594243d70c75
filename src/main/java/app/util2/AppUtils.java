/*
 * Static helpers that check for an installed package and open an APK file in the system installer.
 * The check turns null input and an unknown package into false instead of throwing.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import me.elrania.app.im.log.DTLog;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands a downloaded APK to the system installer; from Android 7 through the app's
     * FileProvider ("<package>.FileProvider").
     */
    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file is only logged, so the caller gets no sign that nothing opened.
        if (!file.exists()) {
            DTLog.i("AppUtils", "installApk file not found " + filePath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
