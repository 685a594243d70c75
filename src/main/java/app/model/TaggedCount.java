package app.model;

/**
 * EventBus event: the client connected; label and count are the referrer source and version (TpEventHandler posts it, PingManager2 awaits it).
 */
public class TaggedCount {
    public final String label;
    public final int count;

    public TaggedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
