/*
 * Decides which server the app's connection layer should use under the new ping scheme, and hands
 * the connection back to the older "juping" path when that scheme can't serve it. A single lazily
 * built instance reads the stored navigation list and server-list caches in the background.
 * startPing then either waits for that load or picks a cached server by public IP, by country code
 * or by the last-used cache key; otherwise it queries the client IP and requests a fresh server
 * list with signed POSTs. EventBus events for connect success or failure, network changes and
 * domain reachability feed back into the caches, reports and switches held in the fields. The
 * needConnectServer flag marks a connect still owed to the connection layer, and each path that
 * serves it clears it first, so only one connect is issued per request.
 */
package app.ping.report;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.device2.ActivityUtil;
import app.device2.CountryCode;
import app.device2.PrefsWriter;
import app.device2.SystemContext;
import app.handler.TpClient;
import app.model.DisconnectedEvent;
import app.model.LabeledCount;
import app.model.NetworkReachableEvent;
import app.model.TaggedCount;
import app.session.AppConfig;
import app.session.AppInfo;
import analytics.tracker.EventTracker;
import net.jalvovia.HttpHelper;
import util.codec.Base64Util;
import app.util.NetworkUtils2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.im.ping.GetServerListResponse;
import me.elrania.app.im.ping.LocalNetEnv;
import me.elrania.app.im.ping.NavItem;
import me.elrania.app.im.ping.QueryIpResponse;
import me.elrania.app.im.ping.ReportBPListResponse;
import me.elrania.app.im.ping.RequestNavigationListResponse;
import me.elrania.app.im.ping.ServerEntity;
import me.elrania.app.im.ping.ServerListCache;
import me.elrania.app.im.util.CarrierInfo;
import me.elrania.app.im.util.DTTimer;

import okhttp3.Response;

public class PingManager2 {
    /**
     * Runtime switch between new ping and the fallback path, separate from the persisted
     * PingConfig flag. Many failure paths clear it; handleServerListUpdated sets it when a list
     * has an available server, and so does the connect-failure handler after 120 s of failed
     * fallback connects. isNewPingAvailable requires it.
     */
    private boolean newPingEnabled = true;
    /**
     * Guard that keeps at most one server-list request in flight. It is set before the task starts
     * and cleared at the end of its onPostExecute.
     */
    private boolean requestingServerList = false;
    /**
     * True once the stored caches have been read, or straight away when the constructor disables
     * new ping; until then startPing only records a deferred call.
     */
    private boolean dataLoaded = false;
    /**
     * Records a startPing call that arrived before loading finished; handleDataLoaded replays it
     * once with 10000.
     */
    private boolean pingAfterLoad = false;
    /**
     * Store of server-list caches, looked up by client IP, by country code or by local network
     * environment.
     */
    private ServerListCacheManager serverListStore;
    /**
     * Supplies the request URLs and holds the navigation list that the background load, the
     * domain-access handler and the nav-list request read and update.
     */
    private PingManager navCache;
    private ReportManager pingRecorder;
    /**
     * Last known public IP country code and public IP. Query replies, nav-list replies,
     * server-list results and report replies all overwrite them, and the IP is the key used to
     * find a server-list cache.
     */
    private String currentIsoCc;
    private String currentIp;
    /**
     * One-shot fallback timer; if it fires while a connect is still owed, the connection goes to
     * the fallback path.
     */
    private DTTimer requestTimer;
    /**
     * System.nanoTime of the first failed connect while new ping is unavailable; 0 means no run of
     * failures is being timed.
     */
    private long connectFailedStartNanos;
    /**
     * Last local network environment seen by the reachable-event handler. It is null when the
     * constructor ran offline.
     */
    private LocalNetEnv lastNetEnv;
    /**
     * True while the connection layer waits for this class to issue a connect. Each path that
     * serves it clears it before connecting.
     */
    private boolean needConnectServer = false;
    /**
     * nanoTime stamp of the outstanding IP query, carried through as the reply's cookie. Replies
     * with another value are dropped, and 0 means no query is outstanding.
     */
    private long requestIpCookie;
    /**
     * Time of the last throttled IP refresh, used to allow at most one refresh per minute.
     */
    private long lastClientIpUpdateNanos;
    /**
     * The list whose server was last given to TpClient.connect. Connect success and failure events
     * look up their ip and port in it.
     */
    private ServerListCache currentServerListCache;

    /**
     * Only the enabled branch creates the stores, starts the background load and registers with
     * EventBus, so the event handlers are reached only when both the UAE-user check and the config
     * flag hold.
     */
    private PingManager2() {

        boolean isUAE = ActivityUtil.isUaeUser();
        // This local shadows the field, so in the enabled branch the field keeps its initial true.
        boolean newPingEnabled = AppConfig.getInstance().isNewPingEnabled();
        DTLog.i("PingManager", "PingManager() isUaeUser " + isUAE + " newPing Enabled " + newPingEnabled);

        if (isUAE && newPingEnabled) {

            serverListStore = new ServerListCacheManager();
            navCache = new PingManager();
            pingRecorder = new ReportManager(navCache);

            // Baseline for the reachable-event handler; it is null if the network is down at
            // construction.
            lastNetEnv = getCurrentLocalNetEnv();

            loadCacheAsync();

            EventBus.getDefault().register(this);
        } else {
            DTLog.i("PingManager", "PingManager new ping is disabled");
            setNewPingEnabled(false);
            // Nothing to load, so startPing must not wait for a load that never runs.
            dataLoaded = true;
        }

    }

    /**
     * The JVM runs the holder's static initialiser once, on the first getInstance call, so the
     * constructor and its load run exactly once.
     */
    private static class SingletonHolder {
        private static final PingManager2 instance = new PingManager2();

        private static PingManager2 get() {
            return instance;
        }
    }

    public static PingManager2 getInstance() {
        return SingletonHolder.get();
    }


    /**
     * Reads the config, navigation list and server-list caches on a background thread, then merges
     * them into the in-memory stores in onPostExecute on the main thread. It then marks dataLoaded
     * and calls handleDataLoaded, so a deferred startPing runs only after the caches are in place.
     */
    private void loadCacheAsync() {
        (new AsyncTask<Void, Void, Void>() {

            // These carry the background results to onPostExecute; either one stays null when
            // nothing could be read.
            private ArrayList<NavItem> navItems;
            private HashMap<String, ServerListCache> caches;

            @Override
            protected Void doInBackground(Void... voids) {

                // The config is loaded before either list is read, on the same background thread.
                PingConfig.getInstance().loadConfig();

                navItems = PingManager2.this.navCache.readNavList();
                caches = serverListStore.readServerListCache();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                DTLog.i("PingManager", "readServerListCacheAsync finished");

                // A null read leaves the in-memory nav list as it was and only logs.
                if (navItems != null) {
                    navCache.updateNavList(navItems);
                } else {
                    DTLog.e("PingManager", "Load data finished navList is null");
                }

                if (caches != null) {
                    serverListStore.addAllServerListCaches(caches);

                    // Pings of the loaded lists start only while a network is available; otherwise
                    // the reachable-event handler starts them later.
                    if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                        serverListStore.startPingIfNecessary();
                    }

                } else {
                    DTLog.e("PingManager", "Load data finished serverList cacheMap is null");
                }

                // Set even when one or both reads returned null, so startPing never waits forever
                // on a failed load.
                dataLoaded = true;
                handleDataLoaded();
            }

        }).execute();

    }

    /**
     * Entry point for the connection layer. It returns early when the config flag is off, defers
     * when the caches aren't loaded yet, tries chooseBestServerToConnect when new ping is
     * available, and then always calls TpClient.launchPing. The timeout argument is only logged.
     */
    public void startPing(long timeout) {

        DTLog.i("PingManager", "start ping timeoutMs = " + timeout
                + " data loaded = " + dataLoaded + " newPingEnabled " + AppConfig.getInstance().isNewPingEnabled());

        // This reads AppConfig directly rather than newPingEnabled, so a runtime switch to the
        // fallback path still reaches launchPing below.
        if (!AppConfig.getInstance().isNewPingEnabled()) {
            return;
        }

        // The call is replayed from handleDataLoaded, which also clears pingAfterLoad.
        if (!dataLoaded) {
            pingAfterLoad = true;
            return;
        }

        if (isNewPingAvailable()) {

            DTLog.i("PingManager", "PingManager is available");
            chooseBestServerToConnect();
        }

        // The launched ping gets 6000 when a forced app update is pending and 12000 otherwise,
        // whichever branch ran above.
        if (AppInfo.getInstance().isForceAppVersionUpdate()) {
            TpClient.getInstance().launchPing(6000);
        } else {
            TpClient.getInstance().launchPing(12000);

        }

    }

    /**
     * Blocking IP query for a background thread. It signs the type-4 params, POSTs them to the
     * query API URL and parses the reply. On a parsed reply it posts DomainAccessEvent(0), records
     * the server time offset and, when Result is "1", stores the key id and versions. It returns
     * the reply with the cookie attached, or null on an empty body or a parse error; an empty body
     * posts DomainAccessEvent(1).
     */
    private QueryIpResponse queryClientIp(long cookie) {
        HashMap<String, String> params = PingCodec.buildPingParams(4);
        StringBuffer sb = PingCodec.buildQueryString(params);

        sb.append("&");
        // The signed text is the query string, "&", and the first 32 characters of the current
        // key. substring throws if the key is shorter than 32 characters.
        sb.append(PingKeys.getCurrentKey().substring(0, 32));

        String sha1 = ActivityUtil.sha1(sb.toString());
        // The signature is added after the query string is built, so the "ck" value is not part of
        // the text it signs.
        params.put("ck", sha1);
        String url = navCache.getCurrentQueryApiUrl();

        DTLog.i("PingManager", "queryClient sbHash =" + sha1);
        DTLog.i("PingManager", "queryClientIp request url = " + url);

        // Stays null on a network exception, a missing body or a blank body; all three take the
        // failure branch below.
        String response = null;
        try {
            Response resp = HttpHelper.getInstance().postSync(url, params);
            if (resp != null && resp.body() != null) {
                // the body can be read only once
                String body = resp.body().string();
                if (!TextUtils.isEmpty(body)) {
                    response = body;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(response)) {

            Gson gson = new Gson();
            try {
                QueryIpResponse queryIpResp = gson.fromJson(response, new TypeToken<QueryIpResponse>() {
                }.getType());

                // Any body that parses counts as the domain being reachable, whatever its Result
                // value.
                EventBus.getDefault().post(new DomainAccessEvent(0));

                PingConfig.getInstance().setTimeOffset(queryIpResp.serverTime);
                // The caller's cookie is copied in so handleQueryIpResponse can tell a stale reply
                // from the current one.
                queryIpResp.cookie = cookie;
                if ("1".equals(queryIpResp.Result)) {
                    PingConfig.getInstance().setKeyId(queryIpResp.keyId);
                    // The versions are stored only when both are positive, so they change
                    // together.
                    if (queryIpResp.serverVersion > 0 && queryIpResp.domainVersion > 0) {
                        PingConfig.getInstance().setDomainVersion(queryIpResp.domainVersion);
                        PingConfig.getInstance().setServerVersion(queryIpResp.serverVersion);
                    }
                    PingConfig.getInstance().saveConfig();
                }
                // Returned for every Result value; callers check Result and errorCode themselves.
                return queryIpResp;
            } catch (Exception e) {
                DTLog.e("PingManager", "queryClientIp parse json exception " + ExceptionUtils.getStackTrace(e));
                return null;
            }

        } else {
            // Status 1 marks the domain as failed, which can trigger a new navigation-list request
            // in the domain-access handler.
            EventBus.getDefault().post(new DomainAccessEvent(1));
            DTLog.e("PingManager", "queryClientIp jsonResponse is null");
        }
        return null;

    }

    /**
     * Logs the query, runs queryClientIp on a background thread with the cookie, and on the main
     * thread calls the callback first, logs success or failure, then passes the reply to
     * handleQueryIpResponse.
     */
    private void queryClientIpAsync(final long cookie, final QueryIpCallback callback) {

        EventTracker.getInstance().logEvent("new_ping", "query_ip", null, 0);
        final long startNS = System.nanoTime();
        AsyncTask<Long, Void, QueryIpResponse> task = new AsyncTask<Long, Void, QueryIpResponse>() {

            @Override
            protected QueryIpResponse doInBackground(Long... longs) {
                return queryClientIp(longs[0]);
            }

            @Override
            protected void onPostExecute(QueryIpResponse response) {
                // Because the callback runs first, the timer it stops is gone before
                // handleQueryIpResponse can start a new one.
                if (callback != null) {
                    callback.onFinished();
                }

                long curNS = System.nanoTime();
                long duration = curNS - startNS;
                long milliseconds = duration / 1000000000 * 1000;
                if (response != null) {
                    EventTracker.getInstance().logEvent("new_ping", "query_ip_success", milliseconds + " ms", 0);
                } else {
                    EventTracker.getInstance().logEvent("new_ping", "query_ip_failed", milliseconds + " ms", 0);
                }
                handleQueryIpResponse(response);
            }
        };

        task.execute(cookie);
    }

    /**
     * Acts on an IP-query reply in this order. A missing IP falls back to the last-used cache or
     * to the fallback path. A server-side disable (Result "0", errorCode "2000") turns new ping
     * off for good. A known country other than AE uses the fallback path. A stale cookie is
     * dropped. A cached list for the IP is refreshed, and an unknown IP tries the same-country
     * cache before requesting a list.
     */
    private void handleQueryIpResponse(QueryIpResponse response) {

        // A null reply covers network failures, empty bodies and parse errors alike.
        if (response == null || response.clientIp == null
                || "".equals(response.clientIp)) {

            DTLog.e("PingManager", "handleQueryClientIp query ip response is null preferableCachedKey "
                    + PingConfig.getInstance().getLastUsedCacheKey());

            // An empty last-used key skips straight to the fallback path.
            if (!"".equals(PingConfig.getInstance().getLastUsedCacheKey())) {
                ServerListCache preferServerCache = serverListStore.getServerListCache(
                        PingConfig.getInstance().getLastUsedCacheKey());

                if (preferServerCache != null) {

                    DTLog.i("PingManager", " handleQueryClientIp find the last used ip = "
                            + preferServerCache.needUpdateServerList() + " ipIsoCC "
                            + preferServerCache.getIpIsoCC());

                    // A server from the last-used list is connected directly through TpClient, but
                    // only when a connect is owed.
                    ServerEntity connectingServer = preferServerCache.getAvailableServer();
                    if (connectingServer != null) {

                        DTLog.i("PingManager", "handleQueryClientIp find the last used server " + connectingServer.ip
                                + " port " + connectingServer.port
                                + " needConnectServer " + needConnectServer);

                        if (needConnectServer) {
                            needConnectServer = false;
                            // The port is stored as a string; Integer.valueOf throws on a
                            // non-numeric value.
                            TpClient.getInstance().connect(connectingServer.ip, Integer.valueOf(connectingServer.port));
                            currentServerListCache = preferServerCache;
                        }

                    } else {
                        // With no usable server in the last-used list, new ping is turned off and
                        // any owed connect goes to the connection manager after a reset.
                        newPingEnabled = false;

                        if (needConnectServer) {
                            needConnectServer = false;
                            AppConnectionManager.getInstance().resetConnection();
                            EventTracker.getInstance().logEvent("new_ping", "switch_juping", "1", 0);
                            AppConnectionManager.getInstance().connectServer();
                        }
                    }
                } else {
                    PrefsWriter.putBoolean("handleQueryClientIp should not be here", false);
                    newPingEnabled = false;
                    if (needConnectServer) {
                        needConnectServer = false;
                        AppConnectionManager.getInstance().resetConnection();
                        AppConnectionManager.getInstance().connectServer();
                    }
                }

            } else {
                DTLog.e("PingManager", "handleQueryClientIp query ip address failed swith to juping");
                newPingEnabled = false;
                if (needConnectServer) {
                    needConnectServer = false;
                    AppConnectionManager.getInstance().resetConnection();
                    EventTracker.getInstance().logEvent("new_ping", "switch_juping", "2", 0);
                    AppConnectionManager.getInstance().connectServer();
                }

            }
            return;
        }

        // The server has switched new ping off: the disable is persisted through PingConfig, the
        // runtime flag is cleared, any owed connect is handed to the fallback path, and the
        // instance stops receiving events.
        if ("0".equals(response.Result) && "2000".equals(response.errorCode)) {
            DTLog.i("PingManager", "handleQueryClientIp new ping is disabled need connect server " + needConnectServer);
            PingConfig.getInstance().setEnabled(false);
            setNewPingEnabled(false);

            if (needConnectServer) {
                needConnectServer = false;
                AppConnectionManager.getInstance().resetConnection();
                EventTracker.getInstance().logEvent("new_ping", "switch_juping", "2", 0);
                AppConnectionManager.getInstance().connectServer();
            }

            EventBus.getDefault().unregister(PingManager2.getInstance());
            return;

        }

        DTLog.i("PingManager", "handleQueryClientIp clientIp = " + response.clientIp
                + "ipCC = " + response.ipCountryCode
                + " currentRequestCookie " + requestIpCookie + " cookie " + response.cookie);

        // The IP and the country code are stored before the cookie check, so even a stale reply
        // refreshes them.
        currentIp = response.clientIp;
        if (response.ipCountryCode != null) {
            currentIsoCc = response.ipCountryCode;
        }

        // A null country code passes through. Only a known code other than AE diverts the owed
        // connect, and isNewPingAvailable's own AE check then keeps new ping unavailable.
        if (currentIsoCc != null && !StringUtils.equals("AE", currentIsoCc)) {

            DTLog.i("PingManager", "handleQueryClientIp ip country code is not AE us juping currentIsoCC = " + currentIsoCc);

            if (needConnectServer) {
                needConnectServer = false;
                AppConnectionManager.getInstance().resetConnection();
                AppConnectionManager.getInstance().connectServer();
            }
            return;
        }

        //drop the expired query ip request
        if (response.cookie != requestIpCookie) {
            // Replies to a superseded query stop here, after updating IP and country.
            return;
        }
        // Clearing the cookie lets getExternalIp start a new query at once rather than waiting out
        // its 5 s window.
        requestIpCookie = 0;
        ServerListCache currentServerCache = serverListStore.getServerListCache(currentIp);


        if (currentServerCache != null) {

            DTLog.i("PingManager", "handleQueryClientIp find the server list cache of ip "
                    + currentIp
                    + " needConnectServer = " + needConnectServer);


            // With a cached list, the owed connect goes back to the connection manager without a
            // reset, rather than to TpClient directly.
            if (needConnectServer) {
                needConnectServer = false;
                AppConnectionManager.getInstance().connectServer();
            }


            if (currentServerCache.getAvailableServer() != null) {
                LocalNetEnv curLocalNetEnv = getCurrentLocalNetEnv();
                LocalNetEnv cacheLocalEnv = currentServerCache.getLocalNetEnv();
                PrefsWriter.put("saveNetEnv shoudl not be null", cacheLocalEnv);

                if (cacheLocalEnv != null && curLocalNetEnv != null
                        && !curLocalNetEnv.isNetMatched(cacheLocalEnv)) {

                    DTLog.e("PingManager", "handleQueryClientIp current env is not equal to stored net env start ping agagin");

                    // The stored environment no longer matches the current one, so the list takes
                    // the current environment and its ping restarts from the beginning.
                    currentServerCache.setLocalNetEnv(curLocalNetEnv);
                    currentServerCache.setPingCompleted(false);
                    currentServerCache.startPing();
                }

                // The update runs without a callback because no timer was started on this branch.
                if (currentServerCache.needUpdateServerList()) {
                    DTLog.i("PingManager", "handleQueryClientIp need update server list");
                    requestServerListAsync(null);
                }

            }

        } else {
            DTLog.i("PingManager", "handleQueryClientIp can't find the cached server list of ip "
                    + currentIp
                    + " request the server list"
                    + " ipcc " + response.ipCountryCode
                    + " needConnectServer " + needConnectServer
            );

            // in this country has not available server and can't find the ip sever list
            // use juping
            if (response.ipCountryCode != null && !"".equals(response.ipCountryCode)) {
                // connectSameCountryServer itself connects if a connect is still owed, clearing
                // the flag, and returns the country's cache whether or not it holds a server.
                ServerListCache sameCCServerCache = connectSameCountryServer(response.ipCountryCode);
                if (sameCCServerCache != null) {
                    // The country's only cached list has no available server, so the owed connect
                    // goes to the fallback path and no list is requested.
                    if (sameCCServerCache.getAvailableServer() == null) {

                        DTLog.i("PingManager", " The country " + response.ipCountryCode
                                + " has not available server list use juping");

                        if (needConnectServer) {
                            needConnectServer = false;
                            AppConnectionManager.getInstance().connectServer();
                        }
                        return;
                    }

                }

            }


            // The timer starts only while a connect is still owed. If the same-country lookup
            // above already connected, the list is still requested but nothing is waiting on it.
            if (needConnectServer) {
                DTLog.i("PingManager", "handleQueryClientIp no cached server list start timer to monitor request servreList");
                startRequestTimer("requestServerList");
            }

            // The callback stops the timer whatever the request returns; handleServerListUpdated
            // then serves any owed connect.
            requestServerListAsync(new ServerListCallback() {
                @Override
                public void onFinished() {
                    DTLog.i("PingManager", "onRequestServerList stop timer");
                    stopRequestTimer();
                }
            });

        }

    }

    /**
     * Runs requestNavigationList in the background; on a result it merges and saves the nav list.
     * currentIp is replaced only by a non-null IP, but currentIsoCc is overwritten even with null.
     */
    private void requestNavigationListAsync() {

        AsyncTask<Void, Void, RequestNavigationListResponse> task = new AsyncTask<Void, Void, RequestNavigationListResponse>() {
            @Override
            protected RequestNavigationListResponse doInBackground(Void... voids) {
                return requestNavigationList();
            }

            @Override
            protected void onPostExecute(RequestNavigationListResponse navigationListResponse) {
                DTLog.i("PingManager", "requestNavListAsync onPostExecute");

                if (navigationListResponse != null) {
                    navCache.addNavList(navigationListResponse.navList);
                    navCache.saveNavListAsync();
                    if (navigationListResponse.clientIp != null) {
                        currentIp = navigationListResponse.clientIp;
                    }
                    currentIsoCc = navigationListResponse.ipCountryCode;
                } else {
                    DTLog.e("PingManager", "requestNavListAsync navList is null");
                }
            }
        };
        task.execute();
    }

    /**
     * Blocking navigation-list request for a background thread, signed with the same key scheme.
     * It returns the reply only when Result is "1"; every other outcome, including exceptions,
     * logs request_domain_failed and returns null.
     */
    private RequestNavigationListResponse requestNavigationList() {

        DTLog.i("PingManager", "begin requestNavigationList");

        RequestNavigationListResponse navigationListResponse = null;
        try {

            HashMap<String, String> params = PingCodec.buildPingParams(3);
            StringBuffer sb = PingCodec.buildQueryString(params);

            String infoStr = PingCodec.buildPingJson();
            params.put("info", infoStr);
            // The Base64 form appears only in the signed text; the "info" param sent in the
            // request carries the raw JSON.
            String encodedStr = Base64Util.encodeBase64(infoStr.getBytes("UTF-8"));

            sb.append("&info=").append(encodedStr).append("&");
            sb.append(PingKeys.getCurrentKey().substring(0, 32));

            String signature = ActivityUtil.sha1(sb.toString());
            DTLog.i("PingManager", "requestNavigationList hash = " + signature);
            // hmac is the same SHA-1 value, used under another name.
            String hmac = signature;
            DTLog.i("PingManager", "requestNavigationList signature = " + hmac);
            params.put("ck", hmac);

            String navUrl = navCache.getCurrentUrl();
            DTLog.i("PingManager", "requestNavigationList requestUrl = " + navUrl);

            String response = "";
            try {
                Response resp = HttpHelper.getInstance().postSync(navUrl, params);
                if (resp != null && resp.body() != null) {
                    // the body can be read only once
                    String body = resp.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        response = body;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(response)) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.enableComplexMapKeySerialization();
                    gsonBuilder.setPrettyPrinting();
                    Gson gson = gsonBuilder.create();
                    // A parse error, or a null parse that fails on the next line, is caught by the
                    // inner catch and ends in the failure log below.
                    navigationListResponse = gson.fromJson(response, new TypeToken<RequestNavigationListResponse>() {
                    }.getType());

                    PingConfig.getInstance().setTimeOffset(navigationListResponse.serverTime);

                    DTLog.i("PingManager", "requestNavigationList result " + navigationListResponse.Result
                            + " erroCode = " + navigationListResponse.errorCode
                            + " returnMsg = " + navigationListResponse.returnMsg);

                    if ("1".equals(navigationListResponse.Result)) {
                        for (int i = 0; i < navigationListResponse.navList.size(); i++) {
                            NavItem nav = navigationListResponse.navList.get(i);
                            // Each item is stamped with the reply's domain version, so stored
                            // items keep the version they arrived with.
                            nav.version = navigationListResponse.domainVersion;
                        }

                        PingConfig.getInstance().setKeyId(navigationListResponse.keyId);
                        if (navigationListResponse.domainVersion > 0 && navigationListResponse.serverVersion > 0) {
                            PingConfig.getInstance().setDomainVersion(navigationListResponse.domainVersion);
                            PingConfig.getInstance().setServerVersion(navigationListResponse.serverVersion);
                        }
                        PingConfig.getInstance().saveConfig();

                        EventTracker.getInstance().logEvent("new_ping", "request_domain_success", null, 0);

                        return navigationListResponse;
                    }
                } catch (Exception e) {
                    // a response that can't be parsed counts as a failed request
                }

            } else {
                DTLog.e("PingManager", "requestNavigationList jsonResponse is null");
            }

        } catch (Exception e) {
            // The outer catch covers building the request as well, such as a key shorter than 32
            // characters.
            FirebaseCrashlytics.getInstance().recordException(e);
            DTLog.i("PingManager", "requestNavigationList exception e = " + ExceptionUtils.getStackTrace(e));
        }

        DTLog.i("PingManager", "end requestNavigationList");
        EventTracker.getInstance().logEvent("new_ping", "request_domain_failed", null, 0);

        return null;
    }

    /**
     * Blocking server-list request for a background thread, with three outcomes. Result "1" gives
     * a cache built from the reply and sorted by sortServerListByPw. Error "1500" gives an empty
     * cache under currentIp and currentIsoCc, so that IP has a stored cache. Anything else gives
     * null.
     */
    private ServerListCache requestServerList() {

        DTLog.d("PingManager", "begin requestServerList");
        EventTracker.getInstance().logEvent("new_ping", "request_serverlist", null, 0);

        ServerListCache serverCache = null;
        try {
            // The environment is captured before the request, so the cache records the network it
            // was fetched on; it is null when offline.
            LocalNetEnv netEnv = getCurrentLocalNetEnv();

            HashMap<String, String> params = PingCodec.buildPingParams(1);
            StringBuffer sb = PingCodec.buildQueryString(params);
            String infoStr = PingCodec.buildPingJson();

            String encodedStr = Base64Util.encodeBase64(infoStr.getBytes("UTF-8"));
            sb.append("&info=").append(encodedStr).append("&");
            sb.append(PingKeys.getCurrentKey().substring(0, 32));

            // "info" joins the params only after the query string is built, so the signature
            // covers it once, as Base64, through the manual append above.
            params.put("info", infoStr);
            String signature = ActivityUtil.sha1(sb.toString());
            DTLog.i("PingManager", "requestServerList SHA-1 hash = " + signature);
            String hmac = signature;
            DTLog.i("PingManager", "requestServerList signature = " + hmac);
            params.put("ck", hmac);

            String requestUrl = navCache.getCurrentUrl();
            DTLog.i("PingManager", "requestServerList requestUrl = " + requestUrl);

            String response = "";
            try {
                Response resp = HttpHelper.getInstance().postSync(requestUrl, params);
                if (resp != null && resp.body() != null) {
                    // the body can be read only once
                    String body = resp.body().string();
                    if (!TextUtils.isEmpty(body)) {
                        response = body;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(response)) {

                DTLog.i("PingManager", "requestServerList response = " + response);

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.enableComplexMapKeySerialization();
                gsonBuilder.setPrettyPrinting();
                Gson gson = gsonBuilder.create();
                GetServerListResponse response1 = gson.fromJson(response, new TypeToken<GetServerListResponse>() {
                }.getType());

                //post get domain access success event
                EventBus.getDefault().post(new DomainAccessEvent(0));

                if (response1 != null) {

                    PingConfig.getInstance().setTimeOffset(response1.serverTime);

                    if ("1".equals(response1.Result)) {

                        EventTracker.getInstance().logEvent("new_ping", "request_serverlist_success", currentIp, 0);
                        // This cache is keyed by the IP the server reports, which
                        // requestServerListAsync then adopts as currentIp.
                        serverCache = new ServerListCache();
                        serverCache.setClientIp(response1.clientIp);
                        serverCache.setLocalNetEnv(netEnv);
                        serverCache.setServerTime(response1.serverTime);
                        serverCache.setIpIsoCC(response1.ipCountryCode);
                        serverCache.setServerList(response1.enabledList);
                        serverCache.setVersion(response1.serverVersion);
                        serverCache.sortServerListByPw();

                        DTLog.i("PingManager", "requestServerList clientIp = "
                                + serverCache.getClientIp()
                                + " ipCountryCode = " + serverCache.getIpIsoCC()
                                + " currentIp = " + currentIp
                                + " domainVersion " + response1.domainVersion
                                + " serverListVersion " + response1.serverVersion
                        );
                        if (response1.domainVersion > 0 && response1.serverVersion > 0) {
                            PingConfig.getInstance().setDomainVersion(response1.domainVersion);
                            PingConfig.getInstance().setServerVersion(response1.serverVersion);
                        }
                        PingConfig.getInstance().setKeyId(response1.keyId);
                        PingConfig.getInstance().saveConfig();
                        return serverCache;

                    } else {

                        if ("1500".equals(response1.errorCode)) {
                            DTLog.i("PingManager", "no server available of current ip "
                                    + "currentIp = " + currentIp
                                    + " curretnIso " + currentIsoCc);

                            EventTracker.getInstance().logEvent("new_ping", "request_serverlist_failed", "" + response1.errorCode, 0);
                            // Unlike the success branch, this one neither saves the key id nor
                            // writes the config.
                            serverCache = new ServerListCache();
                            serverCache.setClientIp(currentIp);
                            serverCache.setLocalNetEnv(netEnv);
                            serverCache.setServerTime(response1.serverTime);
                            serverCache.setIpIsoCC(currentIsoCc);
                            serverCache.setServerList(new ArrayList<ServerEntity>());
                            serverCache.setVersion(response1.serverVersion);
                            return serverCache;
                        } else {
                            EventTracker.getInstance().logEvent("new_ping", "request_serverlist_failed", "" + response1.errorCode, 0);

                            DTLog.e("PingManager", "requestServerList failed erroCode = " + response1.errorCode
                                    + " failedMsg = " + response1.returnMsg);
                        }

                    }

                } else {
                    // parse failed
                    EventTracker.getInstance().logEvent("new_ping", "request_serverlist_failed", "json failed", 0);
                    DTLog.e("PingManager", "requestServerList parse response json failed");

                }
            } else {
                // json response is null
                EventTracker.getInstance().logEvent("new_ping", "request_serverlist_failed", "json empty", 0);
                EventBus.getDefault().post(new DomainAccessEvent(1));

                DTLog.e("PingManager", "requestServerList jsonResponse is null ");
            }

        } catch (Exception e) {
            // Any exception during the request counts as a domain failure.
            EventTracker.getInstance().logEvent("new_ping", "request_serverlist_failed", "request exception", 0);
            FirebaseCrashlytics.getInstance().recordException(e);
            EventBus.getDefault().post(new DomainAccessEvent(1));
            DTLog.e("PingManager", "requestServerList exception e = " + ExceptionUtils.getStackTrace(e));
        }

        DTLog.d("PingManager", "end requestServerList");
        // serverCache is still null on every path that reaches this line.
        return serverCache;
    }

    /**
     * Runs requestServerList in the background and merges its result on the main thread. A call
     * made while another request is in flight returns at once and never invokes its callback, so a
     * timer it was meant to stop runs until it fires.
     */
    private void requestServerListAsync(final ServerListCallback callback) {

        if (requestingServerList) {
            DTLog.i("PingManager", "requestServerListAsync is request");
            return;
        }

        requestingServerList = true;
        AsyncTask<Void, Void, ServerListCache> task = new AsyncTask<Void, Void, ServerListCache>() {

            @Override
            protected ServerListCache doInBackground(Void... voids) {
                return requestServerList();
            }

            @Override
            protected void onPostExecute(ServerListCache serverListCache) {

                DTLog.i("PingManager", "requestServerListAsync onPostExecute");

                // The callback runs before the merge, whatever the result.
                if (callback != null) {
                    callback.onFinished();
                }

                if (serverListCache != null) {

                    ServerListCache exitServerListCache = serverListStore.getServerListCache(serverListCache.getClientIp());

                    if (exitServerListCache != null) {
                        DTLog.i("PingManager", "exist version code = " + exitServerListCache.getVersion()
                                + " new serverListVersionCode " + serverListCache.getVersion());

                        if (exitServerListCache.getVersion() != serverListCache.getVersion()) {
                            EventTracker.getInstance().logEvent("new_ping", "update_server_list_success", currentIp + ":" + currentIsoCc, 0);
                        }
                    } else {
                        DTLog.i("PingManager", " exitServerListCache is null");
                    }

                    // An existing list is replaced only when its version differs. For example,
                    // stored version 5 with reply 5 keeps the old list and its ping results, while
                    // reply 6 replaces it and starts a new ping.
                    if (exitServerListCache == null || exitServerListCache.getVersion() != serverListCache.getVersion()) {
                        DTLog.i("PingManager", "requestServerListAsync update the server list");
                        serverListStore.addServerListCache(serverListCache);

                        // A new list with a server is pinged from scratch; an empty one is marked
                        // complete so nothing waits on its ping.
                        if (serverListCache.getAvailableServer() != null) {
                            serverListCache.setPingCompleted(false);
                            serverListCache.startPing();
                        } else {
                            DTLog.i("PingManager", "requestServerListAsync has no server");
                            serverListCache.setPingCompleted(true);
                        }
                    } else {
                        DTLog.i("PingManager", "requestServerListAsync server version is equal to local versoin");
                    }

                    PrefsWriter.put(" client ip should not be null ", serverListCache.getClientIp());

                    // The reply's IP and country become current even when the stored list was
                    // kept.
                    currentIp = serverListCache.getClientIp();
                    currentIsoCc = serverListCache.getIpIsoCC();
                    DTLog.i("PingManager", "set current ip =" + currentIp + " isocc " + currentIsoCc);
                } else {
                    DTLog.e("PingManager", "requestServerListAsync serverListCache is null");
                }

                // Runs for null results too, so any owed connect is always served once the request
                // ends.
                handleServerListUpdated();
                // The guard is cleared only after all handling is done.
                requestingServerList = false;
            }
        };

        task.execute();
    }

    /**
     * Replaces any running timer with a new one-shot DTTimer of 10 * 1000. source names the
     * waiting step in the timeout event.
     */
    private void startRequestTimer(final String source) {

        stopRequestTimer();

        requestTimer = new DTTimer(10 * 1000, false, new DTTimer.DTTimerListener() {
            @Override
            public void onTimer(DTTimer timer) {
                DTLog.e("PingManager", "request timer timeout switch to juping need connect server " + needConnectServer);
                // The timer acts only when a connect is still owed: it switches to the fallback
                // path without a connection reset.
                if (needConnectServer) {
                    newPingEnabled = false;
                    needConnectServer = false;
                    AppConnectionManager.getInstance().connectServer();
                    EventTracker.getInstance().logEvent("new_ping", "request_timeout", source, 0);

                }

                // The timer stops itself, clearing the field so stopRequestTimer has nothing more
                // to do.
                stopRequestTimer();
            }

        });
        requestTimer.startTimer();

        DTLog.i("PingManager", "startRequestTimer " + requestTimer);
    }

    /**
     * Safe to call repeatedly; the field is nulled after stopping.
     */
    private void stopRequestTimer() {

        if (requestTimer != null) {
            DTLog.i("PingManager", "stopRequestTimer " + requestTimer);
            requestTimer.stopTimer();
            requestTimer = null;
        }
    }

    /**
     * Refreshes the IP and country without any connect decision. It needs a network and is
     * throttled to once per 60 * 1000 * 1000000L = 60,000,000,000 ns, that is 60 s.
     */
    private void updateClientIp() {

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            DTLog.e("PingManager", "updateClientIp has not network");
            return;
        }

        long curNS = System.nanoTime();
        long interval = 60 * 1000 * 1000000L;
        if (curNS - lastClientIpUpdateNanos < interval) { // don't update it if a minute not over
            DTLog.d("PingManager", "updateClientIp update interval < 1 minutes dont update it");
            return;
        }

        // The stamp is set before the query runs, so a failed query also counts toward the minute.
        lastClientIpUpdateNanos = curNS;
        AsyncTask<Long, Void, QueryIpResponse> task = new AsyncTask<Long, Void, QueryIpResponse>() {

            @Override
            protected QueryIpResponse doInBackground(Long... longs) {

                return queryClientIp(longs[0]);
            }

            @Override
            protected void onPostExecute(QueryIpResponse response) {
                // Only a Result "1" reply updates the fields. This reply bypasses
                // handleQueryIpResponse, so the cookie, country and fallback rules there don't
                // apply.
                if (response != null && "1".equals(response.Result)) {
                    DTLog.i("PingManager", "updateClientIp clientIp = " + response.clientIp
                            + " ipCountryCode = " + response.ipCountryCode);
                    currentIp = response.clientIp;
                    currentIsoCc = response.ipCountryCode;
                }
            }
        };
        task.execute(lastClientIpUpdateNanos);
    }

    /**
     * Refreshes the public IP after a disconnect, only when one is already known and no VPN is
     * connected. The VPN check is the same one that makes isNewPingAvailable false.
     */
    public void onEvent(DisconnectedEvent event) {
        // launch query ip api
        DTLog.i("PingManager", "onEvent disconnected mCurrentIp " + currentIp);
        if (currentIp != null && !NetworkUtils2.isVpnConnected()) {
            updateClientIp();
        }
    }

    /**
     * On each reachable event it compares the local environment with the last one seen and
     * refreshes the IP when it changed, then restarts any pending pings.
     */
    public void onEvent(NetworkReachableEvent event) {

        DTLog.i("PingManager", "onEvent receive network reachable event currentIp " + currentIp);
        //check network env unchanged. start ping again if ping not completed
        LocalNetEnv curNetEnv = getCurrentLocalNetEnv();
        // The first reachable event only records the baseline. Later events compare against the
        // last environment seen, which a change replaces.
        if (lastNetEnv != null) {
            if (!lastNetEnv.isNetMatched(curNetEnv)) {
                DTLog.i("PingManager", " onEvent network reachable net env changed force query ip set currentIp is null");
                // Only lastNetEnv is replaced here; currentIp keeps its value until the throttled
                // refresh returns.
                lastNetEnv = curNetEnv;

                if (currentIp != null && !NetworkUtils2.isVpnConnected()) {
                    updateClientIp();

                }
            }

        } else {
            lastNetEnv = curNetEnv;
        }

        // Runs on every reachable event, whether or not the environment changed.
        serverListStore.startPingIfNecessary();

        DTLog.i("PingManager", "onEvent receive network reachable event end");
    }

    public void onEventMainThread(PingCompleteEvent event) {
        DTLog.i("PingManager", "onEventMainThread receive ping complete notification");
        // Completed ping results are persisted to storage.
        serverListStore.writeCacheAsync();
    }

    /**
     * Handled as a successful connection: the ip and port are looked up in the current list, its
     * ping time is reported, and the list records the connection and is persisted.
     */
    public void onEventMainThread(TaggedCount event) {

        DTLog.i("PingManager", "onEventMainThread connect success ip = " + event.ip
                + " port = " + event.port
                + " isAVailable " + isNewPingAvailable());
        if (!isNewPingAvailable()) {
            // Resetting the stamp means a later run of failures is timed from its own start.
            connectFailedStartNanos = 0;
            return;
        }

        if (currentServerListCache != null && currentServerListCache.getAvailableServer() != null) {

            // The entity stores its port as a string, so the event's int port is converted to
            // match.
            ServerEntity currentServer = currentServerListCache.getServerEntityByIpAndPort(event.ip, String.valueOf(event.port));
            if (currentServer == null) {
                DTLog.e("PingManager", " connect success can't find the ip and prot of current server list cache");
                return;
            }
            int pingTime = currentServer.pingTime;
            pingRecorder.reportConnectServerSuccess(event.ip, event.port, pingTime);


            currentServerListCache.handleServerConnected(event.ip, event.port);
            serverListStore.writeCacheAsync();
        } else {
            DTLog.e("PingManager", "onEventMainThread connect success serverList cahce is null currentIp = " + currentIp);
        }

    }

    /**
     * Status 0 reports the current domain as reachable and status 1 as failed; other values are
     * ignored. On failure, a new navigation list is requested whenever navCache says one is
     * needed, even with no current nav item.
     */
    public void onEventMainThread(DomainAccessEvent event) {

        DTLog.i("PingManager", "onEventMainThread domain access event " + event.status);
        NavItem currentNav = navCache.getCurrentNavItem();

        switch (event.status) {
            case 0:
                if (currentNav != null) {
                    pingRecorder.reportDomainConnectSuccess(currentNav.domain, currentNav.port);
                    navCache.onDomainAccessSuccess(currentNav.domain);
                    EventTracker.getInstance().logEvent("new_ping", "domain_success", currentNav.domain, 0);
                }

                break;
            case 1:
                if (currentNav != null) {
                    pingRecorder.reportDomainConnectFailed(currentNav.domain, currentNav.port);
                    navCache.onDomainAccessFailed(currentNav.domain);
                    EventTracker.getInstance().logEvent("new_ping", "domain_failed", currentNav.domain, 0);

                }

                if (navCache.needRequestNavList()) {
                    EventTracker.getInstance().logEvent("new_ping", "request_domain", currentNav != null ? currentNav.domain : null, 0);
                    requestNavigationListAsync();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handled as a failed connection. While new ping is unavailable, it times how long fallback
     * connects keep failing. Otherwise it reports the failure, marks the server down, switches
     * servers and, once every server has failed, requests a new list and returns to the fallback
     * path.
     */
    public void onEventMainThread(LabeledCount event) {

        DTLog.i("PingManager", "onEventMainThread connect failed server = " + event.ip
                + " port = " + event.port
                + " isAvailable " + isNewPingAvailable());

        if (!isNewPingAvailable()) {

            // No timing happens while the current IP's or country's cache shows no available
            // server.
            if (!hasValidServer()) {
                DTLog.i("PingManager", "onEventMainThread connect failed server current ip or ipcc has not available server");
                return;
            }


            if (connectFailedStartNanos == 0) {
                //first time connect failed
                connectFailedStartNanos = System.nanoTime();
            }

            // Integer seconds since the first failure must exceed 120. For example, a failure at
            // 120.9 s gives 120 and waits, while one at 121 s gives 121 and switches.
            if ((System.nanoTime() - connectFailedStartNanos) / 1000000000 > 120) {
                DTLog.i("PingManager", " Juping can't connected after 2 minutes switch to new ping");
                //juping can't connected use new ping
                newPingEnabled = true;
                connectFailedStartNanos = 0;

                AppConnectionManager.getInstance().resetConnection();
                EventTracker.getInstance().logEvent("new_ping", "switch_newping", "1", 0);
            }
            return;
        }

        if (currentServerListCache == null) {
            DTLog.i("PingManager", "onEventMainThread connect failed currentServerListCache obj is null");
            return;
        }

        ServerEntity currentServer = currentServerListCache.getServerEntityByIpAndPort(event.ip, String.valueOf(event.port));
        if (currentServer == null) {
            DTLog.e("PingManager", "connect failed can't find the server and port of current server list cache");
            return;
        }
        EventTracker.getInstance().logEvent("new_ping", "connect_failed", event.ip + ":" + event.port, 0);

        int pingTime = currentServer.pingTime;
        pingRecorder.reportConnectServerFailed(event.ip, event.port, pingTime);


        // A set flag means this failure moves to the next server. Otherwise the flag is set, so
        // the next failure switches. chooseBestServerToConnect pre-sets it, so there the first
        // failure already switches.
        if (currentServerListCache.isNeedSwitchToServer()) {
            DTLog.i("PingManager", "switch to next server");
            currentServerListCache.switchToNextServer();
        } else {
            currentServerListCache.setNeedSwitchToServer(true);

        }

        currentServerListCache.handleServerNotAvailable(event.ip, event.port);


        // A new list is requested while the connection is reset onto the fallback path; the cache
        // is written below either way.
        if (currentServerListCache.isAllServerFailed()) {
            DTLog.i("PingManager", "ConnectFailedEvent all server connect failed request server list force and switch to juping");
            EventTracker.getInstance().logEvent("new_ping", "all_server_failed", event.ip, 0);

            requestServerListAsync(null);
            newPingEnabled = false;
            AppConnectionManager.getInstance().resetConnection();
            EventTracker.getInstance().logEvent("new_ping", "switch_juping", "3", 0);
        }
        serverListStore.writeCacheAsync();

    }

    /**
     * Result "1" takes the reported IP and country as current. Result "0" with errorCode "2000"
     * disables new ping as the query path does, but hands off no owed connect.
     */
    public void onEventMainThread(ReportBPListResponse reportBPListResponse) {

        if (reportBPListResponse != null) {
            if ("1".equals(reportBPListResponse.Result)) {
                currentIp = reportBPListResponse.clientIp;
                currentIsoCc = reportBPListResponse.ipCountryCode;
                DTLog.i("PingManager", "onEventMainThread ReportBPListResponse currentIp " + currentIp + " currentIso " + currentIsoCc);

            } else if ("0".equals(reportBPListResponse.Result) && "2000".equals(reportBPListResponse.errorCode)) {
                DTLog.i("PingManager", " onEventMainThread ReportBPListResponse server shutdown set new ping available");
                PingConfig.getInstance().setEnabled(false);
                setNewPingEnabled(false);
                EventBus.getDefault().unregister(PingManager2.getInstance());
            }

        }
    }


    /**
     * Requests a server list when no stored cache matches the current local environment. It runs
     * after loading when no startPing was deferred.
     */
    private void checkAndGetServerList() {

        DTLog.i("PingManager", "checkAndGetServerList");
        LocalNetEnv curNetEnv = getCurrentLocalNetEnv();

        ServerListCache netEnvServerCache = serverListStore.getServerListCacheByLocalNetEnv(curNetEnv);
        if (netEnvServerCache == null) {

            DTLog.i("PingManager", "checkAndGetServerList user in new network");
            requestServerListAsync(null);
        }
    }


    /**
     * Picks a server in this order: the cache for the current IP; otherwise the same-country
     * cache, then the last-used cache, while requesting a new list; or, with no IP, an IP query.
     * It returns early while a connect is already owed, so repeated startPing calls don't stack
     * requests.
     */
    private void chooseBestServerToConnect() {

        DTLog.i("PingManager", "chooseBestSeverToConnect currentIp = " + currentIp + " isRequest ip or server list " + needConnectServer);
        if (needConnectServer) {
            DTLog.e("PingManager", "chooseBestSeverToConnect is request ip and server list ignore it");
            return;
        }

        ServerEntity connectingServer = null;
        if (currentIp != null) {
            ServerListCache serverListCache = serverListStore.getServerListCache(currentIp);
            if (serverListCache != null) {
                DTLog.i("PingManager", "chooseBestSeverToConnect find the server list cache of ip " + currentIp);
                connectingServer = serverListCache.getAvailableServer();
                if (connectingServer != null) {
                    // The last-used key is saved only on an exact-IP hit with an available server.
                    currentServerListCache = serverListCache;
                    PingConfig.getInstance().setLastUsedCacheKey(currentIp);
                    PingConfig.getInstance().saveConfig();
                } else {
                    DTLog.e("PingManager", "chooseBestSeverToConnect connectingServer is null use juping");
                }

                // Set even when no server was found, so the first connect failure switches
                // servers.
                serverListCache.setNeedSwitchToServer(true);

                // The refresh runs in the background while the connect below uses the current
                // list.
                if (serverListCache.needUpdateServerList()) {
                    DTLog.i("PingManager", "chooseBestSeverToConnect need update server list of ip " + currentIp);
                    requestServerListAsync(null);
                }

            } else {
                DTLog.i("PingManager", "chooseBestSeverToConnect serverListCache is null of ip "
                        + currentIp
                        + " current isoCC " + currentIsoCc
                );

                if (currentIsoCc != null) {
                    ServerListCache serverListCache1 = serverListStore.getServerListCacheByIpCountryCode(currentIsoCc);
                    if (serverListCache1 != null) {
                        connectingServer = serverListCache1.getAvailableServer();
                        if (connectingServer != null) {
                            DTLog.i("PingManager", "find the same cc server list cache ip " + connectingServer.ip);
                            currentServerListCache = serverListCache1;
                        }
                    }
                }

                if (connectingServer == null
                        && !"".equals(PingConfig.getInstance().getLastUsedCacheKey())) {
                    DTLog.i("PingManager", "chooseBestSeverToConnect has preferable server list cache " + PingConfig.getInstance().getLastUsedCacheKey());
                    ServerListCache preferServerCache = serverListStore.getServerListCache(PingConfig.getInstance().getLastUsedCacheKey());
                    if (preferServerCache != null) {
                        connectingServer = preferServerCache.getAvailableServer();
                        // The current list is set even when it has no server, in which case
                        // connectingServer stays null.
                        currentServerListCache = preferServerCache;
                    } else {
                        DTLog.i("PingManager", "preferServerCache serverCahce of ip is null " + PingConfig.getInstance().getLastUsedCacheKey());
                    }
                }

                // A list is always requested for an unknown IP, even when a fallback cache
                // supplied a server.
                requestServerListAsync(null);

            }
        } else {
            DTLog.i("PingManager", "chooseBestSeverToConnect getExternal Ip " + serverListStore.getCacheCount());
            // The query runs asynchronously, so the timer started below on this path is already
            // running when the callback stops it.
            getExternalIp(new QueryIpCallback() {
                @Override
                public void onFinished() {
                    stopRequestTimer();
                }
            });

        }

        if (connectingServer != null) {

            DTLog.i("PingManager", "chooseBestSeverToConnect find the connecting server ip = "
                    + connectingServer.ip + " port = " + connectingServer.port
                    + " connectStatus " + AppConnectionManager.getInstance().getConnectionStatus()
            );
            // parseInt throws on a non-numeric port string, as valueOf does elsewhere.
            TpClient.getInstance().connect(connectingServer.ip, Integer.parseInt(connectingServer.port));
            needConnectServer = false;
        } else {
            DTLog.i("PingManager", "chooseBestSeverToConnect can't find the connection server");
            // With no stored caches at all, the fallback path is used immediately.
            if (serverListStore.getCacheCount() == 0) {
                //first time start ping use juping
                needConnectServer = false;
                DTLog.i("PingManager", "chooseBestSeverToConnect first time connect use juping ");
                newPingEnabled = false;
                TpClient.getInstance().launchPing(6000);
            } else {
                // The IP query or list request serves the owed connect later; the timer is the
                // fallback if neither finishes in time.
                needConnectServer = true;
                startRequestTimer("queryIp");
            }
        }
    }


    /**
     * Looks up the country's cached list and pre-sets its switch flag. It connects to the list's
     * available server only when a connect is owed, and returns the list, or null, either way.
     */
    private ServerListCache connectSameCountryServer(String isoCC) {

        DTLog.i("PingManager", "connectTheSamelCountryCodeServer isoCC " + isoCC);

        ServerListCache serverListCache = serverListStore.getServerListCacheByIpCountryCode(isoCC);

        if (serverListCache != null) {
            DTLog.i("PingManager", "connectTheSamelCountryCodeServer find the same country code server list ip = "
                    + serverListCache.getClientIp()
                    + " ipCC " + serverListCache.getIpIsoCC());
            serverListCache.setNeedSwitchToServer(true);
            ServerEntity server = serverListCache.getAvailableServer();
            if (server != null) {
                DTLog.i("PingManager", "connectTheSamelCountryCodeServer find the same country code server "
                        + server.ip
                        + " port " + server.port
                        + " needConnectServer " + needConnectServer
                );

                if (needConnectServer) {
                    needConnectServer = false;
                    TpClient.getInstance().connect(server.ip, Integer.valueOf(server.port));
                    currentServerListCache = serverListCache;
                }
            } else {
                DTLog.e("PingManager", "connectTheSamelCountryCodeServer same cc connectingServer is null");

            }

        }
        return serverListCache;
    }

    /**
     * Returns null when offline. For Wi-Fi it fills type 1 and wifiSSID from the BSSID; for mobile
     * it fills type 2, the network type, mcc and mnc joined with no separator, and the carrier
     * name or "". Country and time zone are filled in both cases.
     */
    private LocalNetEnv getCurrentLocalNetEnv() {

        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return null;
        }

        LocalNetEnv curNetEnv = new LocalNetEnv();
        NetworkMonitor.NetworkStatus netStatus = NetworkMonitor.getInstance().getNetworkStatus();
        curNetEnv.curIsoCountryCode = CountryCode.getIsoCountryCode();
        curNetEnv.timeZone = SystemContext.getTimeZoneId();

        if (netStatus == NetworkMonitor.NetworkStatus.ReachableViaWifi) {
            curNetEnv.dataConnectionType = 1;
            curNetEnv.wifiSSID = SystemContext.getWifiBssid();
        } else if (netStatus == NetworkMonitor.NetworkStatus.ReachableViaWWAN) {
            curNetEnv.dataConnectionType = 2;
            curNetEnv.networkType = NetworkMonitor.getInstance().getNetworkType();
            CarrierInfo carrierInfo = SystemContext.getCarrierInfo();
            curNetEnv.networkOperator = "" + carrierInfo.mcc + carrierInfo.mnc;
            curNetEnv.carrierName = carrierInfo.carrierName != null ? carrierInfo.carrierName : "";

        } else {
            PrefsWriter.putBoolean("getCurLocalNetEnv should not be here", false);
        }
        DTLog.i("PingManager", "getCurLocalNetEnv env = " + curNetEnv.toString());
        return curNetEnv;
    }

    /**
     * Starts an IP query stamped with the current nanoTime, unless the last one began less than
     * 5000 * 1000000L ns (5 s) ago. For example, a query at T blocks calls until T+5 s; a call at
     * T+6 s replaces the cookie, so the reply to T is later dropped.
     */
    private void getExternalIp(final QueryIpCallback query) {

        long curNS = System.nanoTime();
        if (requestIpCookie != 0) {
            long diff = curNS - requestIpCookie;
            if (diff < 5000 * 1000000L) {
                DTLog.e("PingManager", "getExternalIp has request external ip");
                return;
            }
        }

        requestIpCookie = curNS;

        DTLog.i("PingManager", "getExternalIp mCurrentRequestIpCookie = " + requestIpCookie);
        queryClientIpAsync(requestIpCookie, query);
    }

    public void setNewPingEnabled(boolean enabled) {
        newPingEnabled = enabled;
    }

    /**
     * True unless a cache exists for the current IP or the current country and has no available
     * server. No cache at all, or an unknown IP and country, gives true.
     */
    public boolean hasValidServer() {
        boolean hasValidServer = true;
        if (currentIp != null) {
            ServerListCache currentIpCache = serverListStore.getServerListCache(currentIp);
            if (currentIpCache != null) {
                if (currentIpCache.getAvailableServer() == null) {
                    DTLog.i("PingManager", "hasValidServer OfCurrentIp no available server of " + currentIp);
                    return false;
                }
            }
        }

        if (currentIsoCc != null) {
            ServerListCache sameCCServerCache = serverListStore.getServerListCacheByIpCountryCode(currentIsoCc);
            if (sameCCServerCache != null) {
                if (sameCCServerCache.getAvailableServer() == null) {
                    DTLog.i("PingManager", "hasValidServerOfCurrentIp same cc country has not server " + currentIsoCc);
                    return false;
                }

            }
        }

        return hasValidServer;
    }

    /**
     * True only when PingConfig is enabled, newPingEnabled is set, hasValidServer holds, no VPN is
     * connected, and the country is null or AE.
     */
    public boolean isNewPingAvailable() {

        boolean available = false;
        if (PingConfig.getInstance().isEnabled()) {
            DTLog.i("PingManager", "isAvailable() begin check vpnConnected ");
            boolean vpnConnected = NetworkUtils2.isVpnConnected();
            boolean ipCCCheck = true;
            if (currentIsoCc != null && !StringUtils.equals("AE", currentIsoCc)) {
                ipCCCheck = false;
            }
            DTLog.i("PingManager", "isAvailable() vpnConnected " + vpnConnected + " ipCC " + currentIsoCc);
            if (newPingEnabled && hasValidServer() && !vpnConnected && ipCCCheck) {
                available = true;
            }
        }
        return available;
    }

    /**
     * Called once loading ends. It replays a deferred startPing, which now sees dataLoaded set, or
     * else checks for a list matching the network, and then requests the navigation list when
     * needed.
     */
    public void handleDataLoaded() {
        DTLog.i("PingManager", "handleLoadDataFinished LoadServerListCacheEvent loaded mNeedPingAfterLoadDataFinished = " + pingAfterLoad);

        if (pingAfterLoad) {
            startPing(10000);
            pingAfterLoad = false;
        } else {
            checkAndGetServerList();
        }

        if (navCache.needRequestNavList()) {

            requestNavigationListAsync();

        }

    }

    /**
     * Runs after each server-list request, using the currentIp that requestServerListAsync just
     * set. It turns new ping on only when the list has an available server and off when no list
     * exists, saves the IP as the last-used key, and serves any owed connect through the
     * connection manager.
     */
    public void handleServerListUpdated() {

        DTLog.i("PingManager", "handleGetServerList needConnectServer = " + needConnectServer);

        ServerListCache responseServerListCache = serverListStore.getServerListCache(currentIp);

        if (responseServerListCache != null) {

            if (!responseServerListCache.isAllServerFailed()) {

                DTLog.i("PingManager", "handleGetServerList the server list cache is update success");
                responseServerListCache.resetFailedTime();
                if (responseServerListCache.getAvailableServer() != null) {
                    newPingEnabled = true;
                }
            } else {
                DTLog.i("PingManager", "handleGetServerList the server list still are failed all");
            }

            PingConfig.getInstance().setLastUsedCacheKey(currentIp);
            PingConfig.getInstance().saveConfig();

            // addServerListCache may have stored a new object for this IP, so the current list is
            // swapped to it and connect events match against the stored entries.
            if (currentServerListCache != null
                    && currentServerListCache.getClientIp().equals(currentIp)) {
                currentServerListCache = responseServerListCache;
            }

        } else {
            DTLog.e("PingManager", "can't find server list of ip failed = " + currentIp);
            newPingEnabled = false;
        }

        if (needConnectServer) {
            DTLog.i("PingManager", "handleGetServerList receive isAvailable " + isNewPingAvailable());

            needConnectServer = false;
            AppConnectionManager.getInstance().connectServer();
        }
    }

    /**
     * Invoked on the main thread before the result is merged, and not at all when the request was
     * skipped because another was in flight.
     */
    public interface ServerListCallback {
        void onFinished();
    }

    /**
     * Invoked on the main thread before the reply is handled, so a timer it stops can't outlive
     * the query.
     */
    public interface QueryIpCallback {
        void onFinished();
    }

}
