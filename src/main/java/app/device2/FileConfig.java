/*
 * Holds a static cache path field and a one-megabyte byte-count constant.
 */
package app.device2;

import app.config.AppConstants;

public class FileConfig {
    public static String cachePath;
    public static long ONE_MEGABYTE =  1024 * 1024;

    static {
        String path = AppConstants.domainName;
    }
}
