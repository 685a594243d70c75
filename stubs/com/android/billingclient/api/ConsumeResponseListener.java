package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener (billing 3.x API). */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
