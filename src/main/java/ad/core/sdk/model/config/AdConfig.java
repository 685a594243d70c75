/*
 * Plain public fields with only the language's defaults; AdInstanceService.bind fills all but
 * delayInitUntilLoad, which therefore stays false for the instances it binds.
 */
package ad.core.sdk.model.config;

import android.app.Activity;

/**
 * What one ad instance (a BaseAd) is given at init: built by the instance service from the
 * strategy's AdConfig2.
 */
public class AdConfig {
    /** Provider type; with type it forms the instance key (AdInfo). */
    public int id;
    /** Instance key within the provider (AdConfig2.adKey). */
    public String type;
    public boolean delayInitUntilLoad;
    /** Load timeout in ms; 0 starts no timer. */
    public long timeout;
    public String userId;
    public Activity activity;
    public String placementId;
    /** The provider's ad unit id (the placement, as MoPub names it). */
    public String adUnitId;
}
