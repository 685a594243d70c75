/*
 * Classifies the device's current connectivity and detects active VPNs through
 * ConnectivityManager, TelephonyManager and the network interfaces. getNetworkStatus gives a
 * coarse state (Wifi, mobile or unreachable), and getNetworkType refines mobile into integer codes
 * from the telephony network type. getNetworkPrefix and getNetworkTypeLabel turn those codes into
 * strings, and getNetworkTag appends the user's zone for log lines. isVpnActive chooses, by API
 * level, between scanning network capabilities for a VPN transport and scanning interfaces for
 * tun0 or ppp0. Methods without a Context parameter read it from AppContextHolder, which must
 * already hold one.
 */
package me.elrania.app.vpn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.VpnLogger;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import me.elrania.app.vpn.beans.vpn.UserInfo;

public class NetworkUtils {
    /**
     * Coarse reachability from getNetworkStatus; getNetworkType turns the two reachable values
     * into numeric codes.
     */
    public enum NetworkStatus {
        NotReachable,
        ReachableViaWifi,
        ReachableViaWWAN,
    }

    // Type codes are the ones returned by getNetworkType
    public static String getNetworkPrefix(Context context) {
        // Example: a connected LTE network gives code 38 and prefix "4G_"; no active network gives
        // 0 and "None", the one prefix without a trailing underscore.
        int type = NetworkUtils.getNetworkType(context);
        switch (type) {
            case 35:
                return "GPRS_";
            case 34:
                return "EDGE_";
            case 33:
                return "2G_";
            case 32:
                return "Mobile_";
            case 37:
                return "3G_";
            case 38:
                return "4G_";
            case 39:
                return "5G_";
            case 16: {
                // Stays "error" when the newer branch finds no connected active network, giving
                // "Wifi_error_".
                String wifiName = "error";
                try {
                    // Above API 26 the name comes from the active network's extra info. Otherwise
                    // it comes from WifiManager's SSID, and dropping the first and last characters
                    // strips its surrounding quotes, e.g. "\"Office\"" becomes Office.
                    if (Build.VERSION.SDK_INT > 26) {
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                        if(networkInfo!= null && networkInfo.isConnected()){
                            wifiName  = networkInfo.getExtraInfo();
                        }
                    } else {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo winfo = wifiManager.getConnectionInfo();
                        wifiName = winfo == null ? null : winfo.getSSID();
                        wifiName = wifiName.substring(1, wifiName.length()-1);
                    }
                }catch (Exception e) {
                    // The failure is only logged, and the prefix is still built from whatever
                    // wifiName holds at that point.
                    VpnLogger.logInfo("vpnNet","WifiInfo winfo = exception=" + e.getMessage());
                }
                return "Wifi_" + wifiName + "_";
            }
            case 48:
                return "Cable_";
            case 41:
                return "Unsure_";
            case 0:
                return "None";
            default:
                return "Unknow_";
        }
    }

    public static String getNetworkTag(Context context){
        // Zone falls back to "US" when no user parameters are loaded, so LTE gives "4G_US" and no
        // network gives "NoneUS".
        String netTag = getNetworkPrefix(context) + (UserInfo.getInstance().getUserParamBean() != null? UserInfo.getInstance().getUserParamBean().getZone() : "US");
        return netTag;
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        // NotReachable is the result for a null context, no active network, a disconnected
        // network, a type other than mobile or Wifi, and any Throwable, which the empty catch
        // swallows.
        NetworkStatus netState = NetworkStatus.NotReachable;
        if (null == context) {
            return netState;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;

        try {
            if (null != connMgr) {
                activeNetInfo = connMgr.getActiveNetworkInfo();
            }
            if (null != activeNetInfo) {
                Log.d("vpnNet", String.format("activeNetInfo type(%d) typeName(%s) isConnected(%b) subTypeName(%s)", activeNetInfo.getType(),
                        activeNetInfo.getTypeName(), activeNetInfo.isConnected(), activeNetInfo.getSubtypeName()));
                if (activeNetInfo.isConnected()) {
                    // 这种状态就不细分了吧，下面默认是wifi或数据流量
                    // 理论上只有移动网络或wifi
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // ReachableViaWWAN covers TYPE_MOBILE only; other mobile variants keep
                        // NotReachable.
                        netState = NetworkStatus.ReachableViaWWAN;
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netState = NetworkStatus.ReachableViaWifi;
                    }
                }
            } else {
                Log.d("vpnNet", String.format("Network become not reachable"));
            }

        } catch (Throwable e) {

        }

        return netState;
    }

    /**
     * Returns 0 when unreachable or on an exception and 16 for Wifi. For mobile it maps the
     * telephony type: 35 GPRS, 34 EDGE, 33 CDMA, 37 for the listed UMTS, EVDO, eHRPD and HSPA
     * types, 38 LTE, and 41 when the type is anything else or TelephonyManager is missing.
     */
    public static int getNetworkType(Context appContext) {
        try {
            NetworkStatus netState = getNetworkStatus(appContext);

            if (netState == NetworkStatus.NotReachable) {
                return 0;
            } else if (netState == NetworkStatus.ReachableViaWifi) {
                return 16;
            } else if (netState == NetworkStatus.ReachableViaWWAN) {
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return 41;
                }

                // On recent Android releases this read needs phone-state permission; a resulting
                // SecurityException is caught below and yields 0.
                int type = telephonyManager.getNetworkType();

                Log.d("vpnNet", String.format("Telphony network type(%d)", type));

                if (type == TelephonyManager.NETWORK_TYPE_EDGE) {
                    Log.d("vpnNet", "2G or GSM");
                    return 34;
                } else if (type == TelephonyManager.NETWORK_TYPE_GPRS) {
                    Log.d("vpnNet", "Gprs");
                    return 35;
                } else if (type == TelephonyManager.NETWORK_TYPE_CDMA) {
                    Log.d("vpnNet", "2G or CDMA");
                    return 33;
                } else if (type == TelephonyManager.NETWORK_TYPE_UMTS || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || type == TelephonyManager.NETWORK_TYPE_EHRPD || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || type == TelephonyManager.NETWORK_TYPE_EVDO_0 || type == TelephonyManager.NETWORK_TYPE_HSDPA
                        || type == TelephonyManager.NETWORK_TYPE_HSPA || type == TelephonyManager.NETWORK_TYPE_HSPAP
                        || type == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    Log.d("vpnNet", "3G Network available.");
                    return 37;
                } else if (type == TelephonyManager.NETWORK_TYPE_LTE) {
                    return 38;
                } else {
                    // Any type not listed above, including ones newer than LTE, falls back to 41,
                    // which the label methods call Unsure.
                    return 41;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * Uses the same code mapping as getNetworkPrefix, without the trailing underscore or the Wifi
     * name; unmatched codes keep "Unknow".
     */
    public static String getNetworkTypeLabel(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        String nettype = "Unknow";
        switch (type) {
            case 35:
                nettype = "GPRS";
                break;
            case 34:
                nettype = "EDGE";
                break;
            case 33:
                nettype = "2G";
                break;
            case 32:
                nettype = "Mobile";
                break;
            case 37:
                nettype = "3G";
                break;
            case 38:
                nettype = "4G";
                break;
            case 39:
                nettype = "5G";
                break;
            case 16:
                nettype = "Wifi";
                break;
            case 48:
                nettype = "Cable";
                break;
            case 41:
                nettype = "Unsure";
                break;
            case 0:
                nettype = "None";
                break;
            default:
                break;
        }

        return nettype;
    }
    /**
     * False when AppContextHolder has no context; otherwise true for Wifi or TYPE_MOBILE
     * connectivity only.
     */
    public static boolean isNetworkReachable() {
        if (AppContextHolder.getContext() != null) {
            return getNetworkStatus(AppContextHolder.getContext()) != NetworkStatus.NotReachable;
        }
        return false;
    }

    public static void registerNetworkCallback(){
        final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Transport types in a request match if any one of them matches. Requests carry NOT_VPN by
        // default, so removing it is what lets VPN networks through. Every callback below only
        // writes logs.
        connectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                        .build(),
                new ConnectivityManager.NetworkCallback(){
                    //当建立网络连接时，回调连接的属性
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        if(network != null) {
                            // Capabilities are looked up afresh and can be null, in which case
                            // nothing but the call itself is logged.
                            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                            if(nc != null) {
                                Log.i("vpnNet", "onAvailable:netid:" + network + " Capabilities" + nc.toString());
                            }
                        }else {
                            Log.i("vpnNet", "onAvailable:");
                        }
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        if (network != null && networkCapabilities != null) {
                            Log.i("vpnNet", "onCapabilitiesChanged:" + network.toString() + " " + networkCapabilities.toString());
                            // Checked in order, so a network with INTERNET is always logged in the
                            // first group even when it is also VALIDATED.
                            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    Log.d("vpnNet", "NTERNET 当前在使用WiFi上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                    Log.d("vpnNet", "NTERNET 当前在使用数据网络上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    Log.d("vpnNet", "NTERNET 当前在使用VPN");
                                } else {
                                    Log.d("vpnNet", "NTERNET 当前在使用其他网络");
                                }
                            } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用WiFi上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用数据网络上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用VPN");
                                } else {
                                    Log.d("vpnNet", "VALIDATED 当前在使用其他网络");
                                }
                            } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用WiFi上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用数据网络上网");
                                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    Log.d("vpnNet", "VALIDATED 当前在使用VPN");
                                } else {
                                    Log.d("vpnNet", "VALIDATED 当前在使用其他网络");
                                }
                            }
                        } else {
                            Log.i("vpnNet", "onCapabilitiesChanged:");
                        }
                    }
                    // 链接属性如 IP 地址，路由之类
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        if (network != null && linkProperties != null) {
                            Log.i("vpnNet", "onLinkPropertiesChanged:" + network.toString() + " " + linkProperties.toString());
                        }else {
                            Log.i("vpnNet", "onLinkPropertiesChanged:");
                        }
                    }
                    //网络连接变差
                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        if (network != null ){
                            // maxMsToLive is the system's estimate of how long the network will
                            // remain; it is only logged.
                            Log.d("vpnNet", "onLosing:" + network.toString() + " maxMsToLive:" +maxMsToLive);
                            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                            if(nc != null){
                                Log.d("vpnNet", "onLosing:netid:" + network + " Capabilities" + nc.toString());
                            }
                        }else {
                            Log.d("vpnNet", "onLosing:");
                        }
                    }
                    //网络连接中断
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        if (network != null) {
                            // If the lost network's capabilities are no longer available, nothing
                            // is logged for it.
                            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                            if(nc != null) {
                                Log.d("vpnNet", "onLost-netid:" + network + " Capabilities" + nc.toString());
                            }
                        }else{
                            Log.i("vpnNet", "onLost:");
                        }
                    }
                    //网络请求无法提供（超出网络范围）
                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.i("vpnNet", "onUnavailable:");
                    }
                }
        );
    }
    public static boolean isVpnActive(){
        // From API 30 (R) the connected networks' capabilities are scanned; below that, interface
        // names are checked.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return hasVpnTransport(AppContextHolder.getContext());
        }else {
            return hasVpnInterface();
        }
    }
    /**
     * Skips interfaces that are down or have no addresses and matches the exact names tun0 or
     * ppp0, so a VPN interface with another name is not counted; any Throwable gives false.
     */
    public static boolean hasVpnInterface() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                    if (!networkInterface.isUp() || networkInterface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasVpnTransport(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getAllNetworks needs API 21, so older releases return false without scanning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    // Returns true at the first network with a VPN transport; networks with null
                    // capabilities are skipped.
                    if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
