/*
 * Keeps the in-memory list of candidate VPN server IPs for one zone, orders it by past connection
 * results, and saves it to user preferences. A list reaches mCurrentIpData by one of three routes:
 * a network fetch (getIpAsync, requestGetIp, getIpSuccess), the zone list saved in preferences
 * (useSpIps), or default IPs fetched in the background (getDefaultIps, then useDefaultIps). All
 * three routes store the list through updateCurrentIpDataSync. connectSuccess, moveCurrentIpToEnd
 * and removeIpBean reorder or prune the list in place, and saveConnectIpList writes it back under
 * its zone key, which is the key useSpIps later reads. isNeedGetIp decides whether a new fetch is
 * due, based on the update flag, the zone match and the timestamp set by saveGetIpTime.
 */
package me.elrania.app.vpn.beans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.diagnose.HttpUtils;
import app.vpn.diagnose.LogBuffer;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.VpnLogger;
import app.cache.UserPrefs;
import app.cache.IpCache;
import app.executor.TaskExecutor;
import app.net.callback.ResultIpsCallback;
import app.tracking.VpnDcTracker;
import app.tracking.VpnTracker;
import app.vpn.connect.ConnectServiceManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import me.elrania.app.vpn.beans.vpn.GetVideoChannelIpBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.factory.VpnFactory;

import okhttp3.Call;

public class ConnectInfo {

    private static final String TAG = "ConnectInfo";
    /**
     * Client address reported by the last fetch whose result was 1. It is written from the HTTP
     * callback thread, so it is volatile.
     */
    private volatile String mClientIp;

    /**
     * The active IP list. It is replaced whole or appended to by updateCurrentIpDataSync, and its
     * elements are mutated in place by the success and failure handlers. Unsynchronized readers
     * such as hasIps and cacheNums read the field afresh on each access.
     */
    private volatile GetVideoIpBean mCurrentIpData;
    /**
     * Default zone lists, set only from a fetch response with result 1 and at least one zone, or
     * through setDefaultIpsData. useDefaultIps reads from it.
     */
    private volatile CachedIpsBeans mDefaultIps;

    /**
     * Only read and written through its getter and setter here.
     */
    @Deprecated
    private GetVideoChannelIpBean channelIpList;

    /**
     * 根据上次连接ip更新ip顺序
     */
    private synchronized void getIpSuccess(GetVideoChannelIpBean bean, boolean isAdd) {
        // Runs under the instance lock on the fetch callback thread. It merges the server's list
        // with the last successfully connected IP, tags the list, stores it, then stamps and
        // persists whatever list is current afterwards.
        VpnLogger.logConditional(TAG, "adjustIpList", false);
        // Only a saved IP with the same zone (ignoring case) and the same isBasic value is used,
        // so after a change of zone the server order stands untouched.
        IpBean lastBean = getMatchedBean(AppContextHolder.getContext(),
                bean.getZone(), bean.getIsBasic());

        // 源服务返回的ip列表
        GetVideoIpBean ipBean = bean.paraJsonParam();

        if (null != lastBean) {
            IpBean theSameBean = null;
            boolean isFindTheSame = false;
            // IPs are compared ignoring case, and the first match wins.
            for (IpBean ipBean1 : ipBean.getIps()) {
                if (ipBean1.getIp().equalsIgnoreCase(lastBean.getIp())) {
                    isFindTheSame = true;
                    theSameBean = ipBean1;
                    break;
                }
            }

            // 如果能找到相同的ip，则将这个ip放到第二位
            if (isFindTheSame && null != theSameBean) {
                VpnLogger.logConditional(TAG, "getIp  find the same Bean as last success bean, change this bean to second", false);
                // Example: fetched [A,B,C], last C: removing C gives [A,B], and inserting at index
                // 1 gives [A,C,B]. If the fetched list were just [C], removal empties it and
                // add(1, …) would be out of range, so the IP is appended instead, giving [C].
                ipBean.getIps().remove(theSameBean);
                if (ipBean.getIps().size() > 0) {
                    ipBean.getIps().add(1, theSameBean);
                } else {
                    ipBean.getIps().add(theSameBean);
                }
            } else {
                // The last IP is missing from the fetched list, so the saved copy is inserted.
                // With a positive success count it goes behind the server's first entry, otherwise
                // in front of it. Example: fetched [A,B], saved D with 2 successes gives [A,D,B];
                // with 0 successes it gives [D,A,B].
                if (lastBean.getSuccessTimes() > 0) {
                    VpnLogger.logConditional(TAG, "getIp insert bean to position 1", false);
                    ipBean.getIps().add(1, lastBean);
                } else {
                    VpnLogger.logConditional(TAG, "getIp insert bean to position 0", false);
                    ipBean.getIps().add(0, lastBean);
                }
            }

        }

        // When vType is 3, the list is flagged for update, so the next isNeedGetIp call fetches
        // again. ipTypeSource is only carried along and shown in isNeedGetIp's log lines.
        if (UserInfo.getInstance().getUserParamBean().getvType() == 3) {
            ipBean.isToUpdate = true;
            ipBean.ipTypeSource = 5;
        } else {
            ipBean.isToUpdate = false;
            ipBean.ipTypeSource = 1;
        }

        // The timestamp is written to the list held after updateCurrentIpDataSync runs, so a
        // replacing list carries the fetch time.
        updateCurrentIpDataSync(ipBean, isAdd);

        // With isAdd on an existing list, this stamps the merged list that was already held, not
        // the incoming bean.
        saveGetIpTime();

        // Saving comes after the stamp, so the stored copy is written once the fetch time has been
        // set.
        saveConnectIpList(AppContextHolder.getContext());

        VpnLogger.logConditional(TAG, "finalBeanfinalBean", false);

    }


    /**
     * Reads the JSON written by saveLastConnectedIpBean. Returns null when nothing has been saved.
     */
    private IpBean getLastConnectedIpBean(Context context) {
        String ip = UserPrefs.getLastConnectedIp(context);

        return TextUtils.isEmpty(ip) ? null : JsonUtils.parseObject(ip, IpBean.class);
    }

    /**
     * Returns 0 when no list, or no IP array, is loaded.
     */
    public int cacheNums() {
        return mCurrentIpData != null && mCurrentIpData.getIps() != null ? mCurrentIpData.getIps().size() : 0;
    }

    /**
     * Applies the outcome of one connection attempt. Code 0 raises the IP's success count, moves
     * it to the front and records it as last connected. Codes -60 and -59 drop it from memory. Any
     * other code, an empty IP, or an IP not in the list changes nothing. Exceptions are logged and
     * never reach the caller.
     */
    public synchronized void connectSuccess(int error, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        try {
            // Exact, case-sensitive lookup. It returns the live list element, so the counter
            // updates below change the stored list itself.
            IpBean ipBean = this.getIpBeanFromCurrentIpList(ip);
            switch (error) {
                case 0:
                    if (ipBean != null) {
                        if (mCurrentIpData != null && mCurrentIpData.getIps() != null) {
                            ipBean.setSuccessTimes(ipBean.getSuccessTimes() + 1);
                            int pos = mCurrentIpData.getIps().indexOf(ipBean);
                            // This is a swap, not a rotation: the old head takes the connected
                            // IP's slot. Example: [A,B,C] with success on C gives [C,B,A].
                            Collections.swap(mCurrentIpData.getIps(), pos, 0);
                            // 把正确的endPoint放在第一位,
                            saveConnectIpList(AppContextHolder.getContext());
                            // The zone is copied onto the bean before saving, because
                            // getMatchedBean rejects a saved IP that has no zone or a different
                            // zone.
                            ipBean.setZone(mCurrentIpData.getZone());
                            saveLastConnectedIpBean(AppContextHolder.getContext(), ipBean);
                        }

                    }
                    break;
                case -60:
                    if (ipBean != null) {
                        // Here the list is saved before removal, so the stored copy keeps this IP
                        // while memory drops it. Under -59 the save comes after removal, so the IP
                        // is gone from both.
                        saveConnectIpList(AppContextHolder.getContext());
                        removeIpBean(ipBean);
                    }
                    break;
                case -59:
                    if (ipBean != null) {
                        removeIpBean(ipBean);
                        saveConnectIpList(AppContextHolder.getContext());
                    }
                    break;


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            VpnLogger.logInfo("ConnectService", "connectSuccess error : " + ex.toString());
        }
    }

    public GetVideoChannelIpBean getChannelIpList() {
        return channelIpList;
    }

    public String getClientIp() {
        return mClientIp;
    }

    public GetVideoIpBean getCurrentIpData() {
        return mCurrentIpData;
    }

    /**
     * Fire-and-forget on the executor: nothing is returned, and the result is visible only through
     * mDefaultIps and IpCache. On error, the previous defaults are kept.
     */
    public void getDefaultIps() {
        VpnLogger.logInfo(TAG, "start getDefaultIps: ");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtils.getDefaultIp(new HttpUtils.ResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            LogBuffer.addEntry("getDefaultIpsFailed" + e.toString());
                            VpnLogger.logInfo(TAG, "getDefaultIps onError " + e.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(Call call, String response, int id) {
                        try {
                            VpnLogger.logInfo(TAG, "getDefaultIps onSuccess ");
                            LogBuffer.addEntry("getDefaultIpsSuccess");
                            VpnLogger.logConditional(TAG, "getDefaultIps onSuccess " + response, false);
                            CachedIpsBeans ipsBean = JsonUtils.parseObject(response, CachedIpsBeans.class);
                            // A response that fails to parse, lists no zones, or has a result
                            // other than 1 leaves the current defaults unchanged.
                            if (ipsBean == null) {
                                return;
                            }
                            if (ipsBean.getZoneList() == null || ipsBean.getZoneList().size() <= 0) {
                                return;
                            }
                            if (ipsBean.getResult() == 1) {//表示服务器正常给出了ip
                                mDefaultIps = ipsBean;
                                // The raw response text is cached, not the parsed object.
                                IpCache.setCachedIps(response);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            VpnLogger.logConditional(TAG, "getDefaultIps Exception " + ex.getMessage(), false);
                        }
                    }
                });
            }
        });
    }

    public CachedIpsBeans getDefaultIpsData() {
        return mDefaultIps;
    }


    /**
     * Joins, in list order, the IPs whose failure count is above zero, separated by ';'. It does
     * so only when the current list's zone matches ipZone ignoring case; otherwise the builder
     * comes back empty. Example: A(0 failures), B(2), C(1) gives "B;C".
     */
    public StringBuilder getFailedIps(String ipZone) {
        StringBuilder builder = new StringBuilder();
        if (mCurrentIpData == null || !mCurrentIpData.getZone().equalsIgnoreCase(ipZone)) {
            return builder;
        }
        List<IpBean> ips = mCurrentIpData.getIps();
        boolean isFirst = true;
        if (ips != null && ips.size() > 0) {
            for (IpBean bean : ips) {
                if (bean.getFailedTimes() > 0) {
                    if (isFirst) {
                        isFirst = false;
                        builder.append(bean.getIp());
                    } else {
                        builder.append(";" + bean.getIp());
                    }
                }
            }

        } return builder;
    }



    /**
     * The lock covers only queuing the task. The request itself runs on the executor, and an
     * exception thrown while starting it is reported to the callback as false.
     */
    public synchronized void getIpAsync(final ResultIpsCallback callback, final String from, final boolean isAdd) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestGetIp(callback, from, isAdd);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.resultIps(false);
                    }
                    VpnLogger.logInfo(TAG, "getIpAsync Exception " +  ex.toString());
                }
            }
        });
    }

    /**
     * Returns the first element whose IP equals ip exactly (case-sensitive). Returns null for an
     * empty ip, no list, an empty list, or any exception.
     */
    public IpBean getIpBeanFromCurrentIpList(String ip) {
        try {
            if (mCurrentIpData == null) {
                return null;
            }
            List<IpBean> ips = mCurrentIpData.getIps();
            if (ips == null || ips.size() == 0) {
                return null;
            }
            for (int i = 0; i < ips.size(); i++) {
                if (!TextUtils.isEmpty(ip) && TextUtils.equals(ips.get(i).getIp(), ip)) {
                    return ips.get(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * 返回zone和isBasic都匹配的上次连接的ip
     */
    public IpBean getMatchedBean(Context context, String zone, int isBasic) {
        // The zone compare ignores case, while isBasic must match exactly. A saved IP with no zone
        // never matches.
        IpBean ipBean = getLastConnectedIpBean(context);
        IpBean result = null;
        if (ipBean != null && ipBean.getZone() != null) {
            if (ipBean.getZone().equalsIgnoreCase(zone) && ipBean.isBasic() == isBasic) {
                result = ipBean;
            }
        }
        return result;
    }

    public boolean hasIps() {
        return mCurrentIpData != null && mCurrentIpData.getIps() != null && mCurrentIpData.getIps().size() > 0;
    }

    /**
     * Checks run in order and the first hit returns true, each with its own log line. If a check
     * throws, the method falls through to false, so no fetch is requested.
     */
    public boolean isNeedGetIp() {
        try {
            if (mCurrentIpData == null || mCurrentIpData.isEmptyIps()) {
                LogBuffer.addEntry("当前内存没有ip，需要请求");
                VpnLogger.logChunked("ConnectService", "getIpError need GetIp ");
                return true;
            }

            // Any connect request that ConnectServiceManager reports as pending forces a fetch,
            // even when the loaded list is otherwise usable.
            if (ConnectServiceManager.getInstance().isConnectRequested()) {
                VpnLogger.logChunked("ConnectService", "getIpError need GetIp ");
                LogBuffer.addEntry("getIpError need GetIp ");
                return true;
            }

            // Lists loaded from preferences or defaults, fetch results with vType 3, and lists
            // flagged through setShouldUpdateIp all carry this flag. Such a list always triggers a
            // fetch here until a fetch replaces it with an unflagged list.
            if (mCurrentIpData.isToUpdate) {
                VpnLogger.logChunked("ConnectService", "当前内存中Ip需要更新, source:" + mCurrentIpData.ipTypeSource);
                LogBuffer.addEntry("当前内存中Ip需要更新 source:" + mCurrentIpData.ipTypeSource);
                return true;
            }

            // The list is also refetched when isKeyIps rejects it for the current user parameters.
            if (!mCurrentIpData.isKeyIps(UserInfo.getInstance().getUserParamBean())) {
                VpnLogger.logChunked("ConnectService", "当前内存中没有匹配zone的ip source:"  + mCurrentIpData.ipTypeSource);
                LogBuffer.addEntry("当前内存中没有匹配zone的ip source:"  + mCurrentIpData.ipTypeSource);
                return true;
            }

            // Age is checked last, against the timestamp from saveGetIpTime and the cache time
            // from UserInfo.
            if (!checkGetIpAvailable()) {
                VpnLogger.logChunked("ConnectService", "Ip已过期 source:" + mCurrentIpData.ipTypeSource);
                LogBuffer.addEntry("Ip已过期 source:" + mCurrentIpData.ipTypeSource);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only when currentIp is the same object that sits at index 0; the check compares
     * references. It swaps the first and last entries, counts one failure, and saves. Example:
     * [A,B,C] with A failing gives [C,B,A], and A's failure count rises by 1. An IP that is not at
     * the head gets no failure counted.
     */
    public synchronized void moveCurrentIpToEnd(IpBean currentIp) {
        VpnLogger.logConditional(TAG, "move CurrentIp to end", false);
        if (currentIp == null) {
            return;
        }
        try {
            if (mCurrentIpData == null || mCurrentIpData.getIps() == null || mCurrentIpData.getIps().size() == 0) {
                return;
            }
            if (mCurrentIpData.getIps().contains(currentIp) && mCurrentIpData.getIps().get(0) == currentIp) {
                Collections.swap(mCurrentIpData.getIps(), 0, mCurrentIpData.getIps().size() - 1);
                currentIp.setFailedTimes(currentIp.getFailedTimes() + 1);
                saveConnectIpList(AppContextHolder.getContext());
            } else {
                VpnLogger.logInfo(TAG, "CurrentIp is not in Memory IpList");
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Removes every entry whose IP equals the given one (case-sensitive), including duplicates. It
     * neither locks nor saves on its own; connectSuccess calls it under the lock and saves around
     * it.
     */
    public void removeIpBean(IpBean ipBean) {
        try {
            if (ipBean != null && mCurrentIpData != null && mCurrentIpData.getIps() != null) {
                ListIterator<IpBean> it = mCurrentIpData.getIps().listIterator();
                while (it.hasNext()) {
                    String ip = it.next().getIp();
                    if (ip.equals(ipBean.getIp())) {
                        it.remove();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Issues the fetch. Each outcome reports to the callback: true only after getIpSuccess has
     * stored a non-empty list, false for empty, unparsable, non-1 or failed responses. A null
     * callback is allowed and is logged as a monitor call.
     */
    public synchronized void requestGetIp(final ResultIpsCallback callback, final String from, final boolean isAdd) {
        VpnLogger.logInfo("HttpUtils", "do getIpAsync from " + from + " isMonitor: " + (callback == null));
        LogBuffer.addEntry("do getIpAsync from " + from + " isAdd:" + isAdd);
        VpnTracker.getInstance().trackEventSafe("do_get_ip", "get_ip_action", from);
        Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName());
        HttpUtils.getVideoIp(new HttpUtils.ResultCallback() {

            @Override
            public void onSuccess(Call call, String response, int startTime) {
                Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName() + " " + response);
                // The host is taken from the call so that the success and failure tracking events
                // name the server that answered.
                String host = HttpUtils.getHost(call);
                try {
                    if (TextUtils.isEmpty(response)) {
                        VpnLogger.logInfo("ConnectInfoHttpUtils", "getIp is response is null fail");
                        LogBuffer.addEntry("getIp is response is null fail");
                        VpnDcTracker.trackGetIpFail("responseIsNull", host, "", from);
                        if (callback != null) {
                            callback.resultIps(false);
                        }
                    } else {
                        GetVideoChannelIpBean bean = JsonUtils.parseObject(response, GetVideoChannelIpBean.class);
                        if (bean != null) {
                            VpnLogger.logInfo(TAG, "getIp is onSuccess : " + response);
                            LogBuffer.addEntry("getIp is onSuccess : " + response);
                            // A result of 1 with an empty IP list is reported as a failure, like
                            // every other failure path.
                            if (bean.getResult() == 1) {//表示服务器正常给出了ip
                                // The client IP is recorded for any result of 1, even when the IP
                                // list turns out to be empty.
                                setClientIp(bean.getClientIp());
                                if (bean.getIps() != null && bean.getIps().size() > 0) {
                                    VpnDcTracker.trackGetIpSuccess(bean.getIps().size(), host, from);
                                    getIpSuccess(bean, isAdd);
                                    if (callback != null) {
                                        callback.resultIps(true);
                                    }
                                } else {
                                    VpnDcTracker.trackGetIpFail("getIpEmpty", host, response, from);
                                    LogBuffer.addEntry("getIp is failed : getIpEmpty");
                                    if (callback != null) {
                                        callback.resultIps(false);
                                    }
                                }
                            } else {//非1的结果，表示获取ip失败
                                VpnDcTracker.trackGetIpFail("getIpError", host, response, from);
                                LogBuffer.addEntry("getIpError");
                                if (callback != null) {
                                    callback.resultIps(false);
                                }
                            }
                        } else {
                            VpnDcTracker.trackGetIpFail("jsonParseFailed", host, response, from);
                            LogBuffer.addEntry("jsonParseFailed");
                            if (callback != null) {
                                callback.resultIps(false);
                            }
                            VpnLogger.logInfo(TAG, "getIp  bean is null");
                        }
                    }
                } catch (Exception ex) {
                    // Any exception in this handler, including one thrown by getIpSuccess, is
                    // reported as false and tracked with the exception message.
                    if (callback != null) {
                        callback.resultIps(false);
                    }
                    VpnDcTracker.trackGetIpFail(ex.getMessage(), host, response, from);
                    VpnLogger.logInfo(TAG, "getIpAsync JsonUtils.parseObject Exception : " + ex.toString());
                    LogBuffer.addEntry("getIpAsync JsonUtils.parseObject Exception : " + ex.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName());
                VpnLogger.logInfo("ConnectInfoHttpUtils", "getIpAsync onError : " + e.toString());
                LogBuffer.addEntry("getIpAsync onError : " + e.toString());
                try {
                    // The host stays empty when no call object is supplied.
                    String host = "";
                    if (call != null) {
                        host = call.request().url().host();
                    }
                    VpnDcTracker.trackGetIpFail(e.getMessage(), host, "", from);
                    VpnLogger.logInfo(TAG, "getIpAsync onError : " + host);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (callback != null) {
                    callback.resultIps(false);
                }
            }
        });
    }

    /**
     * Serializes the whole current list and stores it under a key equal to its zone, so each zone
     * has one entry and every save overwrites it. useSpIps reads that same key. Nothing is written
     * when context, the list, the JSON, the zone or the user parameters are null.
     */
    public synchronized void saveConnectIpList(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (mCurrentIpData == null) {
                VpnLogger.logConditional(TAG, "saveConnectIpList currentIp is empty", false);
                return;
            }
            String currentIpJson = JsonUtils.Object2Json(mCurrentIpData);
            if (currentIpJson == null) {
                VpnLogger.logConditional(TAG, "saveConnectIpList currentIp json failed", false);
                return;
            } else {
                VpnLogger.logConditional(TAG, "saveConnectIpList " + currentIpJson, false);
                if (mCurrentIpData.getZone() != null && UserInfo.getInstance().getUserParamBean() != null) {
                    VpnLogger.logConditional(TAG, "saveConnectIpList success", false);
                    UserPrefs.setUserPref(context, mCurrentIpData.getZone(), currentIpJson);
                    return;
                }
                VpnLogger.logConditional(TAG, "saveConnectIpList failed", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Stamps the current list with wall-clock milliseconds. checkGetIpAvailable measures the
     * list's age from this. The stamp reaches preferences only on the next saveConnectIpList.
     */
    public void saveGetIpTime() {
        VpnLogger.logConditional(TAG, "saveGetIpTime", false);
        if (mCurrentIpData != null) {
            mCurrentIpData.setTimeStamp(System.currentTimeMillis());
        }
    }

    public void saveLastConnectedIpBean(Context context, IpBean bean) {
        // getLastConnectedIpBean reads this value back, and getIpSuccess uses it through
        // getMatchedBean.
        UserPrefs.setLastConnectedIp(context, JsonUtils.Object2Json(bean));
    }

    public void setChannelIpList(GetVideoChannelIpBean channelIpList) {
        this.channelIpList = channelIpList;
    }

    public void setClientIp(String clientIp) {
        this.mClientIp = clientIp;
    }

    public void setDefaultIpsData(CachedIpsBeans defaultIpsData) {
        this.mDefaultIps = defaultIpsData;
    }


    /**
     * Does nothing when no list is loaded.
     */
    public void setShouldUpdateIp(boolean isToUpdateIp) {
        if (mCurrentIpData != null) {
            mCurrentIpData.isToUpdate = isToUpdateIp;
        }
    }

    @Override
    public String toString() {
        return "ConnectInfo{" +
                ", currentIpList=" + mCurrentIpData +
                '}';
    }

    /**
     * Passes the incoming IPs through VpnFactory.getIpsList first. When isAdd is false, or nothing
     * is loaded, the incoming bean becomes the current list along with its zone, flags and
     * timestamp. Otherwise only its IPs are handed to addIps, and the held list keeps its own
     * zone, flags and timestamp. Exceptions are swallowed, which leaves the previous list in
     * place.
     */
    public void updateCurrentIpDataSync(GetVideoIpBean ipBean, boolean isAdd) {
        synchronized (this) {
            try {
                ipBean.setIps(VpnFactory.getIpsList(ipBean.getIps()));
                if (!isAdd) {
                    mCurrentIpData = ipBean;
                } else if (mCurrentIpData == null) {
                    mCurrentIpData = ipBean;
                } else {
                    mCurrentIpData.addIps(ipBean.getIps());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the first default entry whose zone matches ignoring case, replaces the current list
     * with it, and flags it for update so a real fetch follows. Returns true only when a matching
     * zone was found.
     */
    public synchronized boolean useDefaultIps(String zone) {
        boolean used = false;
        try {
            if (mDefaultIps != null && mDefaultIps.getZoneList() != null && mDefaultIps.getZoneList().size() != 0) {
                List<GetVideoIpBean> defaultIps = mDefaultIps.getZoneList();
                VpnLogger.logConditional(TAG, "getCacheIps init default IpList: " + defaultIps, false);
                VpnLogger.logInfo(TAG, "getCacheIps : " + " zone: " + zone);
                GetVideoIpBean ipBean = null;
                //遍历默认ip列表，取出需要的zone
                for (GetVideoIpBean ip : defaultIps) {
                    if (ip.getZone().equalsIgnoreCase(zone)) {
                        ipBean = ip;
                        break;
                    }
                }

                if (ipBean != null) {
                    VpnLogger.logConditional(TAG, "getCacheIps find the zone user want to connect: " + ipBean, false);
                    // A user whose ISO country code is "CN" (ignoring case) keeps the server's
                    // order; any other user gets a random order.
                    if (!UserInfo.getInstance().getUserParamBean().getIsoCountryCode().equalsIgnoreCase("CN")) {
                        VpnLogger.logConditional(TAG, "user is not cn, shuffle list", false);
                        Collections.shuffle(ipBean.getIps());
                    }
                    ipBean.isToUpdate = true;
                    ipBean.ipTypeSource = 4;
                    updateCurrentIpDataSync(ipBean, false);
                    LogBuffer.addEntry("use default ips " + ipBean.toString());
                    used = true;
                }
            } else {
                VpnLogger.logInfo(TAG, "the default ip is empty " + " zone: " + zone);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            VpnLogger.logInfo(TAG, "getCacheIps Exception " + ex.toString());
        }
        return used;
    }

    /**
     * Restores the zone list that saveConnectIpList stored. Returns false for a null context,
     * nothing stored, a failed parse or an empty IP list, and the current list is left as it was
     * in those cases.
     */
    public synchronized boolean useSpIps(Context context, String zone) {
        boolean used = false;
        try {
            if (context == null) {
                return false;
            }
            String content = UserPrefs.getUserPref(context, zone);
            VpnLogger.logConditional(TAG, "IpList from sp: " + content, false);
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            GetVideoIpBean ipBean = JsonUtils.parseObject(content, GetVideoIpBean.class);
            VpnLogger.logConditional(TAG, "ipBean from  sp: " + ipBean, false);
            if (ipBean != null && ipBean.getIps() != null && !ipBean.getIps().isEmpty()) {
                VpnLogger.logConditional(TAG, "find ipBean from  file successfully,sort by failed times", false);
                // Sorts by failure count, ascending, before use. Example: failure counts 2, 0, 1
                // become 0, 1, 2, so the IPs that failed least are tried first.
                Collections.sort(ipBean.getIps(), new Comparator<IpBean>() {
                    @Override
                    public int compare(IpBean o1, IpBean o2) {
                        return o1.getFailedTimes() - o2.getFailedTimes() >= 0 ? 1 : -1;
                    }
                });
                // Restored lists are flagged for update, so isNeedGetIp still asks for a fresh
                // fetch.
                ipBean.isToUpdate = true;
                ipBean.ipTypeSource = 3;
                updateCurrentIpDataSync(ipBean, false);

                LogBuffer.addEntry("use cache ips " + ipBean.toString());
                used = true;
            } return used;
        } catch (Exception ex) {
            ex.printStackTrace();
            VpnLogger.logInfo(TAG, "getSpIps Exception " + ex.toString());
        }
        return used;
    }

    /**
     * Returns true while the current list is younger than the cache time. A timestamp of 0,
     * meaning it was never stamped, counts as fresh.
     */
    private boolean checkGetIpAvailable() {
        if (mCurrentIpData == null) {
            return false;
        }

        long saveTime = mCurrentIpData.getTimeStamp();
        if (saveTime == 0) {
            return true;
        }

        VpnLogger.logChunked(TAG, "ip saveTime : " + saveTime);

        float ipCacheTime = UserInfo.getInstance().getCacheTime();
        // The cache time is in days, and a value of zero or below falls back to 1 day.
        if (ipCacheTime <= 0.0f) {
            ipCacheTime = 1.0F;
        }
        VpnLogger.logChunked(TAG, "ipCacheTime : " + ipCacheTime + " Day");
        // Example: a cache time of 0.5 gives 0.5·24·60·60·1000 = 43,200,000 ms (12 h). A list
        // stamped 10 h ago is fresh; one stamped 13 h ago returns false, and isNeedGetIp then
        // requests a fetch.
        if (System.currentTimeMillis() - saveTime < ipCacheTime * 24 * 60 * 60 * 1000) {
            VpnLogger.logChunked(TAG, "connectList expired , try getIpAsync refresh ");


            return true;
        } return false;
    }


}
