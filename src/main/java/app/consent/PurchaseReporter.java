/*
 * Sends subscription events to EventTracker as name-value pairs, and after activation hands any
 * pending verification to SubscriptionVerifier. reportAfterActivate sends an event only while
 * AppPrefs holds a verify URL, that is, while a purchase still waits for the server. The page
 * reports pass their fields through in a fixed order.
 */
package app.consent;

import android.text.TextUtils;

import analytics.tracker.EventTracker;
import app.prefs.AppPrefs;
import app.session.AppInfo;

/**
 * Purchases made before the device was activated: once activated, the pending subscription is
 * verified again for the new user, and the pending state is reported. Also the reports of the
 * subscription pages: page shown, purchase started, subscribed / upgraded.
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
        // An empty or missing verifyUrl means nothing is pending, and no event goes out.
        if (!TextUtils.isEmpty(AppPrefs.getString("verifyUrl"))) {
            EventTracker.getInstance().sendFbaLike("SubPendingAfterActivate", "userId",
                    AppInfo.getInstance().getUserId());
        }
    }

    /**
     * Reports the push token the subscription reports of this user go with.
     */
    public static void report(String pushToken) {
        // A null token is sent as an empty string, so the pair still carries a value.
        EventTracker.getInstance().sendFbaLike("SubPushToken", "userId", AppInfo.getInstance().getUserId(),
                "token", pushToken == null ? "" : pushToken);
    }

    /**
     * A subscription page was shown.
     */
    public static void report(String pageType, String from, String source, String extra) {
        EventTracker.getInstance().sendFbaLike("SubPageShow", "PageType", pageType, "From", from,
                "Source", source, "Extra", extra);
    }

    /**
     * The store's purchase flow was started for productId.
     */
    public static void reportPurchase(String pageType, String upgradeFrom, String productId) {
        EventTracker.getInstance().sendFbaLike("SubPurchaseStart", "PageType", pageType,
                "UpgradeFrom", upgradeFrom, "ProductID", productId);
    }

    public static void reportSubscribeSuccess(String pageType, String upgradeFrom, String productId) {
        // SubscribeSuccess and UpgradeSuccess carry the same three fields; only the event name
        // tells a first purchase from an upgrade.
        EventTracker.getInstance().sendFbaLike("SubscribeSuccess", "PageType", pageType,
                "UpgradeFrom", upgradeFrom, "ProductID", productId);
    }

    public static void reportUpgradeSuccess(String pageType, String upgradeFrom, String productId) {
        EventTracker.getInstance().sendFbaLike("UpgradeSuccess", "PageType", pageType,
                "UpgradeFrom", upgradeFrom, "ProductID", productId);
    }
}
