/*
 * Collects per-session connection statistics for reports. Each attempt gets a fresh random tag and
 * UUID, and either a new ConnectionBeans entry in the connections list or a higher retry count on
 * the current one. VPN client callbacks carry a tag, and they are accepted only when it matches
 * the current one. Byte counts and durations from session JSON are copied into the current entry.
 * buildReport then sums all entries into a ConnectSessionBeans and serializes it. uploadSession
 * hands the data to DiagnosisManager and clears the list for the next session.
 */
package app.vpn.connect;

import android.os.SystemClock;
import android.text.TextUtils;

import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.elrania.app.vpn.beans.ConnectSessionBeans;
import me.elrania.app.vpn.beans.ConnectionBeans;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.SessionDetail;
import me.elrania.app.vpn.beans.SessionTrafficTypeBeans;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

/**
 * 连接统计：单次连接与多次连接
 */
public class ConnectStatsCollector implements VPNClient.VpnCommListener {
    /**
     * 0 means no session has been tagged yet, and isCurrentConnectTag never matches 0. The field
     * is volatile, so a tag written by newSession is visible to callback threads.
     */
    public volatile int connectTag = 0;

    /**
     * Called for every attempt from addConnectionAttempt. Callbacks still carrying the previous
     * tag are therefore rejected after each retry.
     */
    public void newSession() {
        // 生成随机的连接标签
        connectTag = VpnUtils.randomNumber();
        // 为当前连接生成一个唯一的UUID
        sessionId = UUID.randomUUID().toString();
        markSessionStart();
    }

    /**
     * Sums received and sent bytes and positive durations over all entries into sessionBeans. If
     * the list is null or empty, sessionBeans is left untouched.
     */
    public void computeTotals(ConnectSessionBeans sessionBeans, List<ConnectionBeans> connectionBeans) {
        try {
            if (connectionBeans != null && connectionBeans.size() > 0) {
                List<String> newIp = Collections.synchronizedList(new ArrayList<String>());
                double sendBytes = 0;
                double recvbytes = 0;
                double duration = 0;
                for (int i = 0; i < connectionBeans.size(); i++) {
                    if (0 != connectionBeans.get(i).getRecv_data_bytes()) {
                        recvbytes += connectionBeans.get(i).getRecv_data_bytes();
                    }
                    if (0 != connectionBeans.get(i).getSend_data_bytes()) {
                        sendBytes += connectionBeans.get(i).getSend_data_bytes();
                    }
                    if (0 != connectionBeans.get(i).getDuration() && connectionBeans.get(i).getDuration() > 0) {
                        duration += connectionBeans.get(i).getDuration();
                    }
                    if (connectionBeans.get(i) != null) {
                        if (!newIp.contains(connectionBeans.get(i).getIpStr())) {
                            newIp.add(connectionBeans.get(i).getIpStr());
                        }
                    }
                }
                sessionBeans.setSend_data_bytes(sendBytes);
                sessionBeans.setRecv_data_bytes(recvbytes);
                sessionBeans.setDuration(duration);

                // The rate is total bytes per unit of duration. For example, 3000 sent plus 7000
                // received over duration 5 gives 2000. A zero duration yields "0" and avoids
                // dividing by zero.
                if (sessionBeans.getDuration() != 0) {
                    sessionBeans.setBps(VpnUtils.formatDouble((sendBytes + recvbytes) / sessionBeans.getDuration()));
                } else {
                    sessionBeans.setBps(String.valueOf(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes its argument as showReason with errorCode -1. The disconnect reason is therefore that
     * number written as text, and the stored error code is -1.
     */
    public String buildReportJson(int errorCode) {
        return buildReport(errorCode, -1);
    }

    /**
     * 构建连接报告的JSON。
     */
    public String buildReport(int showReason, int errorCode) {
        // Reports on the last entry in connections. With no entries, an empty ConnectSessionBeans
        // is serialized.
        String vpnReason;
        ConnectSessionBeans sessionBeans = new ConnectSessionBeans();
        if (connections != null && connections.size() > 0) {
            ConnectionBeans connectionBeans = connections.get(connections.size() - 1);
            // 888 marks a periodic snapshot: the error fields of the last entry and of the session
            // are left unchanged. Any other value sets the session reason to showReason. The last
            // entry's description becomes showReason when errorCode is -1, and errorCode
            // otherwise.
            if (showReason != 888) {
                if (errorCode == -1) {
                    // 由 int 类型的 showReason 转化成 String 类型
                    String errorDesc = String.valueOf(showReason);
                    connectionBeans.setErrorDesc(errorDesc);
                    sessionBeans.setDisconnected_reason(connectionBeans.getErrorDesc());

                } else {
                    vpnReason = String.valueOf(showReason);
                    connectionBeans.setErrorDesc(String.valueOf(errorCode));
                    sessionBeans.setDisconnected_reason(vpnReason);

                }
                sessionBeans.setDisconnected_errorCode(errorCode);
            }
            sessionBeans.setConnection(connections);
            sessionBeans.setConnection_num(connections.size());
            // agt comes from the ping time of the last entry only, not from an average over all
            // entries.
            sessionBeans.setAgt(connectionBeans.getPingTime());
            computeTotals(sessionBeans, connections);
        }

        return JsonUtils.Object2Json(sessionBeans);
    }

    // 当前连接
    public ConnectionBeans currentConnection;
    public List<ConnectionBeans> connections;
    public String sessionId = "";
    public long sessionStartMillis = 0;

    public SessionTrafficTypeBeans trafficType;

    // 新增连接尝试
    public void addConnectionAttempt() {
        newSession();
        if (connections == null) {
            resetConnections();
        }
        // A new entry is started when there is none yet, when the current one was removed from the
        // list (for example by resetConnections), or when it has already sent data. Otherwise this
        // attempt only adds to the current entry's retry count.
        if (currentConnection == null
                || !connections.contains(currentConnection)
                || currentConnection.getSend_data_bytes() > 0) {
            // 创建新连接
            currentConnection = new ConnectionBeans();
            currentConnection.setStart_time(System.currentTimeMillis());
            currentConnection.setStartElapsedRealtime(SystemClock.elapsedRealtime());
            // idx is 1-based, so the first entry in an empty list gets 1.
            currentConnection.setIdx(connections.size() + 1);
            currentConnection.setAttempting_ips(0);
            connections.add(currentConnection);
        } else {
            // 当前连接还没有发送数据，记为再次尝试
            currentConnection.setAttempting_ips(currentConnection.getAttempting_ips() + 1);
        }
    }

    public int getConnectTag() {
        return connectTag;
    }

    /**
     * Rewrites errors -44 to -48 as -40001, but only when the user's VPN type is 1 and the last
     * session JSON reported traffic type "3". Every other code is returned unchanged.
     */
    public int remapErrorCode(int errorCode) {
        if (trafficType != null
                && UserInfo.getInstance() != null
                && UserInfo.getInstance().getUserParamBean() != null
                && UserInfo.getInstance().getUserParamBean().getVpnType() == 1
                && TextUtils.equals(trafficType.getTrafficType(), "3")
                && (errorCode == -44
                || errorCode == -45
                || errorCode == -46
                || errorCode == -47
                || errorCode == -48)) {
            return -40001;
        }
        return errorCode;
    }

    public long getSessionStartMillis() {
        return sessionStartMillis;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void resetConnections() {
        if (connections == null) {
            // Both paths leave a synchronized list in place. Clearing keeps the same list
            // instance, so currentConnection drops out of it and the next attempt creates a new
            // entry.
            connections = Collections.synchronizedList(new ArrayList<ConnectionBeans>());
        } else {
            connections.clear();
        }
    }

    public boolean isCurrentConnectTag(long connectTag) {
        // Both tags must be non-zero and equal. For example, 0 and 0 does not match, while 42 and
        // 42 does.
        return this.connectTag != 0 && connectTag != 0 && this.connectTag == connectTag;
    }

    /**
     * 检查连接状态
     */
    public boolean checkConnectBean(OnConnectBean result) {
        VpnLogger.logInfo("ConnectService", "OnConnectBean, result: " + result.toString());
        // Results tagged for an earlier attempt are logged and rejected, so only the current
        // attempt's result is processed.
        if (!isCurrentConnectTag(result.getConnectTag())) {
            VpnLogger.logInfo("ConnectService", "onConnect connectTag: " + result.getConnectTag() + "  onConnect connectTag:  getVpnConnectManage().getConnectTag()   " + getConnectTag());
            return false;
        }
        return true;
    }

    public boolean checkDisconnect(int showReason, String errorReason, long connectTag) {
        VpnLogger.logToAll("ConnectService", "onDisconnect errorReason: " + errorReason);
        if (!isCurrentConnectTag(connectTag)) {
            VpnLogger.logInfo("ConnectService", "onDisconnect connectTag: " + connectTag + "  onDisconnect connectTag:  getVpnConnectManage().getConnectTag()   " + getConnectTag());
            return false;
        }
        return true;
    }

    /**
     * 统计连接状态
     */
    public void countAttemptIfNoTraffic() {
        /**
         * 计算尝试连接次数
         */
        try {
            // An entry that has sent no bytes yet counts as having made one more retry.
            if (currentConnection != null) {
                if (currentConnection.getSend_data_bytes() == 0) {
                    currentConnection.setAttempting_ips(currentConnection.getAttempting_ips() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClientDumpInfo(String info) {
        VpnLogger.logInfo("ConnectService", "doConnect onClientDumpInfo " + info);
    }

    @Override
    public void onClientDebugParam(String param) {

    }

    @Override
    public void onSessionStart(String t) {
        VpnLogger.logInfo("ConnectService", "doConnect onSessionStart " + t);
        try {
            // trafficType is kept for remapErrorCode. If parsing fails, the previous value stays.
            trafficType = JsonUtils.parseObject(t, SessionTrafficTypeBeans.class);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "onSessionStart" + e.toString());
        }
    }

    @Override
    public void onSessionUpdate(int i, String t) {
        VpnLogger.logInfo("ConnectService", "doConnect onSessionUpdate " + i + " " + t);
        try {
            trafficType = JsonUtils.parseObject(t, SessionTrafficTypeBeans.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The update index is forwarded to the running service only when one exists. A failure
            // here is logged and not passed on.
            if (BaseConnectService.getInstance().getService() != null) {
                BaseConnectService.getInstance().getService().onSessionUpdate(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "onSessionUpdate" + e.toString());
        }
    }

    @Override
    public void onSingleSessionStart(String x) {
        VpnLogger.logInfo("ConnectService", "doConnect onSingleSessionStart " + x);
    }

    @Override
    public void onSingleSessionUpdate(int i, String x) {
        VpnLogger.logInfo("ConnectService", "doConnect onSingleSessionUpdate" + i + " " + x);
    }

    public void updateConnectTime() {
        if (currentConnection != null) {
            // 计算连接时长
            double timeCounter = SystemClock.elapsedRealtime() - currentConnection.getStartElapsedRealtime();
            currentConnection.setConnect_time(VpnUtils.formatDouble(timeCounter / 1000));
        }
    }

    public void markConnected() {
        // Sets the flag that uploadSession reads to choose between upload type 1 and type 2.
        ConnectServiceManager.getInstance().setSessionActive(true);
    }

    /**
     * 记录Ping时间
     */
    public void recordPingTime(float time) {
        try {
            if (currentConnection != null) {
                // 连接开始的毫秒值
                long startTime = currentConnection.getStart_time();
                // The ping time is recorded only on an entry whose start time was set, which
                // addConnectionAttempt always does.
                if (startTime > 0) {
                    currentConnection.setPingTime(VpnUtils.formatFloat(time));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存会话详情，并写入连接记录。
     */
    public void saveSessionDetail(String t) {
        if (!TextUtils.isEmpty(t) && currentConnection != null) {
            try {
                SessionDetail sessionDetail = JsonUtils.parseObject(t, SessionDetail.class);
                if (sessionDetail != null) {
                    // Copies the latest totals from the session JSON into the current entry. It
                    // then saves a snapshot built with 888, so the disconnect fields are not
                    // touched.
                    if (currentConnection.getStart_time() > 0) {
                        currentConnection.setRecv_data_bytes(sessionDetail.getRecv_data_bytes());
                        currentConnection.setSend_data_bytes(sessionDetail.getSend_data_bytes());
                        currentConnection.setDuration(sessionDetail.getUser_senssion_duration());
                        DiagnosisManager.getInstance().saveFileSessionConnect(this.buildReportJson(888));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传会话连接数据。
     */
    public void uploadSession(int errorCode) {
        // Code 0 uploads type 1 if the session reached the active state and type 2 if not; any
        // other code uploads type 0. The connection list is cleared afterwards.
        if (errorCode == 0) {
            if (ConnectServiceManager.getInstance().isSessionActive()) {
                DiagnosisManager.getInstance().uploadSessionConnectData(1);
            } else {
                DiagnosisManager.getInstance().uploadSessionConnectData(2);
            }
        } else {
            DiagnosisManager.getInstance().uploadSessionConnectData(0);
        }
        resetConnections();
    }

    public void markSessionStart() {
        sessionStartMillis = System.currentTimeMillis();
    }

    // 返回 false 表示该错误码不可重试
    public boolean isNonRetryableError(int errorCode) {
        // For example, -3500 and -45 return false, while -10 returns true.
        if (errorCode >= -4000 && errorCode <= -3000) {
            return false;
        }

        // 不可重试的错误码
        List<Integer> nonRetryableStateCodes = new ArrayList<>();
        nonRetryableStateCodes.add(-28);
        nonRetryableStateCodes.add(-44);
        nonRetryableStateCodes.add(-45);
        nonRetryableStateCodes.add(-46);
        nonRetryableStateCodes.add(-47);
        nonRetryableStateCodes.add(-48);
        nonRetryableStateCodes.add(-3001);
        return !nonRetryableStateCodes.contains(errorCode);
    }
}
