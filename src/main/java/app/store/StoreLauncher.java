/*
 * Builds ACTION_VIEW intents and starts them from the application context, which is why start
 * always adds FLAG_ACTIVITY_NEW_TASK. openInStore sends full urls straight to a view intent and
 * hands anything else to openStore as a package name. Both pin the intent to the Play Store app
 * only when isAppInstalled finds it. A start that fails is logged, not thrown.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.device3.AppContext;
import me.elrania.app.im.log.DTLog;

/**
 * Opens the app store page of a package, or any url, from outside an activity.
 */
public class StoreLauncher {

    public static final String STORE_PACKAGE = "com.android.vending";

    /**
     * Store page of the package: the Play Store app when installed, else the store web page.
     */
    public static void openStore(String packageName) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (isAppInstalled(context, STORE_PACKAGE)) {
            intent.setPackage(STORE_PACKAGE);
        } else {
            // Without the store app, the market: data is swapped for the https page so a browser
            // can open it; for example, package "com.x" becomes the store web page with id=com.x.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        start(context, intent);
    }

    /**
     * Takes a package name or a store url.
     */
    public static void openInStore(String packageOrUrl) {
        if (packageOrUrl != null && packageOrUrl.contains("://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageOrUrl));
            if (isAppInstalled(AppContext.getContext(), STORE_PACKAGE)) {
                intent.setPackage(STORE_PACKAGE);
            }
            start(AppContext.getContext(), intent);
        } else {
            openStore(packageOrUrl);
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DTLog.e("StoreLauncher", "no app takes " + intent.getData() + " " + e);
        }
    }
}
