package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Billing's BillingClient (billing 3.x API; only 4.0.0 is served and it lacks
 * Purchase.getSku and the synchronous queryPurchases the app calls). No Play Store can be reached
 * here, so billing is unavailable: setup, sku queries, purchase flows and acknowledgements answer
 * BILLING_UNAVAILABLE and nothing is ever owned. Only a test's own call to
 * {@link #setTestProduct(String, String)} makes the store offer one product: then setup answers OK,
 * that product has details, a flow for it yields an unacknowledged purchase which the store keeps
 * as owned, and acknowledging it marks it acknowledged. Callbacks arrive on the main looper, as the
 * library delivers them.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The one product a test lets the store sell (sku, price); null: billing unavailable. */
    private static String testSku;
    private static String testPrice;
    /** Purchases the store holds as owned, by purchase token (JSON as the store writes it). */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static int purchaseCount;

    /**
     * Test hook, called only by tests: the store sells {@code sku} at {@code price} (billing is
     * available from the next setup on). {@code sku} null makes billing unavailable again and
     * forgets every purchase.
     */
    public static synchronized void setTestProduct(String sku, String price) {
        testSku = sku;
        testPrice = price;
        if (sku == null) {
            owned.clear();
        }
    }

    private static synchronized boolean available() {
        return testSku != null;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult unavailable() {
        return result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; the library's builder throws IllegalArgumentException when no
     * context is given.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect in this stub, and build does not need it, while the library's build throws
         * IllegalArgumentException unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        final BillingResult setup = available() ? result(BillingResponseCode.OK, "") : unavailable();
        // The client is ready at once, before the listener runs, and onBillingServiceDisconnected
        // is never called here; the library's client becomes ready only after its Play service
        // connection is made, and can lose it.
        ready = setup.getResponseCode() == BillingResponseCode.OK;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(setup);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // When not ready, this stub answers BILLING_UNAVAILABLE in every call, where the library
        // answers SERVICE_DISCONNECTED.
        if (!ready) {
            return new Purchase.PurchasesResult(unavailable(), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (JSONObject json : owned.values()) {
                if (skuType.equals(json.optString("type"))) {
                    list.add(toPurchase(json));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult answer;
        final List<SkuDetails> details;
        if (!ready) {
            answer = unavailable();
            details = null;
        } else {
            answer = result(BillingResponseCode.OK, "");
            details = new ArrayList<>();
            synchronized (BillingClient.class) {
                // Details come only for the test sku and carry whatever type was asked for, while
                // the store returns only products of the requested type.
                if (params.getSkusList().contains(testSku)) {
                    details.add(skuDetails(testSku, params.getSkuType(), testPrice));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(answer, details);
            }
        });
    }

    /**
     * The purchase happens at once, with no purchase screen, no cancelling and no pending state,
     * while the library shows the Play purchase screen over the activity.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult answer;
        final List<Purchase> purchases;
        if (!ready) {
            answer = unavailable();
            purchases = null;
        } else if (params.getSkuDetails() == null || !params.getSkuDetails().getSku().equals(testSku)) {
            answer = result(4, "Item is not available for purchase.");
            purchases = null;
        } else {
            answer = result(BillingResponseCode.OK, "");
            purchases = new ArrayList<>();
            purchases.add(buy(params.getSkuDetails()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(answer, purchases);
            }
        });
        return answer;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer = ownedChange(params.getPurchaseToken(), false);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult answer = ownedChange(params.getPurchaseToken(), true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, params.getPurchaseToken());
            }
        });
    }

    /** Acknowledges (or consumes) the owned purchase of the token. */
    private BillingResult ownedChange(String token, boolean consume) {
        if (!ready) {
            return unavailable();
        }
        synchronized (BillingClient.class) {
            JSONObject json = owned.get(token);
            if (json == null) {
                return result(8, "Item is not owned by the user.");
            }
            if (consume) {
                owned.remove(token);
            } else {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    return result(6, e.getMessage());
                }
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    private static synchronized Purchase buy(SkuDetails details) {
        purchaseCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-0000-0000-" + purchaseCount);
            json.put("productId", details.getSku());
            json.put("type", details.getType());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-token-" + purchaseCount);
            json.put("autoRenewing", SkuType.SUBS.equals(details.getType()));
            json.put("acknowledged", false);
            owned.put(json.getString("purchaseToken"), json);
            return toPurchase(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase toPurchase(JSONObject json) {
        try {
            // Purchases carry an empty signature here, while those from the store are signed.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SkuDetails skuDetails(String sku, String type, String price) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("price", price);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
