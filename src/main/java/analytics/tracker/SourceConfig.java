/*
 * Holds the key name "gpsource" in a public static field that is not final.
 */
package analytics.tracker;

public class SourceConfig {
    public static String sourceKey = "gpsource";
}
