/*
 * Collects the results of connecting to servers (ip and port) and to domains in one
 * ServerStatusEntryCache, keeps it encrypted in the sselist file through PingCodec, and posts it
 * to the URL that PingManager supplies. Each report* entry point builds an entry on the calling
 * thread, then on AppExecutor adds it to the cache, saves the cache and runs the matching IfNeeded
 * check; failure entries force an immediate report. reportServerStatusList builds and signs the
 * form, sends it synchronously, and on Result 1 stores the returned versions and key id in
 * PingConfig, after which the caller clears and resaves the cache.
 */
package app.ping.report;

import android.text.TextUtils;

import app.device2.ActivityUtil;
import app.device2.AppExecutor;
import app.device3.AppContext;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import util.codec.Base64Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.ping.DomainListUrlParam;
import me.elrania.app.im.ping.DomainStatusEntry;
import me.elrania.app.im.ping.PingListUrlParam;
import me.elrania.app.im.ping.ReportBPListResponse;
import me.elrania.app.im.ping.ServerStatusEntry;
import me.elrania.app.im.ping.ServerStatusEntryCache;

import net.jalvovia.HttpHelper;

import okhttp3.Response;

/**
 * 连接上报管理类
 * 连接上报内容包含2部分:
 * 1.客户端连接服务器统计,本地缓存连接成功、失败的ip（一个ip+port对算一条）及时间戳
 * 2.客户端连接域名结果上报,本地缓存连接成功，失败的域名及时间戳
 * 上报时，plist为缓存的ip连接记录，dlist为缓存的域名连接记录
 * 上报成功后，将之前的缓存删除，重新开始连接上报计时
 */
public class ReportManager {

    /**
     * Source of the report URL, read through getCurrentUrl each time a report is sent.
     */
    public PingManager urlProvider;
    /**
     * Holds both entry lists and both last-report times. It stays null until the background task
     * queued by initCache has assigned it, so the add and report methods depend on that task
     * having run first.
     */
    public ServerStatusEntryCache cache;

    public ReportManager(PingManager urlProvider) {
        this.urlProvider = urlProvider;
        initCache();
    }

    public final void initCache() {

        // Reads and decrypts the file off the constructor's thread; a missing or unreadable file
        // gives a fresh cache with an empty server list.
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //从本地读取并解析缓存
                ServerStatusEntryCache loaded = readCache(ReportManager.this);
                if (loaded != null) {
                    cache = loaded;
                } else {
                    cache = new ServerStatusEntryCache();
                    cache.serverStatusEntryList = new ArrayList<>();
                }
            }
        });
    }

    public final void saveServerStatusEntryList() {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ServerStatusEntryCache>() {
            }.getType();
            // The whole cache object is written as JSON; encryptAndSaveFile leaves the old file in
            // place if encryption fails.
            String json = gson.toJson(cache, type);
            DTLog.d("ReportManager", "saveServerStatusEntryList json " + json);
            PingCodec.encryptAndSaveFile(json, getServerStatusFilePath());
        } catch (Exception e) {
            DTLog.i("ReportManager", "saveServerStatusEntryList e = " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }
    }

    public final ServerStatusEntryCache loadServerStatusCache() {
        // Null or empty text (no file, failed decryption) returns null so initCache starts fresh;
        // malformed JSON is reported to Crashlytics and also returns null.
        String jsonRep = PingCodec.readAndDecryptFile(getServerStatusFilePath());
        try {
            if (jsonRep != null && !"".equals(jsonRep)) {
                DTLog.d("ReportManager", "readServerStatusEntryList jsonRep = " + jsonRep);
                Type type = new TypeToken<ServerStatusEntryCache>() {
                }.getType();
                Gson gson = new Gson();
                return gson.fromJson(jsonRep, type);
            } else {
                DTLog.e("ReportManager", "readServerStatusEntryList jsonRep is null");
                return null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public final String getServerStatusFilePath() {
        // The same path is used for reading and writing, inside the app's private files directory.
        return AppContext.getContext().getFilesDir().getAbsolutePath() + "/sselist";
    }

    public void reportConnectServerFailed(String ip, int port, int pingTime) {
        DTLog.i("ReportManager", "reportConnectServerFailed ip " + ip + " port " + port + " pingTime = " + pingTime);
        final ServerStatusEntry entry = new ServerStatusEntry();
        // A failure entry carries only failedTimestamp, so addServerStatusEntry never merges it
        // and always appends it.
        entry.failedTimestamp = String.valueOf(System.currentTimeMillis());
        entry.ip = ip;
        entry.port = String.valueOf(port);
        entry.ping = String.valueOf(pingTime);
        // The entry is final so the queued task can use it. Saving before the check keeps the
        // entry on disk if the post fails; after a successful post the check clears the cache and
        // saves again.
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addServerStatusEntry(entry);
                //将汇总在文件中的entry通过http上报到服务器
                persistCache(ReportManager.this);
                // true resets the last report time and sends at once, whatever the interval check
                // would say.
                checkServerStatusReport(ReportManager.this, true);
            }
        });
    }

    public static void persistCache(ReportManager manager) {
        manager.saveServerStatusEntryList();
    }

    public static void checkServerStatusReport(ReportManager manager, boolean b) {
        manager.reportServerStatusIfNeeded(b);
    }

    /**
     * 客户端连接成功，本地缓存连接成功的ip，做为上报参数备用
     */
    public void reportConnectServerSuccess(String ip, int port, int pingTime) {
        DTLog.i("ReportManager", "reportConnectServerSuccess ip = " + ip + " port = " + port + " pingTime = " + pingTime);
        final ServerStatusEntry entry = new ServerStatusEntry();
        entry.ip = ip;
        entry.port = String.valueOf(port);
        entry.ping = String.valueOf(pingTime);
        // Only successes set connectedTimestamp, which lets addServerStatusEntry refresh an
        // existing success record instead of appending a new one.
        entry.connectedTimestamp = String.valueOf(System.currentTimeMillis());
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addServerStatusEntry(entry);
                //将汇总在文件中的entry通过http上报到服务器
                persistCache(ReportManager.this);
                // false sends only when cache.needReportServerStatus() returns true.
                checkServerStatusReport(ReportManager.this, false);
            }
        });
    }

    /**
     * 客户端连接域名失败
     */
    public void reportDomainConnectFailed(final String domain, final String port) {
        DTLog.i("ReportManager", "reportDomainConnectFailed domain = " + domain + " port = " + port);
        final DomainStatusEntry entry = new DomainStatusEntry();
        entry.domain = domain;
        entry.port = port;
        // Domain failures carry only failedTimestamp and are therefore always appended by
        // addDomainStatusEntry.
        entry.failedTimestamp = String.valueOf(System.currentTimeMillis());
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addDomainStatusEntry(entry);
                //将汇总在文件中的entry通过http上报到服务器
                persistCache(ReportManager.this);
                // true forces an immediate report through reportDomainStatusIfNeeded.
                checkDomainStatusReport(ReportManager.this, true);
            }
        });
    }

    public static void checkDomainStatusReport(ReportManager manager, boolean b) {
        manager.reportDomainStatusIfNeeded(b);
    }

    /**
     * 客户端连接域名成功，本地缓存连接成功的域名，做为上报参数备用
     */
    public void reportDomainConnectSuccess(final String domain, final String port) {
        DTLog.i("ReportManager", "reportDomainConnectSuccess domain = " + domain + " port = " + port);
        final DomainStatusEntry entry = new DomainStatusEntry();
        entry.domain = domain;
        entry.port = port;
        entry.connectedTimestamp = String.valueOf(System.currentTimeMillis());
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addDomainStatusEntry(entry);
                //将汇总在文件中的entry通过http上报到服务器
                persistCache(ReportManager.this);
                // false sends only when cache.needReportDomainStatus() returns true.
                checkDomainStatusReport(ReportManager.this, false);
            }
        });
    }


    public void addServerStatusEntry(ServerStatusEntry entry) {
        boolean needAdd = true;
        // Looks for the first cached entry with the same ip and port that already has a success
        // time, and a success entry then just overwrites that time. If there is none, or the new
        // entry is a failure, the entry is appended, so one address can have several records.
        for (int i = 0; i < cache.serverStatusEntryList.size(); i++) {
            ServerStatusEntry cacheEntry = cache.serverStatusEntryList.get(i);
            //如果本次连接和缓存的ip,port相同且都有连接成功时间戳,更新最近连接成功的时间戳
            if (entry.ip.equals(cacheEntry.ip) && entry.port.equals(cacheEntry.port)) {
                if (entry.connectedTimestamp != null && !"".equals(entry.connectedTimestamp)) {
                    if (cacheEntry.connectedTimestamp != null && !"".equals(cacheEntry.connectedTimestamp)) {
                        //更新连接成功时间戳
                        DTLog.i("ReportManager", "addServerStatusEntry update connect timestamp "
                                + cacheEntry.ip + ":" + cacheEntry.port + " timestamp " + entry.connectedTimestamp);
                        cacheEntry.connectedTimestamp = entry.connectedTimestamp;
                        needAdd = false;
                        break;
                    }
                }
            }
        }
        DTLog.d("ReportManager", "addServerStatusEntry ip " + entry.ip + " port " + entry.port + " needAdd " + needAdd);
        if (needAdd) {
            cache.serverStatusEntryList.add(entry);
        }
        int size = cache.serverStatusEntryList.size();
        // Keeps only the newest 10 entries: with 11, subList(1, 11) drops index 0, the oldest.
        // Copying into a new ArrayList keeps the stored list from being a view of the old one.
        if (size > 10) {
            DTLog.i("ReportManager", "server entry size exceed max entry count");
            cache.serverStatusEntryList = new ArrayList<>(cache.serverStatusEntryList.subList(size -
                    10, size));
        }
    }

    public void addDomainStatusEntry(DomainStatusEntry entry) {

        boolean needAdd = true;
        for (int i = 0; i < cache.domainStatusEntryArrayList.size(); i++) {
            DomainStatusEntry cacheEntry = cache.domainStatusEntryArrayList.get(i);
            // Matches on domain alone; a success on another port updates the existing success
            // record's time but keeps its old port.
            if (entry.domain.equals(cacheEntry.domain)) {
                if (entry.connectedTimestamp != null && !"".equals(entry.connectedTimestamp)) {
                    if (cacheEntry.connectedTimestamp != null && !"".equals(cacheEntry.connectedTimestamp)) {
                        cacheEntry.connectedTimestamp = entry.connectedTimestamp;
                        needAdd = false;
                        break;
                    }
                }
            }
        }
        DTLog.d("ReportManager", "addDomainStatusEntry domain " + entry.domain + " needAdd " + needAdd);
        if (needAdd) {
            cache.domainStatusEntryArrayList.add(entry);
        }
        int size = cache.domainStatusEntryArrayList.size();
        // Applies the same cap of the newest 10 entries as the server list.
        if (size > 10) {
            DTLog.i("ReportManager", "domain entry size exceed max entry count");
            cache.domainStatusEntryArrayList = new ArrayList<>(cache.domainStatusEntryArrayList.subList(size -
                    10, size));
        }
    }

    public final void reportServerStatusIfNeeded(boolean exceptionEntry) {
        DTLog.i("ReportManager", "checkNeedReportServerStatusEntry need report = " + cache.needReportServerStatus());

        // Zeroing the last report time forces the report below; if the post fails, the time stays
        // 0.
        if (exceptionEntry) {
            cache.lastReportServerStatusTime = 0;
        }
        if (cache.needReportServerStatus() || exceptionEntry) {
            //如果上报服务器连接日志成功，将本地缓存的连接日志清空
            boolean result = reportServerStatusList(cache, false);
            if (result) {
                DTLog.i("ReportManager", "checkNeedReportServerStatusEntry report server status entry list success");
                // The interval restarts from the time of success, and the cleared cache is saved
                // so that reported entries are not sent again after a restart.
                cache.lastReportServerStatusTime = System.currentTimeMillis();
                cache.clear();
                //保存清空后的缓存
                saveServerStatusEntryList();
            }
        }
    }

    public final void reportDomainStatusIfNeeded(boolean exceptionEntry) {

        DTLog.i("ReportManager", "checkNeedReportDomainStatusEntry need report " + cache.needReportDomainStatus());
        if (exceptionEntry) {
            // Applies the same forced-report rule as reportServerStatusIfNeeded, using the domain
            // timestamp.
            cache.lastReportDomainStatusTime = 0;
        }
        //当满足上报条件时，开始上报域名连接结果汇总数据
        if (cache.needReportDomainStatus() || exceptionEntry) {
            boolean result = reportServerStatusList(cache, true);
            if (result) {
                DTLog.i("ReportManager", "checkNeedReportDomainStatusEntry report server status entry list success");
                // Success restarts only the domain interval, while clear() and the save act on the
                // one shared cache.
                cache.lastReportDomainStatusTime = System.currentTimeMillis();
                cache.clear();
                saveServerStatusEntryList();
            }
        }
    }

    public final boolean reportServerStatusList(ServerStatusEntryCache sslc, boolean reportDomainOnly) {

        boolean result = false;
        try {
            //ip服务器列表数据参数组装,参数包含基本参数，info字段，ip、域名连接日志汇总字段,签名sign参数签名
            //每次上报时按照info,plist,dlist的顺序串联，生成签名用的字符串，计算hash后生成ck字段
            HashMap<String, String> params = PingCodec.buildPingParams(2);
            // params is what gets posted and sac is the text to sign: params takes info, plist and
            // dlist as raw JSON, while sac gets them Base64-encoded and appended in the order
            // info, plist, dlist.
            StringBuffer sac = PingCodec.buildQueryString(params);

            //info字段
            String infoStr = PingCodec.buildPingJson();
            params.put("info", infoStr);
            sac.append("&").append("info").append("=").append(Base64Util.encodeBase64(infoStr.getBytes("UTF-8")));

            //plist字段
            PingListUrlParam pingParam = new PingListUrlParam();
            pingParam.pingList = sslc.serverStatusEntryList;
            String plistJson = serializePingList(pingParam);
            String sign = "plist";
            // An empty server list serializes to null, so plist is then neither posted nor signed.
            if (plistJson != null) {
                params.put(sign, plistJson);
                sac.append("&").append(sign).append("=").append(Base64Util.encodeBase64(plistJson.getBytes("UTF-8")));
            } else {
                DTLog.i("ReportManager", "reportServerStatusList plist is null");
            }

            //dlist字段
            sign = "dlist";
            String dlistJson = null;
            // When there are no domain entries, dlist is likewise left out of both params and the
            // signed text.
            if (sslc.domainStatusEntryArrayList.size() > 0) {
                DomainListUrlParam domainParam = new DomainListUrlParam();
                domainParam.domainList = sslc.domainStatusEntryArrayList;
                dlistJson = serializeDomainList(domainParam);
            }
            if (dlistJson != null) {
                params.put(sign, dlistJson);
                sac.append("&").append(sign).append("=").append(Base64Util.encodeBase64(dlistJson.getBytes("UTF-8")));
            } else {
                DTLog.i("ReportManager", "reportServerStatusList dlist is null");
            }
            //SHA-1算法动态秘钥
            String key = PingKeys.getCurrentKey().substring(0, 32);
            String totalStr = sac.append("&").append(key).toString();

            String hash = ActivityUtil.sha1(totalStr);
            DTLog.i("ReportManager", "reportServerStatusList SHA-1 hash = " + hash);

            String signOrigin = hash;
            DTLog.i("ReportManager", "reportServerStatusList signature = " + signOrigin);
            params.put("ck", signOrigin);

            String url = urlProvider.getCurrentUrl();

            DTLog.i("ReportManager", " reportServerStatusList request url = " + url);

            String jsonResponse = "";
            // Network errors are swallowed here, leaving jsonResponse empty so that the method
            // returns false.
            try {
                Response response = HttpHelper.getInstance().postSync(url, params);
                if (response != null && response.body() != null) {
                    //响应体只能读取一次
                    String body = response.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        jsonResponse = body;
                    }
                }
            } catch (Exception e)  {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(jsonResponse)) {
                try {
                    Gson gson = new Gson();
                    ReportBPListResponse response = gson.fromJson(jsonResponse, ReportBPListResponse.class);
                    // Every parsed reply updates the time offset and is posted on EventBus, even
                    // when Result is not 1; buildPingParams subtracts that offset from the clock
                    // for t and r.
                    if (response != null) {
                        //记录服务器时间和本地时间差值

                        PingConfig.getInstance().setTimeOffset(response.serverTime);
                        DTLog.i("ReportManager", "reportServerStatusList result = " + response.Result);
                        //返回码为1时更新配置
                        if ("1".equals(response.Result)) {
                            //以下field大于0才更新
                            if (response.domainVersion > 0 && response.serverVersion > 0) {
                                PingConfig.getInstance().setDomainVersion(response.domainVersion);
                                PingConfig.getInstance().setServerVersion(response.serverVersion);
                            }

                            // keyId is stored on every Result 1 and is sent as k in later
                            // requests; saveConfig persists all of these updates.
                            PingConfig.getInstance().setKeyId(response.keyId);
                            PingConfig.getInstance().saveConfig();
                            // This is the only path that returns true, which is what lets the
                            // caller clear the cache.
                            result = true;
                        }
                        //通知上报结果
                        EventBus.getDefault().post(response);
                    }
                } catch (Exception e) {
                    // A malformed reply is reported to Crashlytics and counts as a failure.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                DTLog.e("ReportManager", "reportServerStatusList jsonResponse is null");
            }

        } catch (Exception e) {
            // Errors while building the request, such as in encoding or signing, are reported and
            // return false.
            FirebaseCrashlytics.getInstance().recordException(e);
            DTLog.e("ReportManager", "reportServerStatusList exception e = " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }
        return result;
    }

    public static String serializeDomainList(DomainListUrlParam dlistPlaceholder) {
        String dlistJson;
        // An empty list returns null so that the caller omits dlist.
        if (dlistPlaceholder.domainList.size() == 0) {
            dlistJson = null;
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            Type type = new TypeToken<DomainListUrlParam>() {
            }.getType();
            dlistJson = gson.toJson(dlistPlaceholder, type);
            DTLog.i("ReportManager", "toJsonRep dlist = " + dlistJson);
        }
        return dlistJson;
    }

    public static String serializePingList(PingListUrlParam plist) {

        // An empty list returns null so that plist is omitted; otherwise the list is serialized
        // under the field names of PingListUrlParam.
        if (plist.pingList.size() == 0) {
            return null;
        } else {
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.create();
            Type t = new TypeToken<PingListUrlParam>() {
            }.getType();
            String jsonRep = gson.toJson(plist, t);
            DTLog.i("ReportManager", "toJsonRep pingList = " + jsonRep);
            return jsonRep;
        }
    }

    public static ServerStatusEntryCache readCache(ReportManager manager) {
        return manager.loadServerStatusCache();
    }
}
