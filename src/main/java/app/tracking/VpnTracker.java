/*
 * Adds a snapshot of device, network and VPN connection state to analytics events, logs each
 * event, and forwards it to a pluggable EventTracker listener. Callers reach the singleton through
 * getInstance. A listener must be set with setListener, and events reach it only while enabled is
 * true. init and flush are forwarded whether or not enabled is set. trackHostResult and
 * trackHostFailure turn request outcomes into ip_host events. trackConnectDetails builds its event
 * on the TaskExecutor pool.
 */
package app.tracking;

import android.os.Build;
import android.text.TextUtils;

import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.executor.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.vpn.beans.ZalviDexResponse;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;

public class VpnTracker implements EventTracker {

    /**
     * Starts false, so no event is forwarded until it is set. trackEvent and trackEventWithProps
     * still log while it is false.
     */
    public boolean enabled = false;
    public EventTracker listener = null;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    public static final class SingletonHolder {
        public static final VpnTracker instance = new VpnTracker();
    }

    public static VpnTracker getInstance() {
        return SingletonHolder.instance;
    }

    public VpnTracker() {
    }

    // Snapshot of device, network and connection state attached to every event.
    public static HashMap<String, String> buildVpnProperties() {
        HashMap<String, String> propertiesMap = new HashMap<>();
        // One try covers every entry. A throw partway leaves the entries already put and skips the
        // rest, so the map can be partial or empty.
        try {
            boolean isScreenOn = VpnUtils.isScreenOn(AppContextHolder.getContext());
            propertiesMap.put("isScreenOn", isScreenOn ? "yes" : "no");

            // Seconds since the getPendingDelay timestamp. For example, a current time of
            // 1,000,000 ms and a value of 940,000 ms gives "60". The value is "0" when the screen
            // is on or the timestamp is not positive.
            if (!isScreenOn && ConnectServiceManager.getInstance().getPendingDelay() > 0) {
                propertiesMap.put("screenOffTime", "" + ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getPendingDelay()) / 1000));
            } else {
                propertiesMap.put("screenOffTime", "0");
            }

            boolean isBackground = ConnectServiceManager.getInstance().isBackground();
            propertiesMap.put("isBackground", isBackground ? "yes" : "no");

            // Same calculation from the getBackgroundSince timestamp; "0" unless the app is in the
            // background and that timestamp is positive.
            if (isBackground && ConnectServiceManager.getInstance().getBackgroundSince() > 0) {
                propertiesMap.put("enterBackgroundTime", "" + ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getBackgroundSince()) / 1000));
            } else {
                propertiesMap.put("enterBackgroundTime", "0");
            }

            propertiesMap.put("netState", NetworkUtils.isNetworkReachable() ? "1" : "0");
            propertiesMap.put("netType", NetworkUtils.getNetworkTypeLabel(AppContextHolder.getContext()));

            // zone and isBasic are left out entirely when there is no user parameter bean.
            if (UserInfo.getInstance().getUserParamBean() != null) {
                propertiesMap.put("zone", UserInfo.getInstance().getUserParamBean().getZone());
                propertiesMap.put("isBasic", "" + UserInfo.getInstance().getUserParamBean().getIsBasic());
            }
            propertiesMap.put("brand", Build.BRAND);
            propertiesMap.put("model", Build.MODEL);
            propertiesMap.put("versionRelease", Build.VERSION.RELEASE);
            propertiesMap.put("connectFrom", ConnectServiceManager.getInstance().getStartSource());
            propertiesMap.put("channelVpnMode", String.valueOf(ConnectServiceManager.getInstance().getConnectMode()));
            if (!TextUtils.isEmpty(ConnectServiceManager.getInstance().getStatusText())) {
                propertiesMap.put("ip", ConnectServiceManager.getInstance().getStatusText());
            } else {
                propertiesMap.put("ip", "0.0.0.0");
            }
            propertiesMap.put("state", ConnectServiceManager.getInstance().getVpnState().name());
            // The value is "true" when isConnecting() returns false.
            propertiesMap.put("reconnect", !ConnectServiceManager.getInstance().isConnecting() + "");
            // Seconds since getLastActivityTime, counted only while the state is CONNECTED; "0"
            // otherwise.
            if (ConnectServiceManager.getInstance().getVpnState() == VpnState.CONNECTED) {
                propertiesMap.put("connectTime", "" + ((System.currentTimeMillis() - ConnectServiceManager.getInstance().getLastActivityTime()) / 1000));
            } else {
                propertiesMap.put("connectTime", "0");
            }
            propertiesMap.put("sessionId", ConnectServiceManager.getInstance().getVideoIp());
            propertiesMap.put("upIf", NetworkUtils.hasVpnInterface() ? "yes" : "no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertiesMap;
    }

    @Override
    public void init(VpnSettings configBean) {
        if (listener != null) {
            listener.init(configBean);
        }
    }

    @Override
    public void trackEvent(String eventCategory, String eventAction, String eventLabel, Map<String, String> eventParams) {
        StringBuilder builder = new StringBuilder("event -- ");
        builder.append(" category:  ").append(eventCategory).append(" action:  ").append(eventAction).append(" label:  ").append(eventLabel);
        // A null map is replaced so that putAll can run. A non-null map belongs to the caller and
        // is changed in place.
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        try {
            // Snapshot keys are added after the caller's entries, so they overwrite any caller
            // entry with the same name.
            eventParams.putAll(buildVpnProperties());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventParams != null) {
            builder.append(eventParams.toString());
        }
        // The event is logged even when enabled is false or no listener is set.
        VpnLogger.logConditional("DCTracker", builder.toString(), false);
        if (enabled && listener != null) {
            listener.trackEvent(eventCategory, eventAction, eventLabel, eventParams);
        }
    }

    @Override
    public void trackEventWithProps(String eventCategory, String eventAction, String eventLabel, Map<String, Map<String, String>> propertiesMap) {
        StringBuilder builder = new StringBuilder("event -- ");
        builder.append(" category:  ").append(eventCategory).append(" action:  ").append(eventAction).append(" label:  ").append(eventLabel);
        if (propertiesMap != null) {
            // Any caller entry under "VpnProperties" is replaced by a fresh snapshot, and the
            // caller's map is changed in place.
            propertiesMap.put("VpnProperties", buildVpnProperties());
        } else {
            propertiesMap = new HashMap<>();
            propertiesMap.put("VpnProperties", buildVpnProperties());
        }
        if (propertiesMap != null) {
            builder.append(propertiesMap.toString());
        }
        VpnLogger.logConditional("DCTracker", builder.toString(), false);
        if (enabled && listener != null) {
            listener.trackEventWithProps(eventCategory, eventAction, eventLabel, propertiesMap);
        }
    }

    @Override
    public void flush() {
        if (listener != null) {
            listener.flush();
        }
    }

    public void trackEventSafe(String eventCategory, String eventAction, String eventLabel) {
        try {
            // Unlike trackEvent, nothing is logged while tracking is disabled.
            if (enabled) {
                StringBuilder builder = new StringBuilder("event -- ");
                builder.append(" category:  ").append(eventCategory).append(" action:  ").append(eventAction).append(" label:  ").append(eventLabel);
                VpnLogger.logConditional("DCTracker", builder.toString(), false);
                // The event carries only the snapshot group, with no caller parameters.
                Map<String, Map<String, String>> propertiesMap = new HashMap<>();
                propertiesMap.put("VpnProperties", buildVpnProperties());
                if (listener != null) {
                    listener.trackEventWithProps(eventCategory, eventAction, eventLabel, propertiesMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackHostFailure(String actionName, int code, String errorMessage) {
        try {
            String fixName = actionName;
            // Drops the query string, so "api/check?id=7" is reported as "api/check".
            int index = actionName.indexOf("?");
            if (index >= 0) {
                fixName = actionName.substring(0, index);
            }
            Map<String, String> paramsMap = new HashMap<>();
            Map<String, Map<String, String>> propertiesMap = new HashMap<>();
            paramsMap.put("url", fixName);
            paramsMap.put("errorCode", "" + code);
            paramsMap.put("errorMsg", errorMessage);
            propertiesMap.put("CustomEventParams", paramsMap);
            // trackEventWithProps replaces this entry with a new snapshot taken a moment later.
            propertiesMap.put("VpnProperties", buildVpnProperties());
            // These host events are sent with a null label.
            trackEventWithProps("FBALike", "ip_host_fails", null, propertiesMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackHostResult(String actionName, String resultJson) {
        try {
            String fixName = actionName;
            int index = actionName.indexOf("?");
            if (index >= 0) {
                fixName = actionName.substring(0, index);
            }
            // Only a parsed response with result 1 counts as success. If parsing throws, the catch
            // below swallows it and no event is sent.
            ZalviDexResponse response = JsonUtils.parseObject(resultJson, ZalviDexResponse.class);
            Map<String, String> paramsMap = new HashMap<>();
            Map<String, Map<String, String>> propertiesMap = new HashMap<>();
            if (response != null && response.getResult() == 1) {
                paramsMap.put("url", fixName);
                propertiesMap.put("CustomEventParams", paramsMap);
                trackEventWithProps("FBALike", "ip_host_success", null, propertiesMap);
            } else {
                // When parsing returns null, the failure is reported with code 0 and an empty
                // message.
                String errMsg = "";
                int errCode = 0;
                if (response != null) {
                    errCode = response.getResult();
                    errMsg = response.getReason();
                }
                // fixName has already had its query string removed, so stripping it again in
                // trackHostFailure changes nothing.
                trackHostFailure(fixName, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackConnectDetails(final String tunnelConfig, final String ip, final String label) {
        // The snapshot and event are built on a pool thread, so the calling thread does not wait
        // for them.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("tunnelConfig", tunnelConfig);
                    if (!TextUtils.isEmpty(ip)) {
                        paramsMap.put("ip", ip);
                    } else {
                        paramsMap.put("ip", "0.0.0.0");
                    }

                    Map<String, Map<String, String>> propertiesMap = new HashMap<>();
                    propertiesMap.put("VpnProperties", buildVpnProperties());
                    propertiesMap.put("CustomEventParams", paramsMap);
                    // The event goes through the singleton, which is not necessarily this object,
                    // because the constructor is public.
                    getInstance().trackEventWithProps("do_connect", "connect_action_ip_details",
                            label, propertiesMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding, including init and flush.
     */
    public void setListener(EventTracker listener) {
        this.listener = listener;
    }
}
