package app.model;

/**
 * EventBus event: the client failed to connect; label and count are the referrer source and version (TpEventHandler posts it, PingManager2 awaits it).
 */
public class LabeledCount {
    public final String label;
    public final int count;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
