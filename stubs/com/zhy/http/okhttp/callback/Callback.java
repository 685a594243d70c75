package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Part of the com.zhy:okhttputils stand-in (see OkHttpUtils). */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
