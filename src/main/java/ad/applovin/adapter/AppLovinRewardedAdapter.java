/*
 * Wraps AppLovin's rewarded (incentivized) interstitial in the VideoAd lifecycle. onInit reads the
 * user id and placement id from the config, starts the SDK, and creates the ad object, tied to a
 * zone when a placement id is given. onLoad preloads it. onPlay shows it with listeners that turn
 * playback, display, click and close events into EnumAdStatus values. No loaded ad is kept here:
 * onPlay asks the SDK object whether it is ready. The reward callbacks only log, so reward results
 * never change the status.
 */
package ad.applovin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ad.core.base.AdConstants;
import ad.core.base.VideoAd;

import java.util.Map;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class AppLovinRewardedAdapter extends VideoAd {
    /**
     * Created in onInit. onPlay treats null as not initialized, but onLoad uses it without that
     * check, so init must run first.
     */
    public AppLovinIncentivizedInterstitial incentivizedAd;

    /**
     * Taken from the config in onInit and handed to the SDK as the user identifier.
     */
    public String userId;

    @Override
    public String getTag() {
        return "AppLovin";
    }

    @Override
    public void onInit() {
        Log.i("AppLovinVideo", "init");
        String obj = getConfig().userId;
        ad.core.util.Checks.check(obj);
        this.userId = obj;
        AppLovinSdk.initializeSdk(getConfig().activity);
        String zoneId = getConfig().placementId;
        // The application context is used to create the ad. The activity itself is used only to
        // show it.
        Context applicationContext = getConfig().activity.getApplicationContext();
        // A non-empty placement id ties the ad to that zone. Otherwise the SDK's default
        // incentivized ad is created.
        if (!TextUtils.isEmpty(zoneId)) {
            this.incentivizedAd = AppLovinIncentivizedInterstitial.create(zoneId, AppLovinSdk.getInstance(applicationContext));
            Log.i("AppLovinVideo", "init:" + zoneId);
        } else {
            this.incentivizedAd = AppLovinIncentivizedInterstitial.create(applicationContext);
        }
        // Runs on both branches, so every created ad carries the user id.
        this.incentivizedAd.setUserIdentifier(this.userId);
    }

    @Override
    public void onLoad() {
        Log.i("AppLovinVideo", "startLoad");
        // Same short-circuit as the interstitial adapter: READY is set again and no new preload is
        // started.
        if (getStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i("AppLovinVideo", "startLoad has already loaded");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            setStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            this.incentivizedAd.preload(new AppLovinAdLoadListener() {
                public void adReceived(AppLovinAd ad) {
                    Log.i("AppLovinVideo", "cacheVideo rewarded video loaded.");
                    // The loaded ad is not stored. The ready state is kept inside incentivizedAd,
                    // and AdConstants.LOAD_READY_DATA is attached to the status as a message.
                    notifyLoadReadyWithReward(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AdConstants.LOAD_READY_DATA);
                }

                public void failedToReceiveAd(int errorCode) {
                    Log.i("AppLovinVideo", "Rewarded video failed to load with error code " + errorCode);
                    notifyLoadFailed(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            });


        }
    }

    @Override
    public void onPlay() {
        Log.i("AppLovinVideo", "startPlay");
        if (this.incentivizedAd == null) {
            setStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }

        // Readiness comes from the SDK object, not from getStatus(), so this check does not depend
        // on what onLoad last reported.
        if (this.incentivizedAd.isAdReadyToDisplay()) {
            Log.i("AppLovinVideo", "startPlay ad is ready");
            // Ad is ready to be displayed. display the ad with our custom listeners.

            AppLovinAdRewardListener listener = new AppLovinAdRewardListener() {
                // None of these five reward callbacks sets a status, so verified, rejected,
                // over-quota or declined outcomes are only visible in the log.
                public void userRewardVerified(final AppLovinAd ad, final Map<String, String> response) {
                    Log.i("AppLovinVideo", "userRewardVerified");
                }


                public void userOverQuota(final AppLovinAd ad, final Map<String, String> response) {
                    Log.i("AppLovinVideo", "userOverQuota");
                }


                public void userRewardRejected(final AppLovinAd ad, final Map<String, String> response) {
                    Log.i("AppLovinVideo", "userRewardRejected");
                }


                public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
                    Log.i("AppLovinVideo", "validationRequestFailed");
                }

                public void userDeclinedToViewAd(final AppLovinAd ad) {
                    Log.i("AppLovinVideo", "userDeclinedToViewAd");
                }
            };

            AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                public void videoPlaybackBegan(AppLovinAd ad) {

                    Log.i("AppLovinVideo", "Video Started");
                    notifyVideoPlaying(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                }

                // The end of the video only logs. The status stays IS_PLAYING or whatever was set
                // after it.
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    Log.i("AppLovinVideo", "Video Ended");
                }

            };

            AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                // Display maps straight to PLAY_COMPLETE. PLAY_START is set by onPlay itself just
                // after show is called.
                public void adDisplayed(AppLovinAd ad) {

                    Log.i("AppLovinVideo", "Ad Displayed");
                    notifyPlayComplete(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                }

                public void adHidden(AppLovinAd ad) {
                    Log.i("AppLovinVideo", "Ad Dismissed");
                    notifyPlayClosed(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                }
            };

            AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {

                    Log.i("AppLovinVideo", "onClicked");
                    notifyClicked(EnumAdStatus.AD_STATUS_CLICK_AD);
                }
            };

            // The ad is shown on the config's activity with all four listeners, which carry every
            // later status change.
            this.incentivizedAd.show(this.getConfig().activity, listener, playbackListener, displayListener, clickListener);
            // Set after show is called, so a ready ad moves to PLAY_START at once. The listeners
            // then move it on to IS_PLAYING, COMPLETE and CLOSED.
            setStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        } else {
            Log.i("AppLovinVideo", "startPlay ad is not ready");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    /**
     * This helper and the other notify helpers below forward to setStatus.
     * notifyLoadReadyWithReward is the only one that also passes a payload.
     */
    private void notifyClicked(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyVideoPlaying(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyLoadReadyWithReward(EnumAdStatus ad_status_load_load_ready, Object o) {
        this.setStatusWithMessage(ad_status_load_load_ready, o);
    }

    private void notifyLoadFailed(EnumAdStatus ad_status_load_fail) {
        this.setStatus(ad_status_load_fail);
    }

    private void notifyPlayClosed(EnumAdStatus ad_status_play_closed) {
        this.setStatus(ad_status_play_closed);
    }

    private void notifyPlayComplete(EnumAdStatus ad_status_play_complete) {
        this.setStatus(ad_status_play_complete);
    }
}
