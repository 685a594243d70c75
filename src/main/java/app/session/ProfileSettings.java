/*
 * Reads and writes two push-registration values through AppPrefs under fixed keys. The single
 * instance holds no state of its own, so every getter reads storage again and sees the last value
 * any caller set.
 */
package app.session;

import app.prefs.AppPrefs;

/**
 * The push registration state, kept in the app's settings: enabled = the push token is
 * registered with the server, versionTag = the push provider in use ("7" = FCM, "" = none yet).
 */
public class ProfileSettings {

    private static final String KEY_ENABLED = "push_token_registered";
    private static final String KEY_VERSION_TAG = "push_type";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static final ProfileSettings INSTANCE = new ProfileSettings();

    public static ProfileSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return AppPrefs.getBoolean(KEY_ENABLED);
    }

    public void setEnabled(boolean enabled) {
        AppPrefs.putBoolean(KEY_ENABLED, enabled);
    }

    public String getVersionTag() {
        return AppPrefs.getString(KEY_VERSION_TAG);
    }

    public void setVersionTag(String versionTag) {
        AppPrefs.putString(KEY_VERSION_TAG, versionTag);
    }
}
