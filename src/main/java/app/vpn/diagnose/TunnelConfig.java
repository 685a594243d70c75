/*
 * Chooses single- or multi-tunnel mode for the next VPN connection and gives the service's VPN
 * client its local bind address and JSON tunnel settings. startConnect works out the mode from the
 * device's local IP and the user parameters, records it with the connect manager, asks pickConfig
 * for the settings, then sets the bind address and config on the client. pickConfig uses the IP
 * test beans' config first, then a user multi-tunnel config that passes isValidConfig, and
 * otherwise a fixed one-tunnel config.
 */
package app.vpn.diagnose;

import android.text.TextUtils;

import app.tracking.VpnTracker;
import app.vpn.connect.ConnectServiceManager;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.vpn.BaseConnectService;

public class TunnelConfig {
    public static void startConnect(String msgId, boolean ifTracker) {
        // Nothing happens without a service instance. Any exception is printed and swallowed, so a
        // failure partway through leaves the settings applied so far in place.
        try {
            if (BaseConnectService.getInstance() == null) {
                return;
            }
            String localAddress = VpnUtils.getLocalIpAddress(AppContextHolder.getContext());
            int connectMode = 1;

            //单隧道
            if (TextUtils.isEmpty(localAddress) || TextUtils.equals(localAddress, "0.0.0.0") || UserInfo.getInstance().getUserParamBean() == null) {
                connectMode = 0;
            }

            ConnectServiceManager.getInstance().setConnectMode(connectMode);

            String connectConfig = pickConfig(connectMode);

            VpnLogger.logInfo("ConnectService", msgId
                    + " doConnect Ip:" + localAddress + " use "
                    + (connectMode == 1 ? "multi" : "single")
                    + " Tunnel : " + connectConfig);

            // a single tunnel binds no local address
            if (connectMode == 0) {
                localAddress = "";
            }

            //设置从哪个ip出去
            BaseConnectService.getInstance().getVpnClient().setLocalBindIpAddress(localAddress);
            ConnectServiceManager.getInstance().setStatusText(localAddress);
            BaseConnectService.getInstance().getVpnClient().setConnectConfig(connectConfig);
            // ifTracker only controls tracking; the client receives the same settings either way.
            if (ifTracker) {
                VpnTracker.getInstance().trackConnectDetails(connectConfig, localAddress, msgId);
            }
            LogBuffer.addEntry("doConnect,localAddress:" + localAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks that all five key names appear somewhere as substrings, not that the text parses
     * as JSON; for example, a string holding just ipHashMode fails.
     */
    public static boolean isValidConfig(String config) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(config)) {
                if (config.contains("ipHashMode") && config.contains("schedulerIdx") && config.contains("tunnelCountForConnect")
                        && config.contains("SocketCopyThresholdValue") && config.contains("tunnelCountForWork")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static String pickConfig(int connectMode) {
        String config = null;
        // The IP test beans' config wins in every mode and is used as it is, without going through
        // isValidConfig.
        if (ConnectServiceManager.getInstance().getIpTestBeans() != null) {
            config = ConnectServiceManager.getInstance().getIpTestBeans().getConnectConfig();
        } else {
            if (connectMode == 0) {
                config = "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
            } else if (connectMode == 1) {
                // This needs a non-null user parameter bean, and startConnect only picks mode 1
                // when one exists.
                String tmpValue = UserInfo.getInstance().getUserParamBean().getMutilTunnelConfig();
                if (!TextUtils.isEmpty(tmpValue) && isValidConfig(tmpValue)) {
                    config = tmpValue;
                } else {
                    config = "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
                }
            } else {
                config = "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
            }
        }
        return config;
    }
}
