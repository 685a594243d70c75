/*
 * Computes day bounds in the default time zone, so the same instant can fall on different days on
 * devices set to different zones.
 */
package app.db;

import java.util.Calendar;

/**
 * First and last millisecond of the local calendar day that holds a time.
 */
public class DayBounds {

    public static long getDayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getDayEnd(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStart(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        // The end is the next day's start minus 1 ms, so a time at 15:30 gives 23:59:59.999 the
        // same day. Adding a calendar day, rather than a fixed 24 hours, keeps this right on 23-
        // or 25-hour days.
        return c.getTimeInMillis() - 1;
    }
}
