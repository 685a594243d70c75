/*
 * Process-wide store of billing state, filled from two sides. The store's product and purchase
 * results arrive through saveSkuDetails and savePurchase, while the plan list is read from the
 * server config in SkyAppInfo on every call. The maps and userAssets are guarded by the instance
 * lock; getPlanList and getSkuList only copy from the config and take no lock. The restore getters
 * all derive from the first purchase in the PURCHASED state, so they always describe the same
 * purchase.
 */
package app.consent;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.info.SkyAppInfo;
import zalvidex.bean.ConfigBean;
import zalvidex.bean.googlebilling.CallPlanItemsBeans;
import zalvidex.bean.userasset.UserAssetsBeans;

/**
 * The user's billing data held while the app runs: the assets (plans) the server reported, the
 * plans on sale (the server config's plan list), the store's product details and the
 * subscriptions the store reported as owned.
 */
public class BillingDataManager {

    private static final BillingDataManager instance = new BillingDataManager();

    private UserAssetsBeans userAssets;

    /** Store product details by sku: subscriptions and in-app products apart. */
    private final Map<String, SkuDetails> subsDetails = new LinkedHashMap<>();
    /**
     * LinkedHashMaps keep the order in which skus were first saved; saving a sku again replaces
     * its details but keeps its place.
     */
    private final Map<String, SkuDetails> inappDetails = new LinkedHashMap<>();

    /** Subscriptions the store reported, by sku. */
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    public static BillingDataManager getInstance() {
        return instance;
    }

    public synchronized void updateUserAssets(UserAssetsBeans userAssets) {
        this.userAssets = userAssets;
    }

    /**
     * The plans on sale, in the server's order (config "callPlanItems"); empty before the config
     * arrived.
     */
    public List<CallPlanItemsBeans> getPlanList() {
        List<CallPlanItemsBeans> plans = new ArrayList<>();
        ConfigBean config = SkyAppInfo.getInstance().getConfigBean();
        if (config != null && config.getCallPlanItems() != null) {
            // The plans are copied into a new list, so callers can change the result without
            // touching the config.
            plans.addAll(config.getCallPlanItems());
        }
        return plans;
    }

    /** The product ids of the plans on sale. */
    public List<String> getSkuList() {
        List<String> skus = new ArrayList<>();
        for (CallPlanItemsBeans plan : getPlanList()) {
            // Plans without a product id are skipped, so the sku list can be shorter than the plan
            // list.
            if (!TextUtils.isEmpty(plan.getProductId())) {
                skus.add(plan.getProductId());
            }
        }
        return skus;
    }

    /** The store's details of a subscription (subs true) or an in-app product; null if unknown. */
    public synchronized SkuDetails getSkuDetails(String sku, boolean subs) {
        if (sku == null) {
            return null;
        }
        return subs ? subsDetails.get(sku) : inappDetails.get(sku);
    }

    public SkuDetails querySkuDetails(String sku, boolean subs) {
        return getSkuDetails(sku, subs);
    }

    public synchronized void saveSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) {
            return;
        }
        for (SkuDetails details : skuDetailsList) {
            // Only INAPP goes to inappDetails; every other type, subs or anything else, lands in
            // subsDetails.
            if (BillingClient.SkuType.INAPP.equals(details.getType())) {
                inappDetails.put(details.getSku(), details);
            } else {
                subsDetails.put(details.getSku(), details);
            }
        }
    }

    public synchronized void savePurchase(Purchase purchase) {
        // A purchase with no sku is dropped, and a later purchase of the same sku replaces the
        // earlier one.
        if (purchase != null && !TextUtils.isEmpty(purchase.getSku())) {
            purchases.put(purchase.getSku(), purchase);
        }
    }

    public synchronized Purchase findPurchase(String sku) {
        return sku == null ? null : purchases.get(sku);
    }

    public synchronized void clearPurchases() {
        purchases.clear();
    }

    /** The subscription the user holds now (a purchased one the store reported); null if none. */
    private synchronized Purchase currentPurchase() {
        // Returns the first PURCHASED entry in insertion order, so if two subscriptions are owned,
        // the one saved first wins; purchases in other states are passed over.
        for (Purchase purchase : purchases.values()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return purchase;
            }
        }
        return null;
    }

    public String getCurrentSku() {
        Purchase purchase = currentPurchase();
        return purchase == null ? null : purchase.getSku();
    }

    /** The purchase token the server restores the subscription from. */
    public String getRestoreToken() {
        Purchase purchase = currentPurchase();
        return purchase == null ? null : purchase.getPurchaseToken();
    }

    public String getRestoreOrderId() {
        Purchase purchase = currentPurchase();
        return purchase == null ? null : purchase.getOrderId();
    }

    /** Whether the store reported a subscription the server could restore. */
    public boolean hasPendingRestore() {
        // Both the token and the order id must be non-empty; a purchase with a token but no order
        // id gives false.
        return !TextUtils.isEmpty(getRestoreToken()) && !TextUtils.isEmpty(getRestoreOrderId());
    }
}
