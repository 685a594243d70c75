/*
 * Exposes the shortcut intent key and the two ids through one shared ShortcutIds instance. Each
 * getter returns a fixed literal, so a renamed id must be changed in the XML as well.
 */
package app.activation;

/**
 * The launcher shortcuts of the app (res/xml/shortcuts.xml): each opens the main screen with the
 * shortcut's id in the extra named by getShortcutIntentKey(); the screen connects or disconnects.
 */
public class ShortcutHelper {

    public static final ShortcutIds shortcutIds = new ShortcutIds();

    public static class ShortcutIds {
        /** The values are those written in res/xml/shortcuts.xml. */
        public String getShortcutIntentKey() {
            return "shortcut_id";
        }

        public String getConnectShortcutId() {
            return "shortcut_connect";
        }

        public String getDisconnectShortcutId() {
            return "shortcut_disconnect";
        }
    }
}
