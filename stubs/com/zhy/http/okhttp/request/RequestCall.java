package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** Part of the com.zhy:okhttputils stand-in (see OkHttpUtils). */
public class RequestCall {
    private final Call call;

    public RequestCall(Request request) {
        call = OkHttpUtils.getOkHttpClient().newCall(request);
    }

    public Response execute() throws IOException {
        return call.execute();
    }

    /** Asynchronous; the callback gets id 0 on the main thread. */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike the library, no onBefore or onAfter callback is made around the request; only
        // onError or onResponse is posted.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        callback.onError(c, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.post(new Runnable() {
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            callback.onError(c, e, 0);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
