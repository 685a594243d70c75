package analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.util.Reporter;

/**
 * Ad show/close events of the strategies, sent to the app's reporter.
 */
public class Analytics {

    /**
     * The event data: provider type, ad position and one more detail (the provider's ad type or
     * the placement).
     */
    public static Map<String, String> buildEventData(int adProviderType, int adPosition, Object detail) {
        Map<String, String> data = new HashMap<>();
        data.put("adProviderType", String.valueOf(adProviderType));
        data.put("adPosition", String.valueOf(adPosition));
        data.put("detail", String.valueOf(detail));
        return data;
    }

    public static void logEvent(String category, String action, Map<String, String> data) {
        Log.i("Analytics", category + " " + action + " " + data);
        Reporter.getInstance().trackDetailed(category, action, String.valueOf(data));
    }
}
