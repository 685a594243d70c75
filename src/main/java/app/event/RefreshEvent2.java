/*
 * Carries one final flag that is set at construction and never changed afterwards.
 */
package app.event;

/**
 * EventBus event: the config was loaded, so the main screen refreshes (SkyAppInfo).
 */
public class RefreshEvent2 {
    public final boolean refresh;

    public RefreshEvent2(boolean refresh) {
        this.refresh = refresh;
    }
}
