/*
 * Retries a stored subscription payment check at app start. verifyForStartApp needs network and a
 * non-empty verifyUrl in AppPrefs, then requests that URL. The purchase counts as verified only
 * when the parsed GpResponse succeeds and has order status 8. A verified result clears verifyUrl,
 * so later starts skip the request, and refreshes the top record list. Any other outcome leaves
 * the URL in place for the next start and sends a failure tracking event.
 */
package app.consent;

import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.session.AppInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;
import analytics.tracker.EventTracker;

import app.callback.HttpCallback;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;

import okhttp3.Call;

import zalvidex.bean.googlebilling.GpResponse;

public class SubscriptionVerifier {
    public SubscriptionVerifier() {

    }

    /**
     * Returns the single instance, which is created when VerifierHolder is first loaded.
     */
    public static SubscriptionVerifier getInstance() {
        return VerifierHolder.getInstance();
    }

    public void verifyForStartApp() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return;
        }

        String url = AppPrefs.getString("verifyUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DTLog.i("SubsManager", "start app verify , url = " + url);
        RequestUtils.getPaymentVerifyUrl(url, new HttpCallback() {


            @Override
            public void onError(Call call, Exception e, int i) {
                DTLog.i("SubsManager", "VerifyForStartApp onError " + e + "\n url: " +
                        call.request().url());

                // The stored URL is left untouched, so the check is tried again on the next start.
                EventTracker.getInstance().sendFbaLike("subserververifyfailed_retry", "Reason",
                        e.getMessage() + " " + AppInfo.getInstance().getUserId());
            }

            @Override
            public void onSuccess(Call call, String s, int i) {
                DTLog.i("SubsManager", "VerifyForStartApp onSuccess " + s);
                boolean verifySuccess = false;
                GpResponse gpResponse = JsonUtils.parseObject(s, GpResponse.class);
                if (gpResponse != null && gpResponse.isSuccess() && gpResponse.getData() != null
                        && gpResponse.getData().getOrderStatus() == 8) {
                    verifySuccess = true;
                    //clean sp
                    if (!TextUtils.isEmpty(AppPrefs.getString("verifyUrl"))) {
                        // The success event is sent only when a URL was still stored, so a
                        // repeated successful response after clearing does not report twice.
                        AppPrefs.putString("verifyUrl", "");
                        EventTracker.getInstance().sendFbaLike("subserververifysuccess_retry", "OrderId", gpResponse.getData().getDeveloperPayload() + " " + AppInfo.getInstance().getUserId());
                    }
                    //refresh
                    RequestUtils.getTopRecordList(null);
                }

                // Covers both an unparseable body, which records a null reason, and a response
                // with another status.
                if (!verifySuccess) {
                    EventTracker.getInstance().sendFbaLike("subserververifyfailed_retry", "Reason", (gpResponse != null ? gpResponse.getMsg() : null) + " " + AppInfo.getInstance().getUserId());
                }
            }
        });
    }


    public static class VerifierHolder {
        public static final SubscriptionVerifier INSTANCE = new SubscriptionVerifier();

        public static SubscriptionVerifier getInstance() {
            return INSTANCE;
        }
    }
}
