package me.elrania.app.vpn.vpn;

import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.vpn.ITestListener;
import me.elrania.app.vpn.vpn.IVpnStateListener;

// The binder API of VpnStateService (bound by its action, the name of this interface).
interface IVpnStateService {
    void clearData();
    void clearConnectRecord();
    List<String> getConnectRecord();
    void clearConnectData();
    void registerTestListener(ITestListener listener);
    void unregisterTestListener(ITestListener listener);
    boolean connect(String from, in VpnType vpnType);
    void reconnect(String from);
    void connectPre(in VpnType type);
    void disconnect(String from, int value);
    VpnState getState();
    void setState(in VpnState state);
    String getDebugInfo();
    String getSessionDetail();
    String getClientIp();
    IpBean getCurrentIp();
    void registerListener(IVpnStateListener listener);
    void unregisterListener(IVpnStateListener listener);
    void setErrorCode(int errorCode, boolean fromServer);
    void setIsInBackground(boolean isInBackground);
    void setCacheIp(String json);
    void setIpCacheTime(float time);
    void onSessionUpdate(int value);
    void vpnConnectTimes(double value);
    void prepare(in UserParamBean p);
    boolean init(in VpnSettings settings);
    void setHostInfo(in HostInfo info);
    void setTestResult(int state, int errorCode);
    void setTestIpBean(in IpBean ipBean);
    void setIsp(String isp);
    void updateIpList(in GetVideoIpBean addIpBean);
    void testConnect(in ConnectIpTestBeans ipTestBeans);
    void onIpChanged(int ipType);
    void connectBySingleIp(String key, in SingleIpBean singleIpBean);
    void onVpnConnected(in IpBean ipBean);
    void setSessionCheckParam(in SessionSettings sessionSettings);
    DiagnosisBean getDiagnosisBean();
}
