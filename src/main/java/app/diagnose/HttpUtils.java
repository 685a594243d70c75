/*
 * Builds signed GET requests for diagnosis reports and server-IP lookups, and a form POST for
 * protocol diagnosis, against the host that HostManager currently selects. Each request path is
 * signed by RequestSigner.buildRequestQuery and sent through one shared OkHttpClient. Asynchronous
 * GETs go through requestWithRetry: a network failure makes it try up to three fallback hosts in
 * turn on the callback thread, and every outcome raises or lowers the current domain in
 * HostManager and is recorded by VpnTracker. The report helpers also have blocking variants that
 * return the raw Response, and the report wrappers store a failed bean as JSON in IpCache under
 * the caller's key.
 */
package app.diagnose;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import app.crypto.Base64Helper;
import app.crypto.RsaEncryptor;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.LogBuffer;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.cache.IpCache;
import app.tracking.VpnTracker;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stateless static helper; all calls share the single httpClient built in the static initializer.
 */
public class HttpUtils {

    /**
     * Shared by requestWithRetry, createRequestCall and protocolDiagnose; the blocking report
     * variants use OkHttpUtils instead and do not go through this client.
     */
    static public OkHttpClient httpClient;
    private static final String TAG = "HttpUtils";


    static {
        // retryOnConnectionFailure lets OkHttp retry a dropped connection itself, before any
        // failure reaches requestWithRetry's own host-by-host retry.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().retryOnConnectionFailure(true);
        // The connect timeout is 8 s and the read and write timeouts are 5 s each, so one attempt
        // can block for some seconds; the fallback loop runs up to three such attempts in a row.
        builder.connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS);


        httpClient = builder.build();

    }

    /**
     * Thin alias used by the retry loop; the first argument is the host prefix to which the signed
     * path is appended.
     */
    static public Call newCall(String suffix, String path) {
        return createRequestCall(suffix, path);
    }


    /**
     * The lock on the class covers only starting the asynchronous request; the onError callback
     * runs later on an OkHttp thread, outside that lock.
     */
    static public synchronized void reportDiagnosisFailed(final DiagnosisBean bean, final String cachedKey) {
        sendDiagnosisFailedReport(bean, new ResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                VpnLogger.logConditional(TAG, "DiagnosisFailedReport failed: " + e, false);

                // The cache entry holds a JSON array of earlier failed beans under cachedKey; an
                // empty or missing entry starts a fresh list.
                String content = IpCache.getCachedValue(cachedKey);

                List<DiagnosisBean> list = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                if (!TextUtils.isEmpty(content)) {
                    list.addAll(JsonUtils.json2List(content, DiagnosisBean.class));
                }

                if (list == null) {
                    list = Collections.synchronizedList(new ArrayList<DiagnosisBean>());
                }
                VpnLogger.logConditional(TAG, "this bean is  " + bean, false);
                // The new bean is appended after the stored ones, so the cached array keeps the
                // order of failures, oldest first.
                list.add(bean);

                String finalStr = JsonUtils.Object2Json(list);
                VpnLogger.logConditional(TAG, "finally save str = " + finalStr, false);
                // The cache is only overwritten when serialization gives a non-empty string, so a
                // failed serialization leaves the earlier entries in place.
                if (!TextUtils.isEmpty(finalStr)) {
                    IpCache.setCachedValue(cachedKey, finalStr);
                }
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                VpnLogger.logConditional(TAG, "DiagnosisFailedReport success: " + response, false);

            }
        });
    }

    /**
     * Sends asynchronously; the result arrives only through resultCallback, after any fallback
     * hosts have been tried.
     */
    public static void sendDiagnosisFailedReport(DiagnosisBean bean, ResultCallback resultCallback) {
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("userId", bean.getUserId());
        params.put("netRtt", bean.getNetRtt() + "");
        params.put("timestamp", timestamp + "");
        params.put("downloadSpeed", bean.getDownloadSpeed() + "");
        params.put("netType", bean.getNetType());
        params.put("userCountry", bean.getUserCountry());
        params.put("vpnCountry", bean.getVpnCountry());
        params.put("vpnIp", bean.getVpnIp());
        params.put("failedReason", bean.getFailedReason());
        params.put("Memo", bean.getMemo());
        // connectTimestamp comes from the bean, while timestamp is the time this request is built.
        params.put("connectTimestamp", bean.getConnectTimestamp() + "");

        // clientIp is added only when ConnectServiceManager has cached an IP; otherwise the key is
        // absent and not sent as an empty value.
        if (ConnectServiceManager.getInstance().getCachedIp() != null) {
            params.put("clientIp", ConnectServiceManager.getInstance().getCachedIp());
        }
        params.put("model", bean.getModel());
        params.put("version", bean.getVersion());
        params.put("osType", bean.getOsType() + "");
        params.put("osVersion", bean.getOsVersion());
        params.put("netState", bean.getNetState() + "");
        params.put("vpnType", bean.getVpnType() + "");
        params.put("vType", bean.getvType() + "");

        // The query carries the parameters together with the signature computed for the app type,
        // so any parameter added after this line would not be signed.
        String query = RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());
        String path = "/report/diagnose/failed?" + query;
        // The host is taken once here and passed on, so requestWithRetry promotes or demotes this
        // domain even when a fallback host answers.
        String host = HostManager.getCurrentDomain();
        String url = host + path;
        // The path is passed separately from the full URL so that the retry loop can rebuild the
        // URL on other hosts with the same signed query.
        requestWithRetry(resultCallback, host, url, path);
    }


    /**
     * Blocking version of the failed report; it must not run on the main thread. It returns null
     * when any exception is thrown, including while reading the body.
     */
    public static Response syncDiagnosisFailedReport(DiagnosisBean bean) {
        String TAG = "DiagnosisFailedSyn";
        try {
            long timestamp = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("userId", bean.getUserId());
            params.put("vpnType", bean.getVpnType() + "");
            params.put("netRtt", bean.getNetRtt() + "");
            params.put("timestamp", timestamp + "");
            params.put("downloadSpeed", bean.getDownloadSpeed() + "");
            params.put("netType", bean.getNetType());
            params.put("userCountry", bean.getUserCountry());
            params.put("vpnCountry", bean.getVpnCountry());
            params.put("vpnIp", bean.getVpnIp());
            params.put("failedReason", bean.getFailedReason());
            params.put("Memo", bean.getMemo());
            params.put("connectTimestamp", bean.getConnectTimestamp() + "");
            if (ConnectServiceManager.getInstance().getCachedIp() != null) {
                params.put("clientIp", ConnectServiceManager.getInstance().getCachedIp());
            }
            params.put("model", bean.getModel());
            params.put("version", bean.getVersion());
            params.put("osType", bean.getOsType() + "");
            params.put("osVersion", bean.getOsVersion());
            params.put("netState", bean.getNetState() + "");
            params.put("vType", bean.getvType() + "");
            String currentHost = HostManager.getCurrentDomain();
            // Unlike sendDiagnosisFailedReport, this URL is sent to the current host only, with no
            // fallback hosts.
            String url = currentHost + "/report/diagnose/failed?" + RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());
            VpnLogger.logInfo("HttpUtils", "url is ----->" + url);
            // Connection: close asks the server not to keep the socket open after this single
            // report.
            Response response = OkHttpUtils.get().url(url).addHeader("Connection", "close").build().execute();
            // Any non-2xx status counts as failure here, not only a null response.
            if (response != null && response.isSuccessful()) {
                // A 2xx result raises the current domain's standing in HostManager before the body
                // is read.
                HostManager.promoteDomain(currentHost);
                String responseStr = response.body().string();
                VpnTracker.getInstance().trackHostResult(url, responseStr);
            } else {
                // On failure the domain is demoted before the failure is tracked.
                HostManager.demoteDomain(currentHost);
                String failedReason = "";
                if (response != null && response.message() != null) {
                    failedReason = response.message();
                }
                // -2 marks a missing response in tracking, as opposed to a real HTTP status; for
                // example, a 503 is tracked with 503 and its message.
                int responseCode = -2;
                if (response != null) {
                    responseCode = response.code();
                }
                VpnTracker.getInstance().trackHostFailure(url, responseCode, failedReason);
            }

            // The body has already been read by string() on the success path, so a caller receives
            // the status and headers but can no longer read the body.
            return response;
        } catch (Exception e) {
            VpnLogger.logInfo("HttpUtils", TAG + " Exception : " + e);
        }
        return null;
    }


    /**
     * Same flow as reportDiagnosisFailed but for success beans; this method is not synchronized.
     */
    static public void reportDiagnosisSuccess(final DiagnoseSuccessBean bean, final String cachedKey) {

        sendDiagnosisSuccessReport(bean, new ResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                VpnLogger.logConditional(TAG, "DiagnosisSuccessReport failed: " + e, false);

                // Existing cached success beans are loaded so that the new bean is added to them
                // rather than replacing them.
                String content = IpCache.getCachedValue(cachedKey);
                VpnLogger.logInfo(TAG, "content is : " + content);
                List<DiagnoseSuccessBean> list = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                if (!TextUtils.isEmpty(content)) {
                    list.addAll(JsonUtils.json2List(content, DiagnoseSuccessBean.class));
                }
                if (list == null) {
                    list = Collections.synchronizedList(new ArrayList<DiagnoseSuccessBean>());
                }

                // The bean is stored only on error; a successful report leaves the cache
                // untouched.
                list.add(bean);

                String finalStr = JsonUtils.Object2Json(list);
                if (!TextUtils.isEmpty(finalStr)) {
                    IpCache.setCachedValue(cachedKey, finalStr);
                }
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                VpnLogger.logConditional(TAG, "DiagnosisSuccessReport success: " + response, false);

            }
        });
    }

    /**
     * Asynchronous success report; it carries pingRtt, connectTime and the bean's own clientIp in
     * place of the failure fields.
     */
    public static void sendDiagnosisSuccessReport(DiagnoseSuccessBean bean, ResultCallback resultCallback) {
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("userId", bean.getUserId());
        params.put("netRtt", bean.getNetRtt() + "");
        params.put("timestamp", timestamp + "");
        params.put("netType", bean.getNetType());
        params.put("userCountry", bean.getUserCountry());
        params.put("vpnCountry", bean.getVpnCountry());
        params.put("vpnIp", bean.getVpnIp());
        params.put("pingRtt", bean.getPingRtt() + "");
        params.put("connectTimestamp", bean.getConnectTimestamp() + "");
        // clientIp comes from the bean here, not from ConnectServiceManager's cached IP as in the
        // failed report.
        params.put("clientIp", bean.getClientIp());

        params.put("connectTime", bean.getConnectTime() + "");
        params.put("model", bean.getModel());
        params.put("version", bean.getVersion());
        params.put("osType", bean.getOsType() + "");
        params.put("osVersion", bean.getOsVersion());
        params.put("netState", bean.getNetState() + "");
        params.put("vpnType", bean.getVpnType() + "");
        params.put("vType", bean.getvType() + "");

        // The diagnosis JSON goes into the signed query string, so its full length becomes part of
        // the GET URL.
        params.put("diagnoseJson", bean.getDiagnoseJson());


        String query = RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());
        String path = "/report/diagnose/success?" + query;
        String host = HostManager.getCurrentDomain();
        String url = host + path;
        // The host and path are handed over separately so that fallback hosts can reuse the same
        // signed path.
        requestWithRetry(resultCallback, host, url, path);
    }


    /**
     * Blocking success report without diagnoseJson; it returns null on any exception and must run
     * off the main thread.
     */
    public static Response syncDiagnosisSuccessReport(DiagnoseSuccessBean bean) {
        String TAG = "DiagnosisSuccessSyn";
        try {
            long timestamp = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("userId", bean.getUserId());
            params.put("netRtt", bean.getNetRtt() + "");
            params.put("timestamp", timestamp + "");
            params.put("netType", bean.getNetType());
            params.put("userCountry", bean.getUserCountry());
            params.put("vpnCountry", bean.getVpnCountry());
            params.put("vpnIp", bean.getVpnIp());
            params.put("pingRtt", bean.getPingRtt() + "");
            params.put("connectTimestamp", bean.getConnectTimestamp() + "");
            params.put("clientIp", bean.getClientIp());
            params.put("connectTime", bean.getConnectTime() + "");
            params.put("model", bean.getModel());
            params.put("version", bean.getVersion());
            params.put("osType", bean.getOsType() + "");
            params.put("osVersion", bean.getOsVersion());
            params.put("netState", bean.getNetState() + "");
            params.put("vpnType", bean.getVpnType() + "");
            params.put("vType", bean.getvType() + "");
            String currentHost = HostManager.getCurrentDomain();
            String url = currentHost + "/report/diagnose/success?" + RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());
            VpnLogger.logInfo("HttpUtils", "diagnosisSuccessSyn url is ----->" + url);

            Response response = OkHttpUtils.get().url(url).addHeader("Connection", "close").build().execute();
            // On success the domain is promoted and the body is read for tracking, leaving the
            // returned Response body already consumed.
            if (response != null && response.isSuccessful()) {
                HostManager.promoteDomain(currentHost);
                String responseStr = response.body().string();
                VpnTracker.getInstance().trackHostResult(url, responseStr);
            } else {
                // The failure branch only records the failure; this method does not demote the
                // domain.
                String failedReason = "";
                if (response != null && response.message() != null) {
                    failedReason = response.message();
                }

                int responseCode = -2;
                if (response != null) {
                    responseCode = response.code();
                }
                VpnTracker.getInstance().trackHostFailure(url, responseCode, failedReason);
            }
            // A non-2xx response is still returned, so callers must check isSuccessful themselves.
            return response;
        } catch (Exception e) {
            VpnLogger.logInfo("HttpUtils", TAG + " Exception : " + e);
            return null;
        }
    }


    /**
     * Joins the host prefix and path with no separator, so the path must start with "/" and the
     * prefix must not end with one.
     */
    public static Call createRequestCall(String suffix, String path) {
        String url = suffix + path;
        VpnLogger.logInfo(TAG, "doFailOver new url: " + url);

        // Carries the api_version and app_version headers like requestWithRetry, but without
        // Connection: close.
        Request build = new Request.Builder()
                .url(url)
                .addHeader("api_version", "1")
                .addHeader("app_version", VpnUtils.getVersionName())
                .build();
        return httpClient.newCall(build);
    }

    /**
     * Requests the default IP asynchronously; cb receives the result through requestWithRetry.
     */
    static public void getDefaultIp(final ResultCallback cb) {

        String userId = UserInfo.getInstance().getUserParamBean().getUserID();
        String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
        String appver = VpnUtils.getVersionName();
        String deviceId = UserInfo.getInstance().getUserParamBean().getDevID();

        Map<String, String> params = new HashMap<>();
        params.put("appVersion", appver);
        params.put("srcCountry", country);
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        // When userId, country or deviceId is empty, nothing is sent and cb is never called;
        // appVersion may still be empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(country) && !TextUtils.isEmpty(deviceId)) {
            String query = RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());

            String path = "/ip/getDefault?" + query;

            String host = HostManager.getCurrentDomain();
            String url = host + path;
            requestWithRetry(cb, host, url, path);
        }
    }

    /**
     * Returns the host part of the call's URL, or "" if reading the request throws; used only for
     * the retry log text.
     */
    public static final String getHost(Call call) {
        String host = "";
        try {
            host = call.request().url().host();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return host;
    }

    /**
     * Callback contract for every asynchronous request here; id is always 0 in this code, and
     * onSuccess gets the body already read as a string.
     */
    public interface ResultCallback {
        public void onError(Call call, Exception e, int id);

        public void onSuccess(Call call, String response, int id);
    }

    /**
     * Requests a server ip for the user's zone.
     */


    public static void getVideoIp(final ResultCallback callback) {

        // The whole request setup is wrapped so that any exception is only logged; in that case
        // the callback is never called.
        try {

            String userId = UserInfo.getInstance().getUserParamBean().getUserID();
            String zone = UserInfo.getInstance().getUserParamBean().getZone();
            String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            long time = System.currentTimeMillis();

            // Without userId, country and zone the method returns at once and the callback is
            // never called.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(country) || TextUtils.isEmpty(zone)) {
                return;
            }
            // IPs that failed earlier for this zone are sent as excludeIps so that the server can
            // skip them; a null builder leaves the key out.
            StringBuilder excludeIp = ConnectServiceManager.getInstance().getConnectInfo().getFailedIps(zone);
            String version = VpnUtils.getVersionName();

            Map<String, String> params = new HashMap<>();
            if (excludeIp != null) {
                params.put("excludeIps", excludeIp.toString());
            }
            params.put("userId", userId);
            params.put("zone", zone);
            params.put("srcCountry", country);
            params.put("timestamp", time + "");
            // These fixed values are sent with every request and are covered by the signature like
            // the other parameters.
            params.put("isBasic", "0");
            params.put("version", "3");
            params.put("osType", "2");
            params.put("vpnType", "8");
            params.put("vType", UserInfo.getInstance().getUserParamBean().getvType() + "");
            // actualIP is included only when a non-empty client IP has been cached.
            if (!TextUtils.isEmpty(ConnectServiceManager.getInstance().getCachedIp())) {
                params.put("actualIP", ConnectServiceManager.getInstance().getCachedIp());
            }

            if (!TextUtils.isEmpty(version)) {
                params.put("appVersion", version);
            }
            params.put("sdkSupport", "3");

            // Every parameter must be in the map before signing, since the signature covers the
            // map as it stands here.
            String query = RequestSigner.buildRequestQuery(params, RequestSigner.TYPE_LEGACY, UserInfo.getInstance().getAppType());

            String path = "/ip/get?" + query;
            String host = HostManager.getCurrentDomain();
            String url = host + path;

            requestWithRetry(callback, host, url, path);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("HttpUtils", "getVideoIp Exception: " + e);
        }
    }

    /**
     * Sends the GET asynchronously; on network failure it retries synchronously on the OkHttp
     * callback thread, and on a received response it reports success whatever the HTTP status.
     */
    public static void requestWithRetry(ResultCallback callback, String currentHost, String url, String path) {
        VpnLogger.logInfo(TAG, "goCommon url: " + url + " isDN1：" + HostManager.isDebugEnabled());
        Log.d(TAG, "Thread:" + Thread.currentThread().getName());
        LogBuffer.addEntry(" url : " + url + " isDN1: " + HostManager.isDebugEnabled());
        // Connection: close keeps a failed socket from being reused for the fallback attempts.
        Request request = new Request.Builder().addHeader("api_version", "1").addHeader("app_version", VpnUtils.getVersionName())
                .addHeader("Connection", "close")
                .get().url(url).build();
        // enqueue returns at once; all outcomes arrive in the callbacks below on OkHttp's
        // dispatcher threads.
        final Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "Thread:" + Thread.currentThread().getName());
                //这里需要做retry
                VpnLogger.logConditional(TAG, "goCommon onError " + e.toString() + "  make proxy try ", false);
                // A network failure is tracked with -2 and the exception text against the original
                // URL.
                VpnTracker.getInstance().trackHostFailure(url, -2, e.toString());


                // The original domain is demoted before fallbacks are tried, so HostManager can
                // choose differently on later calls.
                HostManager.demoteDomain(currentHost);


                String host = getHost(call);

                try {

                    boolean success = false;
                    int i = 0;
                    // i runs from 1 to 3 and indexes host types 0, 1 and 2; it is incremented
                    // before the continue, so skipping an empty server still ends the loop after
                    // three tries.
                    while (i < 3) {

                        i++;

                        VpnLogger.logConditional(TAG, host + "  this is " + i + " retry", false);

                        // For example, on the second pass i is 2 and type 1 is asked for; an empty
                        // result skips straight to type 2.
                        String server = HostManager.getHostByType(i - 1);
                        if (TextUtils.isEmpty(server)) {
                            VpnLogger.logConditional(TAG, "server is null, continue", false);
                            continue;
                        }
                        // The fallback call reuses the signed path on the new server; execute
                        // blocks this callback thread until the try ends.
                        Call tempCall = newCall(server, path);
                        String url = tempCall.request().url().toString();
                        try {
                            Response response = tempCall.execute();
                            if (response != null && response.isSuccessful()) {
                                // A fallback success promotes the original currentHost, not the
                                // server that answered.
                                HostManager.promoteDomain(currentHost);

                                String responseStr = response.body().string();
                                if (callback != null) {
                                    callback.onSuccess(tempCall, responseStr, 0);

                                }
                                VpnTracker.getInstance().trackHostResult(url, responseStr);

                                response.body().close();
                                success = true;
                                break;
                            } else {

                                // Non-2xx fallback responses demote the original host and are
                                // tracked with the status code but with the first failure's
                                // message.
                                HostManager.demoteDomain(currentHost);
                                if (response == null) {
                                    VpnTracker.getInstance().trackHostFailure(url, -2, e.toString());
                                } else {
                                    VpnTracker.getInstance().trackHostFailure(url, response.code(), e.toString());
                                }
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            HostManager.demoteDomain(currentHost);

                            // An IOException on a fallback is tracked with -2 and the original
                            // failure's text, and the loop goes on to the next host type.
                            VpnTracker.getInstance().trackHostFailure(url, -2, e.toString());
                        }

                    }

                    // onError is given the original call and exception, not the last fallback
                    // error.
                    if (success == false) {
                        callback.onError(call, e, 0);
                    }

                } catch (Exception e2) {
                    if (callback != null) {
                        callback.onError(call, e, 0);
                    }
                    VpnLogger.logConditional(TAG, "request Exception" + e2.toString(), false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                VpnLogger.logConditional(TAG, "goCommon getVideoIp onSuccess " + response, false);
                Log.d(TAG, "Thread:" + Thread.currentThread().getName());

                // Any received response promotes the domain, including non-2xx statuses, since
                // OkHttp calls onResponse for them too.
                HostManager.promoteDomain(currentHost);


                String responseStr;
                try {
                    // The body can be read only once; a read failure turns into onError and skips
                    // tracking.
                    responseStr = response.body().string();
                } catch (IOException readEx) {
                    if (callback != null) {
                        callback.onError(call, readEx, 0);
                    }
                    return;
                }
                // The result is tracked before the callback runs, so tracking happens even if the
                // callback throws.
                VpnTracker.getInstance().trackHostResult(url, responseStr);

                if (callback != null) {
                    callback.onSuccess(call, responseStr, 0);
                }

            }
        });
    }


    /**
     * 协议诊断
     */
    public static void protocolDiagnose(String vpnConnectInfoJson) {
        // Empty input sends nothing and writes no file.
        if (TextUtils.isEmpty(vpnConnectInfoJson)) {
            return;
        }
        // The raw JSON is written to a local file before any encoding, overwriting the earlier
        // copy.
        writeProtocolDiagnose(vpnConnectInfoJson);
        VpnLogger.logInfo(TAG, "protocolDiagnose =" + vpnConnectInfoJson);
        String currentHost = HostManager.getCurrentDomain();
        // Unlike the GET requests, this POST puts its parameters in a form body with no query
        // signature, and it has no fallback hosts.
        final String url = currentHost + "/report/diagnose";
        String connect;

        try {
            // Newlines are removed in both branches; only when the settings' session name equals
            // this exact value is the JSON RSA-encrypted with the embedded public key and then
            // Base64-encoded.
            if (UserInfo.getInstance().getSettings() != null && !TextUtils.isEmpty(UserInfo.getInstance().getSettings().getSessionName()) && TextUtils.equals(UserInfo.getInstance().getSettings().getSessionName(), "BitVPN")) {
                connect = Base64Helper.encodeBase64(RsaEncryptor.encryptRsa(vpnConnectInfoJson.replace("\n", "").getBytes(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhxqHXnenOnYm9gZ5tKRNEZUEE8Zas4sbAX+lA5zi0Br5yeOvU0PrPGj8xfb299JZY/a1uzJ9SWXIKtIvc8MBISyphBWzlrkRwba5Fgjzv2CotuT0wuJTfS6NPWoBM6Sj2R7nGWK+TXuFYA57tyvQiyEJxPVM0eDpeN9jAKcLrBQIDAQAB"));
            } else {
                connect = vpnConnectInfoJson.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the check or in encryption falls back to sending the plain JSON
            // without newlines.
            connect = vpnConnectInfoJson.replace("\n", "");
        }

        String country_code = "";
        try {
            // country_code stays "" when the user parameters or the ISO code are missing.
            if (UserInfo.getInstance().getUserParamBean() != null &&
                    !TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getIsoCountryCode())) {
                country_code = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Map<String, String> params = new HashMap<>();
        params.put("connect", connect);
        params.put("version", "2");

        params.put("country_code", country_code);

        // The common parameters are merged in first, and ksign below is computed over this full
        // map.
        Map<String, String> requestMap = RequestSigner.addCommonParams(params);
        FormBody.Builder formBody = new FormBody.Builder();
        for (String item : requestMap.keySet()) {
            String str = requestMap.get(item);
            // Entries with empty values are left out of the form body.
            if (!TextUtils.isEmpty(str)) {
                formBody.add(item, str);
            }
        }
        // Only for app type 66 is the ksign signature added as an extra form field.
        if (UserInfo.getInstance().getAppType() == 66) {
            formBody.add("ksign", RequestSigner.computeUrlSign(requestMap));
        }
        FormBody body = formBody.build();
        Request request = new Request.Builder().url(url).post(body).build();
        // Asynchronous POST; the caller gets no result, and only domain ranking and tracking
        // react.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ex) {
                try {
                    VpnLogger.logInfo(TAG, "protocolDiagnose onError ");
                    VpnLogger.logConditional(TAG, "protocolDiagnose onError " + ex, false);

                    VpnTracker.getInstance().trackHostFailure(url, -2, ex.toString());
                    // A network failure demotes the domain; there is no retry.
                    HostManager.demoteDomain(currentHost);
                } catch (Exception e) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String str = response.body().string();
                    VpnLogger.logInfo(TAG, "protocolDiagnose onSuccess ");
                    VpnLogger.logConditional(TAG, "protocolDiagnose onSuccess " + str, false);

                    // Any received response, whatever its status, promotes the domain once its
                    // body has been read.
                    HostManager.promoteDomain(currentHost);

                    VpnTracker.getInstance().trackHostResult(url, str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Keeps only the latest content: MODE_PRIVATE replaces the file each time, and an IOException
     * is ignored.
     */
    @Deprecated
    public static void writeProtocolDiagnose(String content) {
        BufferedWriter writer = null;
        try {
            // The file sits in the app's private files directory under the name protocolDiagnose.
            FileOutputStream fos = AppContextHolder.getContext().openFileOutput("protocolDiagnose", Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(content);
        } catch (IOException e) {

        } finally {
            try {
                // Closing the writer flushes the buffered text to the file; a failure while
                // closing is only printed.
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
