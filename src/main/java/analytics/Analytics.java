/*
 * Formats ad event data and forwards it to AdEventUtil.trackEvent with a value of 0.
 * buildEventData and logEvent work as a pair: the map's label entry becomes the event label, and
 * the whole map is sent along. sendEvent takes a ready-made label and sends an empty map.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

import analytics.tracker.AdEventUtil;

/**
 * Ad show/close events of the strategies, sent as ad events (AdEventUtil) labelled with the
 * provider type and the ad position.
 */
public class Analytics {
    private static final String LABEL = "label";

    /**
     * The event data: provider type, ad position and one more detail (the provider's ad type or
     * the placement).
     */
    public static Map<String, String> buildEventData(int adProviderType, int adPosition, Object detail) {
        Map<String, String> data = new HashMap<>();
        // The tag's second part is the position, e.g. provider 9 at position 2 gives a tag built
        // from (9, "2").
        data.put(LABEL, AdEventUtil.buildAdTag(adProviderType, String.valueOf(adPosition)));
        data.put("adProviderType", String.valueOf(adProviderType));
        data.put("adPosition", String.valueOf(adPosition));
        // String.valueOf turns a null detail into "null", so the key is always present.
        data.put("detail", String.valueOf(detail));
        return data;
    }

    public static void logEvent(String category, String action, Map<String, String> data) {
        // Expects a map from buildEventData; without a label entry the label passed is null.
        AdEventUtil.trackEvent(category, action, data.get(LABEL), 0, data);
    }

    /** The label of an ad event: provider type and ad id (VideoAdManager's show/close events). */
    public static String buildLabel(int adProviderType, String adId) {
        return AdEventUtil.buildAdTag(adProviderType, adId);
    }

    public static void sendEvent(String category, String action, String label) {
        AdEventUtil.trackEvent(category, action, label, 0, new HashMap<String, String>());
    }
}
