/*
 * Reads and writes app settings kept in the private SharedPreferences file "skyinfo": the region
 * list, the chosen country, channel and payment data, the push subscription, ad and reward
 * counters, and launch and version markers. Most accessors open the file on every call, through
 * AppContext.getContext() or a passed Context. A few go through the lazily built cachedPrefs and
 * cachedEditor instead, and these fall back to a default while no application context exists.
 * Writes use apply(), so readers see the new value at once while the disk write finishes in the
 * background. clearAll empties the whole file, including keys written through the generic
 * putString.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.log.DTLog;

import app.device3.AppContext;

public class SkyInfoPrefs {
    /**
     * Default region list that getCountryListJson returns when nothing is stored and DTLog.isDbg()
     * is true. It is a JSON object whose zoneList entries carry ids, ips, isBasic, rate and zone
     * fields.
     */
    private static final String DEV_REGIONS = "{\"isBasic\":1,\"result\":1,\"zoneList\":[{\"ids\":\"3\",\"ips\":[\"203.0.113.1\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"4\",\"ips\":[\"10.88.0.45\"],\"isBasic\":0,\"rate\":1,\"zone\":\"CN\"},{\"ids\":\"8\",\"ips\":[\"203.0.113.2\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"2\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"}]}";
    /**
     * Used instead of DEV_REGIONS when DTLog.isDbg() is false. It is only a default and is never
     * written to the file, so a list saved by setCountryListJson takes precedence.
     */
    private static final String PROD_REGIONS = "{\"isBasic\":1,\"result\":1,\"zoneList\":[{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":1,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"1,2\",\"ips\":[\"203.0.113.4\",\"203.0.113.5\"],\"isBasic\":0,\"rate\":1,\"zone\":\"US\"},{\"ids\":\"5\",\"ips\":[\"203.0.113.6\"],\"isBasic\":0,\"rate\":1,\"zone\":\"JP\"},{\"ids\":\"1\",\"ips\":[\"203.0.113.3\"],\"isBasic\":0,\"rate\":1,\"zone\":\"HK\"},{\"ids\":\"1\",\"ips\":[\"203.0.113.7\"],\"isBasic\":0,\"rate\":1,\"zone\":\"KR\"},{\"ids\":\"9\",\"ips\":[\"203.0.113.8\"],\"isBasic\":0,\"rate\":1,\"zone\":\"SG\"},{\"ids\":\"3\",\"ips\":[\"203.0.113.9\"],\"isBasic\":0,\"rate\":1,\"zone\":\"GB\"},{\"ids\":\"6\",\"ips\":[\"203.0.113.10\"],\"isBasic\":0,\"rate\":1,\"zone\":\"DE\"},{\"ids\":\"4\",\"ips\":[\"203.0.113.11\"],\"isBasic\":0,\"rate\":1,\"zone\":\"FR\"}]}";

    /**
     * Set lazily by getCachedPrefs and then kept for the process; it stays null until
     * AppContext.getContext() returns a context, so read it through getCachedPrefs rather than
     * directly.
     */
    public static SharedPreferences cachedPrefs;
    /**
     * A single Editor shared by the four setters that call getCachedEditor. Puts on it accumulate
     * until the next apply() on it, so an apply writes whatever those setters have put so far.
     */
    public static SharedPreferences.Editor cachedEditor;

    /**
     * Stores the region JSON as given, without parsing it, so malformed text only shows up when a
     * reader of getCountryListJson parses it.
     */
    public static void setCountryListJson(Context context, String countryList) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("countryListJson", countryList);
        editor.apply();
    }

    /**
     * getSubsTrafficPlan returns "" until this has been called.
     */
    public static void setSubsTrafficPlan(String trafficPlanId) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("subs_traffic_plan", trafficPlanId);
        editor.apply();
    }


    /**
     * Overwrites any earlier value, so keeping the first launch time depends on callers writing it
     * only once; getFirstLaunchAppTime returns 0 when it was never set.
     */
    public static void setFirstLaunchAppTime(long time) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("firstLaunchAppTime", time);
        editor.apply();
    }

    /**
     * Without an application context the value is dropped silently, and getIrDns1Enable keeps
     * returning 1.
     */
    public static void setIrDns1Enable(int enable) {
        if (getCachedEditor() == null) return;
        getCachedEditor().putInt("ir_dns1_enable", enable).apply();
    }

    public static void setLastAppVersion(String version) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastappversion", version);
        editor.apply();
    }

    /**
     * getNeedAdSwitchOn reads 1 when this was never called, so the switch counts as on by default.
     */
    public static void setNeedAdSwitchOn(int on) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("need_ad_switch_on", on);
        editor.apply();
    }

    /**
     * Stored as a string, not a boolean; getIsNormalChannelUser returns "" until it is set.
     */
    public static void setIsNormalChannelUser(String isNormalChannelUser) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("is_normal_channel_user", isNormalChannelUser);
        editor.apply();
    }

    /**
     * Dropped without effect when no context is available; getRedeemExpiredTime then reports -1.
     */
    public static void setRedeemExpiredTime(long time) {
        if (getCachedEditor() == null) return;

        getCachedEditor().putLong("RedeemExpiredTime", time).apply();
    }

    /**
     * Only ever writes true, so only clearAll brings isReportChannelServer back to false.
     */
    public static void setReportChannelServer() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        boolean reported = true;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("REPORT_CHANNEL_SERVER", reported);
        editor.apply();
    }

    /**
     * The key is the prefix plus the number: times 3 stores under
     * "times_reward_motivational_task3". Each number gets its own entry, and these entries are
     * removed only by clearAll.
     */
    public static void setTimesRewardMotivationalTask(int times, String result) {
        if (getCachedEditor() == null) return;
        getCachedEditor().putString("times_reward_motivational_task" + times, result).apply();
    }

    /**
     * getSelectedCountryBean returns null until this is set, unlike getSelectedCountry, which
     * defaults to "DEFAULT".
     */
    public static void setSelectedCountryBean(String ipBean) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("selected_country_bean", ipBean);
        editor.apply();
    }

    public static void setSelectedCountry(Context context, String selectedIp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Selected_Country", selectedIp);
        editor.apply();
    }

    /**
     * num selects the key and times is the stored value. For example, num 2 and times 5 write 5
     * under "TimesShowNativeInterstitialDay2", which getTimesShowNativeInterstitialDay(2) then
     * returns.
     */
    public static void setTimesShowNativeInterstitialDay(int num, int times) {
        if (getCachedEditor() == null) return;

        getCachedEditor().putInt("TimesShowNativeInterstitialDay" + num, times).apply();
    }

    /**
     * This class has no dedicated reader for this key; it is visible only through
     * getString("bindEmail", ...) or getStoredInfo.
     */
    public static void setBindEmail(Context context, String email) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bindEmail", email);
        editor.apply();
    }

    /**
     * Removes every key in "skyinfo" with one apply(). With a null context nothing is cleared; the
     * process is ended through System.exit(0) instead.
     */
    public static void clearAll(Context context) {
        if (context == null) {
            System.exit(0);
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns "" when there is no context, when no channel was saved, or when reading throws; any
     * exception is only printed.
     */
    public static String getAppChannel() {
        try {
            if (AppContext.getContext() == null) return "";
            SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
            return sharedPreferences.getString("APP_CHANNEL", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Defaults to true, so tracking counts as reportable before activation until false has been
     * stored.
     */
    public static boolean getCanReportTrackingBeforeActivate() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("canReportTrackingBeforeActivate", true);
    }

    /**
     * Returns null, not "", when no media source was saved.
     */
    public static String getChannelUserMediaSource() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("channel_user_media_source", null);
    }

    public static String getPaymentMethod() {
        if (AppContext.getContext() == null) return "";
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("payment_method", "");
    }

    public static long getConnectTime(Context context) {
        return context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE).getLong("Connect_time", 0);
    }

    /**
     * A stored list always wins. The default is chosen on each call from DTLog.isDbg(), so an
     * empty file gives the development list in debug builds and the production list otherwise.
     */
    public static String getCountryListJson(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        String regionDef = DTLog.isDbg() ? DEV_REGIONS : PROD_REGIONS;
        return sharedPreferences.getString("countryListJson", regionDef);
    }

    /**
     * null means no context was available, while "" means no plan was ever stored, so callers can
     * tell the two cases apart.
     */
    public static String getSubsTrafficPlan() {
        if (AppContext.getContext() == null)
            return null;
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        if (sharedPreferences == null)
            return null;
        return sharedPreferences.getString("subs_traffic_plan", "");
    }

    /**
     * Creates the shared editor on first use once a context exists and returns the same instance
     * afterwards. It returns null while AppContext.getContext() is null, which is why each setter
     * using it checks for null first.
     */
    public static SharedPreferences.Editor getCachedEditor() {
        if (cachedEditor == null && AppContext.getContext() != null) {
            cachedEditor = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).edit();
        }
        return cachedEditor;
    }

    public static long getFirstLaunchAppTime() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("firstLaunchAppTime", 0);
    }

    /**
     * The no-context case and the missing key both give 1.
     */
    public static int getIrDns1Enable() {
        if (getCachedPrefs() == null) return 1;
        return getCachedPrefs().getInt("ir_dns1_enable", 1);
    }

    public static String getLastAppVersion() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastappversion", "");
    }

    public static int getNeedAdSwitchOn() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("need_ad_switch_on", 1);
    }

    public static String getIsNormalChannelUser() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sp.getString("is_normal_channel_user", "");
    }

    /**
     * Same lazy pattern as getCachedEditor: null until a context exists, and the same
     * SharedPreferences object on every later call.
     */
    public static SharedPreferences getCachedPrefs() {
        if (cachedPrefs == null && AppContext.getContext() != null) {
            cachedPrefs = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        }
        return cachedPrefs;
    }

    /**
     * -1 marks an unknown expiry, both before a context exists and when no time was stored.
     */
    public static long getRedeemExpiredTime() {
        if (getCachedPrefs() == null) return -1;
        return getCachedPrefs().getLong("RedeemExpiredTime", -1);

    }

    /**
     * Reads the flag only when a context and preferences exist. Exceptions are swallowed, so any
     * failure reads as not reported.
     */
    public static boolean isReportChannelServer() {
        boolean reported = false;
        try {
            if (AppContext.getContext() != null) {
                SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    reported = sharedPreferences.getBoolean("REPORT_CHANNEL_SERVER", false);
                }
            }
        } catch (Exception e) {

        }

        return reported;
    }

    /**
     * Reads the entry written by setTimesRewardMotivationalTask for the same number; null when the
     * entry is missing or there is no context.
     */
    public static String getTimesRewardMotivationalTask(int times) {
        if (getCachedPrefs() == null) return null;
        return getCachedPrefs().getString("times_reward_motivational_task" + times, null);
    }

    public static String getSelectedCountryBean() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("selected_country_bean", null);
    }

    /**
     * Returns the literal "DEFAULT" when nothing was chosen, so callers compare against that
     * string rather than null.
     */
    public static String getSelectedCountry(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Selected_Country", "DEFAULT");
    }

    /**
     * Returns 0 both when no context is available and when that number has no entry.
     */
    public static int getTimesShowNativeInterstitialDay(int num) {
        if (getCachedPrefs() == null) return 0;
        return getCachedPrefs().getInt("TimesShowNativeInterstitialDay" + num, 0);
    }

    public static void setCanReportTrackingBeforeActivate(boolean canReport) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("canReportTrackingBeforeActivate", canReport);
        editor.apply();
    }

    /**
     * getAppChannel reads this entry; putString("APP_CHANNEL", ...) changes the same entry.
     */
    public static void setAppChannel(String appChannel) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("APP_CHANNEL", appChannel);
        editor.apply();
    }

    public static void setChannelUserMediaSource(String media_source) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("channel_user_media_source", media_source);
        editor.apply();
    }

    public static void setPaymentMethod(String method) {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("payment_method", method);
        editor.apply();
    }

    public static void setConnectTime(Context context, long connect_time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("skyinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("Connect_time", connect_time);
        editor.apply();
    }

    /**
     * Set when the stored user was reset; the consent page then clears the cached session before
     * it registers the device again.
     */
    public static boolean getResetFlag() {
        // Defaults to false, so the reset path runs only after setResetFlag(true) has been stored.
        return AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).getBoolean("resetFlag", false);
    }

    public static void setResetFlag(boolean reset) {
        AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).edit().putBoolean("resetFlag", reset).apply();
    }

    /**
     * Generic writer on the same file, so it can overwrite any key used by the named accessors;
     * for example, putString("payment_method", ...) changes what getPaymentMethod returns.
     */
    public static void putString(String key, String value) {
        AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; like putString, it needs AppContext.getContext() to
     * be non-null.
     */
    public static String getString(String key, String defValue) {
        return AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Every key and value of "skyinfo", as text for the log.
     */
    public static String getStoredInfo() {
        // getAll() yields the entry map, and String.valueOf turns it into the map's text form,
        // such as {resetFlag=true, payment_method=card}.
        return String.valueOf(AppContext.getContext().getSharedPreferences("skyinfo", Context.MODE_PRIVATE).getAll());
    }
}
