/*
 * Fixes the app's working directory paths under one root and creates them on disk. The root is
 * chosen once at class load, and every other path is built from it by concatenation, so
 * createDirectories() only makes the paths computed then. isStorageReady() is a separate check of
 * external storage state.
 */
package app.device2;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.device3.AppContext;
import me.elrania.app.im.log.DTLog;

public class SdkInit {
    /**
     * Evaluated once at class load, so every path is fixed to the external files directory as it
     * was at that moment, or to the internal files directory if external storage was unavailable.
     */
    public static String rootDir = resolveRootDir();
    /**
     * Static fields initialize in textual order, so each path must come after the one it extends.
     */
    public static String logDir = rootDir + "log/";
    /**
     * Has no trailing slash, unlike the other directories; feedbackZipFile adds its own.
     */
    public static String feedbackZipDir = logDir + "zipForFeedBack";
    public static String feedbackZipFile = feedbackZipDir + "/log.zip";
    public static String defaultDir = rootDir + "default/";
    public static String ringtonesDir = rootDir + "Ringtones/";
    public static String splashImageDir = rootDir + "splash_image/";
    public static String diagnoseDir = rootDir + "Diagnose/";

    /**
     * Returns false when external storage is not "mounted" and
     * ActivityUtil.requiresMountedStorage() returns true, or when either call throws; otherwise
     * returns true.
     */
    public static boolean isStorageReady() {
        boolean isReady = false;
        try {
            String sDCardState = Environment.getExternalStorageState();
            if (!"mounted".equals(sDCardState) && ActivityUtil.requiresMountedStorage()) {
                return isReady;
            }
            isReady = true;
        } catch (Exception e) {
        }
        return isReady;
    }

    private static String resolveRootDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback.
        // The trailing "/" lets the field initializers append names directly.
        File dir = AppContext.getAppContext().getExternalFilesDir("");
        if (dir == null) {
            dir = AppContext.getAppContext().getFilesDir();
        }
        return dir.getPath() + "/";
    }

    /**
     * Parents come first, though mkdirs() also creates missing parents.
     */
    public static void createDirectories() {
        createDirectory(rootDir);
        createDirectory(logDir);
        createDirectory(feedbackZipDir);
        createDirectory(defaultDir);
        createDirectory(ringtonesDir);
        createDirectory(splashImageDir);
        createDirectory(diagnoseDir);
    }

    /**
     * A null or empty path gives false, and an existing path gives true even if it is a regular
     * file. Otherwise the method returns the mkdirs() result, false when creation fails.
     */
    public static boolean createDirectory(String path) {
        DTLog.i("PathUtil", "initDirectory path: " + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }
}
