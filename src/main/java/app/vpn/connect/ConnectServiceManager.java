/*
 * Holds process-wide VPN connection state in one shared instance: flags, timestamps, IP data,
 * diagnosis progress and the last profile used. Most of it is exposed through plain getters and
 * setters. startConnect resets the per-attempt fields and marks a connection in progress.
 * reconnect reuses the saved ConnectData to restart BaseConnectService once the network is
 * reachable and VPN permission is granted. Creating the instance also registers a ScreenReceiver
 * for screen off, screen on and unlock broadcasts.
 */
package app.vpn.connect;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.text.TextUtils;

import app.cache.UserPrefs;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.LogBuffer;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;

import me.elrania.app.vpn.beans.ConnectInfo;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.receiver.ScreenReceiver;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;

public class ConnectServiceManager {
    /**
     * Read through isConnecting. startConnect sets it to true and reconnect sets it to false, and
     * the constructor starts it at true.
     */
    public boolean connecting;
    public boolean background;
    public ConnectInfo connectInfo;

    /**
     * 当前是否正在连接
     */
    public boolean isConnecting() {
        return connecting;
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * The instance is built when this holder class is first initialized, which is on the first
     * getInstance call. JVM class initialization makes that happen once.
     */
    public static class SingletonHolder {
        public static final ConnectServiceManager instance = new ConnectServiceManager();

        public static ConnectServiceManager getInstance() {
            return instance;
        }
    }

    public static ConnectServiceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public long startTimeSec;
    public long lastActivityTime;
    public IpBean ipBean;
    public DiagnosisBean diagnosisBean;
    public String errorReason;
    public long startTimeMillis;
    public float diagnoseProgress;

    //Session
    public volatile boolean sessionActive;

    public boolean isSessionActive() {
        return sessionActive;
    }

    /*
     * 测试IP等数据
     * */
    public ConnectIpTestBeans ipTestBeans;
    public String statusText = "";
    public int retryCount;
    // 已诊断时长
    public float diagnoseElapsed;
    // 延时
    public long pendingDelay;
    //上一次切换到后台的时间
    public long backgroundSince;
    //连接模式，1 为普通连接
    public int connectMode;


    /**
     * Only mode 1 counts as normal, and the constructor starts in that mode.
     */
    public boolean isNormalMode() {
        return connectMode == 1;
    }

    public String cachedIp;
    public String videoIp;
    public boolean connectRequested;
    public String currentIp;
    public SingleIpBean singleIp;
    public volatile ConnectData connectData;

    public VpnState vpnState;

    /**
     * A null state is reported as DISABLED, so callers never get null from this method.
     */
    public VpnState getVpnState() {
        return vpnState == null ? VpnState.DISABLED : vpnState;
    }

    public String startSource;
    public int strategy;

    /**
     * Because this runs while the singleton is created, AppContextHolder must already return a
     * context. Any failure during receiver registration is only printed, and construction
     * continues without the receiver being registered.
     */
    public ConnectServiceManager() {
        lastActivityTime = 0;
        background = false;
        connectMode = 1;
        statusText = "";
        retryCount = 0;
        connecting = true;
        vpnState = VpnState.DISABLED;
        connectRequested = false;
        startSource = "";
        errorReason = "";
        pendingDelay = 0;
        backgroundSince = 0;
        connectInfo = new ConnectInfo();
        try {
            screenReceiver = new ScreenReceiver();
            //创建一个IntentFilter对象
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            //注册广播接收器
            AppContextHolder.getContext().registerReceiver(screenReceiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已连接
     */
    public boolean isConnected() {
        try {
            // With a null state, isConnected returns false and isDisconnected returns true, which
            // matches getVpnState treating null as DISABLED.
            if (vpnState != null) {
                return vpnState == VpnState.CONNECTED;
            }
        } catch (Exception e) {
            VpnLogger.logInfo("ConnectServiceConnectManager", "isConnect   " + e.toString());
        }
        return false;
    }

    /**
     * 是否已断开连接
     */
    public boolean isDisconnected() {
        try {
            if (vpnState != null) {
                return vpnState == VpnState.DISABLED;
            }
        } catch (Exception e) {
            VpnLogger.logInfo("ConnectServiceConnectManager", "isConnect   " + e.toString());
        }
        return true;
    }


    public ScreenReceiver screenReceiver;

    /**
     * 网络重新连接
     */
    public void reconnect() {
        // Returns without doing anything when the network is unreachable. In that case connecting
        // and the session flag are left untouched.
        boolean networkReachable = NetworkUtils.isNetworkReachable();
        VpnLogger.logInfo("ConnectServiceConnectManager", "doConnect begin reconnect " + networkReachable);
        LogBuffer.addEntry("doConnect begin reconnect " + networkReachable);
        if (!networkReachable) {
            //网络不可用
            return;
        }
        LogBuffer.addEntry("reConnect:" + NetworkUtils.getNetworkTag(AppContextHolder.getContext()));
        // The flag is cleared before the restart, so the next session counts as not active until
        // the stats collector's markConnected sets it again.
        ConnectServiceManager.getInstance().setSessionActive(false);
        Intent intent = null;
        try {
            // prepare returns an Intent while user consent for the VPN is still needed, and null
            // once it has been granted. If prepare throws, intent stays null and the restart goes
            // ahead.
            intent = VpnService.prepare(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logError("ConnectServiceConnectManager", "doConnect reconnect Exception:", e);
        }
        if (intent != null) {
            VpnLogger.logInfo("ConnectServiceConnectManager", "doConnect reconnect no has vpn permission");
            return;
        }
        setConnecting(false);
        // The profile must have been stored earlier through setConnectData. If none was stored,
        // the method returns here, but connecting has already been set to false.
        ConnectData profile = ConnectServiceManager.getInstance().getConnectData();
        if (profile == null) {
            return;
        }
        intent = new Intent(AppContextHolder.getContext(), BaseConnectService.class);
        // The saved profile, a reconnect flag and the current strategy are passed to the service
        // as extras.
        intent.putExtra("profile", profile);
        intent.putExtra("isReconnect", true);
        intent.putExtra("Strategy", getStrategy());

        // From Android 8.0 (API 26), a service started from the background must go through
        // startForegroundService, and it then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppContextHolder.getContext().startForegroundService(intent);
        } else {
            AppContextHolder.getContext().startService(intent);
        }
    }

    /**
     * 设置app是否后台
     */
    public void onBackgroundChanged(boolean background) {
        VpnLogger.logInfo("ConnectService", "isBackground:" + background);
        this.background = background;
        // A value of 0 means the app is in the foreground. Otherwise the field holds the
        // wall-clock millisecond time when the app went to the background.
        if (background) {
            backgroundSince = System.currentTimeMillis();
        } else {
            backgroundSince = 0;
        }
    }

    public void onConnectResult(OnConnectBean connectBean) {

    }

    /**
     * 设置连接模式
     */
    public void setConnectMode(int mode) {
        connectMode = mode;
    }

    /**
     * 设置缓存的ip
     */
    public void setCachedIp(String ip) {
        // The address is written through to UserPrefs, so getCachedIp can restore it after the
        // in-memory field is lost.
        cachedIp = ip;
        UserPrefs.setClientIp(AppContextHolder.getContext(), ip);
    }

    /**
     * 设置最后一次保存的配置文件信息,用于重连
     */
    public void setConnectData(ConnectData connectData) {
        this.connectData = connectData;
    }

    /**
     * 设置开始连接的来源
     */
    public void setStartSource(String source) {
        startSource = source;
    }

    /**
     * 设置最后一次激活的时间
     */
    public void setLastActivityTime(long time) {
        lastActivityTime = time;
    }

    /**
     * 设置连接开始时间
     */
    public void setStartTimeSec(long time) {
        startTimeSec = time;
    }

    /**
     * 设置视频页IP信息
     */
    public void setIpBean(IpBean ipBean) {
        this.ipBean = ipBean;
    }

    /**
     * 设置当前诊断的节点信息
     */
    public void setDiagnosisBean(DiagnosisBean diagnosisBean) {
        this.diagnosisBean = diagnosisBean;
    }

    /**
     * 设置当前Ip
     */
    public void setCurrentIp(String ip) {
        currentIp = ip;
    }

    /**
     * 设置错误状态
     */
    public void setErrorReason(String reason) {
        errorReason = reason;
    }

    /**
     * 设置连接开始时间
     */
    public void setStartTimeMillis(long time) {
        startTimeMillis = time;
    }

    /**
     * 设置当前是否正在发起连接
     */
    public void setConnectRequested(boolean requested) {
        connectRequested = requested;
    }

    /**
     * 设置动态测试的Ip列表
     */
    public void setIpTestBeans(ConnectIpTestBeans ipBean) {
        ipTestBeans = ipBean;
    }

    /**
     * 设置当前状态
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * 设置Session是否处于活动状态
     */
    public void setSessionActive(boolean active) {
        sessionActive = active;
    }

    /**
     * 设置连接时的重试次数
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * 设置当前测试线路所用的时长
     */
    public void setDiagnoseElapsed(float elapsed) {
        diagnoseElapsed = elapsed;
    }

    /**
     * 重置诊断信息
     */
    public void resetDiagnoseInfo() {
        VpnLogger.logInfo("ConnectServiceConnectManager", "clearDiagnoseTimeInfo");
        diagnoseProgress = 0;
        diagnosisBean = null;
    }

    /**
     * 设置连接等待的延时
     */
    public void setPendingDelay(long time) {
        pendingDelay = time;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /**
     * 获取上一次缓存的Ip地址
     */
    public String getCachedIp() {
        // Falls back to the persisted value when the field is null or empty. That value is then
        // cached here for later calls.
        if (TextUtils.isEmpty(cachedIp)) {
            cachedIp = UserPrefs.getClientIp(AppContextHolder.getContext());
        }
        return cachedIp;
    }

    /**
     * 设置视频页面的IP
     */
    public void setVideoIp(String videoIp) {
        this.videoIp = videoIp;
    }


    /**
     * 获取最后一次连接的配置属性
     */
    public ConnectData getConnectData() {
        return connectData;
    }


    public void setVpnState(VpnState vpnState) {
        this.vpnState = vpnState;
    }

    /**
     * 获取连接目前来源
     */
    public String getStartSource() {
        return startSource;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    /**
     * 获取ConnectInfo
     */
    public ConnectInfo getConnectInfo() {
        // Created on demand, so callers such as getCurrentIpInfo never receive null.
        if (connectInfo == null) {
            connectInfo = new ConnectInfo();
        }
        return connectInfo;
    }

    /**
     * 设置测试进度
     */
    public void setDiagnoseProgress(float progress) {
        diagnoseProgress = progress;
    }

    /**
     * 获取上一次激活的时间
     */
    public long getLastActivityTime() {
        return lastActivityTime;
    }

    /**
     * Starts a new attempt. It clears diagnosis progress and the dynamic IP test list, and stamps
     * the start time in both milliseconds and seconds from separate clock reads.
     */
    public void startConnect() {
        VpnLogger.logInfo("ConnectServiceConnectManager", "startConnect");
        LogBuffer.addEntry("startConnect:" + getStartSource());
        resetDiagnoseInfo();
        setStartTimeMillis(System.currentTimeMillis());
        setStartTimeSec(System.currentTimeMillis() / 1000);
        setIpTestBeans(null);
        // The pending delay is cleared only while the screen is on. With the screen off, a
        // previously set delay stays in place.
        if (VpnUtils.isScreenOn(AppContextHolder.getContext())) {
            setPendingDelay(0);
        }
        setConnecting(true);
    }

    /**
     * 获取连接开始时间秒
     */
    public long getStartTimeSec() {
        return startTimeSec;
    }

    /**
     * 获取设置的视频页面Ip
     */
    public IpBean getIpBean() {
        return ipBean;
    }

    /**
     * 获取当前测试节点的DiagnosisBean
     */
    public DiagnosisBean getDiagnosisBean() {
        return diagnosisBean;
    }

    /**
     * 获取当前IP信息
     */
    public GetVideoIpBean getCurrentIpInfo() {
        // Locks on the manager while reading the current IP data from ConnectInfo.
        synchronized (this) {
            return getConnectInfo().getCurrentIpData();
        }
    }

    /**
     * 获取当前Ip
     */
    public String getCurrentIp() {
        return currentIp;
    }

    /**
     * 获取错误状态
     */
    public String getErrorReason() {
        return errorReason;
    }

    /**
     * 获取连接开始时间
     */
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * 获取延时
     */
    public long getPendingDelay() {
        return pendingDelay;
    }

    /**
     * 当前是否正在发起连接
     */
    public boolean isConnectRequested() {
        return connectRequested;
    }

    /**
     * 获取当前状态
     */
    public String getStatusText() {
        return statusText;
    }

    /**
     * 获取当前重连的次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 获取当前验证IP的时间
     */
    public float getDiagnoseElapsed() {
        return diagnoseElapsed;
    }

    /**
     * 获得动态去测试的Ip列表
     */
    public ConnectIpTestBeans getIpTestBeans() {
        return ipTestBeans;
    }

    /**
     * 获取视频页面的IP
     */
    public String getVideoIp() {
        // For a null or empty value this returns the literal text "null", never an actual null.
        if (TextUtils.isEmpty(videoIp)) {
            return "null";
        }
        return videoIp;
    }

    public int getStrategy() {
        return strategy;
    }

    /**
     * 获取当前诊断的进度
     */
    public float getDiagnoseProgress() {
        return diagnoseProgress;
    }

    /**
     * 后台切换时间
     */
    public long getBackgroundSince() {
        return backgroundSince;
    }
}
