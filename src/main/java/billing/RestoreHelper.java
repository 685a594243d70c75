/*
 * Restores a subscription for the given activity. restore shows a loading dialog and starts a
 * purchase query through an existing or new SubscriptionManager. After five seconds it asks
 * BillingDataManager whether a restore is pending; if so, restoreFromServer sends the stored token
 * and order id to the server. A successful server restore goes through checkRestore, which
 * refreshes the record list before the result is shown. Once the loading dialog is up, each path
 * ends in finishRestore, which closes the dialog and shows a success or failure result.
 */
package billing;

import android.text.TextUtils;

import app.callback.HttpCallback;
import app.util2.DialogUtils;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;
import app.consent.BillingDataManager;
import app.device3.AppContext;
import analytics.tracker.EventTracker;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.base.DTActivity;
import zalvidex.bean.googlebilling.RestoreSubBeans;

public class RestoreHelper {

    /**
     * 检测时候已订阅
     */
    public static void checkRestore(final DTActivity activity) {

        // The response body is not read: any successful reply counts as a restored subscription,
        // and any network error shows the failure result.
        RequestUtils.getTopRecordList(new HttpCallback() {

            @Override
            public void onError(Call call, Exception error, int id) {
                finishRestore(activity, false);
            }

            @Override
            public void onSuccess(Call call, String response, int id) {
                finishRestore(activity, true);
            }
        });
    }

    /**
     * 恢复订阅
     */
    public static void restoreFromServer(final DTActivity activity) {
        activity.showLoadingDialog();
        // The stored token and order id are read when the Runnable runs, 50 ms after the loading
        // dialog appears, not when this method is called.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                String restoreToken = BillingDataManager.getInstance().getRestoreToken();
                String restoreOrderId = BillingDataManager.getInstance().getRestoreOrderId();
                // No request is made unless both a token and an order id are stored; missing
                // either one shows the failure dialog at once.
                if (TextUtils.isEmpty(restoreToken) || TextUtils.isEmpty(restoreOrderId)) {
                    finishRestore(activity, false);
                    return;
                }
                RequestUtils.restoreSubscription(restoreToken, restoreOrderId, new HttpCallback() {
                    @Override
                    public void onError(Call call, Exception error, int id) {
                        EventTracker.getInstance().sendEvent("Restore", "Result", "Failed", "Reason", error.getMessage());
                        finishRestore(activity, false);
                    }

                    @Override
                    public void onSuccess(Call call, String response, int id) {
                        try {
                            DTLog.i("SkyRestoreManager", "response ========   " + response);
                            RestoreSubBeans restoreSubBeans = JsonUtils.parseObject(response, RestoreSubBeans.class);
                            // Restore succeeds only when the parsed body has data with a non-empty
                            // success list. A null bean, null data, null list or empty list all
                            // count as failure, and a parse exception is caught below with the
                            // same result.
                            if (restoreSubBeans == null || restoreSubBeans.getData() == null || restoreSubBeans.getData().getSuccess()==null||restoreSubBeans.getData().getSuccess().size() <= 0) {
                                DTLog.i("SkyRestoreManager", "response 2========   " + response);
                                EventTracker.getInstance().sendEvent("Restore", "Result", "Failed", "Reason", response);
                                finishRestore(activity,false);
                            }else {
                                DTLog.i("SkyRestoreManager", "response 1========   " + response);
                                EventTracker.getInstance().sendEvent("Restore", "Result", "Success");
                                // A successful restore shows no dialog here; checkRestore
                                // refreshes the record list first and shows the result from that
                                // request.
                                checkRestore(activity);
                            }
                        } catch (Exception e) {
                            EventTracker.getInstance().sendEvent("Restore", "Result", "Failed", "Reason", e.getMessage());
                            finishRestore(activity, false);
                        }
                    }
                });
            }
        }, 50);
    }

    public static void restore(final DTActivity activity, SubscriptionManager manager) {
        // Returns before the loading dialog is shown, so a gone or finishing activity gets no
        // dialog at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showLoadingDialog();
        // A passed-in manager only re-queries purchases. Otherwise a new manager for the restore
        // page is built with the cached SKU list and initialised, and queryOrReconnect then
        // queries purchases because init has created its billing client.
        if (manager != null) {
            manager.queryOrReconnect();
        } else {
            SubscriptionManager mSubscriptionManager = new SubscriptionManager("PageTypeRestore", "Restore");
            mSubscriptionManager.setSkuList(BillingDataManager.getInstance().getSkuList());
            mSubscriptionManager.init(activity);
            mSubscriptionManager.queryOrReconnect();
        }
        // The check runs once after a fixed 5000 ms and reads BillingDataManager only at that
        // moment; if no pending restore is reported by then, the failure dialog is shown.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BillingDataManager.getInstance().hasPendingRestore()) {
                    restoreFromServer(activity);
                } else {
                    finishRestore(activity, false);
                }
            }
        }, 5000);
    }

    /**
     * Closes the loading dialog on the calling thread, then shows the result through
     * runOnUiThread, which runs it at once when already on the UI thread. This lets it be called
     * from any of the callbacks above.
     */
    public static void finishRestore(final DTActivity activity, final boolean success) {
        if (activity == null) {
            return;
        }
        activity.dismissLoadingDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showRestoreResultDialog(activity, success);
            }
        });
    }
}
