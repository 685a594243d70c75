/*
 * Sends app analytics events to the DTEvent pipeline and to Firebase Analytics through one shared
 * instance. logEventWithParams and sendFbaLike first check canUpload against the disabledEvents
 * text. They then build a payload with the caller's key/value pairs under "CustomEventParams" and
 * device and account details from buildUserProperties under "UserProperties". sendFbaLike and its
 * thin wrappers send under the "FBALike" category, using the action as the event name. recordEvent
 * skips canUpload; it can buffer payloads per category in pendingEvents and flush them all as
 * FBALike events on request.
 */
package analytics.tracker;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.dt.client.android.analytics.events.DTEvent;
import com.dt.client.android.analytics.events.DTEventManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.device3.AppContext;
import app.prefs.SkyInfoPrefs;
import app.device2.SystemContext;
import lib.device.util.info.WifiInfo2;
import me.elrania.app.vpn.utils.NetworkUtils;
import app.device3.TimeFormatter;
import app.info.SkyAppInfo;
import app.consent.ZalviDexManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import me.elrania.app.im.log.DTLog;

import zalvidex.utils.PackerNg;

public class EventTracker {

    /**
     * Created in the constructor; each use still checks for null before logging.
     */
    public FirebaseTracker firebase;
    /**
     * Matched by plain substring search in canUpload; while null or empty, every non-empty
     * category passes.
     */
    public String disabledEvents;

    /**
     * Buffer keyed by category, each value mapping "CustomEventParams" and "UserProperties" to
     * string maps; LinkedHashMap keeps first-insertion order for flushing, and re-recording a
     * category replaces its payload in place.
     */
    public LinkedHashMap<String, HashMap<String, HashMap<String, String>>> pendingEvents = new LinkedHashMap<String, HashMap<String, HashMap<String, String>>>();

    public EventTracker()
    {
        firebase = new FirebaseTracker();
    }

    /**
     * Holder idiom: the instance is built on first access to InstanceHolder, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static EventTracker getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final EventTracker instance = new EventTracker();
    }

    public void init(final Application application) {
    }

    // disabledEvents holds entries like "<category>_all" or "<category>_<action>"
    public boolean canUpload(String Category, String action){
        // An empty category is always rejected. Checks are substring tests, so the entry "Ads_all"
        // blocks every "Ads" action, and an entry "Ads_clickBanner" also blocks action "click".
        if (TextUtils.isEmpty(Category))
            return false;
        if (TextUtils.isEmpty(disabledEvents))
            return true;
        String key = Category + "_all";
        if (0 <= disabledEvents.indexOf(key))
            return false;
        // With no action, only the "<category>_all" entry can block the event.
        if (!TextUtils.isEmpty(action)) {
            String k = Category + "_" + action;
            if (0 <= disabledEvents.indexOf(k))
                return false;
        }

        return true;
    }

    @Deprecated
    public void logEventLegacy(String category, String action, String label, long value) {
    }

    public void logEvent(String category, String action, String label, long value) {
        logEventLegacy(category, action, label, value);
    }

    public void logEventSimple(String category, String action, String label, long value) {
       // Same path as logEventWithParams, with no custom pairs, so the payload carries only
       // "UserProperties".
       logEventWithParams(category, action, label, value, null);
    }

    public void logEventWithParams(String category, String action, String label, long value, Map<String, String> parameters) {
        if (!canUpload(category, action)) {
            DTLog.i("DTTracker", "sendNewEvent can not upload:" + category);
            return;
        }

        // Raw Map because its values are nested maps, not strings.
        Map mapExtra = new HashMap();
        // Null or empty parameters leave the "CustomEventParams" key out entirely rather than
        // sending an empty map.
        if (parameters != null && parameters.size() > 0) {
            mapExtra.put("CustomEventParams", parameters);
        }

        HashMap<String,String> infoMap = buildUserProperties();
        mapExtra.put("UserProperties", infoMap);

        DTEvent.event(category, action, label, value, mapExtra);
        if (firebase != null) {
            // Firebase receives only category, action, label and value; custom parameters and user
            // properties go to DTEvent alone.
            firebase.logEvent(category, action, label, value, null);
        }
    }

    public void setUserId(String userId) {
        DTEventManager.Builder builder = new DTEventManager.Builder(null);
        // Long.parseLong throws NumberFormatException for null or non-numeric ids, and this method
        // does not catch it.
        builder.setUserId(Long.parseLong(userId));
    }

    public void setEnabled(String enable, boolean disabled) {
    }

    public final LinkedHashMap<String, HashMap<String, HashMap<String, String>>> getEventMap(int mode) {
        // Only mode 1 exposes the buffer; any other mode returns null, and recordEvent then stops
        // after its Firebase call.
        if (mode == 1)
            return pendingEvents;
        else
            return null;
    }

    public void setUserTag(String tag) {
    }

    public HashMap<String, String> buildUserProperties() {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        // One try covers every step, so an exception stops filling and returns the entries
        // gathered so far; the result is never null.
        try {
            // A traffic plan wins ("sub") over the ad switch override ("ad"); with neither, the
            // mode is "free".
            String userMode = "free";
            if(SkyAppInfo.getInstance().hasTrafficPlan()){
                userMode = "sub";
            }else if(SkyAppInfo.getInstance().isAdSwitchOverride()){
                userMode = "ad";
            }
            infoMap.put("UserMode", userMode);
            String UserChannel = SkyInfoPrefs.getIsNormalChannelUser();
            if (!TextUtils.isEmpty(UserChannel)) {
                infoMap.put("UserChannel", UserChannel);
            } else {
                // Missing channel info is reported as "Organic".
                infoMap.put("UserChannel", "Organic");
            }
            String networkType = SystemContext.getNetworkTypeName();
            infoMap.put("netType", networkType);

            String isSub = SkyAppInfo.getInstance().hasTrafficPlan() ? "yes" : "no";
            infoMap.put("isSub", isSub);

            String isBasic = "no";
            infoMap.put("isBasic", isBasic);

            String ApkSource = PackerNg.getMarket(AppContext.getContext());
            infoMap.put("ApkSource", ApkSource);

            String brand = Build.BRAND;
            infoMap.put("brand", brand);

            String model = Build.MODEL;
            infoMap.put("model", model);

            String installSession = SkyAppInfo.getInstance().getInstallId();
            infoMap.put("installSession", installSession);

            String processSession = SkyAppInfo.getInstance().getUuid();
            infoMap.put("processSession", processSession);

            String fileVersion = SkyAppInfo.getInstance().getClientToken();
            infoMap.put("fileVersion", fileVersion);

            String wifi = WifiInfo2.getMacAddress();
            infoMap.put("wifiMac", wifi);

            // The remote IP takes precedence and is tagged ipType "1". Otherwise the client IP
            // comes from ZalviDexManager, then from SkyAppInfo, tagged "2". If all three are
            // empty, neither key is added.
            String ip = "";
            String ipType = "2";
            if(!TextUtils.isEmpty(ZalviDexManager.getInstance().remoteIp)){
                ip = ZalviDexManager.getInstance().remoteIp;
                ipType = "1";
            }else{
                ip = ZalviDexManager.getInstance().getClientIp();
                if(!TextUtils.isEmpty(ip)){
                    ipType = "2";
                }else{
                    ip = SkyAppInfo.getInstance().getClientIp();
                    if(!TextUtils.isEmpty(ip)){
                        ipType  = "2";
                    }
                }
            }
            if(!TextUtils.isEmpty(ip)){
                infoMap.put("clientIp", ip);
                infoMap.put("ipType", ipType);
            }

            // Short standard-time name in US locale (the false argument ignores daylight time);
            // areaZone below holds the region ID, such as "Europe/Paris".
            String utcZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
            infoMap.put("utcZone", utcZone);

            String areaZone = TimeZone.getDefault().getID();
            infoMap.put("areaZone", areaZone);

            String language = SystemContext.getLanguage();
            infoMap.put("language", language);

            long serverTime = SkyAppInfo.getInstance().getCurrentServerTime();
            // A server time of -1 means none is known, so clientSyncTime is left out; the
            // formatted form is only logged in debug builds.
            if(serverTime != -1){
                String clientSyncTime = "" + serverTime;
                infoMap.put("clientSyncTime", clientSyncTime);
                if(DTLog.isDbg()){
                    String clientSyncTime1= TimeFormatter.formatTime(serverTime);
                    DTLog.d("clientSyncTime1",clientSyncTime1);
                }
            }

            // "1" when ZalviDexManager reports a connection, else "2" when NetworkUtils sees
            // another active VPN, else "0".
            if(ZalviDexManager.isConnected()){
                infoMap.put("vpnStatus","1");
            }else if(NetworkUtils.isVpnActive()){
                infoMap.put("vpnStatus","2");
            }else{
                infoMap.put("vpnStatus","0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoMap;
    }

    public void recordEvent(String category, boolean submitFireBaseAnalytics, int mode, String... kvs) {
        try {
            // Pairs run key, value, key, value: ("screen","home","src","push") gives {screen=home,
            // src=push}. An odd count is rejected before anything is sent, and a repeated key
            // keeps its last value.
            if (kvs.length % 2 != 0) {
                DTLog.i("DTTracker", "sendEvent parms nums is error");
                return;
            }
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < kvs.length; i += 2) {
                map.put(kvs[i], kvs[i + 1]);
            }

            // Firebase gets the pairs before the mode check, so this happens even when nothing is
            // buffered.
            if (firebase != null) {
                firebase.logEventParams(category, map);
            }

            LinkedHashMap<String, HashMap<String, HashMap<String, String>>> list = getEventMap(mode);
            if (list == null)
                return;

            HashMap<String, HashMap<String, String>> mapMap = new HashMap<String, HashMap<String, String>>();
            if (map.size() > 0) {
                // The cast holds because map was created as a HashMap just above.
                mapMap.put("CustomEventParams", (HashMap<String, String>) map);
            }

            HashMap<String, String> infoMap = buildUserProperties();
            mapMap.put("UserProperties", infoMap);
            list.put(category, mapMap);

            // Each buffered category is sent as an FBALike event whose action is that category.
            if (submitFireBaseAnalytics && list.size() >= 1) {
                for (String key : list.keySet()) {
                    if (list.containsKey(key) && list.get(key) != null) {
                        Map paramsMap = (Map) list.get(key);
                        DTEvent.event("FBALike", key, null, 0, paramsMap);
                        DTLog.i("DTTracker", "FBALikeForRobin--->" + key + ",mapMap = " + ((HashMap) list.get(key)).toString());
                    }
                }
                // Clearing after the loop, not inside it, avoids a ConcurrentModificationException
                // on the key set.
                list.clear();
            }
        } catch (Exception e) {
            // Any exception, including a null kvs array, is printed and dropped, so callers never
            // see a failure.
            e.printStackTrace();
        }
    }

    public void sendFbaLike(String action, String... parms) {
        // Declared outside the try so the logging block below can read it.
        Map mapMap ;
        try {
            // The category is fixed as "FBALike", so a "FBALike_all" entry in disabledEvents
            // blocks every call routed here.
            if (!canUpload("FBALike", action)) {
                DTLog.i("DTTracker", "不允许上报：" + action);
                return;
            }
            if (parms.length % 2 != 0) {
                DTLog.i("DTTracker", "sendEvent parms nums is error");
                return;
            }

            Map<String,String> map = new HashMap<String, String>();
            for (int i = 0; i < parms.length; i += 2) {
                map.put(parms[i], parms[i + 1]);
            }

            if (firebase != null) {
                // Firebase uses the action itself as the event name, while DTEvent files it under
                // "FBALike".
                firebase.logEventParams(action, map);
            }

            mapMap = new HashMap<>();
            if (map.size() > 0) {
                mapMap.put("CustomEventParams", (HashMap<String, String>)map);
            }

            HashMap<String,String> infoMap = buildUserProperties();
            mapMap.put("UserProperties", infoMap);

            DTEvent.event("FBALike", action,null,0,mapMap);
        } catch (Exception e) {
            e.printStackTrace();
            // This return keeps mapMap definitely assigned before the read below; without it the
            // code would not compile.
            return;
        }

        // Logging sits in its own try so a failure there cannot affect the event already sent.
        try {
            DTLog.i("DTTracker", "category = FBALike , event = " + action + ",mapMap = " + mapMap.toString(), false);
        } catch (Exception e) {

        }
    }

    public void reportEvent(String category, String action, String label, long value) {

    }

    // The call forms used across the app. Each takes an event name and key/value pairs, as
    // sendFbaLike does; the five-argument forms are logEventWithParams.
    public void sendEvent(String action, String... keyValues) {
        sendFbaLike(action, keyValues);
    }

    public void trackEvent(String action, String... keyValues) {
        sendFbaLike(action, keyValues);
    }

    public void trackEvent(String category, String action, String label, long value, Map<String, String> parameters) {
        logEventWithParams(category, action, label, value, parameters);
    }

    public void trackEventWithParams(String category, String action, String label, long value, Map<String, String> parameters) {
        logEventWithParams(category, action, label, value, parameters);
    }

    public void logEvent(String action, String... keyValues) {
        sendFbaLike(action, keyValues);
    }

    public void logSimpleEvent(String action) {
        // No pairs, so only "UserProperties" reaches DTEvent, and Firebase gets an empty parameter
        // bundle.
        sendFbaLike(action);
    }

    public void logKeyedEvent(String action, String key, String value) {
        // Exactly one key/value pair, so the even-count check always passes.
        sendFbaLike(action, key, value);
    }

    public void logEventWithProperty(String action, String key, String value) {
        sendFbaLike(action, key, value);
    }

    public void reportPageEvent(String action, String... keyValues) {
        sendFbaLike(action, keyValues);
    }

    public void trackProperty(String action, String key, String value) {
        sendFbaLike(action, key, value);
    }

    public void logException(String message, boolean fatal) {
        // Crashlytics log lines are attached to a later crash report and do not create a report on
        // their own.
        FirebaseCrashlytics.getInstance().log(message);
    }
}
