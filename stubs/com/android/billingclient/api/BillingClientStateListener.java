package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingClientStateListener (billing 3.x API). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
