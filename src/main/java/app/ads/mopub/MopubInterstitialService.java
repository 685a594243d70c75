/*
 * Wraps a single MoPub interstitial behind the InterstitialAd lifecycle. onInit builds the MoPub
 * object from the config's activity and ad unit and starts a first load. onLoad and onPlay use the
 * object and the current status to decide whether to request, report or show. The inner listener
 * turns the SDK's callbacks into EnumAdStatus updates, so the status held by the base class is the
 * state both sides share. onInit must run before onLoad or onPlay can do more than report a
 * not-initialised status.
 */
package app.ads.mopub;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import ad.core.util.Checks;
import ad.core.base.BaseAd;
import ad.core.base.InterstitialAd;

import app.ads.common.SharedPre;

import me.elrania.baseadlibrary.ad.data.EnumAdStatus;

public class MopubInterstitialService extends InterstitialAd {
    /**
     * Created in onInit and reused on later onInit calls; it stays null if the constructor threw,
     * which onLoad and onPlay report as not initialised.
     */
    public MoPubInterstitial mMoPubInterstitial;
    public Activity mActivity;

    /**
     * Set on the interstitial only when it is first created, so one listener instance serves every
     * later load and show.
     */
    public class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
        public InterstitialListener() {
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Log.i("MopubInterstitialServiceImpl", "Mopub，onInterstitialLoaded");
            MopubInterstitialService.this.setStatusWithMessage(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, BaseAd.DEFAULT_MESSAGE);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i("MopubInterstitialServiceImpl", "Mopub，onInterstitialFailed");
            MopubInterstitialService.this.setStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }


        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Log.i("MopubInterstitialServiceImpl", "Mopub，onInterstitialDismissed");
            MopubInterstitialService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Log.i("MopubInterstitialServiceImpl", "Mopub，onInterstitialShown");
            // A shown interstitial counts as finished at once: playing and then complete are
            // reported back to back, which leaves complete as the stored status.
            MopubInterstitialService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
            MopubInterstitialService.this.setStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Log.i("MopubInterstitialServiceImpl", "Mopub，onInterstitialClicked");
            MopubInterstitialService.this.setStatus(EnumAdStatus.AD_STATUS_CLICK_AD);
        }
    }

    @Override
    public String getTag() {
        return "MopubInterstitialServiceImpl";
    }

    @Override
    public void onInit() {
        Activity activity = getConfig().activity;
        Checks.checkNotNull(activity, "Mopub Interstitial activity cannot be null");
        this.mActivity = activity;
        String mAdUnitId = getConfig().adUnitId;
        Checks.checkNotNull(mAdUnitId, "Mopub Interstitial adUnitId cannot be null");
        Log.i("MopubInterstitialServiceImpl", "Mopub key =16843240");
        Log.i("MopubInterstitialServiceImpl", "Mopub adUnitId =" + mAdUnitId);
        // This null guard stops repeated onInit calls from creating a second interstitial or
        // registering another listener and receiver; later calls only reset keywords and reload.
        if (this.mMoPubInterstitial == null) {

            try {
                this.mMoPubInterstitial = new MoPubInterstitial(this.mActivity, mAdUnitId);
                SharedPre.getInstance().registerReceiver();
            } catch (Exception e) {
                Log.e("MopubInterstitialServiceImpl", e.getMessage());
                // On a constructor failure the method returns before any listener is set or load
                // started, so the field stays null.
                return;
            }
            this.mMoPubInterstitial.setInterstitialAdListener(new InterstitialListener());
        }
        this.mMoPubInterstitial.setKeywords("interstitial");
        this.mMoPubInterstitial.load();
    }

    @Override
    public void onLoad() {
        if (this.mMoPubInterstitial == null) {
            Log.i("MopubInterstitialServiceImpl", "Mopub null == mMoPubInterstitial");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            Log.i("MopubInterstitialServiceImpl", "Mopub is loading");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (this.mMoPubInterstitial.isReady()) {
            Log.i("MopubInterstitialServiceImpl", "Mopub is Loaded");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i("MopubInterstitialServiceImpl", "Mopub start load");
            setStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            this.mMoPubInterstitial.load();
        }
    }

    @Override
    public void onPlay() {
        if (this.mMoPubInterstitial == null) {
            Log.i("MopubInterstitialServiceImpl", "Mopub play，mMoPubInterstitial == null");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (this.mMoPubInterstitial.isReady()) {
            Log.i("MopubInterstitialServiceImpl", "Mopub play，start play");
            this.mMoPubInterstitial.show();
            setStatus(EnumAdStatus.AD_STATUS_PLAY_START);
        } else {
            Log.i("MopubInterstitialServiceImpl", "Mopub play，is not ready");
            setStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }
}
