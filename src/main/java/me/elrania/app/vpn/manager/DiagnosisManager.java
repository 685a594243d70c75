/*
 * Runs VPN connection diagnostics and session reporting through a single shared instance. After a
 * failed connect it measures ping and download speed and reports a failure diagnosis; after a
 * successful connect it waits, measures again, records the ping and reports a success diagnosis.
 * While connected, a background loop reads the session detail every five seconds and passes it to
 * BaseConnectService until it is stopped or the connection drops. Session data saved in user prefs
 * under a fixed key is later parsed, split into per-connection deltas and sent as a
 * "connect_session" tracking event, and then the saved value is cleared. All slow work runs on
 * TaskExecutor, and the flags sessionConnectCheckFlag and isUploadingSessionData coordinate the
 * polling loop and the upload.
 */
package me.elrania.app.vpn.manager;

import android.text.TextUtils;

import app.net.callback.SpeedCallback;
import app.diagnose.HttpUtils;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.connect.PingTester;
import app.vpn.diagnose.DiagnosisUtils;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.executor.TaskExecutor;
import app.executor.Task;
import app.tracking.VpnTracker;
import app.cache.UserPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.vpn.beans.ConnectSessionBeans;
import me.elrania.app.vpn.beans.ConnectionBeans;
import me.elrania.app.vpn.beans.ConnectionJsonBeans;
import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;

public class DiagnosisManager {

    private static final String TAG = "DiagnosisManager";

    /**
     * The holder class is initialized only when getInstance first touches it, so the instance is
     * created then and every caller receives that same object.
     */
    public static class InstanceHolder {
        public static final DiagnosisManager instance = new DiagnosisManager();
    }

    public static DiagnosisManager getInstance() {
        return InstanceHolder.instance;
    }

    public SessionSettings sessionSettings;

    public void init() {

    }


    /**
     * Keeps the polling loop in sessionConnectThread running. startSessionCheck sets it to true;
     * stopSessionConnectCheck clears it, either when called directly or when the loop sees that
     * the connection is gone.
     */
    private boolean sessionConnectCheckFlag;
    /**
     * Counts the polls made since the last startSessionCheck. It is incremented before logging, so
     * the "succeedTimes < 3" condition passed to the logger is true for the first and second polls
     * and false from the third on.
     */
    private int succeedTimes;
    /**
     * Passed as the path argument for failure reports. The start methods skip their work when it
     * is empty, and as initialized here that check passes.
     */
    private String diagnosisFailedPath = "diagnosisFailedKey";
    /**
     * The user-prefs key that holds the raw session JSON read by uploadSessionConnectData and
     * overwritten by saveFileSessionConnect.
     */
    private String sessionKey = "connectSessionKey";
    private String diagnosisSuccessPath = "diagnosisSuccessKey";

    /**
     * Set while an upload task is running, so that further uploadSessionConnectData calls return
     * without queuing more work; the worker clears it when it finishes.
     */
    private boolean isUploadingSessionData = false;



    /**
     * The write happens on an executor task, so the synchronized lock covers only the submission
     * and not the prefs write. Any exception from the write is printed and dropped.
     * uploadSessionConnectData passes "" here to clear the stored session after an upload.
     */
    public synchronized void saveFileSessionConnect(final String data) {
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void call() {
                try {
                    UserPrefs.setUserPrefFromApp(sessionKey, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Queues a failure diagnosis only when VpnUtils.isNotErrorCode accepts the code and the
     * failure key is non-empty; otherwise it just logs. The int code reaches diagnosisFailRunnable
     * as a string, for example 7 becomes "7".
     */
    public void startFailDiagnose(final int errorCode, final String host) {
        VpnLogger.logInfo(TAG, "startFailDiagnose");
        try {
            if (VpnUtils.isNotErrorCode(errorCode) && !TextUtils.isEmpty(diagnosisFailedPath)) {
                TaskExecutor.getInstance().submit(new Task() {
                    @Override
                    public void call() {
                        diagnosisFailRunnable(String.valueOf(errorCode), host);
                    }
                });
            } else {
                VpnLogger.logConditional(TAG, "startDiagnose diagnosisFailedPath is null", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a PingTester whose callback receives the ping time and download speed. A bean is
     * built and reported only when a user param bean exists with a non-empty user ID and the error
     * code is non-empty; otherwise the measurement is discarded. The bean is stored on
     * ConnectServiceManager before it is sent under the failure key.
     */
    public void diagnosisFailRunnable(final String errorCode, final String host) {
        try {
            new PingTester(new SpeedCallback() {
                @Override
                public void reportSpeed(float pingTime, float downLoadSpeed, int flag) {
                    if (UserInfo.getInstance().getUserParamBean() != null && !TextUtils.isEmpty(errorCode)
                            && !TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
                        VpnLogger.logInfo(TAG, "pingRtt: " + pingTime + " downLoadSpeed: " + downLoadSpeed);
                        DiagnosisBean diagnosisBean = DiagnosisUtils.createDiagnosisBean(host, errorCode, pingTime, downLoadSpeed);
                        ConnectServiceManager.getInstance().setDiagnosisBean(diagnosisBean);
                        HttpUtils.reportDiagnosisFailed(diagnosisBean, diagnosisFailedPath);
                    }
                }
            }, 0).start();
        } catch (Exception e) {
            VpnLogger.logConditional(TAG, " DiagnosisRunnable Exception " + e, false);
        }

    }

    /**
     * Asks DiagnosisUtils, on a worker task, to report the entries kept under the failure key. An
     * exception during submission is ignored.
     */
    public void startCheckFailedReport() {
        VpnLogger.logInfo(TAG, "startCheckFailedReport");
        if (!TextUtils.isEmpty(diagnosisFailedPath)) {
            try {
                TaskExecutor.getInstance().submit(new Task() {
                    @Override
                    public void call() {
                        DiagnosisUtils.reportSavedDiagnoses(diagnosisFailedPath);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            VpnLogger.logConditional(TAG, "diagnosisFailedPath is null", false);
        }
    }

    /**
     * Does the same as startCheckFailedReport for the success key, but uses execute with a plain
     * Runnable instead of submit with a Task.
     */
    public void startCheckSuccessReport() {
        VpnLogger.logInfo(TAG, "startCheckSuccessReport");
        if (!TextUtils.isEmpty(diagnosisSuccessPath)) {
            try {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DiagnosisUtils.reportSavedSuccesses(diagnosisSuccessPath);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            VpnLogger.logConditional(TAG, "diagnosisSuccessPath is null", false);
        }

    }

    /**
     * Runs only for a non-empty host. The diagnose progress is read inside the worker, so the
     * value used is the one current when the task runs, not when this method is called.
     */
    public synchronized void startSuccessDiagnose(final OnConnectBean connectBean, final String host) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(diagnosisSuccessPath)) {
            VpnLogger.logInfo(TAG, "startSuccessDiagnose");
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        diagnoseSuccessHttps(ConnectServiceManager.getInstance().getDiagnoseProgress(), host, connectBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Blocks the calling thread for 2.5 seconds before measuring. An interrupt is printed and the
     * diagnosis continues anyway.
     */
    public void diagnoseSuccessHttps(final float progressDown, final String host, final OnConnectBean connectBean) {
        try {
            VpnLogger.logInfo(TAG, "sleep...");
            Thread.sleep(2500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        VpnLogger.logInfo(TAG, "start...diagnose");
        try {
            new PingTester(new SpeedCallback() {
                @Override
                public void reportSpeed(float pingTime, float downLoadSpeed, int flag) {
                    VpnLogger.logInfo(TAG, "pingRtt: " + pingTime + " downLoadSpeed: " + downLoadSpeed);
                    // Nothing is recorded or reported unless a user with a non-empty ID is
                    // present. The ping is recorded only while a strategy, a connect bean and a
                    // live connection all exist. The success bean, however, is built from any
                    // result and is reported whenever it is non-null.
                    if (UserInfo.getInstance().getUserParamBean() != null
                            && !TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
                        //save pingTime
                        if (BaseConnectService.getInstance().getStrategy() != null &&
                                connectBean != null && ConnectServiceManager.getInstance().isConnected()) {
                            ConnectServiceManager.getInstance().setDiagnoseElapsed(pingTime);
                            BaseConnectService.getInstance().setPingsTime(pingTime);

                            //update IP
                            if (NetworkUtils.isNetworkReachable()
                                    && ConnectServiceManager.getInstance().getConnectInfo().cacheNums() <= 20) {
                                // The IP refresh runs only while the network is reachable and
                                // cacheNums is at most 20; for example, 20 allows a refresh and 21
                                // skips it.
                                ConnectServiceManager.getInstance().getConnectInfo().getIpAsync(null, "DiagnoseSuccess", true);
                            }
                        }
                        DiagnoseSuccessBean diagnoseSuccessBean = DiagnosisUtils.createSuccessBean(pingTime, host, connectBean, progressDown);
                        if (diagnoseSuccessBean != null) {
                            VpnLogger.logConditional(TAG, "DiagnoseSuccessBean = " + diagnoseSuccessBean.toString(), false);
                            HttpUtils.reportDiagnosisSuccess(diagnoseSuccessBean, diagnosisSuccessPath);
                        }
                    }
                }
            }, 0).start();
        } catch (Exception e) {
            VpnLogger.logConditional(TAG, "DiagnoseSuccessRunnable Exception " + e, false);
        }
    }

    /**
     * Returns at once on a null or empty URL; otherwise a worker waits 0.5 seconds and then calls
     * HttpUtils.protocolDiagnose. Exceptions at both levels are printed or logged and are not
     * rethrown.
     */
    public void protocolDiagnose(final String protocolDiagnoseUrl) {
        VpnLogger.logInfo(TAG, "startDiagnose");
        if (TextUtils.isEmpty(protocolDiagnoseUrl)) return;
        try {
            TaskExecutor.getInstance().submit(new Task() {
                @Override
                public void call() {
                    try {
                        try {
                            VpnLogger.logInfo(TAG, "sleep...");
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        HttpUtils.protocolDiagnose(protocolDiagnoseUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "startDiagnose" + e);
        }
    }

    /**
     * Turns off IP updates on the connect info, resets the loop flag and the poll counter, and
     * then queues the polling task. The task does its first wait on the executor, so this call
     * returns at once.
     */
    public void startSessionCheck() {
        synchronized (this) {
            VpnLogger.logInfo(TAG, "doConnect startSessionCheck");
            ConnectServiceManager.getInstance().getConnectInfo().setShouldUpdateIp(false);
            try {
                synchronized (this) {
                    sessionConnectCheckFlag = true;
                    succeedTimes = 0;
                    sessionConnectThread();
                }
            } catch (Exception e) {
                e.printStackTrace();
                VpnLogger.logConditional(TAG, e.toString(), false);
            }
        }
    }

    /**
     * The loop notices the cleared flag only at its next check, so it can still finish its current
     * poll and a 5-second sleep before it exits.
     */
    public synchronized void stopSessionConnectCheck() {
        VpnLogger.logInfo("ConnectService", "doConnect stopSessionConnectCheck");
        sessionConnectCheckFlag = false;
    }


    /**
     * The worker waits 2 seconds before the first poll. The flag is read again on every pass and
     * is not captured when the task starts.
     */
    public void sessionConnectThread() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (sessionConnectCheckFlag) {
                    try {
                        // Re-checks the flag because it may have been cleared between the while
                        // test and this point, in which case the loop breaks.
                        if (sessionConnectCheckFlag) {
                            if (BaseConnectService.getInstance() != null && ConnectServiceManager.getInstance().getConnectData() != null &&
                                    ConnectServiceManager.getInstance().isConnected()) {
                                String sessionDetail = BaseConnectService.getInstance().getSessionDetail();
                                succeedTimes++;
                                VpnLogger.logConditional("ConnectService", "SessionDetail " + sessionDetail, succeedTimes < 3);
                                BaseConnectService.getInstance().setTotalBytes(sessionDetail);
                                // The sleep sits inside the try, so an interrupt is caught and
                                // logged and the loop polls again immediately.
                                Thread.sleep(5000L);
                            } else {
                                // Clearing the flag here makes the while condition false, so the
                                // loop ends without polling again.
                                stopSessionConnectCheck();
                            }
                        } else {
                            VpnLogger.logInfo("ConnectService", "SessionConnectCheckRunnable waiting...");
                            break;
                        }
                    } catch (Exception e) {
                        // An exception ends only the current pass; the loop goes on for as long as
                        // the flag stays set.
                        VpnLogger.logConditional(TAG, "SessionCheckRunnable" + e.toString(), false);
                    }
                }
            }
        });
    }

    /**
     * The flag is checked here under the lock and again on the worker. The worker sets it, uploads
     * any non-empty stored session, and clears it in the finally block, so a failed upload does
     * not leave later uploads blocked.
     */
    public synchronized void uploadSessionConnectData(final int errorCode) {
        VpnLogger.logConditional("BaseConnectService", "connect_session_log uploadSessionConnectData " + errorCode, false);
        if(isUploadingSessionData) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isUploadingSessionData) return;

                isUploadingSessionData = true;

                try {
                    String data = UserPrefs.getUserPrefFromApp(sessionKey);
                    if (!TextUtils.isEmpty(data)) {
                        connectSessionWhole(data, errorCode);
                    }
                    // Runs even when nothing was stored or when connectSessionWhole returned
                    // early. The clearing write is queued as a separate task, so it completes
                    // after this worker moves on.
                    saveFileSessionConnect("");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isUploadingSessionData =  false;
                }

                isUploadingSessionData =  false;
            }
        });
    }

    /**
     * Parses the stored JSON and exits without sending anything unless both byte totals are above
     * zero and at least one connection is present. A parse failure or any other exception is
     * printed and logged, and nothing is tracked.
     */
    public synchronized void connectSessionWhole(String connectSessionStatic, int errorCode) {
        try {
            ConnectSessionBeans connectSessionBeans = JsonUtils.parseObject(connectSessionStatic, ConnectSessionBeans.class);
            // The !(x > 0) form rejects zero and negative totals; for example, recv 0 with send
            // 500 sends no event.
            if (connectSessionBeans == null || !(connectSessionBeans.getRecv_data_bytes() > 0)
                    || !(connectSessionBeans.getSend_data_bytes() > 0)
                    || connectSessionBeans.getConnection() == null || connectSessionBeans.getConnection().size() <= 0) {
                return;
            }
            // Only the last connection's error is used as the session's disconnect reason.
            ConnectionBeans connectionBeans = connectSessionBeans.getConnection().get(connectSessionBeans.getConnection().size() - 1);
            // An empty error text or the literal string "null" is replaced by the passed code, so
            // code 3 becomes "3".
            if (TextUtils.isEmpty(connectionBeans.getErrorDesc()) || TextUtils.equals(connectionBeans.getErrorDesc(), "null")) {
                connectionBeans.setErrorDesc(String.valueOf(errorCode));
            }
            connectSessionBeans.setDisconnected_reason(connectionBeans.getErrorDesc());
            if (TextUtils.isEmpty(connectSessionBeans.getAgt()) || TextUtils.equals(connectSessionBeans.getAgt(), "null")) {
                connectSessionBeans.setAgt("-1");
            }

            List<ConnectionJsonBeans> connectionJsonBeansList = Collections.synchronizedList(new ArrayList<>());
            for (int i = 0; i < connectSessionBeans.getConnection().size(); i++) {
                ConnectionJsonBeans connectionJsonBeans = new ConnectionJsonBeans();
                connectionJsonBeans.setIdx(connectSessionBeans.getConnection().get(i).getIdx());
                connectionJsonBeans.setAttempting_ips(connectSessionBeans.getConnection().get(i).getAttempting_ips());
                connectionJsonBeans.setConnect_time(connectSessionBeans.getConnection().get(i).getConnect_time());
                // The helper methods treat duration and byte values as running totals and store
                // each connection's difference from the previous one; for example, durations 10,
                // 25, 40 become 10, 15, 15.
                connectionJsonBeans.setDuration(getDuration(i, connectSessionBeans.getConnection()));

                connectionJsonBeans.setRecv_data_bytes(getRecvDataBytes(i, connectSessionBeans.getConnection()));
                connectionJsonBeans.setSend_data_bytes(getSendDataBytes(i, connectSessionBeans.getConnection()));
                connectionJsonBeans.setStart_time(connectSessionBeans.getConnection().get(i).getStart_time());

                connectionJsonBeansList.add(connectionJsonBeans);
            }

            // Every event value is a string, and the per-connection list is sent as one JSON
            // string under "connection".
            Map<String, String> events = new HashMap<>();

            events.put("duration", String.valueOf(connectSessionBeans.getDuration()));
            events.put("send_data_bytes", String.valueOf(connectSessionBeans.getSend_data_bytes()));
            events.put("recv_data_bytes", String.valueOf(connectSessionBeans.getRecv_data_bytes()));
            events.put("bps", connectSessionBeans.getBps());
            events.put("connection_num", String.valueOf(connectSessionBeans.getConnection_num()));
            events.put("disconnected_reason", connectSessionBeans.getDisconnected_reason());
            // Appending "" turns the value into a string, so a null value becomes "null".
            events.put("disconnected_errorCode", connectSessionBeans.getDisconnected_errorCode() + "");
            events.put("agt", String.valueOf(connectSessionBeans.getAgt()));
            events.put("connection", JsonUtils.Object2Json(connectionJsonBeansList));
            VpnTracker.getInstance().trackEvent("connect_session", "connect_action", "", events);
            VpnLogger.logConditional("BaseConnectService", "connect_session_log "+events.toString(), false);
            // Hands the session-wide duration, not the per-connection deltas, to
            // BaseConnectService.
            BaseConnectService.getInstance().sessionTimeConnects(connectSessionBeans.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logConditional("BaseConnectService", "connectSessionWhole  " + e.toString(), false);
        }
    }

    /**
     * Entry 0 returns its own value. Any later entry returns the difference from the entry before
     * it when that difference is zero or more, and its own value otherwise; for example, previous
     * 30 and current 12 give -18, so 12 is returned. An out-of-range index fails inside the try,
     * is printed, and then throws from the final line.
     */
    public double getDuration(int j, List<ConnectionBeans> connection) {
        try {
            if (j == 0) {
                VpnLogger.logConditional("BaseConnectService", "getDuration  " + 0, false);
                return connection.get(j).getDuration();
            }
            if (j - 1 >= 0) {
                double ret = connection.get(j).getDuration() - connection.get(j - 1).getDuration();
                if (ret >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getDuration  " + 1 + "  " + ret, false);
                    return ret;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection.get(j).getDuration();
    }

    /**
     * Applies the same rule as getDuration to received bytes; for example, 100 then 250 give 150,
     * while 300 then 50 give 50.
     */
    public double getRecvDataBytes(int j, List<ConnectionBeans> connection) {
        try {
            if (j == 0) {
                VpnLogger.logConditional("BaseConnectService", "getRecvDataBytes  " + 0, false);
                return connection.get(j).getRecv_data_bytes();
            }
            if (j - 1 >= 0) {
                double ret = connection.get(j).getRecv_data_bytes() - connection.get(j - 1).getRecv_data_bytes();
                if (ret >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getRecvDataBytes  " + 1 + "  " + ret, false);
                    return ret;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection.get(j).getRecv_data_bytes();
    }

    /**
     * Applies the same rule as getDuration to sent bytes; for example, 400 then 400 give 0, which
     * counts as non-negative and is returned as is.
     */
    public double getSendDataBytes(int j, List<ConnectionBeans> connection) {
        try {
            if (j == 0) {
                VpnLogger.logConditional("BaseConnectService", "getSendDataBytes  " + 0, false);
                return connection.get(j).getSend_data_bytes();
            }
            if (j - 1 >= 0) {
                double ret = connection.get(j).getSend_data_bytes() - connection.get(j - 1).getSend_data_bytes();
                if (ret >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getSendDataBytes  " + 1 + "  " + ret, false);
                    return ret;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection.get(j).getSend_data_bytes();
    }

}
