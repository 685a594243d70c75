/*
 * Contract for an analytics back end: set it up from settings, send events with flat or grouped
 * properties, and flush pending events.
 */
package app.tracking;

import java.util.Map;

import me.elrania.app.vpn.beans.vpn.VpnSettings;

public interface EventTracker {
    void init(VpnSettings configBean);
    void trackEvent(String eventCategory, String eventAction, String eventLabel, Map<String, String> eventParams);
    void trackEventWithProps(String eventCategory, String eventAction, String eventLabel, Map<String, Map<String, String>> propertiesMap);
    void flush();
}
