/*
 * Measures download speed from a URL over HTTP. Each attempt is timed, a failed attempt triggers a
 * new request, and the result is reported to the callback exactly once. The URL and attempt limit
 * come from the user parameters when they exist.
 */
package app.vpn.connect;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.elrania.app.vpn.beans.vpn.UserInfo;

import app.net.callback.SpeedCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * PING测试连接IP的延时
 */
public class PingTester {
    //最大尝试次数
    public int maxAttempts;
    //当前尝试次数
    public int attempts = 0;
    public long startTime;
    public SpeedCallback callback;
    public String pingUrl;
    public int tag;

    public PingTester(SpeedCallback callback, int tag) {
        this.callback = callback;
        // Without user parameters, the test uses a fixed URL and allows 3 attempts.
        if (UserInfo.getInstance().getUserParamBean() != null) {
            maxAttempts = UserInfo.getInstance().getUserParamBean().getConnectNums();
            pingUrl = UserInfo.getInstance().getUserParamBean().getPingUrl();
        } else {
            pingUrl = "https://www.google.com";
            maxAttempts = 3;
        }
        this.tag = tag;
        attempts = 0;
    }

    public PingTester start() {
        sendRequest();
        return this;
    }

    /**
     * Runs on OkHttp's callback thread. Every result adds one attempt.
     */
    public void onPingResult(boolean success, Response response) {
        attempts++;
        if (success) {
            try {
                if (callback != null) {
                    float dataLength;
                    try {
                        dataLength = response.body().bytes().length / 1024f;
                    } catch (IOException readEx) {
                        // A body that cannot be read counts as this attempt failing.
                        attempts--;
                        onPingResult(false, null);
                        return;
                    }
                    // The time covers only the last request, because sendRequest resets startTime.
                    // For example, 50 KB in 0.5 s reports time 0.5 and a speed of 100 KB/s.
                    float time = (System.currentTimeMillis() - startTime) / 1000f;
                    callback.reportSpeed(time, dataLength / time, tag);
                    //已经回调，不再回调，防止接口调用多次。
                    callback = null;
                }
            } catch (Exception ex) {
            }
        } else {
            // After maxAttempts failures the callback receives -1 for both time and speed. Before
            // that, another request is sent.
            if (attempts >= maxAttempts && callback != null) {
                try {
                    callback.reportSpeed(-1, -1, tag);
                    //已经回调，不再回调，防止接口调用多次。
                    callback = null;
                } catch (Exception ex) {

                }
            } else {
                sendRequest();
            }
        }
    }


    /**
     * ping请求
     */
    public void sendRequest() {
        startTime = System.currentTimeMillis();
        // Each attempt builds its own client, with 5-second connect, read and write timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(5000, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).writeTimeout(5000, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(pingUrl).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onPingResult(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                onPingResult(true, response);
            }
        });
    }
}
