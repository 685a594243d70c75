package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/**
 * STAND-IN for com.zhy:okhttputils (hongyangAndroid's OkHttp wrapper, not served by the registry):
 * only the members the app calls, over the served OkHttp 3. Callbacks run on the main thread, as
 * in the library.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
