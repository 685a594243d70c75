/*
 * A test listener that records every callback as text in arrival order, so tests can compare exact
 * sequences. starts() picks out only the load starts.
 */
package ad.interstitial;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdConfig2;

/** Writes down the ad events a strategy reports, as "event:providerType". */
class AdEventRecorder implements VideoAdListener {
    /**
     * Package-visible so tests can read it directly. Its order is the order in which the callbacks
     * arrived.
     */
    final List<String> events = new ArrayList<>();

    @Override
    public void onAdStartLoading(AdConfig2 config) {
        events.add("start:" + config.adProviderType);
    }

    @Override
    public void onAdPlayError(AdConfig2 config) {
        events.add("playError:" + config.adProviderType);
    }

    @Override
    public void onAdLoadError(AdConfig2 config) {
        events.add("loadError:" + config.adProviderType);
    }

    @Override
    public void onAdCached(AdConfig2 config) {
        events.add("cached:" + config.adProviderType);
    }

    @Override
    public void onAdComplete(AdConfig2 config) {
        events.add("complete:" + config.adProviderType);
    }

    @Override
    public void onAdClosed(AdConfig2 config) {
        events.add("closed:" + config.adProviderType);
    }

    @Override
    public void onAdShowing(AdConfig2 config) {
        events.add("showing:" + config.adProviderType);
    }

    @Override
    public void onAdAllFailed() {
        // This callback has no config argument, so it is recorded without a provider type.
        events.add("allFailed");
    }

    /**
     * Keeps the start events in order. From start:1239, loadError:1239, start:28 it returns
     * start:1239, start:28.
     */
    List<String> starts() {
        List<String> starts = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("start:")) {
                starts.add(event);
            }
        }
        return starts;
    }
}
