package app.device2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.device3.TimeFormatter;

/**
 * Time helpers: log-style time text, day comparison and temp-file names.
 */
public class DateUtil {
	//在同一天
    public static boolean isSameDay(long time) {
		// Compares calendar dates in the default time zone, so two instants a minute apart across
		// midnight count as different days.
		String parmDayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		String curDayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if(parmDayStr.equals(curDayStr)) {
			return true;
		}else {
			return false;
		}
	}
    
    public static String formatTime(long timestamp) {
        return TimeFormatter.formatTime(timestamp);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * True when both instants fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    /**
     * Prefix of a temp file name, made of the current time ("yyyyMMddHHmmss_"); at least three
     * characters as File.createTempFile needs.
     */
    public static String getTempFilePrefix() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + "_";
    }
}
