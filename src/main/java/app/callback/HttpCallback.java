/*
 * Gets one request's outcome: onSuccess with the body as text, or onError with the exception. Both
 * carry the id, so one callback can serve several requests.
 */
package app.callback;

import okhttp3.Call;

/**
 * Result of one HTTP request sent through net.jalvovia.HttpManager (RequestUtils). The id is the
 * callback id the request was sent with. call is null when the request failed before it was
 * sent.
 */
public interface HttpCallback {

    void onError(Call call, Exception e, int id);

    void onSuccess(Call call, String response, int id);
}
