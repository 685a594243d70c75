/*
 * Implements EventTracker by passing each call straight to DTEvent with 0 as the fourth argument.
 * The two track methods differ only in whether the params are flat or grouped by property. init
 * does nothing, and flush asks DTEvent to push its stored events at once.
 */
package app.tracking;

import com.dt.client.android.analytics.events.DTEvent;

import java.util.Map;

import me.elrania.app.vpn.beans.vpn.VpnSettings;

/**
 * The sink VpnTracker forwards to: each event goes to the dt analytics SDK (DTEvent), which
 * stores it and posts it in a batch to the analytics server; flush posts the stored events now.
 */
public class DTEventSink implements EventTracker {

    /**
     * Nothing to set up here: the SDK is started with the app (DTEventManager.Builder.start()).
     */
    @Override
    public void init(VpnSettings configBean) {
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, String eventLabel, Map<String, String> eventParams) {
        DTEvent.event(eventCategory, eventAction, eventLabel, 0, eventParams);
    }

    @Override
    public void trackEventWithProps(String eventCategory, String eventAction, String eventLabel, Map<String, Map<String, String>> propertiesMap) {
        DTEvent.event(eventCategory, eventAction, eventLabel, 0, propertiesMap);
    }

    @Override
    public void flush() {
        DTEvent.pushNowEvent();
    }
}
