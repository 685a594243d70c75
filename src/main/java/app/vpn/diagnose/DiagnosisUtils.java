/*
 * Keeps connection diagnoses stored until they are delivered. Two builders fill a failure bean or
 * a success bean from the user parameters, the connect manager, the active connect strategy, the
 * device build and the app package. Two report methods later read a cached JSON array of such
 * beans, post each one in turn through HttpUtils, and write back only the entries whose post did
 * not succeed. The cache entry named by fileName is the state shared between whatever saves the
 * beans and a later report call, and an empty value means nothing is pending.
 */
package app.vpn.diagnose;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.IpCache;
import app.diagnose.HttpUtils;
import app.vpn.connect.ConnectServiceManager;
import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.proxy.SyncConnectStrategy;

import okhttp3.Response;

public class DiagnosisUtils {
    /**
     * Reads the cached array for fileName, posts every failure report in order, and rewrites the
     * cache with only those that still failed. For example, with three saved beans where only the
     * second post succeeds, the cache ends up holding a two-entry array of the first and third. An
     * empty or missing value does nothing at all.
     */
    public static void reportSavedDiagnoses(String fileName) {
        String content = IpCache.getCachedValue(fileName);
        VpnLogger.logInfo("DiagnosisUtils", "read from file content is : " + content);
        List<DiagnosisBean> list = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
        if (!TextUtils.isEmpty(content)) {
            list.addAll(JsonUtils.json2List(content, DiagnosisBean.class));
            try {
                if (list != null && list.size() > 0) {
                    // copyList holds what is still pending, and removals go there rather than into
                    // list so the loop's indexes over list stay valid while beans are dropped.
                    List<DiagnosisBean> copyList = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                    for (DiagnosisBean seq : list) {
                        copyList.add(seq);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "copyList.size: " + copyList.size(), false);

                    for (int i = 0; i < list.size(); i++) {
                        Response result = HttpUtils.syncDiagnosisFailedReport(list.get(i));
                        // A null response and a status outside the 2xx range both count as
                        // failure, so that bean stays in copyList for the next run.
                        if (result != null && result.isSuccessful()) {
                            VpnLogger.logConditional("DiagnosisUtils", "this is " + i + " report, response is : success", false);
                            copyList.remove(list.get(i));
                            VpnLogger.logConditional("DiagnosisUtils", "report success,remove " + i + " from copyList copyList.size now is : " + copyList.size(), false);
                        } else {
                            VpnLogger.logConditional("DiagnosisUtils", "this is " + i + " reprot, response is : failed", false);
                        }

                        VpnLogger.logConditional("DiagnosisUtils", "list.size: " + list.size(), false);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "copyList.size : " + copyList.size(), false);

                    // Either branch replaces the whole cache entry, so after a run the saved array
                    // holds only the beans whose post failed.
                    if (copyList.size() > 0) {
                        // write the left data to file;
                        String leftBeanStr = JsonUtils.Object2Json(copyList);
                        VpnLogger.logConditional("DiagnosisUtils", "reprot failed , left bean is : " + leftBeanStr, false);
                        // If the pending beans serialise to an empty string, the old cache value
                        // is kept instead, so no report is lost.
                        if (!TextUtils.isEmpty(leftBeanStr)) {
                            IpCache.setCachedValue(fileName, leftBeanStr);
                        }
                    } else {
                        // delete file
                        IpCache.setCachedValue(fileName, "");
                        VpnLogger.logConditional("DiagnosisUtils", "report all success, delete file", false);
                    }

                }
            } catch (Exception e) {
                // Only exceptions raised inside the try are caught here, and they are just logged;
                // the cache keeps its previous content and the same beans are posted again on the
                // next call.
                VpnLogger.logConditional("DiagnosisUtils", "report Exception" + e.toString(), false);
            }
        }
    }

    /**
     * Runs the same read, post and rewrite cycle as reportSavedDiagnoses, but for success beans.
     * Because it is a synchronized static method, two calls of it cannot post the same saved
     * entries at the same time or overwrite each other's rewrite of the cache.
     */
    public static synchronized void reportSavedSuccesses(String fileName) {
        String content = IpCache.getCachedValue(fileName);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        VpnLogger.logConditional("DiagnosisUtils", "checkSuccessData" + content, false);
        List<DiagnoseSuccessBean> list = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
        if (!TextUtils.isEmpty(content)) {
            list.addAll(JsonUtils.json2List(content, DiagnoseSuccessBean.class));

            VpnLogger.logConditional("DiagnosisUtils", "checkSuccessData list" + list.size(), false);

            try {
                if (list != null && list.size() > 0) {
                    List<DiagnoseSuccessBean> copyList = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                    for (DiagnoseSuccessBean seq : list) {
                        copyList.add(seq);
                    }

                    // Each entry is posted only after the previous post has returned, so a long
                    // list makes this call take as long as all the requests together.
                    for (int i = 0; i < list.size(); i++) {
                        Response result = HttpUtils.syncDiagnosisSuccessReport(list.get(i));
                        if (result != null && result.isSuccessful()) {
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable this is " + i + " report, response is : success", false);
                            copyList.remove(list.get(i));
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report success,remove " + i + " from copyList copyList.size now is : " + copyList.size(), false);
                        } else {
                            VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable this is " + i + " report, response is : failed", false);
                        }

                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable list.size: " + list.size(), false);
                    }
                    VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable copyList.size : " + copyList.size(), false);

                    if (copyList.size() > 0) {
                        // write the left data to file;
                        String leftBeanStr = JsonUtils.Object2Json(copyList);
                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report failed , left bean is : " + leftBeanStr, false);
                        if (!TextUtils.isEmpty(leftBeanStr)) {
                            IpCache.setCachedValue(fileName, leftBeanStr);
                        }
                    } else {
                        // delete file
                        VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable report all success, delete file", false);
                        IpCache.setCachedValue(fileName, "");
                    }
                }
            } catch (Exception e) {
                VpnLogger.logConditional("DiagnosisUtils", "CheckSuccessRunnable Exception" + e.toString(), false);
            }
        }
    }

    /**
     * Builds the success record for one established connection. netRtt and elapsed come from the
     * caller and the client IP from onConnectBean, while everything else is read from the user
     * parameters, the connect manager and the device. It needs a non-null onConnectBean and a
     * non-null user parameter bean, because both are read directly.
     */
    public static DiagnoseSuccessBean createSuccessBean(float netRtt, String clientDestAddress, OnConnectBean onConnectBean, float elapsed) {
        DiagnoseSuccessBean diagnoseSuccessBean = new DiagnoseSuccessBean();
        //发请求的用户id
        diagnoseSuccessBean.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
        //发请求时用户当前国家的ISO格式代码
        diagnoseSuccessBean.setUserCountry(UserInfo.getInstance().getUserParamBean().getIsoCountryCode());
        //VPN服务器标识
        if (ConnectServiceManager.getInstance().getCurrentIpInfo() != null) {
            // The zone of the IP currently in use wins; the zone in the user parameters is only
            // the fallback, and if neither is present the VPN country stays unset.
            diagnoseSuccessBean.setVpnCountry(ConnectServiceManager.getInstance().getCurrentIpInfo().getZone());
        } else if (UserInfo.getInstance().getUserParamBean() != null) {
            diagnoseSuccessBean.setVpnCountry(UserInfo.getInstance().getUserParamBean().getZone());
        }
        //VPN线路Ping耗时
        diagnoseSuccessBean.setPingRtt(ConnectServiceManager.getInstance().getDiagnoseElapsed());
        //当前网络环境的类型
        diagnoseSuccessBean.setNetType(NetworkUtils.getNetworkTypeLabel(AppContextHolder.getContext()));
        //开始诊断时的时间戳
        diagnoseSuccessBean.setConnectTimestamp(ConnectServiceManager.getInstance().getStartTimeSec());
        //网络RTT
        diagnoseSuccessBean.setNetRtt(netRtt);
        // clientDestAddress is stored as given, even when it is null, unlike the failure builder,
        // which skips a null address.
        diagnoseSuccessBean.setVpnIp(clientDestAddress);
        //VPN的类型
        diagnoseSuccessBean.setVpnType(8);
        //vtype
        diagnoseSuccessBean.setvType(UserInfo.getInstance().getUserParamBean().getvType());
        //当前客户端IP
        diagnoseSuccessBean.setClientIp(onConnectBean.getPublicIpv4Address());
        //连接时间
        diagnoseSuccessBean.setConnectTime(elapsed);
        // The model field records the manufacturer string, not the device model name.
        diagnoseSuccessBean.setModel(Build.MANUFACTURER);
        JSONObject jsonObject = new JSONObject();
        // connect_mode is serial only when the active strategy is a SyncConnectStrategy; any other
        // strategy, or no strategy at all, reports concurrent.
        if (BaseConnectService.getInstance().getStrategy() != null) {
            if (BaseConnectService.getInstance().getStrategy() instanceof SyncConnectStrategy) {
                jsonObject.put("connect_mode", "serial");
            } else {
                jsonObject.put("connect_mode", "concurrent");
            }
        } else {
            jsonObject.put("connect_mode", "concurrent");
        }
        jsonObject.put("deviceId", UserInfo.getInstance().getUserParamBean().getDevID());
        // connect_mode and deviceId travel together as one JSON string in the diagnose field
        // rather than as separate bean fields.
        diagnoseSuccessBean.setDiagnoseJson(jsonObject.toJSONString());

        // The version stays unset when there is no context or when the lookup of the app's own
        // package fails; flags 0 asks for no extra package data.
        if (AppContextHolder.getContext() != null) {
            PackageManager manager = AppContextHolder.getContext().getPackageManager();
            try {
                PackageInfo packInfo = manager.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
                String version = packInfo.versionName;
                diagnoseSuccessBean.setVersion(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        diagnoseSuccessBean.setOsType(0);
        diagnoseSuccessBean.setOsVersion(Build.VERSION.RELEASE);
        // Here netState is fixed at 1, while the failure builder fills it from the retry count.
        diagnoseSuccessBean.setNetState(1);

        return diagnoseSuccessBean;
    }

    /**
     * Builds the failure record for one connection attempt. Unlike the success bean, the VPN
     * country always comes from the user parameters and the client IP from the connect manager's
     * connect info, and height is stored as the download speed. A null clientDestAddress, or an
     * empty client IP, leaves that field unset instead of storing the value.
     */
    public static DiagnosisBean createDiagnosisBean(String clientDestAddress, String failReason, float netRtt, float height) {
        DiagnosisBean diagnosisBean = new DiagnosisBean();
        //当前请求用户标识
        diagnosisBean.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
        //VPN服务器连接失败原因
        diagnosisBean.setFailedReason(failReason);
        //发请求时用户当前国家的ISO格式代码
        diagnosisBean.setUserCountry(UserInfo.getInstance().getUserParamBean().getIsoCountryCode());
        //VPN的类型
        diagnosisBean.setVpnType(8);
        //vtype
        diagnosisBean.setvType(UserInfo.getInstance().getUserParamBean().getvType());

        //VPN服务器标识
        diagnosisBean.setVpnCountry(UserInfo.getInstance().getUserParamBean().getZone());
        //VPN线路Ping耗时
        diagnosisBean.setPingRtt(ConnectServiceManager.getInstance().getDiagnoseElapsed());
        //当前网络环境的类型
        diagnosisBean.setNetType(NetworkUtils.getNetworkTypeLabel(AppContextHolder.getContext()));
        //开始诊断时的时间戳
        diagnosisBean.setConnectTimestamp(ConnectServiceManager.getInstance().getStartTimeSec());
        //网络RTT
        diagnosisBean.setNetRtt(netRtt);
        if (clientDestAddress != null) {
            diagnosisBean.setVpnIp(clientDestAddress);
        }
        //VPN下载速度
        diagnosisBean.setDownloadSpeed(height);
        //当前客户端IP
        if (!TextUtils.isEmpty(ConnectServiceManager.getInstance().getConnectInfo().getClientIp()))
            diagnosisBean.setClientIp(ConnectServiceManager.getInstance().getConnectInfo().getClientIp());
        diagnosisBean.setModel(Build.MANUFACTURER);
        if (AppContextHolder.getContext() != null) {
            PackageManager manager = AppContextHolder.getContext().getPackageManager();
            try {
                PackageInfo packInfo = manager.getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
                String version = packInfo.versionName;
                diagnosisBean.setVersion(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        diagnosisBean.setOsType(0);
        diagnosisBean.setOsVersion(Build.VERSION.RELEASE);

        // netState takes the connect manager's retry count for this attempt.
        diagnosisBean.setNetState(ConnectServiceManager.getInstance().getRetryCount());
        JSONObject jsonObject = new JSONObject();

        // This checks that the service instance exists before reading its strategy, so a missing
        // service also falls through to concurrent.
        if (BaseConnectService.getInstance() != null && BaseConnectService.getInstance().getStrategy() != null) {
            if (BaseConnectService.getInstance().getStrategy() instanceof SyncConnectStrategy) {
                jsonObject.put("connect_mode", "serial");
            } else {
                jsonObject.put("connect_mode", "concurrent");
            }
        } else {
            jsonObject.put("connect_mode", "concurrent");
        }
        jsonObject.put("deviceId", UserInfo.getInstance().getUserParamBean().getDevID());
        diagnosisBean.setDiagnoseJson(jsonObject.toJSONString());
        return diagnosisBean;
    }
}
