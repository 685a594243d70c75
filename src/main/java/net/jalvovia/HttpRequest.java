/*
 * Runs one asynchronous GET for an API path, trying each host in its own copy of the host list in
 * turn until one answers. startRequest stores the callback and listener and sends to the first
 * host. Each OkHttp failure or unreadable body advances urlIndex and resends; once the hosts run
 * out, the last error is reported. A received body goes to HttpCallback.onSuccess through the
 * dispatcher, and the index of the host that answered goes to the IpIndexListener. Each attempt
 * logs start, success or failure events with the host and path.
 */
package net.jalvovia;

import app.callback.HttpCallback;
import net.melsatia.IpIndexListener;
import app.util2.RequestUtils;

import analytics.tracker.EventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    public Object tag;

    public OkHttpClient client;

    /**
     * Private copy of the hosts, so the caller's list can change without shifting urlIndex
     * mid-request.
     */
    public List<String> urlList;
    public String url;
    public int requestCode;
    public int callbackId;

    public String apiVersionHeader = "api_version";
    public String appVersionHeader = "app_version";

    public String apiVersion;
    public String appVersion;


    /**
     * Index of the host being tried; it only grows, and equals urlList.size() once every host has
     * failed.
     */
    public int urlIndex = 0;
    public ThreadDispatcher executor;
    public HttpCallback responseCallback;
    public IpIndexListener ipListener;
    public String logTag="HttpRequest";
    public String currentUrl;


    public HttpRequest(List<String> urlList, OkHttpClient client, String apiVersion, String appVersion,ThreadDispatcher executor) {
        this.urlList = new ArrayList<>();
        this.urlList.addAll(urlList);
        this.client = client;
        this.executor = executor;
        this.apiVersion = apiVersion;
        this.appVersion = appVersion;
    }

    public void sendCurrentUrl() {
        executeRequest(buildUrlWithHost(url));
    }

    public Request buildRequest(String url) {
        try {
            return new Request.Builder()
                    .addHeader(apiVersionHeader, apiVersion)
                    .addHeader(appVersionHeader, appVersion)
                    .addHeader("Connection","close")
                    .get()
                    .url(url)
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    public String buildUrlWithHost(String url) {
        try {
            // Host and path are joined as plain text, so host H and path /p give H/p with no
            // separator added.
            String realUrl = urlList.get(urlIndex) + url;
            if (DTLog.isDbg() || DTLog.enableLog)
                DTLog.i(logTag,"getUrlIp  url  " + RequestUtils.getRequestPath(requestCode) + "--- : " + realUrl);
            currentUrl=urlList.get(urlIndex);
            return realUrl;
        } catch (Exception e) {
            // On an exception the first host is returned alone, without the path.
            return urlList.get(0);
        }
    }

    public void executeRequest(String url) {
        // The argument was built by buildUrlWithHost before this method ran, so currentUrl already
        // names the host being tried when the start event is logged.
        reportStatus(0);
        client.newCall(buildRequest(url)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportStatus(2);
                onCallFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reached for any HTTP status, so error statuses are also logged as success and
                // their bodies passed to onSuccess.
                reportStatus(1);
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A body that cannot be read counts as a failed attempt and moves on to the
                    // next host.
                    onCallFailure(call, e);
                    return;
                }
                notifySuccess(call, body);
            }
        });
    }

    public void request(HttpCallback callback, String url, int requestCode, int callbackId, IpIndexListener ipListener) {
        startRequest(callback, url, requestCode, null, callbackId, ipListener);
    }

    public void startRequest(HttpCallback callback, String url, int requestCode, Object tag, int callbackId, IpIndexListener ipListener) {
        this.responseCallback = callback;
        this.ipListener = ipListener;
        this.tag = tag;
        this.requestCode = requestCode;
        this.url = url;
        this.callbackId = callbackId;
        try {
            sendRequest(url);
        } catch (Exception e) {
            notifyFailure(null, e);
            DTLog.i(logTag,"HttpRequest-- Exception" + e);
        }
    }

    public static String getLogTag(HttpRequest request){
        return request.logTag;
    }

    public void notifyFailure(Call call, Exception e) {
        try {
            // Without both a callback and a dispatcher the error is dropped silently.
            if (null != responseCallback && null != executor)
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(logTag,"onFail  " + e);
                        responseCallback.onError(call, e, callbackId);
                    }
                });
        } catch (Exception e1) {
        }
    }

    public void notifySuccess(Call call, String response) {
        try {
            if (null != responseCallback && null != executor) {
                executor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DTLog.isDbg() || DTLog.enableLog)
                            DTLog.i(logTag,"onHttpResponse --" + RequestUtils.getRequestPath(requestCode) + "--- : " + response);
                        responseCallback.onSuccess(call, response, callbackId);
                    }
                });
            }
            // Called on OkHttp's callback thread, not through the dispatcher; index 0 means the
            // first host in this request's list answered.
            if (ipListener != null) {
                ipListener.onIpIndexChanged(urlIndex);
            }
        } catch (Exception e) {
            DTLog.i(logTag,"onHttpResponse  Exception" + e);
            notifyFailure(call, e);
        }
    }

    // Retries with the next host until the list is used up
    public void onCallFailure(Call call, IOException e) {
        urlIndex++;
        // With two hosts, the first failure sets urlIndex to 1 and resends; the second sets it to
        // 2, equal to the size, so onError receives that failure.
        if (urlIndex < urlList.size()) {
            try {
                sendCurrentUrl();
            } catch (Exception e1) {
                DTLog.i(logTag,"onResponseError" + e1);
            }
        } else {
            notifyFailure(call, e);
        }
    }



    /**
     * Status 0 logs an attempt start, 1 a received response and 2 a transport failure; other
     * values log nothing.
     */
    public void reportStatus(int status) {
        switch (status) {
            case 0:
                EventTracker.getInstance().logEvent("ip_host", "ip_host_start", currentUrl, "url_details", url);
                break;
            case 1:
                EventTracker.getInstance().logEvent("ip_host", "ip_host_success", currentUrl, "url_details", url);
                break;
            case 2:
                EventTracker.getInstance().logEvent("ip_host", "ip_host_fails", currentUrl, "url_details", url);
                break;
        }
    }


    public void sendRequest(String url) {
        executeRequest(buildUrlWithHost(url));
    }


}
