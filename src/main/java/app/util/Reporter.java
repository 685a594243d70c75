/*
 * One shared instance is created when InstanceHolder is first initialized, reached through
 * getInstance; both tracking methods discard their arguments.
 */
package app.util;

// No-op event reporter.
public class Reporter {
    public static Reporter getInstance() {
        return InstanceHolder.instance;
    }

    public void track(String eventId, String itemId) { }
    public void trackDetailed(String eventId, String detail, String extra) { }

    public static final class InstanceHolder {
        public static final Reporter instance = new Reporter();
    }
}
