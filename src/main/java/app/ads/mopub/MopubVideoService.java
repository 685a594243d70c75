/*
 * Adapts MoPub rewarded video to the VideoAd lifecycle, keyed by one ad unit ID that onInit copies
 * from the config. onInit initialises the SDK and installs a listener through the static
 * MoPubRewardedVideos API. onLoad requests a video unless one is loading or cached, and onPlay
 * shows it when one is cached. The inner listener pushes load and playback results into the base
 * class status, while getStatus lets the SDK's cache override that stored status.
 */
package app.ads.mopub;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import ad.core.util.Checks;
import ad.core.base.BaseAd;
import ad.core.base.VideoAd;

import app.ads.common.SharedPre;

import java.util.LinkedList;
import java.util.Set;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class MopubVideoService extends VideoAd {


    /**
     * Null until onInit runs; onLoad and onPlay treat null here as not initialised, and it is the
     * key for every rewarded-video call.
     */
    public String adUnitId;
    /**
     * Passed unchanged as the last argument of each load request's RequestParameters.
     */
    public String keywords;
    public Activity mActivity;

    // Creates a list that is never used
    static {
        new LinkedList<>();
    }

    /**
     * Installed globally by onInit, so its methods run for callbacks from any rewarded-video ad
     * unit; the adUnitId arguments are only logged, never compared with this.adUnitId.
     */
    public class RewardedVideoListener implements MoPubRewardedVideoListener {
        public RewardedVideoListener() {
        }

        @Override
        public void onRewardedVideoStarted(String adUnitId) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoStarted,adUnitId=" + adUnitId);
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoClicked(String adUnitId) {
            Log.i("MopubVideoServiceImpl", "onClicked");
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoCompleted");
            // PLAY_COMPLETE is set whatever the reward is and whichever units are in the set.
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onRewardedVideoClosed(String adUnitId) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoClosed,adUnitId=" + adUnitId);
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onRewardedVideoLoadSuccess(String adUnitId) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoLoadSuccess,adUnitId=" + adUnitId);
            MopubVideoService.this.setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, BaseAd.DEFAULT_MESSAGE);

        }

        @Override
        public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoLoadFailure,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
            Log.d("MopubVideoServiceImpl", "Mopub video onRewardedVideoPlaybackError,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            MopubVideoService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }
    }

    @Override
    public EnumAdStatus getStatus() {
        // While the SDK holds a cached video for this unit, LOAD_READY is returned in place of the
        // stored status. With an empty or unset ID, or nothing cached, the stored status comes
        // back. For example, if onLoad stored LOAD_START and the video has since cached, this
        // reports LOAD_READY even if the stored status is still LOAD_START.
        if (TextUtils.isEmpty(this.adUnitId) || !MoPubRewardedVideos.hasRewardedVideo(this.adUnitId)) {
            return super.getStatus();
        }
        return EnumAdStatus.AD_STATUS_LOAD_LOAD_READY;
    }

    public MopubVideoService() {
    }

    @Override
    public String getTag() {
        return "MopubVideoServiceImpl";
    }


    @Override
    public void onInit() {

        Activity activity = getConfig().activity;
        Checks.checkNotNull(activity, "Mopub Interstitial activity cannot be null");
        this.mActivity = activity;
        String mAdUnitId = getConfig().adUnitId;
        Checks.checkNotNull(mAdUnitId, "Mopub Interstitial adUnitId cannot be null");
        this.adUnitId = mAdUnitId;
        Log.d("MopubVideoServiceImpl", "Mopub video adUnitId =" + this.adUnitId);
        // The ad unit ID also serves as the SDK configuration key, and a null initialisation
        // listener is passed, so nothing here waits for initialisation to finish.
        MoPub.initializeSdk(this.mActivity, new SdkConfiguration.Builder(this.adUnitId).build(), null);
        SharedPre.getInstance().registerReceiver();
        // onInit itself starts no load, so the listener is in place before the first onLoad
        // request.
        MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoListener());
    }

    @Override
    public void onLoad() {
        if (this.adUnitId == null) {
            Log.d("MopubVideoServiceImpl", "Mopub video  play，adUnitId == null");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.d("MopubVideoServiceImpl", "Mopub is loading");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (MoPubRewardedVideos.hasRewardedVideo(this.adUnitId)) {
            Log.d("MopubVideoServiceImpl", "Mopub video  is Loaded");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.
                    d("MopubVideoServiceImpl", "MoPubRewardedVideos.hasRewardedVideo(adUnitId)=" + MoPubRewardedVideos.hasRewardedVideo(this.adUnitId));
            setStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            // The request carries "video" and an empty string as its first two arguments, no
            // location, and the keywords field last.
            MoPubRewardedVideos.loadRewardedVideo(this.adUnitId, new MoPubRewardedVideoManager.RequestParameters("video", "", null, this.keywords));
        }
    }

    @Override
    public void onPlay() {
        if (this.adUnitId == null) {
            Log.d("MopubVideoServiceImpl", "Mopub video  play，adUnitId == null");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (MoPubRewardedVideos.hasRewardedVideo(this.adUnitId)) {
            Log.d("MopubVideoServiceImpl", "Mopub video  play，start play");
            Log.d("MopubVideoServiceImpl", "MoPubRewardedVideos.hasRewardedVideo(adUnitId)=" + MoPubRewardedVideos.hasRewardedVideo(this.adUnitId));
            MoPubRewardedVideos.showRewardedVideo(this.adUnitId);
            setStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        } else {
            Log.d("MopubVideoServiceImpl", "Mopub video play，is not ready");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }
}
