/*
 * Runs an asynchronous HTTP GET through OkHttpUtils. The response body string is handed to the
 * listener, and on error the exception's text is handed over instead.
 */
package app.vpn.connect;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HttpStringClient {
    public interface StringResultListener {
        void onSuccess(String result);

        void onFailed(String reason);
    }

    public static void fetchString(String url, StringResultListener listener) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception's toString reaches the listener, so callers receive a
                // message, not the exception object.
                listener.onFailed(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onSuccess(response);
            }
        });
    }
    // 整个方法解释：这个类提供了一个方法来获取HTTP请求返回的字符串，
    // 并将结果通过StringResultListener回调给调用者。这种做法允许异步处理HTTP请求，
    // 使得应用程序在等待服务器响应时可以继续执行其他操作。
}
