/*
 * Lazily created singleton that wraps one OkHttpClient for blocking GET and form-encoded POST
 * calls. Each call builds a request with a Connection: close header and runs it on the calling
 * thread. It returns the raw Response, or null after printing the stack trace if building or
 * executing fails. The client is created on first use by ensureClient, which getSync, postSync and
 * the constructor run first.
 */
package net.jalvovia;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Volatile so the double-checked lock in ensureInstance hands other threads a fully
     * constructed helper.
     */
    public static volatile HttpHelper instance;
    public OkHttpClient client;
    public ThreadDispatcher executor;

    public HttpHelper() {
        ensureClient();
    }

    public static HttpHelper getInstance() {
        return ensureInstance();
    }

    public static HttpHelper ensureInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null map yields an empty form body; otherwise entries are added in the map's iteration
     * order, so {a=1, b=2} in a LinkedHashMap becomes a=1&b=2.
     */
    public final RequestBody buildFormBody(Map<String, String> map) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                formBodyBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formBodyBuilder.build();
    }

    /**
     * Blocks the calling thread; the caller owns the returned Response and must close it.
     */
    public Response getSync(String url) {
        try {
            ensureClient();
            return client.newCall(buildGetRequest(url)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Response postSync(String url, Map<String, String> map) {
        try {
            ensureClient();
            return client.newCall(buildPostRequest(url, map)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public Request buildGetRequest(String url) {
        try {
            return new Request.Builder()
                    .addHeader("Connection","close")
                    .get().
                    url(url).
                    build();
        } catch (Exception e) {
            return null;
        }
    }

    public Request buildPostRequest(String url, Map<String, String> map) {
        try {
            return new Request.Builder()
                    .addHeader("Connection","close")
                    .post(buildFormBody(map)).
                    url(url).
                    build();
        } catch (Exception e) {
            return null;
        }
    }

    public void ensureClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        if (executor == null) {
            executor = ThreadDispatcher.getInstance();
        }
    }


}
