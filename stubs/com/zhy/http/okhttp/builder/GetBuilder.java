package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** Part of the com.zhy:okhttputils stand-in (see OkHttpUtils). */
public class GetBuilder {
    private final Request.Builder builder = new Request.Builder().get();

    public GetBuilder url(String url) {
        builder.url(url);
        return this;
    }

    /**
     * Repeated keys add headers here, while okhttputils keeps just the last.
     */
    public GetBuilder addHeader(String key, String value) {
        builder.addHeader(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(builder.build());
    }
}
