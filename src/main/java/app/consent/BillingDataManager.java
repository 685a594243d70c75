package app.consent;

import zalvidex.bean.userasset.UserAssetsBeans;

/**
 * The user's billing data held while the app runs: the assets (plans) the server reported.
 */
public class BillingDataManager {

    private static final BillingDataManager instance = new BillingDataManager();

    private UserAssetsBeans userAssets;

    public static BillingDataManager getInstance() {
        return instance;
    }

    public synchronized void updateUserAssets(UserAssetsBeans userAssets) {
        this.userAssets = userAssets;
    }
}
