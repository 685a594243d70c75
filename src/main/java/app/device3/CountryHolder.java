/*
 * Sends analytics events through EventTracker. The share-control reporters send on every call. The
 * first-time reporters each set a named AppPrefs flag and send only when hasFlag reported that
 * flag missing. reportFirstClickConnect also sets ZalviDexManager's first-connect state, which
 * reportFirstConnectSuccess later reads to tag its event "yes" or "no".
 */
package app.device3;

import analytics.tracker.EventTracker;
import app.consent.ZalviDexManager;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;

public class CountryHolder {
    public static void reportShareControlsClose(String type) {
        // Close and select events use the key "SelectType", while show and slick events use
        // "ShareType".
        EventTracker.getInstance().sendFbaLike("ShareControlsClose", "SelectType", type);
    }

    public static void reportShareControlsSelect(String type) {
        EventTracker.getInstance().sendFbaLike("ShareControlsSelect", "SelectType", type);
    }

    public static void reportShareControlsShow(String type) {
        EventTracker.getInstance().sendFbaLike("ShareControlsShow", "ShareType", type);
    }

    public static void reportShareControlsSlick(String type) {
        EventTracker.getInstance().sendFbaLike("ShareControlsSlick", "ShareType", type);
    }

    public static void reportFirstConnectSuccess() {
        // The flag is set before the event is sent, so a send that fails is not repeated.
        if (!AppPrefs.hasFlag("ConnectSuccess")) {
            AppPrefs.setFlag("ConnectSuccess", true);
            EventTracker.getInstance().sendFbaLike("FirstConnectSuccess", "type", SkyInfoPrefs.getIsNormalChannelUser(), "isFirst", ZalviDexManager.getInstance().isFirstConnect() ? "yes" : "no");
        }
    }

    public static void reportFirstClickConnect() {
        if (!AppPrefs.hasFlag("FirstClickConnect")) {
            AppPrefs.setFlag("FirstClickConnect", true);
            EventTracker.getInstance().sendFbaLike("FirstClickConnect", "type", SkyInfoPrefs.getIsNormalChannelUser());
            // Sets the state that reportFirstConnectSuccess reads for its isFirst value.
            ZalviDexManager.getInstance().setFirstConnect(true);
        }
    }

    public static void reportOpenVpnPermissions() {
        if (!AppPrefs.hasFlag("OpenVPNPermissions")) {
            AppPrefs.setFlag("OpenVPNPermissions", true);
            EventTracker.getInstance().sendFbaLike("OpenVPNPermissions", "type", SkyInfoPrefs.getIsNormalChannelUser());
        }
    }

    public static void reportRealCountryIso(String realCountryIso) {
        // Only the first reported country is sent, and later values are ignored even when they
        // differ.
        if (!AppPrefs.hasFlag("realCountryISO")) {
            AppPrefs.setFlag("realCountryISO", true);
            EventTracker.getInstance().sendFbaLike("realCountryISO", "type", realCountryIso);
        }
    }
}
