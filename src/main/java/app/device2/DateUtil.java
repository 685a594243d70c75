package app.device2;

import java.text.SimpleDateFormat;
import java.util.Date;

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
    
}
