/*
 * A singleton whose shareUrl is filled by init from the loaded config. showIfNeeded then gates the
 * dialog on that link, the user's plan and a stored day number. init must run first, or shareUrl
 * stays null and nothing is shown.
 */
package app.motivation.share;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog.DialogHelper;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import zalvidex.bean.ConfigBean;

/**
 * The share prompt of the main screen after the config arrived: once a day, when the config
 * names a share link and the user has no plan, the country-share dialog asks to share the app.
 */
public class ShareTaskManager {

    public static final String KEY_LAST_DAY = "share_task_last_day";

    private static final ShareTaskManager INSTANCE = new ShareTaskManager();

    /**
     * Public and unsynchronized; a null or empty value suppresses the prompt.
     */
    public String shareUrl;

    public static ShareTaskManager getInstance() {
        return INSTANCE;
    }

    /** Takes the share link of the config just loaded. */
    public void init() {
        ConfigBean config = SkyAppInfo.getInstance().getConfigBean();
        shareUrl = config != null ? config.getForceShareUrl() : null;
    }

    public boolean showIfNeeded(Activity activity) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(shareUrl)
                || SkyAppInfo.getInstance().hasTrafficPlan()) {
            return false;
        }
        // Whole days since the epoch in UTC, so the day rolls over at UTC midnight; for example,
        // 1700000000000 ms gives day 19675.
        long today = System.currentTimeMillis() / (24L * 3600 * 1000);
        // A missing key reads as 0, which matches no current day, so the first call goes on to the
        // dialog.
        if (AppPrefs.getInt(KEY_LAST_DAY) == (int) today) {
            return false;
        }
        // The day is stored before the dialog shows, so a dismissed dialog still uses up today's
        // prompt.
        AppPrefs.putInt(KEY_LAST_DAY, (int) today);
        DialogHelper.showCountryShareDialog(activity);
        return true;
    }
}
