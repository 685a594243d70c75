/*
 * Reports VPN connection analytics through VpnTracker.getInstance().trackEventWithProps, each as a
 * category, action, label and a map of named groups, usually "CustomEventParams" with event
 * details and "VpnProperties" from VpnTracker.buildVpnProperties. Most methods build their maps
 * and send at once. The click, final-failure and success reports instead go through sendEvent,
 * which holds a start event in the static pendingBeans list until an end event arrives, then sends
 * both with session id, time and elapsed seconds since ConnectServiceManager's start time. So
 * trackClick must come before trackConnectSuccess or trackConnectFailedFinal for either to be
 * reported. For ad VPN users sendEvent sends nothing and empties both lists.
 */
package app.tracking;

import android.text.TextUtils;

import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.executor.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.vpn.connect.ConnectServiceManager;
import me.elrania.app.vpn.beans.TrackBeans;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.vpn.proxy.AsyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;

public class VpnDcTracker {
    /**
     * Holds the waiting start bean and, briefly, the matching end bean; sendEvent clears it on
     * every start and after every end, so it never holds more than two. It stays null until
     * initPendingBeans first runs.
     */
    public static List<TrackBeans> pendingBeans;
    /**
     * Grows by one on every start event and is emptied only in sendEvent's ad-VPN branch; its size
     * is reported as userRetryTimes when a connect succeeds.
     */
    public static List<TrackBeans> retryBeans;


    /**
     * Opens a connect pair in sendEvent with start=true, labelled with the connect mode as a
     * string. A sync strategy gets click_serial_connect; async, null or any other strategy all get
     * click_connect, with an empty ip.
     */
    public static void trackClick(IConnectStrategy strategy) {
        if (strategy != null && strategy instanceof SyncConnectStrategy) {
            sendEvent("do_connect", "click_serial_connect", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), true, "");
        } else if (strategy != null && strategy instanceof AsyncConnectStrategy) {
            sendEvent("do_connect", "click_connect", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), true, "");
        } else {
            sendEvent("do_connect", "click_connect", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), true, "");
        }
    }

    /**
     * Carries only the VpnProperties group and an empty label, with no custom params.
     */
    public static void trackConnectChange() {
        Map<String, Map<String, String>> eventData = new HashMap<>();
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_connect", "connect_change", "", eventData);
    }

    /**
     * errorCode becomes the label and state is sent as reason; unlike trackDisconnect, errorCode
     * is not repeated inside the params.
     */
    public static void trackConnectError(String errorCode, String state) {
        Map<String, String> event = new HashMap<>();
        event.put("reason", state);
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_connect", "connect_error", errorCode, eventData);
    }

    /**
     * errorCode appears twice: as the label and as an errorCode param next to reason.
     */
    public static void trackDisconnect(String errorCode, String state) {
        Map<String, String> event = new HashMap<>();
        event.put("reason", state);
        event.put("errorCode", errorCode);
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_connect", "dis_connect", errorCode, eventData);
    }

    /**
     * The from value is both a param and the label; result is added only when errorResult is
     * non-empty, so null or "" leaves the key out entirely.
     */
    public static void trackGetIpFail(String errorCode, String hostName, String errorResult, String from) {
        Map<String, String> event = new HashMap<>();
        event.put("reason", errorCode);
        event.put("host", hostName);
        event.put("from", from);
        if (!TextUtils.isEmpty(errorResult)) {
            event.put("result", errorResult);
        }
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_get_ip", "get_ip_fail_action", from, eventData);
    }

    /**
     * ipNum is the count as a decimal string, so a size of 3 is sent as "3"; from doubles as the
     * label.
     */
    public static void trackGetIpSuccess(int size, String hostName, String from) {
        Map<String, String> event = new HashMap<>();
        event.put("ipNum", String.valueOf(size));
        event.put("host", hostName);
        event.put("from", from);
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_get_ip", "get_ip_success_action", from, eventData);
    }


    /**
     * The category is fixed to jsonError, while the caller's action and raw jsonStr become the
     * action and label, and error is sent as reason.
     */
    public static void trackJsonError(String action, String jsonStr, String error) {
        Map<String, String> event = new HashMap<>();
        event.put("reason", error);
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("jsonError", action, jsonStr, eventData);
    }


    /**
     * 放入session 的信息，底注key为  ： sessionId 
     * 放入时间   key为  ：time
     */
    public static Map<String, Map<String, String>> fillSessionParams(Map<String, Map<String, String>> eventData,
                                                                     String sessionId, long time, String ip) {
        // A null map is replaced by a new one, so callers may pass null and must use the returned
        // map.
        if (eventData == null) {
            eventData = new HashMap<>();
        }

        Map<String, String> customMap = null;
        // An existing CustomEventParams group is reused and changed in place, so its other keys
        // survive unless sessionId, time or ip overwrite them.
        if (eventData.containsKey("CustomEventParams")) {
            customMap = eventData.get("CustomEventParams");
        }

        if (customMap == null) {
            customMap = new HashMap<>();
        }


        // An empty sessionId falls back to ConnectServiceManager's getVideoIp, which is written
        // even if it is also empty or null.
        if (!TextUtils.isEmpty(sessionId)) {
            customMap.put("sessionId", sessionId);
        } else {
            sessionId = ConnectServiceManager.getInstance().getVideoIp();
            customMap.put("sessionId", sessionId);
        }

        // Zero means "now"; any other value is formatted as the given epoch milliseconds.
        if (time == 0) {
            time = System.currentTimeMillis();
        }

        // Produces a 14-digit year, month, day, hour, minute, second string in the device's
        // default time zone; SimpleDateFormat is not thread-safe, and a new one is made on each
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String strData = simpleDateFormat.format(time);
        customMap.put("time", strData);

        // ip is optional and only added when non-empty.
        if (!TextUtils.isEmpty(ip)) {
            customMap.put("ip", ip);
        }
        // sessionId and time were always put above, so the group is always written back into
        // eventData.
        if (customMap != null && customMap.size() > 0) {
            eventData.put("CustomEventParams", customMap);
        }

        return eventData;

    }

    /**
     * 单次请求开始
     *
     * @param from          请求的位置信息
     * @param connectId     请求的 connectid
     */
    public static void trackSingleConnectBegin(String from, String connectId, GetVideoIpBean videoIpBeanVpn) {
        // ipSource and ipNum have three cases: a null bean gives "-1" and "0"; a bean with a null
        // ip list keeps ipSource but leaves ipNum out; otherwise ipNum is the list size.
        Map<String, String> singleConnectMap = new HashMap<>();
        singleConnectMap.put("from", from);
        if (videoIpBeanVpn != null) {
            singleConnectMap.put("ipSource",String.valueOf(videoIpBeanVpn.ipTypeSource));
            if (videoIpBeanVpn.getIps()!=null) {
                singleConnectMap.put("ipNum",String.valueOf(videoIpBeanVpn.getIps().size()));
            }
        } else {
            singleConnectMap.put("ipSource","-1");
            singleConnectMap.put("ipNum",String.valueOf(0));
        }
        // The session id comes from getVideoIp, not from a parameter.
        String sessionId = ConnectServiceManager.getInstance().getVideoIp();
        singleConnectMap.put("sessionId", sessionId);
        singleConnectMap.put("connectId", connectId);
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String strData = simpleDateFormat.format(time);
        singleConnectMap.put("time", strData);

        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", singleConnectMap);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());

        VpnTracker.getInstance().trackEventWithProps("do_connect", "single_connect_begin", "", eventData);
    }


    /**
     * 单次请求结束
     * 请求失败
     */
    public static void trackConnectFailed(IConnectStrategy strategy, int errorCode, String reason, String connectId, long useTime) {
        // Any exception while building or sending is printed and logged, not thrown back into the
        // connect flow.
        try {
            String sessionId = ConnectServiceManager.getInstance().getVideoIp();
            long time = System.currentTimeMillis();
            // fillSessionParams builds a CustomEventParams group here, but it is replaced by event
            // below, so the sent params are event's own sessionId, connectId, time, errorCode,
            // reason and useTime; no VpnProperties group is added.
            Map<String, Map<String, String>> eventData = fillSessionParams(null, sessionId, time, "");
            Map<String, String> event = new HashMap<>();
            event.put("useTime", String.valueOf(useTime));
            event.put("sessionId", ConnectServiceManager.getInstance().getVideoIp());
            event.put("connectId", connectId);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            long time2 = System.currentTimeMillis();
            String strData = simpleDateFormat.format(time2);
            event.put("time", strData);
            event.put("errorCode", String.valueOf(errorCode));
            event.put("reason", reason);

            if (event != null && event.size() > 0) {
                eventData.put("CustomEventParams", event);
            }

            // Only sync and async strategies report; a null or other strategy sends nothing. If
            // the service still reports connected, a passive disconnect is also sent with the same
            // data.
            if (strategy != null && strategy instanceof SyncConnectStrategy) {
                VpnTracker.getInstance().trackEventWithProps("do_connect", "serial_connect_failed", "", eventData);
                if (ConnectServiceManager.getInstance().isConnected()) {
                    VpnTracker.getInstance().trackEventWithProps("do_connect", "serial_passive_disconnect", "", eventData);
                }
            } else if (strategy != null && strategy instanceof AsyncConnectStrategy) {
                VpnTracker.getInstance().trackEventWithProps("do_connect", "connect_failed", "", eventData);
                if (ConnectServiceManager.getInstance().isConnected()) {
                    VpnTracker.getInstance().trackEventWithProps("do_connect", "passive_disconnect", "", eventData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("VpnDCTracker", "Exception--Exception" + e.toString());

        }
    }


    /**
     * 单次请求结束
     * 请求结束
     */
    public static void trackSingleConnectSuccess(String connectId, long useTime) {
        // useTime is sent exactly as passed, with no unit conversion, while the session id again
        // comes from getVideoIp.
        Map<String, String> singleConnectMap = new HashMap<>();
        singleConnectMap.put("useTime", String.valueOf(useTime));
        String sessionId = ConnectServiceManager.getInstance().getVideoIp();
        singleConnectMap.put("sessionId", sessionId);
        singleConnectMap.put("connectId", connectId);
        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String strData = simpleDateFormat.format(time);
        singleConnectMap.put("time", strData);

        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", singleConnectMap);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_connect", "single_connect_success", "", eventData);
    }


    public static void trackCreateVirtualFailed(String reason) {
        Map<String, String> event = new HashMap<>();
        event.put("reason", reason);
        // isServiceRunning results are joined to empty strings, so each service is reported as
        // "true" or "false".
        event.put("BaseConnectService", "" + VpnUtils.isServiceRunning(AppContextHolder.getContext(), "BaseConnectService"));
        event.put("VpnStateService", "" + VpnUtils.isServiceRunning(AppContextHolder.getContext(), "VpnStateService"));
        Map<String, Map<String, String>> eventData = new HashMap<>();
        eventData.put("CustomEventParams", event);
        VpnTracker.getInstance();
        eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
        VpnTracker.getInstance().trackEventWithProps("do_connect", "create_virtual_failed", "", eventData);
    }


    /**
     * Pairs a start event (start=true) with the next end event (start=false) and reports both only
     * when an end finds exactly one waiting start. Every report uses the end call's category.
     */
    public static void sendEvent(String category, String action, String label, boolean start, String ip) {
        // Ad VPN users get no pair reports, and emptying retryBeans also resets the retry count.
        if (UserInfo.getInstance().isAdVpn()) {
            try {
                initPendingBeans();
                initRetryBeans();
                pendingBeans.clear();
                retryBeans.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The bean keeps the action, label, current video ip as session id, and the passed
                // ip.
                TrackBeans trackBeans = createBeans(action, label, ConnectServiceManager.getInstance().getVideoIp(), ip);
                // A new start drops any unfinished start, so an older click never pairs with a
                // later end, while retryBeans keeps every start.
                if (start) {
                    VpnLogger.logConditional("VpnDCTracker", "event - start-  category:  " + category + " action:  " + action + " label:  " + label, false);
                    initPendingBeans();
                    pendingBeans.clear();
                    pendingBeans.add(trackBeans);
                    initRetryBeans();
                    retryBeans.add(trackBeans);
                } else {
                    initPendingBeans();
                    // An end with no waiting start leaves the list at one entry, so nothing is
                    // sent and the list is cleared below.
                    pendingBeans.add(trackBeans);
                    if (pendingBeans != null && pendingBeans.size() > 0) {
                        // With a start followed by an end, both beans are sent in that order, each
                        // with its own action and label.
                        if (pendingBeans.size() == 2) {
                            for (TrackBeans beans : pendingBeans) {
                                Map<String, Map<String, String>> customMap = null;
                                if (!TextUtils.isEmpty(beans.getAction()) && (TextUtils.equals(beans.getAction(), "connect_success")
                                        || TextUtils.equals(beans.getAction(), "serial_connect_success"))) {
                                    Map<String, Map<String, String>> eventData = new HashMap<>();
                                    Map<String, String> event = new HashMap<>();
                                    event.put("userRetryTimes", retryBeans.size() + "");
                                    // Whole seconds since ConnectServiceManager's start time, by
                                    // integer division: 12,500 ms elapsed gives "12".
                                    event.put("useTime", ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getStartTimeMillis()) / 1000) + "");
                                    if (event != null && event.size() > 0) {
                                        eventData.put("CustomEventParams", event);
                                    }
                                    // The success branch uses the bean's stored ip, while the
                                    // final-failure and fallback branches use the current call's
                                    // ip argument.
                                    customMap = fillSessionParams(eventData, beans.getSessionId(), beans.getTime(), beans.getIp());
                                    VpnLogger.logConditional("VpnDCTracker", "event ----end----  category:  " + category + " action:  " + beans.getAction() + " label:  " + beans.getLabel() + "  params : " + retryBeans.size(), false);
                                } else if (beans.getAction().equals("click_cancel")) {
                                    Map<String, Map<String, String>> eventData = new HashMap<>();
                                    Map<String, String> event = new HashMap<>();
                                    event.put("disConnectFrom", ConnectServiceManager.getInstance().getErrorReason());
                                    event.put("useTime", ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getStartTimeMillis()) / 1000) + "");
                                    eventData.put("CustomEventParams", event);
                                    customMap = fillSessionParams(eventData, beans.getSessionId(), beans.getTime(), beans.getIp());
                                } else if (beans.getAction().equals("connect_failed_final") || beans.getAction().equals("serial_connect_failed_final")) {
                                    Map<String, Map<String, String>> eventData = new HashMap<>();
                                    Map<String, String> event = new HashMap<>();
                                    event.put("useTime", ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getStartTimeMillis()) / 1000) + "");
                                    eventData.put("CustomEventParams", event);
                                    customMap = fillSessionParams(eventData, beans.getSessionId(), beans.getTime(), ip);
                                    VpnLogger.logConditional("VpnDCTracker", "event ----end----  category:  " + category + " action:  " + beans.getAction() + " label:  " + beans.getLabel(), false);
                                } else {
                                    customMap = fillSessionParams(null, beans.getSessionId(), beans.getTime(), ip);
                                    VpnLogger.logConditional("VpnDCTracker", "event ----end----  category:  " + category + " action:  " + beans.getAction() + " label:  " + beans.getLabel(), false);
                                }
                                VpnTracker.getInstance().trackEventWithProps(category, beans.getAction(), beans.getLabel(), customMap);
                            }
                        }
                    }
                    // Cleared after every end event, whether or not a pair was sent.
                    pendingBeans.clear();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static TrackBeans createBeans(String action, String label, String sessionId, String ip) {
        return new TrackBeans(action, label, sessionId, ip);
    }


    /**
     * Called before each use of pendingBeans in sendEvent.
     */
    public static void initPendingBeans() {
        if (pendingBeans == null) {
            pendingBeans = new ArrayList<>();
        }
    }

    /**
     * Called before each use of retryBeans in sendEvent.
     */
    public static void initRetryBeans() {
        if (retryBeans == null) {
            retryBeans = new ArrayList<>();
        }
    }



    /**
     * Closes a pair with start=false: a sync strategy gives serial_connect_failed_final, anything
     * else connect_failed_final. It reports only if a click start is waiting.
     */
    public static void trackConnectFailedFinal(IConnectStrategy strategy) {
        if (strategy != null && strategy instanceof SyncConnectStrategy) {
            sendEvent("do_connect", "serial_connect_failed_final", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), false, "");
        } else if (strategy != null && strategy instanceof AsyncConnectStrategy) {
            sendEvent("do_connect", "connect_failed_final", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), false, "");
        } else {
            sendEvent("do_connect", "connect_failed_final", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), false, "");
        }
    }
    /**
     * Closes a pair like trackConnectFailedFinal, sending serial_connect_success for a sync
     * strategy and connect_success otherwise, which also adds userRetryTimes.
     */
    public static void trackConnectSuccess(IConnectStrategy strategy) {
        if (strategy != null && strategy instanceof SyncConnectStrategy) {
            sendEvent("do_connect", "serial_connect_success", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()), false, "");
        } else if (strategy != null && strategy instanceof AsyncConnectStrategy) {
            sendEvent("do_connect", "connect_success", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()),false, "");
        }else {
            sendEvent("do_connect", "connect_success", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()),false, "");
        }
    }

    /**
     * A null or empty originStr returns without reporting. Otherwise the maps are built and sent
     * inside a Runnable handed to TaskExecutor, so the event goes out whenever that executor runs
     * it, not during this call.
     */
    public static void reportProtocolAction(final int errorCode, final String result, final String originStr) {
        if (TextUtils.isEmpty(originStr)) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> event = new HashMap<>();
                event.put("originStr", originStr);
                event.put("errorCode", String.valueOf(errorCode));
                event.put("result", result);
                Map<String, Map<String, String>> eventData = new HashMap<>();
                eventData.put("CustomEventParams", event);
                VpnTracker.getInstance();
                eventData.put("VpnProperties", VpnTracker.buildVpnProperties());
                VpnTracker.getInstance().trackEventWithProps("do_connect", "connect_action_protocol", "", eventData);
            }
        });
    }

}
