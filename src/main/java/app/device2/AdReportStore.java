/*
 * Stores ad bookkeeping in the private preferences file "ad_data_for_report": a list of blocked
 * ints, a test id, show counters and last-show times. Each saveX has a getX that reads the same
 * key, and the class keeps no other state. The static prefs and editor fields are built when the
 * class first loads, through AppContext.getContext(), so that context must exist before any member
 * is used. All counters and timestamps are written through the one shared editor. The blocklist
 * and test id open a fresh editor on the same file. Every write uses apply, so a new value can be
 * read at once and reaches disk in the background.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;

import app.device3.AppContext;
import org.apache.commons.lang3.StringUtils;

public class AdReportStore {

    /**
     * Built when the class first loads; if AppContext.getContext() returns null there, class
     * initialization fails and no member of this class can be used.
     */
    public static final SharedPreferences adReportPrefs = AppContext.getContext().getSharedPreferences("ad_data_for_report", Context.MODE_PRIVATE);

    /**
     * One editor is shared by every counter and timestamp setter; each apply on it writes all puts
     * pending on that editor, including any that another caller left there.
     */
    public static final SharedPreferences.Editor adReportEditor = adReportPrefs.edit();

    public static int[] getAdBlackList() {
        Context context = AppContext.getContext();
        String preName = "ad_data_for_report";
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        // A missing key yields "[]", which the parse below turns into ten zeros.
        String s = prefs.getString("ad_black_list", "[]");
        DTLog.d("getAdBlackList ccc", s);
        // Only a stored empty string or the literal text "null" gives null here; any other text
        // goes on to the JSON parse.
        if (StringUtils.isEmpty(s) || "null".equals(s)) return null;
        try {
            JSONArray jsonArray = new JSONArray(s);
            // The array takes the JSON length, or 10 when the list is empty: "[4,9]" becomes {4,
            // 9}, while "[]" becomes ten zeros rather than an empty array.
            int[] resArray = new int[jsonArray.length() > 0 ? jsonArray.length() : 10];
            Arrays.fill(resArray, 0);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getInt accepts numbers and numeric strings and truncates 2.7 to 2; a non-numeric
                // element throws, and the catch below then returns null for the whole list.
                resArray[i] = jsonArray.getInt(i);
            }
            DTLog.d("getAdBlackList ccc resArray", Arrays.toString(resArray));
            return resArray;
        } catch (Exception e) {
            e.printStackTrace();
            DTLog.d("getAdBlackList ccc Exception", e.toString());
        }
        // Reached only when the stored text does not parse as a JSON array of ints.
        return null;
    }

    public static String getFbTestId() {
        Context context = AppContext.getContext();
        String preName = "ad_data_for_report";
        SharedPreferences prefs = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
        // Returns "" until saveFbTestId has stored a value.
        return prefs.getString("save_fb_test_id", "");
    }

    /**
     * 获取显示连接广告的次数
     */
    public static int getShowConnectAdTimes() {
        // This getter and the other counter and timestamp getters return 0 until their setter has
        // run, so 0 also stands for never shown.
        return adReportPrefs.getInt("show_connect_ad_times", 0);
    }

    /**
     * 获取显示断开广告的次数
     */
    public static int getShowDisconnectAdTimes() {
        return adReportPrefs.getInt("show_disconnect_ad_times", 0);
    }

    /**
     * 获取显示插页广告的时间戳
     */
    public static long getShowInterstitialAdLastTime() {
        return adReportPrefs.getLong("show_interstitial_ad_last_time", 0L);
    }

    /**
     * 获取主界面展示广告的次数
     */
    public static int getShowMainEnterAdTimes() {
        return adReportPrefs.getInt("show_main_enter_ad_times", 0);
    }

    /**
     * 获取打开应用页广告展示的时间
     */
    public static long getOpenAppAdLastShowTime() {
        if (adReportPrefs == null) return 0L;
        return adReportPrefs.getLong(openAppAdLastShowTime, 0L);
    }

    public static int getOpenAppAdLastShowCount() {
        if (adReportPrefs == null) return 0;
        return adReportPrefs.getInt(openAppAdLastShowCount, 0);
    }

    /**
     * 获取最近一次观看广告的时间
     */
    public static long getShowWatchAdLastTime() {
        return adReportPrefs.getLong("show_watch_ad_last_time", 0L);
    }

    public static void saveFbTestId(String testID) {
        Context con = AppContext.getContext();
        String name = "ad_data_for_report";
        SharedPreferences settings = con.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("save_fb_test_id", testID);
        editor.apply();
    }

    public static void saveAdBlackList(String s) {
        DTLog.i("setAdBlackList ccc", s);
        Context con = AppContext.getContext();
        String name = "ad_data_for_report";
        SharedPreferences settings = con.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The text is stored unchecked; getAdBlackList parses it on every read, so malformed text
        // is accepted here and comes back there as null.
        editor.putString("ad_black_list", s);
        editor.apply();
    }

    /**
     * 保存显示连接广告的次数
     */
    public static void saveShowConnectAdTimes(int times) {
        DTLog.i("OWE_AD", "显示欠广告的次数 times = " + times);
        // The stored value is replaced, not added to, so callers must pass the count they have
        // already updated.
        adReportEditor.putInt("show_connect_ad_times", times).apply();
    }

    /**
     * //保存显示断开广告的次数
     */
    public static void saveShowDisconnectAdTimes(int times) {
        DTLog.i("OWE_AD", "显示欠广告的次数 times = " + times);
        adReportEditor.putInt("show_disconnect_ad_times", times).apply();
    }

    /**
     * 保存显示插页广告的时间戳
     */
    public static void saveShowInterstitialAdLastTime(long time) {
        // Stored exactly as passed, with no unit check; whoever reads it must use the same unit
        // the writer chose.
        adReportEditor.putLong("show_interstitial_ad_last_time", time).apply();
    }

    /**
     * 保存主界面展示广告的次数
     */
    public static void saveShowMainEnterAdTimes(int times) {
        DTLog.i("OWE_AD", " times = " + times);
        adReportEditor.putInt("show_main_enter_ad_times", times).apply();
    }

    /**
     * 保存打开应用页广告展示的时间
     */
    private static final String openAppAdLastShowTime = "openAppAdLastShowTime";
    /**
     * Uses the same key constant as getOpenAppAdLastShowTime, so the writer and the reader always
     * agree on the key.
     */
    public static void saveOpenAppAdLastShowTime(long time) {
        if (adReportEditor == null) return;
        adReportEditor.putLong(openAppAdLastShowTime, time).apply();
    }

    /**
     * 保存打开应用页广告展示的次数
     */
    private static final String openAppAdLastShowCount = "openAppAdLastShowCount";
    public static void saveOpenAppAdLastShowCount(int count) {
        if (adReportEditor == null) return;
        adReportEditor.putInt(openAppAdLastShowCount, count).apply();
    }

    /**
     * 保存最近一次观看广告的时间
     */
    public static void saveShowWatchAdLastTime(long time) {
        // Overwrites the previous time; getShowWatchAdLastTime reads it back, or 0 if nothing was
        // saved.
        adReportEditor.putLong("show_watch_ad_last_time", time).apply();
    }
}
