/*
 * Answers a yes/no root check from two signals read fresh on each call: the build tags string and
 * whether any su file exists in a fixed list of paths.
 */
package app.device2;

import android.os.Build;

import java.io.File;

/**
 * Whether the device is rooted: a test-keys build or an su binary in one of the usual places.
 */
public class DeviceSecurity {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Null tags are skipped, so the check falls through to the file scan.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Stops at the first path that exists, so the order of SU_PATHS changes only how soon true
        // is found.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
