/*
 * Formats a millisecond timestamp as year, month, day, hour, minute and second joined by dashes,
 * using English locale rules and the default time zone.
 */
package app.device3;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatter {

    public static String formatTime(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
        return simpleDateFormat.format(timestamp);
    }
}
