/*
 * Wraps a Google Play BillingClient for one Activity. It connects as soon as it is built, then
 * queries existing in-app and subscription purchases. Work that needs the service goes through
 * runWhenConnected, which runs it at once when the connected flag is set, or otherwise opens a
 * connection and runs it after a successful setup. All results flow to one PurchaseCallback:
 * launchPurchaseFlow stores a source tag and developer payload that onPurchasesUpdated and later
 * handlePurchase pick up. Developer payloads are kept in a private preferences file keyed by order
 * id.
 */
package dt.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * Registered as the client's PurchasesUpdatedListener in the constructor, so results of launched
 * billing flows arrive in onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public PurchaseCallback listener;
    public BillingClient billingClient;
    /**
     * Set true only by an OK setup callback and set false on disconnection; runWhenConnected reads
     * it to choose between running a task at once and reconnecting.
     */
    public boolean connected;

    public final Activity activity;

    // Number of consume/acknowledge retries made so far
    public int retryCount = 0;
    /**
     * Private file named google_billing that maps an order id to a developer payload; it is opened
     * lazily wherever it is still null.
     */
    public SharedPreferences preferences;

    /**
     * Payload given to the most recent launchPurchaseFlow; when it is non-empty,
     * resolveDeveloperPayload prefers it and saves it under the purchase's order id.
     */
    public String developerPayload;

    /**
     * Tag that onPurchasesUpdated passes to the listener with each result; each launchPurchaseFlow
     * run replaces it, so results carry the tag of the latest launch.
     */
    public String sourceTag;

    /**
     * Ends the connection and drops the client only when the client reports ready. Once
     * billingClient is null, the connection helpers and handlePurchase log and return instead of
     * calling it.
     */
    public void destroy() {
        Log.d("DtBillingLog", "Destroying the manager.");

        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Collects the activity, callback and source tag; build2 passes them to the constructor, which
     * starts connecting right away.
     */
    public static class Builder {
        public PurchaseCallback listener;

        public Activity activity;

        public String sourceTag;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(PurchaseCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public BillingManager build2() {
            return new BillingManager(this.activity, this.listener, this.sourceTag);
        }
    }

    /**
     * Builds the client with pending purchases enabled and this object as its purchase listener.
     * It then starts a connection whose success runs queryPurchases2 with an empty type, so both
     * in-app and subscription purchases are reported to the listener.
     */
    public BillingManager(Activity activity, PurchaseCallback listener, String sourceTag) {
        this.activity = activity;
        this.listener = listener;
        this.sourceTag = sourceTag;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        if (preferences == null) {
            preferences = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
        }
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases2("");
            }
        });
    }

    /**
     * Runs the task on the calling thread when connected. Otherwise each call opens a new
     * connection, and the task runs only if that setup returns OK; a failed setup drops it, apart
     * from the onBillingSetupFinished report.
     */
    public final void runWhenConnected(Runnable executeOnSuccess) {
        if (connected) {
            executeOnSuccess.run();
        } else {
            startConnection(executeOnSuccess);
        }
    }

    /**
     * Picks the payload in this order: first the in-memory value from the last launch, which is
     * also saved under the order id; then the value saved under the order id; then the purchase's
     * own payload. For example, with the field empty and an order id saved with payload p1, the
     * result is p1; with nothing saved, the empty default falls through to
     * purchase.getDeveloperPayload().
     */
    public final String resolveDeveloperPayload(Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        String developerPayload;
        if (TextUtils.isEmpty(this.developerPayload)) {
            Log.d("DtBillingLog", "mDeveloperPayLoad is null");
            if (preferences == null && activity != null) {
                preferences = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
            }
            if (preferences != null) {
                developerPayload = (String) PreferencesHelper.getValue(preferences, purchase.getOrderId(), "");
            } else {
                developerPayload = null;
            }
            if (TextUtils.isEmpty(developerPayload)) {
                Log.d("DtBillingLog", "Share developerPayLoad is null");
                developerPayload = purchase.getDeveloperPayload();
            }
        } else {
            Log.d("DtBillingLog", "mDeveloperPayLoad " + this.developerPayload);
            developerPayload = this.developerPayload;
            savePayload(purchase.getOrderId(), developerPayload);
        }
        return developerPayload;

    }

    /**
     * Consumes the purchase when the type is inapp and acknowledges it for any other type, then
     * reports the outcome through onPurchaseHandled with the resolved payload. A null or already
     * acknowledged purchase, or a null client, ends without any callback.
     */
    public void handlePurchase(String type, Purchase purchase) {
        if (purchase == null) {
            return;
        }
        Log.d("DtBillingLog", "handlePurchase " + type + " " + purchase2Str(purchase));
        String developerPayload = resolveDeveloperPayload(purchase);

        if (purchase.isAcknowledged()) {
            Log.d("DtBillingLog", "handlePurchase isAcknowledged is true");
            return;
        }
        if (billingClient == null) {
            Log.d("DtBillingLog", "handlePurchase billingClient is null");
            return;
        }

        if (TextUtils.equals(type, "inapp")) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (getListener() != null) {
                            // Resetting on success gives the next purchase handled by this manager
                            // the full set of retries, since the counter is one field shared by
                            // all of them.
                            retryCount = 0;
                            getListener().onPurchaseHandled(billingResult, purchase, "inapp", developerPayload);
                        }
                    } else if (retryCount < 3) {
                        retryCount++;
                        handlePurchase(type, purchase);
                    } else {
                        if (getListener() != null) {
                            retryCount = 0;
                            getListener().onPurchaseHandled(billingResult, purchase, "inapp", developerPayload);
                        }
                    }
                }
            });
        } else {
            //subs
            Log.d("DtBillingLog", "handlePurchase success developerPayload = " + developerPayload);
            // Any type other than inapp is treated as a subscription and acknowledged instead of
            // consumed; retries follow the same counter as the consume branch.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    Log.i("DtBillingLog", "onAcknowledgePurchaseResponse: result = " + result);

                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (getListener() != null) {
                            retryCount = 0;
                            getListener().onPurchaseHandled(result, purchase, "subs", developerPayload);
                        }
                    } else if (retryCount < 3) {
                        retryCount++;
                        handlePurchase(type, purchase);
                    } else {
                        if (getListener() != null) {
                            retryCount = 0;
                            getListener().onPurchaseHandled(result, purchase, "subs", developerPayload);
                        }
                    }
                }
            });
        }
    }

    /**
     * Once the client is connected, records sourceTag and developerPayload in fields and launches
     * the flow on the stored activity. It replaces oldSku, with its token, only when oldSku is
     * non-empty. Outcomes reach the listener through onPurchasesUpdated, including the
     * BILLING_UNAVAILABLE and DEVELOPER_ERROR results built here with a null purchase list.
     */
    public void launchPurchaseFlow(final String sourceTag, final SkuDetails skuDetails, final String oldSku, String oldSkuPurchaseToken, final String developerPayload) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (getBillingClient() == null) {
                    Log.d("DtBillingLog", "run:  initiatePurchaseFlowSubs mBillingClient is null , return");
                    return;
                }
                // Set before the flow starts, so the asynchronous onPurchasesUpdated result
                // carries this tag.
                BillingManager.this.sourceTag = sourceTag;
                boolean isUpdate = oldSku != null;
                Log.d("DtBillingLog", "Launching in-app purchase flow. Replace old SKU? " + isUpdate);
                try {
                    // Read the billing client's internal support flag by reflection
                    boolean mIABv9Supported = (Boolean) Reflector.wrap(getBillingClient()).field("mIABv9Supported").get();
                    Log.i("DtBillingLog", "onBillingSetupFinished: mIABv9Supported = " + mIABv9Supported);
                    // A false flag ends the launch with a BILLING_UNAVAILABLE result and no
                    // billing flow.
                    if (!mIABv9Supported) {
                        onPurchasesUpdated(
                                BillingResult.newBuilder()
                                        .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                                        .setDebugMessage("Google Play In-app Billing API version is less than 9")
                                        .build(), null);
                        return;
                    }
                } catch (Exception e) {
                    // If the flag cannot be read, the exception is only printed and the launch
                    // still goes ahead.
                    e.printStackTrace();
                }
                try {
                    // Stored before launching, so resolveDeveloperPayload can save it against the
                    // order id once the purchase is handled.
                    setDeveloperPayload(developerPayload);
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
                    if (!TextUtils.isEmpty(oldSku)) {
                        builder.setOldSku(oldSku, oldSkuPurchaseToken);
                    }
                    getBillingClient().launchBillingFlow(getActivity(), builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while building the params or launching the flow is reported as
                    // DEVELOPER_ERROR.
                    onPurchasesUpdated(
                            BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                                    .setDebugMessage("launchBillingFlow failed")
                                    .build(), null);
                }
            }
        });
    }

    /**
     * Receives results both from the billing client and from launchPurchaseFlow's own failure
     * reports, and forwards them with the current sourceTag; with no listener they are dropped.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("DtBillingLog", "onPurchaseUpdate");
        if (listener != null) {
            listener.onPurchasesUpdated(result, purchases, sourceTag);
        }
    }

    /**
     * An empty type queries in-app and then subscription purchases and reports each list
     * separately. Inapp or subs queries only that kind, and any other value queries nothing. The
     * queries are synchronous queryPurchases calls, made on whichever thread runs the task.
     */
    public void queryPurchases2(final String type) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (getBillingClient() == null) {
                    Log.d("DtBillingLog", "run: queryPurchasesByType mBillingClient is null , return");
                    return;
                }
                Log.d("DtBillingLog", "begin queryPurchases");
                if (TextUtils.isEmpty(type) || "inapp".equals(type)) {
                    Purchase.PurchasesResult purchasesResult = getBillingClient().queryPurchases("inapp");
                    if (getListener() != null) {
                        getListener().onPurchasesQueried(purchasesResult, "inapp");
                    }
                }
                if (TextUtils.isEmpty(type) || "subs".equals(type)) {
                    Purchase.PurchasesResult purchasesResult = getBillingClient().queryPurchases("subs");
                    if (getListener() != null) {
                        getListener().onPurchasesQueried(purchasesResult, "subs");
                    }
                }
            }
        });
    }

    /**
     * Returns without any callback when the list is null or empty, when the type is empty, or when
     * the client is null. Unlike the other queries, it does not wait for a connection. The
     * listener receives the response whatever its code, even when the list is null.
     */
    public void querySkuDetails(List<String> subsList, String type) {
        if (subsList == null || subsList.size() == 0 || TextUtils.isEmpty(type)) {
            Log.d("DtBillingLog", "querySkuDetails param error , return");
            return;
        }
        if (billingClient != null) {
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(subsList).setType(type).build();
            Log.d("DtBillingLog", Arrays.toString(subsList.toArray()));
            billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (null != billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            Log.i("DtBillingLog", "querySkuDetails onSkuDetailsResponse sku nums:" + skuDetailsList.size());
                        } else {
                            Log.i("DtBillingLog", "querySkuDetails onSkuDetailsResponse error " + billingResult2Str(billingResult));
                        }
                    }
                    if (getListener() != null) {
                        getListener().onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                }
            });
        }
    }

    private PurchaseCallback getListener() {
        return listener;
    }

    private BillingClient getBillingClient() {
        return billingClient;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Joins the parts with no separator, so code 0 with debug message x gives
     * responseCode:0debugMessage:x. A null result or an exception gives an empty string.
     */
    public static String billingResult2Str(BillingResult billingResult) {
        if (billingResult == null) {
            return "";
        }
        try {
            StringBuilder detailBuilder = new StringBuilder();
            detailBuilder.append("responseCode:").append(billingResult.getResponseCode());
            if (!TextUtils.isEmpty(billingResult.getDebugMessage())) {
                detailBuilder.append("debugMessage:").append(billingResult.getDebugMessage());
            }
            return detailBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Purchase time is in milliseconds, so it is divided by 1000 and formatted as elapsed seconds;
     * for example, 3723000 becomes 1:02:03. A null purchase or an exception gives an empty string.
     */
    public static String purchase2Str(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        try {
            return "sku:" + purchase.getSku() +
                    " isAcknowledged:" + purchase.isAcknowledged() +
                    " purchasesState:" + purchase.getPurchaseState()+
                    " orderId:" + purchase.getOrderId() +
                    " DeveloperPayload:" + purchase.getDeveloperPayload() +
                    " purchasesTime:" + DateUtils.formatElapsedTime(purchase.getPurchaseTime() / 1000) +
                    " isAutoRenewing:" + purchase.isAutoRenewing();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each call registers a new state listener with the client. Only an OK setup sets connected
     * and runs the pending task, and the task runs before the listener hears
     * onBillingSetupFinished. Each setup result is passed to the listener, and so is a
     * disconnection, reported as SERVICE_DISCONNECTED.
     */
    public final void startConnection(final Runnable executeOnSuccess) {
        if (billingClient == null) {
            Log.d("DtBillingLog", "run:  startServiceConnection mBillingClient is null , return ");
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenConnected reconnect instead of calling a
                // disconnected service.
                connected = false;
                if (getListener() != null) {
                    getListener().onBillingSetupFinished(BillingResult.newBuilder().setDebugMessage("onBillingServiceDisconnected").setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                if (getListener() != null) {
                    getListener().onBillingSetupFinished(billingResult);
                }
            }
        });
    }

    private void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /**
     * Skips empty payloads, so this method never overwrites a stored value with an empty one; the
     * preferences are opened lazily when still null.
     */
    public final void savePayload(String orderId, String developerPayload) {
        if (TextUtils.isEmpty(developerPayload)) {
            return;
        }
        if (preferences == null && activity != null) {
            preferences = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
        }
        if (preferences != null) {
            PreferencesHelper.putValue(preferences, orderId, developerPayload);
        }
    }
}
