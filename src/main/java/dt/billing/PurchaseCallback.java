/*
 * Receives what BillingManager reports: billing-flow updates tagged with their source, results of
 * consuming or acknowledging a purchase, queried purchases for each type, connection setup and
 * disconnection, and SKU detail lookups.
 */
package dt.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface PurchaseCallback {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases,String sourceTag);

    void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String type, String developerPayLoad);

    void onPurchasesQueried(Purchase.PurchasesResult purchasesResult, String type);

    void onBillingSetupFinished(BillingResult billingResult);

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
