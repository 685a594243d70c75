package app.consent;

import android.text.TextUtils;

import analytics.tracker.EventTracker;
import app.prefs.AppPrefs;
import app.session.AppInfo;

/**
 * Purchases made before the device was activated: once activated, the pending subscription is
 * verified again for the new user, and the pending state is reported.
 */
public class PurchaseReporter {

    /**
     * Verifies a subscription still waiting for the server (prefs "verifyUrl").
     */
    public static void syncAfterActivate() {
        SubscriptionVerifier.getInstance().verifyForStartApp();
    }

    /**
     * Reports that a subscription bought before the activation is waiting for verification.
     */
    public static void reportAfterActivate() {
        if (!TextUtils.isEmpty(AppPrefs.getString("verifyUrl"))) {
            EventTracker.getInstance().sendFbaLike("SubPendingAfterActivate", "userId",
                    AppInfo.getInstance().getUserId());
        }
    }
}
