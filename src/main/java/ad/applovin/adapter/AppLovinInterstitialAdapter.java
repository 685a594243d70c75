/*
 * Wraps the AppLovin SDK's interstitial ad in the VideoAd lifecycle. onInit starts the SDK and
 * builds a display dialog. onLoad fetches an ad, by zone when a placement id is set and otherwise
 * as the default interstitial size, and stores it. onPlay shows the stored ad and turns display,
 * click, video and close events into EnumAdStatus values on the base class. onPlay checks both
 * that status and the stored ad, so the calls must come in the order init, then load, then play.
 */
package ad.applovin.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ad.core.base.VideoAd;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class AppLovinInterstitialAdapter extends VideoAd {
    /**
     * Set by a successful load. onPlay needs it to be non-null before it shows anything.
     */
    public AppLovinAd loadedAd;
    /**
     * Created in onInit. While it is null, onLoad and onPlay report AD_STATUS_PLAY_NOT_INIT and do
     * nothing else.
     */
    public AppLovinInterstitialAdDialog interstitialDialog;
    /**
     * Copied from the config's placementId. A null or empty value selects the zone-less load path
     * in onLoad.
     */
    public String zoneId;


    @Override
    public String getTag() {
        return "AppLovin";
    }

    @Override
    public void onInit() {
        Log.i("AppLovinInterstitial", "init");
        //初始化
        AppLovinSdk.initializeSdk(getConfig().activity);
        this.zoneId = getConfig().placementId;
        this.interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getConfig().activity), getConfig().activity);

        // Only logs here. Whether a zone is used is decided again on each load.
        if (!TextUtils.isEmpty(this.zoneId)) {
            Log.i("AppLovinInterstitial", "init:" + this.zoneId);
        }
    }

    @Override
    public void onLoad() {
        Log.i("AppLovinInterstitial", "startLoad");
        if (this.interstitialDialog == null) {
            setStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }
        // An ad is already held, so no second request is sent. READY is set again so the caller
        // still gets a status update.
        if (getStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i("AppLovinInterstitial", "startLoad has already loaded");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        // The request is asynchronous, so the status stays LOAD_START until one of the listener
        // callbacks runs.
        setStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        if (TextUtils.isEmpty(this.zoneId)) {
            AppLovinSdk.getInstance(getConfig().activity.getApplication()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                public void adReceived(AppLovinAd ad) {
                    // The ad is stored before READY is set, so onPlay, which checks both, does not
                    // see READY with a null ad.
                    setLoadedAd(ad);
                    notifyLoadReady(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
                }

                // Only the status changes here. The error code is dropped on this path, and
                // loadedAd keeps whatever it held before.
                public void failedToReceiveAd(int errorCode) {
                    notifyLoadFailed(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                }
            });
        } else {
            AppLovinSdk.getInstance(getConfig().activity.getApplication()).getAdService().loadNextAdForZoneId(this.zoneId, new AppLovinAdLoadListener() {
                public void adReceived(AppLovinAd ad) {
                    setLoadedAd(ad);
                    notifyLoadReadyZone(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
                }

                public void failedToReceiveAd(int errorCode) {
                    notifyLoadFailedZone(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                    Log.i("AppLovinInterstitial", "Interstitial failed to load with error code " + errorCode);
                }
            });
        }
    }

    @Override
    public void onPlay() {
        Log.i("AppLovinInterstitial", "startPlay");
        if (this.interstitialDialog == null) {
            setStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }


        // Both checks are needed. For example, READY left over with a null ad, or an ad with any
        // other status, ends as AD_STATUS_PLAY_IS_NOT_READY.
        if (getStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY || this.loadedAd == null) {
            Log.i("AppLovinInterstitial", "startPlay ad is not ready");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        interstitialDialog.showAndRender(this.loadedAd);

        interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            public void adDisplayed(AppLovinAd appLovinAd) {
                Log.i("AppLovinInterstitial", "Interstitial Displayed");

                // START and COMPLETE are set one after the other, so once the ad is displayed the
                // status reads AD_STATUS_PLAY_COMPLETE.
                notifyPlayStart(EnumAdStatus.AD_STATUS_PLAY_START);

                notifyPlayComplete(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
            }

            public void adHidden(AppLovinAd appLovinAd) {
                Log.i("AppLovinInterstitial", "Interstitial Hidden");
                notifyPlayClosed(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
            }
        });

        interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                Log.i("AppLovinInterstitial", "onClicked");

                notifyClicked(EnumAdStatus.AD_STATUS_CLICK_AD);
            }
        });

        interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                Log.i("AppLovinInterstitial", "Video Started");
                notifyVideoPlaying(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
            }

            // The end of the video only logs. The status keeps its last value until adHidden sets
            // CLOSED.
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Log.i("AppLovinInterstitial", "Video Ended");
            }
        });
    }

    /**
     * This helper and the other notify helpers below each pass their status to setStatus. The
     * names only mark which event sent it.
     */
    private void notifyClicked(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyVideoPlaying(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private AppLovinAd setLoadedAd(AppLovinAd ad) {
        this.loadedAd = ad;
        return ad;
    }

    private void notifyLoadReady(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyLoadFailed(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyLoadReadyZone(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyLoadFailedZone(EnumAdStatus ad_status_video_ad_rewarded) {
        this.setStatus(ad_status_video_ad_rewarded);
    }

    private void notifyPlayStart(EnumAdStatus ad_status_play_start) {
        this.setStatus(ad_status_play_start);
    }

    private void notifyPlayComplete(EnumAdStatus ad_status_play_complete) {
        this.setStatus(ad_status_play_complete);
    }


    private void notifyPlayClosed(EnumAdStatus ad_status_play_closed) {
        this.setStatus(ad_status_play_closed);
    }
}
