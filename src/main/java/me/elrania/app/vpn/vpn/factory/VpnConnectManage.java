/*
 * Keeps the per-attempt connection records of one VPN session and reports connection outcomes.
 * initNewConnect appends a ConnectionBeans to connLists for each new attempt. setConnectTime,
 * setPingsTime and setTotalBytes then fill in that current record, and connectSessionWhole folds
 * the list into ConnectSessionBeans JSON through setSessionConnect. onConnectCommon reorders
 * BaseConnectService's IP list after each result and retries with the remaining IPs on -59.
 * connectTag ties callbacks to one request: it is set with setConnectCurrentTag and checked with
 * isConnectCurrent.
 */
package me.elrania.app.vpn.vpn.factory;

import android.os.SystemClock;
import android.text.TextUtils;

import i.a.b.b.h.a;
import i.a.b.b.j.f_2;
import i.a.b.b.j.g_2;
import i.a.b.b.j.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrania.app.vpn.bean.ConnectSessionBeans;
import me.elrania.app.vpn.bean.ConnectionBeans;
import me.elrania.app.vpn.bean.VpnExtraData;
import me.elrania.app.vpn.data.IpBean;
import me.elrania.app.vpn.data.Resources;
import me.elrania.app.vpn.data.SessionDetail;
import me.elrania.app.vpn.data.SessionTrafficTypeBeans;
import me.elrania.app.vpn.data.UserInfo;
import me.elrania.app.vpn.data.VpnType;
import me.elrania.app.vpn.logic.IVpnStateService;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.config.VpnConfig;
import me.elrania.app.vpn.vpn.proxy.AsyncConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.IConnectStrategy;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;

public class VpnConnectManage implements VpnConfig {
    /**
     * Zero means no current request; isConnectCurrent never matches zero.
     */
    public int connectTag = 0; //判断是否是当前的连接事件
    /**
     * The record later updates write to. It is also the last entry appended to connLists.
     */
    public ConnectionBeans connectionBeans;      //连接bean
    public List<ConnectionBeans> connLists;       // 连接被列表

    /**
     * 重置连接码标签
     */
    public void setConnectCurrentTag() {
        connectTag = h_2.h();
    }

    /**
     * 将当前连接码置为 0
     */
    public void setConnectCurrentTagClear(int connectTag) {
        this.connectTag = 0;
    }

    public int getConnectTag() {
        return connectTag;
    }

    public void initConnLists() {
        if (connLists == null) {
            // The synchronized wrapper guards individual calls only. The loops in
            // setSessionConnect read by index without holding the list lock.
            connLists = Collections.synchronizedList(new ArrayList());
        } else {
            connLists.clear();
        }
    }

    /**
     * 判断连接码是否是当前请求
     */
    public boolean isConnectCurrent(int checkTag) {
        // Both tags must be non-zero and equal; for example tag 5 with check 5 gives true, and 0
        // with 0 gives false.
        if (connectTag == 0 || checkTag == 0 || connectTag != checkTag) {
            return false;
        }
        return true;
    }

    public void setSwitchStrategy(String switchStrategy) { // 设置切换成功
        try {
            // Writes under the same key NetworkChangeReceiver clears with null when the network
            // changes.
            f_2.g().p(Resources.mApplication, UserInfo.getInstance().getSwitchKey(), switchStrategy);
        } catch (Exception e) {
        }
    }

    /**
     * 记录当前连接的 IP 和连接耗时（秒）
     */
    public void setConnectTime(IConnectStrategy connectStrategy) {
        if (null != connectionBeans) {
            try {
                // Inside its own try, so a missing current IpBean leaves the IP unset but the time
                // is still recorded.
                connectionBeans.setIpStr(connectStrategy.getCurrentConnectBean().getIp());
            } catch (Exception e) {
            }
            // Uses the monotonic clock saved by initNewConnect, so wall-clock changes do not
            // affect it. For example, 2500 ms elapsed passes 2.5 seconds to h_2.c.
            connectionBeans.setConnect_time(h_2.c((double) (SystemClock.elapsedRealtime() - connectionBeans.getStartElapsedRealtime()) / 1000));
        }
    }

    public void setNeedReConnectVpn() {
        i.a.b.b.g.a.m().C(true);
    }

    public void connectErrorGa(IConnectStrategy connectStrategy, int err, int isActive) {
        // Always made, whatever the strategy. The calls below depend on the strategy type: serial
        // names for SyncConnectStrategy, plain names for AsyncConnectStrategy, and nothing more
        // for any other or null strategy.
        a.e().a("do_connect", "connect_error", String.valueOf(err), null);
        try {
            if (connectStrategy != null && connectStrategy instanceof SyncConnectStrategy) {
                a.e().c("do_connect", "serial_connect_failed", "");
                // The passive-disconnect event is sent only when isActive is 0.
                if (isActive == 0) {
                    a.e().c("do_connect", "serial_passive_disconnect", "");
                }
            } else if (connectStrategy != null && connectStrategy instanceof AsyncConnectStrategy) {
                a.e().c("do_connect", "connect_failed", "");
                if (isActive == 0) {
                    a.e().c("do_connect", "passive_disconnect", "");
                }
            }
        } catch (Exception e) {
            g_2.j(TAG_CONN, "Exception--Exception" + e.toString());
        }
    }

    public void setPingsTime(float ping) {
        try {
            // A start time above zero means initNewConnect created this record.
            if (connectionBeans != null && connectionBeans.getStart_time() > 0) {
                connectionBeans.setPingTime(h_2.d(ping));
            }
        } catch (Exception e) {
        }
    }

    public String connectSessionWhole(int connected_end) {
        return connectSessionWhole(connected_end, -1);
    }

    /**
     * 汇总连接列表，生成会话 JSON
     */
    public String connectSessionWhole(int connected_end, int desc) {
        ConnectSessionBeans connectSessionBeans = new ConnectSessionBeans();
        if (connLists != null && connLists.size() > 0) {
            // Only the newest record receives the error description.
            ConnectionBeans dd = connLists.get(connLists.size() - 1);
            // With 888 no disconnect reason is set, so the summary is written without overwriting
            // an earlier error. With desc -1, both the record and the session take connected_end.
            // Otherwise the record takes desc and the session takes connected_end; for example (2,
            // -45) stores "-45" on the record and "2" as the reason.
            if (connected_end != 888) {
                if (desc == -1) {
                    dd.setErrorDesc(String.valueOf(connected_end)); //断开原因错误代码
                    connectSessionBeans.setDisconnected_reason(dd.getErrorDesc());
                } else {
                    dd.setErrorDesc(String.valueOf(desc)); //断开原因错误代码
                    connectSessionBeans.setDisconnected_reason(String.valueOf(connected_end));
                }
            }
            connectSessionBeans.setConnection(connLists);
            connectSessionBeans.setConnection_num(connLists.size());
            // The session's agt is the ping time of the last record only, not an average.
            connectSessionBeans.setAgt(dd.getPingTime());
            setSessionConnect(connectSessionBeans, connLists);
        }
        return JsonUtils.Object2Json(connectSessionBeans);
    }

    public void setTotalBytes(SessionDetail sessionDetail) {
        if (sessionDetail == null) {
            return;
        }
        if (null != connectionBeans) {
            if (connectionBeans.getStart_time() > 0) {
                connectionBeans.setRecv_data_bytes(sessionDetail.getTotal_in_bytes());
                connectionBeans.setSend_data_bytes(sessionDetail.getTotal_out_bytes());
                connectionBeans.setDuration(sessionDetail.getTotal_duration());
            }
        }
        // Writes the summary again after each byte update, with 888 so no disconnect reason is
        // attached. The summary is written even when there is no current record.
        DiagnosisManager.getInstance().saveFileSessionConnect(connectSessionWhole(event_seeeion_type_comm));
    }

    public void connectVpnEvent(int session_type) {
        if (session_type == event_session_type_zero) {
            // Session type zero passes event_seeeion_type_two; every other type passes zero. The
            // list is cleared after that call returns.
            DiagnosisManager.getInstance().readFileSessionConnect(event_seeeion_type_two);
        } else {
            DiagnosisManager.getInstance().readFileSessionConnect(event_session_type_zero);
        }
        if (connLists == null) {
            connLists = Collections.synchronizedList(new ArrayList());
        } else {
            connLists.clear();
        }
    }

    public void initNewConnect() {
        if (null == connLists) {
            initConnLists();
        }
        // A record that has sent bytes is finished, so a new one is started. A record with no sent
        // bytes is treated as a retry of the same connection, and only its attempting_ips count
        // goes up.
        if (connectionBeans == null || (connectionBeans.getSend_data_bytes() > 0)) {
            connectionBeans = new ConnectionBeans();
            connectionBeans.setStart_time(System.currentTimeMillis());
            connectionBeans.setStartElapsedRealtime(SystemClock.elapsedRealtime());
            // idx is 1-based: the first record in an empty list gets 1.
            connectionBeans.setIdx(connLists.size() + 1);
            connectionBeans.setAttempting_ips(0);
            connLists.add(connectionBeans);
            //现在的都是第0次
        } else {
            connectionBeans.setAttempting_ips(connectionBeans.getAttempting_ips() + 1);
        }
    }

    public SessionTrafficTypeBeans trafficTypeBeans;

    /**
     * For VPN type 1 with traffic type "3", the codes -44 to -48 are all reported as -40001. Every
     * other case returns desc unchanged.
     */
    public int getErrorTagByVpnType(int desc) {
        if (trafficTypeBeans != null && UserInfo.getInstance() != null && UserInfo.getInstance().getUserParamBean() != null &&
                UserInfo.getInstance().getUserParamBean().getVpnType() == 1) {
            if (TextUtils.equals(trafficTypeBeans.getTrafficType(), "3")) {
                if (desc == -44
                        || desc == -45
                        || desc == -46
                        || desc == -47
                        || desc == -48) {
                    return -40001;
                }
            }
        }
        return desc;
    }

    /**
     * Synchronized, so results from parallel attempts update the IP list and ipsServer one at a
     * time.
     */
    public synchronized void onConnectCommon(VpnExtraData vpnExtraData, IConnectStrategy connectStrategy,
                                             IVpnStateService vpnStateService) {
        if (connectStrategy == null || connectStrategy.getCurrentConnectBean() == null) return;
        try {
            final IpBean ipBean = connectStrategy.getCurrentConnectBean();
            // ipsServer holds the IP that last failed with -59. Success on a different IP sends a
            // retry event with both addresses joined and clears the stored IP.
            if (TextUtils.isEmpty(ipsServer) == false && TextUtils.equals(ipBean.getIp(), ipsServer) == false) {
                a.e().c("do_connect", "sky_connect_retry", ipsServer + ipBean.getIp());
                ipsServer = null;
            }
            List<IpBean> ipArrayList = BaseConnectService.getInstance().getIpList();
            if (ipArrayList != null && ipArrayList.size() > 0) {
                if (ipArrayList.contains(ipBean)) {
                    // The IP just tried is removed first. It is put back at the end on -60 or at
                    // the front on success, so successful IPs are tried first later.
                    ipArrayList.remove(ipBean);
                }
            }
            if (vpnExtraData == null) return;
            if (vpnExtraData.getErr_code() != 0) {
                switch (vpnExtraData.getErr_code()) {
                    case -59: // 记录连接失败的IP
                        ipsServer = ipBean.getIp();
                        BaseConnectService.getInstance().saveIpListToCache();
                        g_2.j(TAG_CONN, "Exception--onConnectCommon -59");
                        BaseConnectService.getInstance().resetVpn();
                        // Other IPs left means the next one is tried. An empty list means every IP
                        // failed, so a new list is requested from source IPSOURCES_GETIP and the
                        // connection starts over.
                        if (ipArrayList != null && ipArrayList.size() > 0) {
                            BaseConnectService.getInstance().connectServer();
                        } else { //当前的全部失败了
                            BaseConnectService.getInstance().onIpChanged(IPSOURCES_GETIP);
                            BaseConnectService.getInstance().setIPConnectServer();
                        }
                        break;
                    case -60:
                        if (ipArrayList != null && ipBean != null) {
                            ipBean.setSuccessTimes(ipBean.getSuccessTimes() + 1);
                            // Re-added at the end of the service's list.
                            BaseConnectService.getInstance().getIpList().add(ipBean);
                            BaseConnectService.getInstance().saveIpListToCache();
                            ipArrayList.remove(ipBean);
                        }
                        break;
                }
            } else {
                ipBean.setSuccessTimes(ipBean.getSuccessTimes() + 1);
                if (BaseConnectService.getInstance().getIpList() != null) {
                    BaseConnectService.getInstance().getIpList().add(0, ipBean);
                    BaseConnectService.getInstance().saveIpListToCache();
                    // Basic and zone are copied only when a.m().j() is non-null, and only then is
                    // the IP saved as the last connected one.
                    if (i.a.b.b.g.a.m().j() != null) {
                        ipBean.setBasic(i.a.b.b.g.a.m().j().getIsBasic());
                        ipBean.setZone(i.a.b.b.g.a.m().j().getZone());
                        i.a.b.b.g.a.m().g().setLastConnectedIpBean(Resources.mApplication, ipBean); //最近一次成功连接的ip
                    }
                }
                if (vpnStateService != null) {
                    g_2.j(TAG_CONN, "connect success to get ip start ");
                    vpnStateService.z(VpnType.VIDEO);
                }
            }
        } catch (Exception e) {
            g_2.j(TAG_CONN, "onConnectCommon error : " + e.toString());
        }
    }

    public void onConnectFailedGa(IConnectStrategy connectStrategy) {
        if (connectStrategy != null && connectStrategy instanceof SyncConnectStrategy) {
            a.e().d("do_connect", "serial_connect_failed_final", "", false);
        } else if (connectStrategy != null && connectStrategy instanceof AsyncConnectStrategy) {
            a.e().d("do_connect", "connect_failed_final", "", false);
        } else {
            a.e().d("do_connect", "connect_failed_final", "", false);
        }
    }

    public void onVpnConnected(IConnectStrategy connectStrategy) {
        if (connectStrategy != null && connectStrategy instanceof SyncConnectStrategy) {
            a.e().d("do_connect", "serial_connect_success", "", false);
        } else if (connectStrategy != null && connectStrategy instanceof AsyncConnectStrategy) {
            a.e().d("do_connect", "connect_success", "", false);
        } else {
            a.e().d("do_connect", "connect_success", "", false);
        }
    }

    public void setConnectServerEvent(IConnectStrategy connectStrategy) {
        if (connectStrategy != null && connectStrategy instanceof SyncConnectStrategy) {
            a.e().d("do_connect", "click_serial_connect", "", true);
        } else if (connectStrategy != null && connectStrategy instanceof AsyncConnectStrategy) {
            a.e().d("do_connect", "click_connect", "", true);
        } else {
            a.e().d("do_connect", "click_connect", "", true);
        }
    }

    /**
     * Returns true for any code outside the listed set. Of the listed codes, only -3001 falls in
     * -4000 to -3000, so -3001 gives true while -28 and -44 to -48 give false.
     */
    public boolean isErrorConnect(int err) {
        if (err != -28
                && err != -44
                && err != -45
                && err != -46
                && err != -47
                && err != -48
                && err != -3001
        ) {
            return true;
        }
        return err >= -4000 && err <= -3000;
    }

    public String ipsServer = null;

    public void setSessionConnect(ConnectSessionBeans connectSessionBean, List<ConnectionBeans> connLists) {
        try {
            if (connLists != null && connLists.size() > 0) {
                // Keeps the distinct IPs tried, in first-seen order; a repeated IP is added once.
                List<String> attemptIpss = Collections.synchronizedList(new ArrayList<>());
                double recv_total = 0;
                double send_total = 0;
                double duration_total = 0;
                for (int i = 0; i < connLists.size(); i++) {
                    if (0 != connLists.get(i).getRecv_data_bytes()) {
                        recv_total = recv_total + connLists.get(i).getRecv_data_bytes();
                    }
                    if (0 != connLists.get(i).getSend_data_bytes()) {
                        send_total = send_total + connLists.get(i).getSend_data_bytes();
                    }
                    if (0 != connLists.get(i).getDuration()) {
                        // Negative durations are left out of the total.
                        if (connLists.get(i).getDuration() > 0)
                            duration_total = duration_total + connLists.get(i).getDuration();
                    }
                    if (null != connLists.get(i) && !attemptIpss.contains(connLists.get(i).getIpStr())) {
                        attemptIpss.add(connLists.get(i).getIpStr());
                    }
                }
                connectSessionBean.setSend_data_bytes(send_total);
                connectSessionBean.setRecv_data_bytes(recv_total);
                connectSessionBean.setDuration(duration_total);
                // duration 为 0 时不做除法，bps 记为 0
                if (connectSessionBean.getDuration() != 0)
                    connectSessionBean.setBps(h_2.c((send_total + recv_total) / connectSessionBean.getDuration()));
                else
                    connectSessionBean.setBps(String.valueOf(0));
                // For example, 3000 sent plus 1000 received over a duration of 2 gives 2000 before
                // h_2.c formats it. A failure anywhere in this method is swallowed, leaving the
                // session partly filled.
                connectSessionBean.setAttempting_ips(attemptIpss);
            }
        } catch (Exception e) {
        }
    }
}
