/*
 * Static helpers for ad analytics: a random bucket fixed once per process, a direct pass-through
 * to DTEvent.event, and a builder for ad tag strings.
 */
package analytics.tracker;

import com.dt.client.android.analytics.events.DTEvent;

import java.util.Map;

public class AdEventUtil {

    /**
     * Set once when the class loads; Math.random() is in [0,1), so adding 0.5 and truncating gives
     * 0 to 100 inclusive, e.g. 0.734 gives 73.9, which becomes 73.
     */
    public static final int randomBucket = (int)(Math.random() * 100 + 0.5);

    public static void trackEvent(String category, String action, String label, long value, Map<String, String> extra) {
        DTEvent.event(category, action, label, value, extra);
    }

    /**
     * Example: adType 2 and adPos "home" give "adType2_adPoshome".
     */
    public static String buildAdTag(int adType, String adPos) {
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append("adType").append(adType);
        tagBuilder.append("_");
        tagBuilder.append("adPos").append(adPos);

        return tagBuilder.toString();
    }
}
