/*
 * Wraps the default EventBus so a repeated register or unregister is harmless, and every sender
 * posts to the one shared bus.
 */
package app.util2;

import de.greenrobot.event.EventBus;

/**
 * The app's EventBus (greenrobot 2.x; subscribers declare onEventMainThread).
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws on a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
